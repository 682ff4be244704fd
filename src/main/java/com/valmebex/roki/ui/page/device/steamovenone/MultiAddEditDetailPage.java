package com.valmebex.roki.ui.page.device.steamovenone;

import com.valmebex.roki.ui.page.device.steamovenone.steamovenone620.Multi620EditDetailPage;

/**
 * Page "MultiAddEditDetailPage": adds (RECIPEID -1) or edits a multi-step recipe of the list page;
 * the 620 editor does the work.
 */
public class MultiAddEditDetailPage extends Multi620EditDetailPage {
}
