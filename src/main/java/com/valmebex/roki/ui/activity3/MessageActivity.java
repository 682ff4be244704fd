/*
 * Message centre menu: the back button closes the page and each of its four rows opens its own
 * message list page.
 */
package com.valmebex.roki.ui.activity3;

import android.content.Intent;
import android.view.View;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.message.LikeMessageActivity;
import com.valmebex.roki.ui.activity3.message.PostWorksMessageActivity;
import com.valmebex.roki.ui.activity3.message.ReplyCommentMessageActivity;

/** The message centre: likes, comment replies, works and service notifications, each on its own page. */
public class MessageActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        // Connects the back button and the four rows to onClick; any id missing from the layout is
        // skipped.
        setOnClickListener(R.id.img_back, R.id.rl_like, R.id.rl_comment, R.id.rl_works, R.id.rl_service);
    }

    @Override
    protected void initData() {
    }

    /**
     * Branches on the clicked view id. Each row starts its page and leaves this menu on the back
     * stack, while back finishes it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.rl_like) {
            startActivity(LikeMessageActivity.class);
        } else if (id == R.id.rl_comment) {
            startActivity(ReplyCommentMessageActivity.class);
        } else if (id == R.id.rl_works) {
            startActivity(PostWorksMessageActivity.class);
        } else if (id == R.id.rl_service) {
            startActivity(new Intent(this, ServiceNotificationActivity.class));
        }
    }
}
