package com.valmebex.common.ui;

/**
 * Marks a full-screen device work page (cooking in progress) that sits above the ordinary pages.
 */
public interface IHighLevelAc {
}
