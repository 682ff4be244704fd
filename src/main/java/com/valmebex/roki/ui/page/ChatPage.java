/*
 * Shows a chat as a plain list of message texts. On open it asks the cloud for up to 20 of the
 * current user's messages dated before now. Each send appends whatever message list the cloud
 * returns. Both paths end in show, which only appends to the adapter. Errors from either call go
 * to the shared error display.
 */
package com.valmebex.roki.ui.page;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.ChatMsg;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.utils.ErrorUtils;

import java.util.Date;
import java.util.List;

/**
 * 在线客服：打开时取最近的对话，发送后把回复接在后面。
 */
public class ChatPage extends MyBasePage<FragmentActivity> {

    EditText edtSend;
    TextView txtSend;
    LinearLayout mMain;
    LinearLayout mLlBottom;
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.page_chat;
    }

    @Override
    protected void initView() {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.listview);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The Date sets the cutoff at this moment, and 20 is the number of messages asked for.
        CloudHelper.getChatBefore(Plat.accountService.getCurrentUserId(), new Date(), 20, new Callback<List<ChatMsg>>() {
            @Override
            public void onSuccess(List<ChatMsg> msgs) {
                show(msgs);
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }

    void onClickSend() {
        // Trimming makes a message of only spaces count as empty, so nothing is sent for it.
        String msg = edtSend.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) return;
        CloudHelper.sendChatMsg(Plat.accountService.getCurrentUserId(), msg, new Callback<Reponses.ChatSendReponse>() {
            @Override
            public void onSuccess(Reponses.ChatSendReponse rsp) {
                // The box is cleared only in onSuccess, so a failed send leaves the typed text in
                // place for another try.
                edtSend.setText("");
                show(rsp.msgList);
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }

    private void show(List<ChatMsg> msgs) {
        // A null list adds nothing, and the edtSend check skips appending when the input view is
        // not set.
        if (msgs == null || edtSend == null) return;
        // Only each message's text is kept; add appends, so a send's reply list goes after the
        // history already shown.
        for (ChatMsg m : msgs) adapter.add(m.msg);
    }
}
