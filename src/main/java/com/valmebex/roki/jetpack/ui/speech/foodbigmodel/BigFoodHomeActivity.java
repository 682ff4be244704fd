/*
 * Entry screen for the food chat assistant, with three ways into BigFoodChatActivity: tapping the
 * chat card, typing a question, or holding to speak. initView binds the views, reads the newest
 * history id through the view model, and registers a speech callback that forwards recognized
 * input. Every launch passes that historyId to the chat screen. A keyboard watcher and a text
 * watcher both write switchState, which decides whether the bottom-right button sends text,
 * returns to voice mode, or does nothing. The title-bar icon opens a small popup whose only
 * visible entry leads to the report screen.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback2;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.SpeechActivity;
import com.valmebex.roki.jetpack.ui.speech.SpeechRecipeBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.BigFoodUtils;
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.page.recipedetail.KeyboardWatcherPro;
import com.valmebex.roki.jetpack.ext.ViewExtKt;

import java.util.HashMap;

public class BigFoodHomeActivity extends AppActivity implements KeyboardWatcherPro.SoftKeyboardStateListener {

    private ImageView img_edit;
    private RelativeLayout rl_big_food;
    private RelativeLayout rl_device_contrl;
    private LinearLayout ll_input_text;
    private RelativeLayout rl_speech;
    private TextView tv_tip;
    private AppCompatImageView iv_speech_text_switch;
    private AppCompatImageView iv_speech_switch;
    private EditText et_input_text;
    private BigFoodViewModel viewModel;
    private LottieAnimationView lottie_speech_ripple;
    private LinearLayout ll_anim;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_food_home;
    }

    @Override
    protected void initView() {
        img_edit = findViewById(R.id.img_edit);
        img_edit.setImageResource(R.mipmap.icon_chat_recipe_more);
        ViewGroup.LayoutParams layoutParams = img_edit.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(26);
        layoutParams.height = SizeUtils.dp2px(26);
        img_edit.setLayoutParams(layoutParams);
        rl_big_food = findViewById(R.id.rl_big_food);
        rl_device_contrl = findViewById(R.id.rl_device_contrl);
        ll_input_text = findViewById(R.id.ll_input_text);
        rl_speech = findViewById(R.id.rl_speech);
        tv_tip = findViewById(R.id.tv_tip);
        iv_speech_text_switch = findViewById(R.id.iv_speech_text_switch);
        iv_speech_switch = findViewById(R.id.iv_speech_switch);
        et_input_text = findViewById(R.id.et_input_text);
        lottie_speech_ripple = findViewById(R.id.lottie_speech_ripple);
        ll_anim = findViewById(R.id.ll_anim);
        setOnClickListener(R.id.iv_back, R.id.img_edit, R.id.rl_big_food, R.id.rl_device_contrl, R.id.iv_speech_text_switch, R.id.iv_speech_switch);
        // Registers this activity for soft-keyboard open and close events, which are delivered to
        // onSoftKeyboardOpened and onSoftKeyboardClosed.
        KeyboardWatcherPro.with(getActivity()).setListener(this);
        KeyboardUtils.fixAndroidBug5497(this);
        viewModel = new ViewModelProvider(this).get(BigFoodViewModel.class);
        // A page size of 2 is requested only to learn the newest entry. Its id becomes historyId,
        // or 0 when the list is empty. Until this callback runs, historyId keeps its initial 0.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", 1);
        param.put("pageSize", 2);
        viewModel.getChatPage(param, new Callback2<ChatPageBean>() {
            @Override
            public void onCompleted(ChatPageBean bean) {
                historyId = bean.list.isEmpty() ? 0L : bean.list.get(0).id;
            }
        });

        // The speech manager is a shared singleton. init is called before the message callback is
        // registered.
        SpeechNewManage.INSTANCE.init();
        SpeechNewManage.INSTANCE.setOnMessageCallBack((msgType, bodyJson) -> {
            // The recognized utterance arrives in dm.output messages. When its text is non-empty,
            // it opens the chat screen with the same historyId as the other entry points.
            if ("dm.output".equals(msgType)) {
                SpeechRecipeBean bean1 = GsonUtils.fromJson(bodyJson, SpeechRecipeBean.class);
                String input = bean1.getDm().getInput();
                if (!TextUtils.isEmpty(input)) {
                    Intent intent = new Intent(getContext(), BigFoodChatActivity.class);
                    intent.putExtra("historyId", historyId);
                    intent.putExtra("input", input);
                    ActivityUtils.startActivity(intent);
                }
            }
            // On init, the current voice level is saved in SPUtils under SpeechVoice before
            // switchVoice(0) is called.
            if ("init".equals(msgType)) {
                SPUtils.getInstance().put("SpeechVoice", SpeechNewManage.INSTANCE.getVoiceLeve());
                SpeechNewManage.INSTANCE.switchVoice(0);
            }
            // The callback type requires a return value, and null is what it returns.
            return null;
        });
        et_input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text sets state 1, where the button does nothing; any text sets state 2,
                // where the button sends. Clearing the field after a send also runs this and
                // resets the state to 1.
                if (TextUtils.isEmpty(editable)) {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null);
                    switchState = 1;
                } else {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                    switchState = 2;
                }
            }

        });

        // Hold-to-talk: a press calls avatarPress and shows the animation, and a release or cancel
        // calls avatarRelease and hides it. Returning true on ACTION_DOWN is what lets the view receive
        // the later ACTION_UP. Every other action returns false.
        tv_tip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SpeechNewManage.INSTANCE.avatarPress();
                    ll_anim.setVisibility(View.VISIBLE);
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SpeechNewManage.INSTANCE.avatarRelease();
                    ll_anim.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        et_input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action submits the text, and an empty field only shows a
                // prompt toast. The listener returns true for every action id, so the editor's
                // default action handling is always consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (et_input_text.getText().toString().isEmpty()) {
                        ToastUtils.show("输入你的问题");
                    } else {
                        Intent intent = new Intent(getContext(), BigFoodChatActivity.class);
                        intent.putExtra("historyId", historyId);
                        intent.putExtra("input", et_input_text.getText().toString());
                        ActivityUtils.startActivity(intent);
                        // Clearing the field triggers afterTextChanged, which puts switchState
                        // back to 1.
                        et_input_text.setText("");
                    }
                }

                return true;
            }
        });
    }

    /**
     * Id passed to the chat screen. It is 0 when the history page was empty or has not arrived
     * yet.
     */
    Long historyId = 0L;

    @Override
    protected void initData() {
        setTitle("老板食神");
    }

    /**
     * The state is 0 before any keyboard or text event, 1 for empty text while typing, 2 when text
     * is present, and 3 after the keyboard closed on empty text. Example: open the keyboard (1),
     * type soup (2), tap the button to send and clear (1), close the keyboard (3), then tap again
     * to return to voice mode.
     */
    int switchState = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit:
                showRightPopWindow();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_big_food:
                Intent intent = new Intent(getContext(), BigFoodChatActivity.class);
                intent.putExtra("historyId", historyId);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.rl_device_contrl:
                // If isHasPermission returns false, the click returns without opening
                // SpeechActivity.
                if (!BigFoodUtils.isHasPermission(getContext(), getActivity())) {
                    return;
                }
                ActivityUtils.startActivity(SpeechActivity.class);
                break;
            case R.id.iv_speech_text_switch:
                //输入文本与语音输入切换
                ll_input_text.setVisibility(View.VISIBLE);
                rl_speech.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(et_input_text);
                break;
            case R.id.iv_speech_switch:
                // States 0 and 1 match neither branch, so the button does nothing until text is
                // typed or the keyboard has closed on an empty field.
                if (switchState == 3) {
                    ll_input_text.setVisibility(View.GONE);
                    rl_speech.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(et_input_text);
                } else if (switchState == 2) {
                    Intent intent1 = new Intent(getContext(), BigFoodChatActivity.class);
                    intent1.putExtra("historyId", historyId);
                    intent1.putExtra("input", et_input_text.getText().toString());
                    ActivityUtils.startActivity(intent1);
                    et_input_text.setText("");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Opening the keyboard shows the empty icon and sets state 1 when the field is empty, and
        // the send icon with state 2 when it already holds text.
        if (TextUtils.isEmpty(et_input_text.getText().toString())) {
            iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null);
            switchState = 1;
        } else {
            iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
            switchState = 2;
        }
    }

    @Override
    protected void onDestroy() {
        SpeechNewManage.INSTANCE.setOnMessageCallBack((msgType, bodyJson) -> null);
        super.onDestroy();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // If text is left in the field, the state is kept, so the button can still send after the
        // keyboard is hidden.
        if (TextUtils.isEmpty(et_input_text.getText().toString())) {
            iv_speech_switch.setImageResource(R.mipmap.speech_switch);
            switchState = 3;
        }
    }

    private void showRightPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.chat_right_popup, null);
        ViewExtKt.setRadius(view, SizeUtils.dp2px(12));
        // The popup sizes itself to its content and is anchored below the title-bar icon, shifted
        // 16dp to the right.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(img_edit, SizeUtils.dp2px(16), 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        ((TextView) view.findViewById(R.id.tv_new_chat)).setText("举报");
        // The first row is relabelled and reused to open BigFoodReportActivity, and the popup is
        // dismissed after the start. The ll_chat_his and ll_chat_opin rows are hidden below.
        view.findViewById(R.id.ll_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BigFoodReportActivity.class);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.ll_chat_his).setVisibility(View.GONE);
        view.findViewById(R.id.ll_chat_opin).setVisibility(View.GONE);
    }
}
