package com.valmebex.roki.factory;

import android.content.Context;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;

import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.ui.dialog.type.DialogDiscoverNewVersionV5;
import com.valmebex.roki.ui.dialog.type.DialogDownNewVersionV5;
import com.valmebex.roki.ui.dialog.type.DialogTypeHint;
import com.valmebex.roki.ui.dialog.type.DialogTypeRemind;
import com.valmebex.roki.ui.dialog.type.DialogTypeTitleTwoButton;
import com.valmebex.roki.ui.dialog.type.DialogType_12;
import com.valmebex.roki.ui.dialog.type.DialogType_16;
import com.valmebex.roki.ui.dialog.type.DialogType_22;
import com.valmebex.roki.ui.dialog.type.DialogType_26;
import com.valmebex.roki.ui.dialog.type.DialogType_28;
import com.valmebex.roki.ui.dialog.type.DialogUpdateCompletionV5;
import com.valmebex.roki.ui.dialog.type.DialogUpdateFailedV5;
import com.valmebex.roki.ui.dialog.type.Dialog_Type_27;

import java.util.List;

/**
 * Makes the app's dialogs by kind number: 0 title with two buttons, 2 title/content with one
 * button, 10 title/content with two buttons, 12 the recipe dialog, 17 the temperature/time wheels,
 * 26/30 new firmware found, 27/31 firmware download, 28/33 update failed, 29 hint, 32 update done,
 * 1026 two-title confirm, 1034/1036 content with two buttons, 10028 voice privacy consent.
 */
public final class RokiDialogFactory {

    private RokiDialogFactory() {
    }

    public static IRokiDialog createDialogByType(Context context, int type) {
        switch (type) {
            case 2:
                return new DialogType_16(context);
            case 12:
                return new DialogType_12(context);
            case 17:
                return new DialogType_22(context);
            case 26:
            case 30:
                return new DialogDiscoverNewVersionV5(context);
            case 27:
            case 31:
                return new DialogDownNewVersionV5(context);
            case 0:
            case 10:
            case 28:
            case 33:
                return new DialogUpdateFailedV5(context);
            case 29:
                return new DialogTypeHint(context);
            case 32:
                return new DialogUpdateCompletionV5(context);
            case 1026:
                return new DialogType_26(context);
            case 10028:
                return new DialogType_28(context);
            case 1036:
                return new DialogTypeRemind(context);
            case 1034:
            default:
                return new DialogTypeTitleTwoButton(context);
        }
    }

    /** Mode and temperature/time wheels for one step of a multi-step recipe. */
    public static Dialog_Type_27 createDialogByType27(Context context, List<DeviceConfigurationFunctions> modes,
                                                      OnItemClickListener listener) {
        return new Dialog_Type_27(context, modes, listener);
    }
}
