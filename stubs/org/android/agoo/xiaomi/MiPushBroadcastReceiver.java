// Stand-in for the Xiaomi channel receiver org.android.agoo.xiaomi.MiPushBroadcastReceiver (not served): command
// results arrive as a MiPushCommandMessage in the intent's "key_command" extra; a successful register keeps the regId.
package org.android.agoo.xiaomi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class MiPushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("key_command");
        if (message instanceof MiPushCommandMessage) onReceiveRegisterResult(context, (MiPushCommandMessage) message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (message == null || !MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) || message.getResultCode() != 0
                || message.getCommandArguments() == null || message.getCommandArguments().isEmpty()) return;
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit()
                .putString("regId", message.getCommandArguments().get(0)).apply();
    }
}
