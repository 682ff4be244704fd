package com.valmebex.roki.jetpack.ui.speech.foodbigmodel;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.Callback2;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.BigFoodSseEvent;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.SpeechActivity;
import com.valmebex.roki.jetpack.ui.speech.SpeechRecommendListAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.SSEClientSingle.SSEClientSingle;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter.BigFoodChatMultiAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter.ChatAiFunctionAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter.ChatChoiceImgFunctionAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileSignBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileUploadBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryListBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatListAiFunctionBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatWelcomeBean;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.BigFoodUtils;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.ChatAliyunOSSManager;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.ChatSetVoteDialog;
import com.valmebex.roki.ui.mdialog.MenuDialog;
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipSearchResultActivity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives taps from buttons inside chat items through onClick(int, String), registered on
 * multiAdapter in initData.
 */
public class BigFoodChatActivity extends AppActivity implements BigFoodChatMultiAdapter.BottomOnClickListener {
    /**
     * Passed as the request code when the history screen opens, but onActivityResult compares it
     * with the result code, so that screen must finish with 101 for its choice to be applied.
     */
    public static final int HISTORYCOD = 101;
    private BigFoodViewModel viewModel;
    private RecyclerView rl_config_list;
    private ChatChoiceImgFunctionAdapter choiceImgFunctionAdapter;
    private LottieAnimationView lottie_speech_ripple;
    private LinearLayout ll_anim;
    private LinearLayout rl_speech;
    private TextView tv_speak;
    private RecyclerView rcl_welcome;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView rcl_chart;
    private RecyclerView rl_img_list;
    private TextView tv_tip;
    private LinearLayout ll_welcome;
    private TextView tv_hello_des;
    private LinearLayout ll_recommend;
    private LinearLayout ll_guide;
    private AppCompatImageView iv_speech_text_switch;
    private AppCompatImageView iv_speech_switch;
    private AppCompatImageView iv_img_input_text;
    private AppCompatImageView iv_img_input;
    private ImageView img_input_camera_text;
    private ImageView img_input_camera_speech;
    private EditText et_input_text;
    private TextView tv_title;
    private ImageView img_back;
    private ImageView img_edit;
    private RelativeLayout rl_cook_plan;
    private RelativeLayout rl_cook_help;
    private RelativeLayout rl_pro_ask;
    View handViewAdd;
    View imgAdd;

    /**
     * Read once when the activity is constructed; it only chooses which host the
     * food-identification page in onClick case 8 loads.
     */
    boolean isTestHost = SPUtils.getInstance().getBoolean("IsTestHost", false);

    private LinearLayout ll_input_text;
    private SpeechRecommendListAdapter mWelComeAdapter;
    private BigFoodChatMultiAdapter multiAdapter;
    private ImageView tv_hello;
    /**
     * Mode of iv_speech_switch as the code uses it: 0 after an answer finished with an empty box,
     * 1 keyboard open with nothing to send, 2 text ready so a tap sends it, 3 a tap opens the
     * voice panel (images pending or keyboard closed), 4 an answer is streaming so a tap
     * interrupts it. onClick reads only this number, so every writer also sets the matching icon.
     */
    private int switchState = 0;
    /**
     * 0 means no session yet; doAsk then leaves sessionId out of the request, and the id is filled
     * from the first streamed event or from chatFileUpload's reply.
     */
    private long sessionId = 0L;
    /**
     * Next history page that pull-to-refresh asks for with pageSize 10; onActivityResult puts it
     * back to 1 whenever the history screen returns.
     */
    private int pageIndex = 1;
    /**
     * Set by any touch on the chat list and cleared by doAsk; while true,
     * loadNewDataAndScrollSmoothly does nothing, so a user reading older items is not pulled down
     * by each streamed update.
     */
    private boolean isUserTouch = false;
    /**
     * File ids the server returned for the current question's images; doAsk copies them into
     * fileIds and then clears the list.
     */
    private List<String> fileUrlList = new ArrayList<>();

    ChatAliyunOSSManager chatAliyunOSS = ChatAliyunOSSManager.getInstance();
    /**
     * Images picked for the next question, each with an uploadState; sending is blocked until
     * every entry is 2, and doAsk or inputInit empties it. Deleting removes the same index here
     * and in choiceImgFunctionAdapter, so positions in both must stay matched.
     */
    List<ChatFileBean> ChatFilesList = new ArrayList<>();
    /**
     * Latest history response; its total decides whether pull-to-refresh may fetch more, and null
     * makes onRefresh return without a request.
     */
    private ChatHistoryBean mChatHistoryBean;
    /**
     * True while a freshly started, empty conversation is shown; the new-chat menu uses it only to
     * show a toast, and doAsk or picking a topic sets it back to false.
     */
    private boolean isLastPage = false;
    /**
     * Description of the topic last requested in getChatWelcome, shown when its queries arrive.
     */
    private String welcomeDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_food_chart;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.BLACK);
        img_back.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_arrow_back));
        img_edit = findViewById(R.id.img_edit);
        img_edit.setImageResource(R.mipmap.icon_chat_more);
        ViewGroup.LayoutParams layoutParams = img_edit.getLayoutParams();
        // The more icon is forced to 26dp square in code after it is swapped in, overriding
        // whatever size the layout gave this view.
        layoutParams.width = SizeUtils.dp2px(26);
        layoutParams.height = SizeUtils.dp2px(26);
        img_edit.setLayoutParams(layoutParams);

        ll_input_text = findViewById(R.id.ll_input_text);
        rl_speech = findViewById(R.id.rl_speech);
        tv_tip = findViewById(R.id.tv_tip);
        iv_speech_text_switch = findViewById(R.id.iv_speech_text_switch);
        iv_speech_switch = findViewById(R.id.iv_speech_switch);
        iv_img_input_text = findViewById(R.id.iv_img_input_text);
        iv_img_input = findViewById(R.id.iv_img_input);
        img_input_camera_text = findViewById(R.id.img_input_camera_text);
        img_input_camera_speech = findViewById(R.id.img_input_camera_speech);
        et_input_text = findViewById(R.id.et_input_text);
        lottie_speech_ripple = findViewById(R.id.lottie_speech_ripple);
        ll_anim = findViewById(R.id.ll_anim);
        tv_speak = findViewById(R.id.tv_speak);
        ll_recommend = findViewById(R.id.ll_recommend);
        ll_guide = findViewById(R.id.ll_guide);
        tv_hello = findViewById(R.id.tv_hello);
        tv_hello_des = findViewById(R.id.tv_hello_des);
        ll_welcome = findViewById(R.id.ll_welcome);
        rl_pro_ask = findViewById(R.id.rl_pro_ask);
        rl_cook_help = findViewById(R.id.rl_cook_help);
        rl_cook_plan = findViewById(R.id.rl_cook_plan);
        rcl_welcome = findViewById(R.id.rcl_welcome);
        refresh_layout = findViewById(R.id.refresh_layout);
        // Only pull-down refresh is used, to prepend older messages; load-more at the bottom stays
        // off.
        refresh_layout.setEnableLoadMore(false);
        rcl_chart = findViewById(R.id.rcl_chart);
        rl_config_list = findViewById(R.id.rl_config_list);
        rl_img_list = findViewById(R.id.rl_img_list);

        // Footer placed under loaded history; doAsk and the refresh callback remove it, and
        // history loads add it back only when the adapter has no footer.
        handViewAdd = getLayoutInflater().inflate(R.layout.item_chat_ai_foot, new FrameLayout(this), false);
        imgAdd = getLayoutInflater().inflate(R.layout.item_chat_add_img_foot, new FrameLayout(this), false);
        imgAdd.setOnClickListener(v -> showPickDialog());
        // Scoped to this activity, so the view model and the LiveData observed below live as long
        // as this screen.
        viewModel = new ViewModelProvider(this).get(BigFoodViewModel.class);
        setOnClickListener(R.id.img_edit, R.id.img_back, R.id.iv_speech_text_switch, R.id.iv_speech_switch, R.id.iv_img_input,
                R.id.iv_img_input_text, R.id.img_input_camera_text, R.id.img_input_camera_speech,R.id.rl_pro_ask,R.id.rl_cook_help,R.id.rl_cook_plan);
        // Applies the library's workaround for layouts that do not resize under the soft keyboard,
        // before the height listener below starts reacting to keyboard changes.
        KeyboardUtils.fixAndroidBug5497(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                LogUtils.i("SoftInput", "stat:" + height);
                // Recomputes switchState whenever the keyboard opens (height above 0) or closes
                // (0). With no stream running: empty box, keyboard open and no images gives 1;
                // empty box with keyboard closed or images pending gives 3; any text gives 2.
                // While streaming the state stays 4 and only the icon follows the text box.
                if (!SSEClientSingle.getInstance().isOnConnect() && switchState != 4) {
                    if (TextUtils.isEmpty(et_input_text.getText().toString())) {
                        if (height != 0 && ChatFilesList.isEmpty()) {
                            iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null);
                            switchState = 1;
                        } else {
                            iv_speech_switch.setImageResource(R.mipmap.speech_switch);
                            switchState = 3;
                        }
                    } else {
                        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                        switchState = 2;
                    }
                } else {
                    if (TextUtils.isEmpty(et_input_text.getText().toString())) {
                        iv_speech_switch.setImageResource(R.mipmap.speech_voice_switch);
                        switchState = 4;
                    } else {
                        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                        switchState = 4;
                    }
                }
                // The AI shortcut row shows only with the keyboard closed and no pending images;
                // for example, closing the keyboard with two photos attached still leaves the row
                // hidden behind the image strip.
                if (height == 0 && ChatFilesList.isEmpty()) {
                    rl_config_list.setVisibility(View.VISIBLE);
                } else {
                    rl_config_list.setVisibility(View.GONE);
                }
            }
        });
        //语音回调
        SpeechNewManage.INSTANCE.init();
        // Empty recognition results are dropped; the rest is posted to the UI thread because it
        // edits views and adapters.
        SpeechNewManage.INSTANCE.setSpeechVoiceCallBack(new Callback2<String>() {
            @Override
            public void onCompleted(String input) {
                if (!TextUtils.isEmpty(input)) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //当前正在回答时，先打断回答
                            if (SSEClientSingle.getInstance().isOnConnect()){
                                // A new spoken question first stops a running answer, so the
                                // stream and the placeholder it was filling are closed before
                                // doAsk appends a new pair.
                                ClosedEventSource("追加提问");
                            }
                            //上传图片
                            if (ChatFilesList.isEmpty()) {
                                //提问
                               doAsk(input, false);
                            } else {
                                // With images attached the spoken text goes through
                                // chatFileUpload, which registers the files first and calls doAsk
                                // from its callback.
                                chatFileUpload(input);
                            }
                            // Records a speech-input statistics event whose eventSource is empty.
                            Map<String,String>map = new HashMap<>();
                            map.put("eventSource","");
                            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                            stringObjectHashMap.put("eventId","roki_speech_input");
                            stringObjectHashMap.put("pathType",1);
                            stringObjectHashMap.put("params",map);
                            RokiRestHelper.getDataStatistics(stringObjectHashMap);

                        }
                    });
                }
            }
        });

        et_input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps switchState in step with the text box without leaving state 4, so typing
                // during a streaming answer still leaves the button as an interrupt. With images
                // pending any text sets 3, and in that branch even state 4 is replaced.
                if (TextUtils.isEmpty(editable)) {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null);
                    switchState = switchState == 4 ? 4 : 1;
                } else {
                    // Only warns at 1000 characters or more; nothing here trims the text.
                    if (editable.length() >= 1000) {
                        ToastUtils.show("最多输入1000字！");
                    }
                    //校验有数据的情况下,按钮样式
                    if (!ChatFilesList.isEmpty()) {
                        iv_speech_switch.setImageResource(R.mipmap.speech_switch);
                        switchState = 3;
                    } else {
                        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                        switchState = switchState == 4 ? 4 : 2;
                    }

                }

            }
        });
        et_input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“发送”键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //执行发送数据动作
                    if (et_input_text.getText().toString().isEmpty() && ChatFilesList.isEmpty()) {
                        return true;
                    }
                    ClosedEventSource("追加提问");
                    //上传图片
                    if (ChatFilesList.isEmpty()) {
                        //提问
                        doAsk(et_input_text.getText().toString(), false);
                    } else {
                        chatFileUpload(et_input_text.getText().toString());
                    }

                }
                return true;
            }
        });
        tv_tip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press-to-talk: recording starts on ACTION_DOWN and stops on ACTION_UP. DOWN must
                // return true or this view gets no UP for the gesture, so the early false returns
                // (no permission, or an image whose uploadState is not 2) mean recording is
                // neither started nor stopped.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!BigFoodUtils.isHasPermission(getContext(), getActivity())) {
                        return false;
                    }
                    //校验有数据的情况下是否上传完毕
                    for (ChatFileBean chatFileBean : ChatFilesList) {
                        if (chatFileBean.uploadState != 2) {
                            ToastUtils.show("请先上传图片");
                            return false;
                        }
                    }
                    SpeechNewManage.INSTANCE.startSpeakVoice();
                    // 在这里处理按钮按下事件
                    ll_anim.setVisibility(View.VISIBLE);
                    tv_speak.setVisibility(View.VISIBLE);
                    // The shortcut row is hidden while recording and shown again on release,
                    // whatever the image list holds at that moment.
                    rl_config_list.setVisibility(View.GONE);

                    return true; // 返回true表示事件已被处理
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    SpeechNewManage.INSTANCE.stopSpeakVoice();
                    // 在这里处理按钮释放事件
                    ll_anim.setVisibility(View.GONE);
                    tv_speak.setVisibility(View.GONE);
                    rl_config_list.setVisibility(View.VISIBLE);
                    return true; // 返回true表示事件已被处理
                }
                return false;
            }
        });

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //判断是否有更多数据
                if ((mChatHistoryBean != null && BigFoodUtils.getAdapterAskAnswerCont(multiAdapter) >= mChatHistoryBean.total) || mChatHistoryBean == null) {
                    refresh_layout.finishRefresh();
                    return;
                }
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("sessionId", sessionId);
                stringObjectHashMap.put("pageNum", pageIndex);
                // Pages of ten, newest first; replies are prepended with addData(0, ...) so older
                // messages land above those already shown.
                stringObjectHashMap.put("pageSize", 10);
                stringObjectHashMap.put("orderDesc", true);
                viewModel.getChathistory(stringObjectHashMap, new Callback2<ChatHistoryBean>() {
                    @Override
                    public void onCompleted(ChatHistoryBean chatHistoryBean) {
                        mChatHistoryBean = chatHistoryBean;
                        refresh_layout.finishRefresh();
                        //还原数据结构
                        if (pageIndex == 1) {
                            chatHistoryBean.list.remove(0);
                            chatHistoryBean.list.remove(0);
                            multiAdapter.addData(0, BigFoodUtils.setChatHistoryListTypeMult(chatHistoryBean.list, false));
                        } else {
                            multiAdapter.addData(0, BigFoodUtils.setChatHistoryListTypeMult(chatHistoryBean.list, false));
                        }

                        // The footer belongs under the newest message, so it is taken off once
                        // older history is inserted.
                        if (multiAdapter.getFooterLayout() != null) {
                            multiAdapter.removeFooterView(handViewAdd);
                        }
                        pageIndex++;
                        // Refresh is only turned on here while fewer items are shown than the
                        // total; when the total is reached the guard at the top of onRefresh stops
                        // further requests.
                        if (BigFoodUtils.getAdapterAskAnswerCont(multiAdapter) < chatHistoryBean.total) {
                            refresh_layout.setEnableRefresh(true);
                        }
                    }
                });
            }
        });
        rcl_chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the RecyclerView handle the touch as usual; only the flag
                // is recorded.
                isUserTouch = true;
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("老板食神");
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // Fetches the two most recent sessions and uses only the first; its id becomes sessionId.
        // An empty list leaves the id at 0 and shows the recommendation page instead of the chat.
        stringObjectHashMap.put("pageNum", 1);
        stringObjectHashMap.put("pageSize", 2);
        viewModel.getChatPage(stringObjectHashMap, new Callback2<ChatPageBean>() {
            @Override
            public void onCompleted(ChatPageBean chatPageBean) {
                //查询历史聊天
                long id = 0L;
                if (chatPageBean.list.isEmpty()) {
                    id = 0L;
                } else {
                    id = chatPageBean.list.get(0).id;
                }

                if (id != 0L) {
                    sessionId = id;
                    //获取最新会话历史
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    // Loads the newest two entries of that session; the refresh handler relies on
                    // exactly these two being on screen when it drops the first two of page 1.
                    stringObjectHashMap.put("sessionId", sessionId);
                    stringObjectHashMap.put("pageNum", 1);
                    stringObjectHashMap.put("pageSize", 2);
                    stringObjectHashMap.put("orderDesc", true);
                    viewModel.getChathistory(stringObjectHashMap, new Callback2<ChatHistoryBean>() {
                        @Override
                        public void onCompleted(ChatHistoryBean chatHistoryBean) {
                            mChatHistoryBean = chatHistoryBean;
                            ll_recommend.setVisibility(View.GONE);
                            rcl_chart.setVisibility(View.VISIBLE);
                            refresh_layout.setVisibility(View.VISIBLE);
                            multiAdapter.addData(BigFoodUtils.setChatHistoryListTypeMult(chatHistoryBean.list, true));
                            // The footer is added only when none exists, so repeated loads never
                            // stack footers.
                            if (multiAdapter.getFooterLayout() == null) {
                                multiAdapter.addFooterView(handViewAdd);
                            }
                            //允许上拉展示更多,未满足当前页条数也允许刷新
                            if (BigFoodUtils.getAdapterAskAnswerCont(multiAdapter) < chatHistoryBean.total) {
                                refresh_layout.setEnableRefresh(true);
                            }
                            askHomeInput();
                        }
                    });
                } else {

                    ll_recommend.setVisibility(View.VISIBLE);
                    rcl_chart.setVisibility(View.GONE);
                    refresh_layout.setVisibility(View.GONE);
                    askHomeInput();
                }
                //获取AI功能角标
                viewModel.getListAiFunction();
            }
        });

        rcl_welcome.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mWelComeAdapter = new SpeechRecommendListAdapter(R.layout.chat_wel_item, null);
        rcl_welcome.setAdapter(mWelComeAdapter);
        mWelComeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                LogUtils.i("wel", adapter.getData().get(position).toString());
                //上传图片
                if (!ChatFilesList.isEmpty()) {
                    inputInit(() -> doAsk(adapter.getData().get(position).toString(), false));
                } else {
                    //提问
                    doAsk(adapter.getData().get(position).toString(), false);
                }

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcl_chart.setLayoutManager(mLayoutManager);
        // Keeps up to ten off-screen item views, so scrolling back over recent answers does not
        // rebind them.
        rcl_chart.setItemViewCacheSize(10);
        multiAdapter = new BigFoodChatMultiAdapter(getActivity());
        // Item animations are off, so the repeated rewrites of the last answer item by onEvent do
        // not animate.
        multiAdapter.setAnimationEnable(false);
        multiAdapter.addBottomOnClickListener(this);
        rcl_chart.setAdapter(multiAdapter);

        //AI功能角标
        rl_config_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        ChatAiFunctionAdapter mChatAiFunctionAdapter = new ChatAiFunctionAdapter();
        mChatAiFunctionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ChatListAiFunctionBean item =  mChatAiFunctionAdapter.getItem(position);
                // linkAction 15 opens the speech screen after the permission check and 7 opens the
                // item's resource in the web view; any other value only records the click. A
                // failed permission check returns before the statistics call, so that click is not
                // counted.
                if (item.linkAction == 15) {
                    if (!BigFoodUtils.isHasPermission(getContext(), getActivity())) {
                        return;
                    }
                    ActivityUtils.startActivity(SpeechActivity.class);
                } else if (item.linkAction == 7) {
                    Intent mainIntent = new Intent(getContext(), ActivityWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url",  mChatAiFunctionAdapter.getItem(position).resource);
                    bundle.putString("source", "CHAT");
                    bundle.putString("H5Key", "common_act");
                    mainIntent.putExtra("bundle", bundle);
                    getContext().startActivity(mainIntent);
                }
                Map<String,String>map = new HashMap<>();
                map.put("eventSource",item.title);
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("eventId","roki_shortcut_link_click");
                stringObjectHashMap.put("pathType",1);
                stringObjectHashMap.put("params",map);
                RokiRestHelper.getDataStatistics(stringObjectHashMap);
            }
        });

        // The shortcut adapter is attached only when the first list arrives, and each emitted list
        // is appended with addData.
        viewModel.getListAiFunctionValue().observe(this, new Observer<List<ChatListAiFunctionBean>>() {
            @Override
            public void onChanged(List<ChatListAiFunctionBean> listAiFunctionBeans) {
                rl_config_list.setAdapter(mChatAiFunctionAdapter);
                mChatAiFunctionAdapter.addData(listAiFunctionBeans);
            }
        });

        Map<String,String> pageMap = new HashMap<>();
        pageMap.put("eventSource","对话页");
        HashMap<String, Object> pageStatisticsMap = new HashMap<>();
        pageStatisticsMap.put("eventId","roki_conversation_page");
        pageStatisticsMap.put("pathType",1);
        pageStatisticsMap.put("params",pageMap);
        RokiRestHelper.getDataStatistics(pageStatisticsMap);

        //判断用户上一次输入方式
        if (PreferenceUtils.getInt("input_switch", 0) == 0) {
            ll_input_text.setVisibility(View.VISIBLE);
            rl_speech.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(et_input_text);
        } else {
            ll_input_text.setVisibility(View.GONE);
            rl_speech.setVisibility(View.VISIBLE);
        }
        //输入图片list
        rl_img_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        choiceImgFunctionAdapter = new ChatChoiceImgFunctionAdapter();
        rl_img_list.setAdapter(choiceImgFunctionAdapter);
        choiceImgFunctionAdapter.addChildClickViewIds();
        // Delete, reload and add buttons inside each image item are routed to the child-click
        // listener below.
        choiceImgFunctionAdapter.addChildClickViewIds(R.id.btnDelete, R.id.img_reload, R.id.rf_add);
        choiceImgFunctionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                //移除图片
                if (view.getId() == R.id.btnDelete) {
                    // Removes the same position from the adapter and from ChatFilesList so indexes
                    // keep matching. When the last image goes the input bar returns to its
                    // no-image layout, and the shortcut row returns only if the text box is empty;
                    // otherwise the hint follows the remaining count, one image or several.
                    choiceImgFunctionAdapter.removeAt(position);
                    choiceImgFunctionAdapter.notifyDataSetChanged();
                    ChatFilesList.remove(position);
                    if (ChatFilesList.size() == 0) {
                        rl_img_list.setVisibility(View.GONE);
                        if (et_input_text.getText().toString().isEmpty()) {
                            rl_config_list.setVisibility(View.VISIBLE);
                        } else {
                            rl_config_list.setVisibility(View.GONE);
                        }
                        iv_img_input.setVisibility(View.GONE);
                        et_input_text.setHint("有问题，问ROKI");
                        iv_speech_switch.setImageResource(R.mipmap.speech_switch);
                        iv_img_input_text.setVisibility(View.GONE);
                        img_input_camera_text.setVisibility(View.VISIBLE);
                        img_input_camera_speech.setVisibility(View.VISIBLE);
                    } else if (ChatFilesList.size() == 1) {
                        et_input_text.setHint("帮我分析这张图片");
                    } else {
                        et_input_text.setHint("帮我分析图片");
                    }
                } else if (view.getId() == R.id.img_reload) {//重新上传
                    // Marks the failed image as uploading and re-runs uploadImgToOSS, which
                    // requests a new signature and uploads the whole ChatFilesList again, not just
                    // this item.
                    ChatFilesList.get(position).uploadState = 3;//上传中
                    uploadImgToOSS();
                }else if (view.getId() == R.id.rf_add) {//添加图片
                    showPickDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_edit://拉起pop
                showRightPopWindow();
                break;
            case R.id.iv_speech_switch://切换
                // Acts on switchState: 3, or any pending images, opens the voice panel and stores
                // input_switch 1; 2 sends the typed text; any other state calls ClosedEventSource
                // and, if the box holds non-blank text, asks it next.
                if (switchState == 3 || !ChatFilesList.isEmpty()) {
                    ll_input_text.setVisibility(View.GONE);
                    rl_speech.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(et_input_text);
                    Map<String,String>map = new HashMap<>();
                    map.put("eventSource","语音");
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("eventId","roki_input_switch");
                    stringObjectHashMap.put("pathType",1);
                    stringObjectHashMap.put("params",map);
                    RokiRestHelper.getDataStatistics(stringObjectHashMap);
                    PreferenceUtils.setInt("input_switch", 1);
                } else if (switchState == 2) {
                    doAsk(et_input_text.getText().toString(), false);
                } else {
                    if (!TextUtils.isEmpty(et_input_text.getText().toString().trim())){
                        ClosedEventSource("追加提问");
                        doAsk(et_input_text.getText().toString(), false);
                    }else {
                        ClosedEventSource("主动打断");
                    }
                }
                break;
            case R.id.iv_speech_text_switch://切换
                // While a stream is connected or state is 4 this button acts as stop: it
                // interrupts and keeps the voice panel. Otherwise it opens the text bar with the
                // keyboard and stores input_switch 0.
                if (SSEClientSingle.getInstance().isOnConnect() || switchState == 4) {
                    ClosedEventSource("主动打断");
                    return;
                }
                ll_input_text.setVisibility(View.VISIBLE);
                rl_speech.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(et_input_text);
                Map<String,String>map = new HashMap<>();
                map.put("eventSource","文字");
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("eventId","roki_input_switch");
                stringObjectHashMap.put("pathType",1);
                stringObjectHashMap.put("params",map);
                RokiRestHelper.getDataStatistics(stringObjectHashMap);
                PreferenceUtils.setInt("input_switch", 0);
                break;
            case R.id.img_input_camera_text://图片输入
            case R.id.img_input_camera_speech://图片输入
                showPickDialog();
                break;
            case R.id.iv_img_input:
                // Sends the pending images with no text; chatFileUpload then picks a default
                // question from the image count.
                chatFileUpload("");
                break;

            case R.id.iv_img_input_text:
                // Sends the pending images together with whatever is typed; an empty box falls
                // back to the default question as above.
                chatFileUpload(et_input_text.getText().toString());
                break;
            case R.id.rl_cook_help:
                // Each topic card loads its welcome queries by type and shows its own description;
                // the last argument is only the statistics source.
                getChatWelcome("cook", "作为您的AI烹饪伙伴，我精通食材挑选到美味上桌的每一步，让您的烹饪之旅轻松又美味。", "烹饪帮帮");
                break;
            case R.id.rl_cook_plan:
                getChatWelcome("diet", "作为您的AI烹饪伙伴，我精通营养搭配，能为您量身定制健康美味的饮食计划。", "膳食规划");
                break;
            case R.id.rl_pro_ask:
                getChatWelcome("product", "作为您的AI烹饪伙伴，我知晓老板电器所有产品的使用方法、维护保养、故障排查等知识。", "产品问问");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        SpeechNewManage.INSTANCE.setSpeechVoiceCallBack(new Callback2<String>() {
            @Override
            public void onCompleted(String input) {
            }
        });
        super.onDestroy();
    }

    //页面被覆盖打断链接
    @Override
    protected void onPause() {
        super.onPause();
        //主动打断
        ClosedEventSource("页面关闭");
    }

    private void showRightPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.chat_right_popup, null);
        ViewExtKt.setRadius(view, SizeUtils.dp2px(12));
        // Wrap-content and focusable, so the popup takes touches and closes when the user taps
        // outside it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置PopWindow的显示位置
        popupWindow.showAsDropDown(img_edit, SizeUtils.dp2px(16), 0);

        // 设置PopWindow的消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // 在这里处理PopWindow中的布局和交互逻辑
        view.findViewById(R.id.ll_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast only informs; the reset below still runs. ClosedEventSource must come
                // before the adapter is cleared because it reads the last item's id to close the
                // stream.
                if (isLastPage){
                    ToastUtils.show("当前已是最新对话");
                }
                ClosedEventSource("点击新对话");
                isLastPage = true;
                // 创建新对话 初始化页面
                sessionId = 0L;
                mChatHistoryBean = null;
                multiAdapter.getData().clear();
                ll_recommend.setVisibility(View.VISIBLE);
                rcl_chart.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                ll_welcome.setVisibility(View.GONE);
                ll_guide.setVisibility(View.VISIBLE);
                tv_hello.setVisibility(View.VISIBLE);
                tv_hello_des.setText("关于烹饪的每一件事都可以随时与我交流，让我成为您的AI烹饪伙伴！");
                et_input_text.setText("");

                Map<String, String> map = new HashMap<>();
                map.put("eventSource", "问答页面新对话");
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("eventId", "roki_create_conversation");
                stringObjectHashMap.put("pathType", 1);
                stringObjectHashMap.put("params", map);
                RokiRestHelper.getDataStatistics(stringObjectHashMap);

                popupWindow.dismiss();
                // Drops pending images and restores the default input bar after the popup closes.
                inputInit(null);
            }
        });

        view.findViewById(R.id.ll_chat_his).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending images are discarded before the history screen opens; the chosen session
                // comes back through onActivityResult.
                inputInit(()->{
                    Intent intent = new Intent();
                    intent.setClass(getContext(), BigFoodHistoryActivity.class);
                    startActivityForResult(intent, HISTORYCOD);//请求历史对话页面
                    popupWindow.dismiss();
                });

            }
        });

        view.findViewById(R.id.ll_chat_opin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BigFoodOpinionActivity.class);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.ll_chat_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BigFoodReportActivity.class);
                popupWindow.dismiss();
            }
        });

    }

    // 处理事件的方法
    @Subscribe
    public void onEvent(BigFoodSseEvent event) {
        //优化最后一条数据回答中
        if (!multiAdapter.getData().isEmpty()) {
            switchState = 4;
            ChatHistoryListBean listBean = new ChatHistoryListBean();
            // Each event carries the answer so far in getCompleteContent, and updateLastData2
            // overwrites the last adapter item, the placeholder doAsk added, with it; events with
            // empty content only set state 4.
            if (!TextUtils.isEmpty(event.mChatResponse.getCompleteContent())) {
                listBean.sessionId = event.mChatResponse.getSessionId();
                listBean.id = event.mChatResponse.getChatHistoryId();
                listBean.role = "assistant";
                listBean.message = event.mChatResponse.getCompleteContent();
                listBean.finishReason = event.mChatResponse.getChoices().get(0).getFinishReason();
                listBean.setItemType(2);//回答
                BigFoodUtils.updateLastData2(listBean, rcl_chart, multiAdapter, getActivity());
                //最终数据处理
                if (event.mChatResponse.getChoices().get(0).getFinishReason() != null) {
                    //菜谱数据
                    listBean.files = BigFoodUtils.getFilesBean(event.mChatResponse.getChoices().get(0).getMessage().getExtraData().getData());
                    BigFoodUtils.updateLastData2(listBean, rcl_chart, multiAdapter, getActivity());
                    //点赞点踩
                    ChatHistoryListBean chatLikeBean = new ChatHistoryListBean();
                    chatLikeBean.setItemType(7);
                    chatLikeBean.isShowEval = true;
                    multiAdapter.addData(chatLikeBean);
                    //关联菜谱
                    ChatHistoryListBean cookbookChatHistoryListBean = new ChatHistoryListBean();
                    cookbookChatHistoryListBean.cookbookFiles = BigFoodUtils.getCookbookFilesBean(event.mChatResponse.getChoices().get(0).getMessage().getExtraData().getData());
                    if (cookbookChatHistoryListBean.cookbookFiles != null && !cookbookChatHistoryListBean.cookbookFiles.isEmpty()) {
                        cookbookChatHistoryListBean.setItemType(5);
                        multiAdapter.addData(cookbookChatHistoryListBean);
                    }

                    //相关问题
                    ChatHistoryListBean suggestQuesBean = new ChatHistoryListBean();
                    suggestQuesBean.suggestedQuestions = BigFoodUtils.getSuggestedQuestions(event.mChatResponse.getChoices().get(0).getMessage().getExtraData().getData());
                    if (suggestQuesBean.suggestedQuestions != null && !suggestQuesBean.suggestedQuestions.isEmpty()) {
                        suggestQuesBean.setItemType(3);
                        multiAdapter.addData(suggestQuesBean);
                    }

                    // Leaving state 4 here is what makes the buttons send or switch panels again
                    // instead of interrupting: 0 for an empty box, 2 when text is waiting.
                    if (TextUtils.isEmpty(et_input_text.getText().toString())) {
                        iv_speech_text_switch.setImageResource(R.mipmap.speech_text_switch);
                        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null);
                        switchState = 0;
                    } else {
                        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                        switchState = 2;
                    }
                }


            }
        }

        // Taken from every event, so the first answer in a new chat fixes the session that later
        // questions continue.
        sessionId = event.mChatResponse.getSessionId();
        //滚动到最后一条数据
        loadNewDataAndScrollSmoothly();
    }

    //关闭事件
    private void ClosedEventSource(String Source) {
        // Acts only while the stream is connected or switchState still says 4; otherwise it does
        // nothing, so callers can invoke it before each new question without checking.
        if (SSEClientSingle.getInstance().isOnConnect() || switchState == 4) {
            //主动关闭SSE
            if (!multiAdapter.getData().isEmpty()) {

                // The last item is the answer placeholder; its id goes to the stream client with
                // the reason. If no text has arrived yet, the placeholder receives the stopped
                // message and no vote controls instead of staying blank.
                ChatHistoryListBean lastData = multiAdapter.getData().get(multiAdapter.getData().size() - 1);
                SSEClientSingle.getInstance().ClosedEventSource(Source, lastData.id);

                if (TextUtils.isEmpty(lastData.message)) {
                    lastData.role = "assistant";
                    lastData.message = "已停止回答";
                    lastData.isShowEval = false;
                    BigFoodUtils.updateLastData2(lastData, rcl_chart, multiAdapter, getActivity());
                }
            }

            //根据当前键盘类型校验textinput是否有数据 更新icon
            if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                if (TextUtils.isEmpty(et_input_text.getText().toString())) {
                    iv_speech_text_switch.setImageResource(R.mipmap.speech_text_switch);
                    iv_speech_switch.setImageResource(R.mipmap.speech_switch);
                    switchState = 0;
                } else {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                    switchState = 2;
                }
            } else {
                if (TextUtils.isEmpty(et_input_text.getText().toString())) {
                    iv_speech_text_switch.setImageResource(R.mipmap.speech_text_switch);
                    iv_speech_switch.setImageResource(R.mipmap.speech_switch);
                    switchState = 3;
                } else {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up);
                    switchState = 2;
                }
            }
        }
    }

    //选择话题
    private void getChatWelcome(String type, String desc, String source ) {
        // Requests the queries for one topic type; the reply arrives on getChatWelcomeValue and is
        // shown with this call's description.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("type", type);
        welcomeDesc = desc;
        viewModel.getChatWelcome(stringObjectHashMap);
        if (!viewModel.getChatWelcomeValue().hasObservers()) {
            viewModel.getChatWelcomeValue().observe(this, new Observer<ChatWelcomeBean>() {
                @Override
                public void onChanged(ChatWelcomeBean chatWelcomeBean) {
                    // Picking a topic moves off the blank new-chat page, so the new-chat menu stops
                    // reporting it as already current.
                    isLastPage = false;
                    ll_guide.setVisibility(View.GONE);
                    ll_welcome.setVisibility(View.VISIBLE);
                    tv_hello.setVisibility(View.GONE);
                    tv_hello_des.setText(welcomeDesc);

                    // The previous topic's queries are cleared before the new ones are added, so only
                    // one topic's list is shown.
                    mWelComeAdapter.getData().clear();
                    mWelComeAdapter.notifyDataSetChanged();
                    mWelComeAdapter.addData(chatWelcomeBean.query);
                }
            });
        }
        //上报埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("eventSource", source);
        HashMap<String, Object> stringObjectHashMap1 = new HashMap<>();
        stringObjectHashMap1.put("eventId", "roki_agent_page_pv");
        stringObjectHashMap1.put("pathType", 1);
        stringObjectHashMap1.put("params", map);
        RokiRestHelper.getDataStatistics(stringObjectHashMap1);
    }

    /**
     * Asks the question typed or spoken on BigFoodHomeActivity (extra "input"), once the latest
     * session is on screen, so it follows that session's history.
     */
    private void askHomeInput() {
        String input = getIntent().getStringExtra("input");
        if (!TextUtils.isEmpty(input)) {
            doAsk(input, false);
        }
    }

    /**
     * Starts one question. With isRestart false it appends the user item (input plus any images)
     * and an empty answer item; with true it lets askAgin prepare the list, appends an empty
     * answer item and resends the question from getAdapterFirstAskBean, ignoring input. Both paths
     * set state 4, open a stream to chat or re-chat, and clear pending images and file ids at the
     * end.
     */
    private void doAsk(String input, boolean isRestart) {
        KeyboardUtils.hideSoftInput(getActivity());
        // A new question turns auto-scroll back on even if the user had scrolled away.
        isUserTouch = false;
        if (multiAdapter.getFooterLayout() != null) {
            multiAdapter.removeFooterView(handViewAdd);
        }
        //首次进入的欢迎语要去掉
        if (!multiAdapter.getData().isEmpty()) {
            BigFoodUtils.dealLastItem(multiAdapter);
        }
        if (!isRestart) {
            //更新list数据新增问题
            ChatHistoryListBean cookbookChatHistoryListBean = new ChatHistoryListBean();
            cookbookChatHistoryListBean.sessionId = sessionId;
            cookbookChatHistoryListBean.message = input;
            cookbookChatHistoryListBean.role = "user";
            if (!ChatFilesList.isEmpty()) {
                // The bubble's images come from ChatFilesList and fileUrlList, which are both
                // still filled here because the clears happen at the end of this method.
                cookbookChatHistoryListBean.imgFile = BigFoodUtils.getImgFiles(ChatFilesList, fileUrlList);
            }
            cookbookChatHistoryListBean.setItemType(1);//提问
            multiAdapter.addData(cookbookChatHistoryListBean);
            // Clearing the box fires the text watcher, which may set switchState to 1; the
            // assignment to 4 further down overrides it.
            et_input_text.setText("");

            //更新list数据新增答案
            ChatHistoryListBean suggestChatHistoryListBean = new ChatHistoryListBean();
            suggestChatHistoryListBean.role = "assistant";
            suggestChatHistoryListBean.setItemType(2);//回答
            // Empty placeholder that onEvent overwrites with streamed text and ClosedEventSource
            // may mark as stopped.
            multiAdapter.addData(suggestChatHistoryListBean);
            //滚动到底部
            rcl_chart.scrollToPosition(multiAdapter.getItemCount() - 1);
        } else {
            //重新追问
            BigFoodUtils.askAgin(multiAdapter);
            //添加空数据变更状态 重新追问
            ChatHistoryListBean suggestChatHistoryListBean = new ChatHistoryListBean();
            suggestChatHistoryListBean.setItemType(2);//回答
            multiAdapter.addData(suggestChatHistoryListBean);
            //获取第一条提问消息
            input = BigFoodUtils.getAdapterFirstAskBean(multiAdapter).message;
            fileUrlList = BigFoodUtils.getFileUrlList(multiAdapter);
        }
        ll_recommend.setVisibility(View.GONE);
        rcl_chart.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.VISIBLE);
        //清除欢迎页
        ll_welcome.setVisibility(View.GONE);


        iv_speech_text_switch.setImageResource(R.mipmap.speech_voice_switch);
        iv_speech_switch.setImageResource(R.mipmap.speech_voice_switch);
        switchState = 4;
        isLastPage = false;

        JSONObject jsonObject = new JSONObject();
        try {
            // Request body: sessionId only when one exists, the query, and fileIds as an array
            // that is empty when no images were sent; for example two uploaded files give fileIds
            // with two strings.
            if (sessionId != 0L) {
                jsonObject.put("sessionId", sessionId);
            }
            jsonObject.put("query", input);
            String[] array = new String[0];

            if (!fileUrlList.isEmpty()) {
                array = fileUrlList.toArray(new String[fileUrlList.size()]);
            }
            jsonObject.put("fileIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String objStr = jsonObject.toString();
        String REQUEST_URL = "/rest/ai/api/cookery/chat";
        // Regenerating uses the re-chat path; every other question uses chat.
        if (isRestart) {
            REQUEST_URL = "/rest/ai/api/cookery/re-chat";
        }
        // The stream client posts objStr to the base URL plus the chosen path; replies come back
        // to onEvent as BigFoodSseEvent.
        SSEClientSingle.getInstance().connectOkhttpSSE(Plat.serverOpt.getRestfulBaseUrl() + REQUEST_URL, objStr);

        // The ids were already copied into the JSON array, so clearing here does not change the
        // request; it keeps them from being attached to the next question.
        fileUrlList.clear();
        ChatFilesList.clear();
        choiceImgFunctionAdapter.getData().clear();
    }

    //滚动到列表底部
    private void loadNewDataAndScrollSmoothly() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) rcl_chart.getLayoutManager();

        // Skipped while the user has touched the list since the last question. SNAP_TO_END lines
        // the last item's bottom up with the list's bottom, so a long answer shows its newest
        // lines rather than its top.
        if (layoutManager != null && !isUserTouch) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(rcl_chart.getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_END; // 平滑滚动到底部对齐
                }
            };
            smoothScroller.setTargetPosition(multiAdapter.getItemCount() - 1); // 跳转到最后一条数据
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    //    历史会话
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled; any other way of leaving the history screen keeps the
        // current chat. An itemId of 0 means the user chose a new chat.
        if (resultCode == HISTORYCOD) {
            LogUtils.i("RESULT_OK", data.getLongExtra("itemId", 0L) + "");
            sessionId = data.getLongExtra("itemId", 0L);
            if (sessionId != 0L) {
                //获取最新会话历史
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("sessionId", sessionId);
                stringObjectHashMap.put("pageNum", 1);
                stringObjectHashMap.put("pageSize", 2);
                stringObjectHashMap.put("orderDesc", true);
                viewModel.getChathistory(stringObjectHashMap, new Callback2<ChatHistoryBean>() {
                    @Override
                    public void onCompleted(ChatHistoryBean chatHistoryBean) {
                        mChatHistoryBean = chatHistoryBean;
                        ll_recommend.setVisibility(View.GONE);
                        rcl_chart.setVisibility(View.VISIBLE);
                        refresh_layout.setVisibility(View.VISIBLE);
                        // The old conversation is cleared and the chosen session's newest two
                        // entries replace it, matching the two the refresh handler drops from page
                        // 1.
                        multiAdapter.getData().clear();
                        multiAdapter.notifyDataSetChanged();
                        multiAdapter.addData(BigFoodUtils.setChatHistoryListTypeMult(chatHistoryBean.list, true));
                        if (multiAdapter.getFooterLayout() == null) {
                            multiAdapter.addFooterView(handViewAdd);
                        }
                        //已加载全部条目时禁止刷新
                        if (BigFoodUtils.getAdapterAskAnswerCont(multiAdapter) >= chatHistoryBean.total) {
                            refresh_layout.setEnableRefresh(false);
                        } else {
                            refresh_layout.setEnableRefresh(true);
                        }
                    }
                });

            } else {
                isLastPage = true;
                // 新对话 重新开启
                sessionId = 0L;
                mChatHistoryBean = null;
                multiAdapter.getData().clear();
                ll_recommend.setVisibility(View.VISIBLE);
                rcl_chart.setVisibility(View.GONE);
                refresh_layout.setVisibility(View.GONE);
                ll_welcome.setVisibility(View.GONE);
                ll_guide.setVisibility(View.VISIBLE);
                tv_hello.setVisibility(View.VISIBLE);
                tv_hello_des.setText("关于烹饪的每一件事都可以随时与我交流，让我成为您的AI烹饪伙伴！");
                et_input_text.setText("");
            }
            // Reset for either outcome, so the next pull fetches page 1 again and drops its first
            // two entries.
            pageIndex = 1;
        }
    }

    @Override
    public void onClick(int type, String value) {
        // Dispatches buttons inside chat items by type; value holds the item data that type needs,
        // such as question text, vote, recipe id or food id.
        switch (type) {
            case BigFoodChatMultiAdapter.AGAIN:
                // Regenerate: pending images are discarded first, then the last question is resent
                // through the re-chat path.
                if (!ChatFilesList.isEmpty()) {
                    inputInit(() -> doAsk(null, true));
                } else {
                    doAsk(null, true);
                }

                break;
            case BigFoodChatMultiAdapter.COPY://复制数据
                // The text from getAdapterFirstAnswerBean goes to chatCopyMsg, and the string the
                // server returns, not the original, is put on the clipboard. When the answer
                // contains the inline table style sheet, its first 84 characters are removed
                // before sending.
                String str = BigFoodUtils.getAdapterFirstAnswerBean(multiAdapter).message;
                if (!TextUtils.isEmpty(str)) {
                    ClipboardManager mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (str.contains("<style>table, th, td { border: 1px solid black; border-collapse: collapse; }</style>")) {
                        str = str.substring(84);
                    }
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    stringObjectHashMap.put("answer", str);
                    viewModel.chatCopyMsg(stringObjectHashMap, new Callback2<String>() {
                        @Override
                        public void onCompleted(String s) {
                            //复制和粘贴
                            mClipboardManager.setText(s);
                            //给出提示
                            ToastUtils.show("复制成功");
                            Map<String, String> map = new HashMap<>();
                            map.put("eventSource", "文案复制");
                            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                            stringObjectHashMap.put("eventId", "click_copy_replay");
                            stringObjectHashMap.put("pathType", 1);
                            stringObjectHashMap.put("params", map);
                            RokiRestHelper.getDataStatistics(stringObjectHashMap);
                        }
                    });

                }
                break;
            case BigFoodChatMultiAdapter.LIKE:
                chatSetVot(value, null);
                break;
            case BigFoodChatMultiAdapter.DISLIKE:
                // NONE is sent as a vote at once; any other value first collects feedback in the
                // dialog.
                if (value.equals("NONE")) {
                    chatSetVot(value, null);
                } else {
                    showVoteDialog(value);
                }
                break;
            case BigFoodChatMultiAdapter.SUGGEST://追问
                // A tapped follow-up question is asked as new text; pending images are discarded
                // first.
                if (!ChatFilesList.isEmpty()) {
                    inputInit(() -> doAsk(value, false));
                } else {
                    doAsk(value, false);
                }
                break;
            case BigFoodChatMultiAdapter.RECIPE:
                //关联菜谱跳转详情
                Intent intent = new Intent(this, RecipeDetailActivity.class);
                // Long.parseLong throws NumberFormatException for a value that is not a plain
                // number, so this case needs a numeric recipe id.
                intent.putExtra("Id", Long.parseLong(value));
                startActivity(intent);
                break;
            case BigFoodChatMultiAdapter.SEARCH_RECIPE://查看关联菜谱
                //进入bylabel菜谱搜索
                Intent recipesearchActivityLabelSearchIntent = new Intent(getContext(), RecipSearchResultActivity.class);
                Bundle bundle = new Bundle();
                // The recipe search uses the question text from getAdapterFirstAskBean as its
                // search text.
                bundle.putString("text", BigFoodUtils.getAdapterFirstAskBean(multiAdapter).message);
                bundle.putString("COME_FROM", "AIChatPage");
                bundle.putString("RecipeDataStatisticsType", "17");
                recipesearchActivityLabelSearchIntent.putExtra("BOUNDLE", bundle);
                startActivity(recipesearchActivityLabelSearchIntent);
                break;
            case BigFoodChatMultiAdapter.RECIPE_MATE://查看技能
                Intent mainIntent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                // isTestHost picks one of two hosts, and value is appended as foodId.
                bundle1.putString("url", (isTestHost ? "https://cookery-test.vendor.example" : "https://cookery-dev.vendor.example") + "/food-identification?foodId=" + value);
                bundle1.putString("H5Key", "common_act");
                mainIntent.putExtra("bundle", bundle1);
                startActivity(mainIntent);
                break;
        }
    }

    private void showVoteDialog(String context) {
        ChatSetVoteDialog dialog = new ChatSetVoteDialog(getContext());
        // The dialog is newly created, so isShowing is false and show always runs.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setListener(new ChatSetVoteDialog.PickListener() {
            @Override
            public void onConfirm(String key, String value) {
                HashMap<String, String> hashMap = new HashMap<>();
                // type is sent as null; problems and expect come from the key and text chosen in
                // the dialog.
                hashMap.put("type", null);
                hashMap.put("problems", key);
                hashMap.put("expect", value);
                chatSetVot(context, hashMap);
            }
        });
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {

            }
        });
    }

    /**
     * Votes on the answer from getAdapterFirstAnswerBean; feedback is null for a plain vote. Only
     * after the server call completes is the vote stored on the row from getAdapterFirstLIKE and
     * the list redrawn.
     */
    private void chatSetVot(String context, HashMap hashMap) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("chatHistoryId", BigFoodUtils.getAdapterFirstAnswerBean(multiAdapter).id);
        stringObjectHashMap.put("vote", context);
        stringObjectHashMap.put("feedback", hashMap);
        viewModel.chatSetVot(stringObjectHashMap, new Callback2<Object>() {
            @Override
            public void onCompleted(Object o) {
                BigFoodUtils.getAdapterFirstLIKE(multiAdapter).vote = context;
                multiAdapter.notifyDataSetChanged();
            }
        });
    }

    //图片选择弹窗
    public void showPickDialog() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("从手机相册选择");
        MenuDialog.Builder builder = new MenuDialog.Builder(getActivity());
        builder.setList(list);
        builder.setListener(new MenuDialog.OnListener<String>() {
            @Override
            public void onSelected(BaseDialog dialog, int position, String data) {
                if ("拍照".equals(data)) {
                    // The camera adds one photo at a time, so blocking at exactly nine keeps the
                    // total at nine or fewer.
                    if (ChatFilesList.size() == 9) {
                        ToastUtils.show("最多选中9张图片");
                        return;
                    }
                    PictureSelector.create(getContext())
                            .openCamera(SelectMimeType.ofImage())
                            .setCompressEngine(new ImageCompressEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    for (LocalMedia media : result) {
                                        String str = getPath2(getContext(), media);
                                        // Every returned photo is converted to a path and added,
                                        // and the upload starts immediately for the whole list.
                                        ChatFilesList.add(new ChatFileBean(str));
                                    }
                                    uploadImgToOSS();

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if ("从手机相册选择".equals(data)) {
                    // The gallery stops at nine and caps its selection at nine minus what is
                    // already attached, e.g. six attached allows three more.
                    if (ChatFilesList.size() >= 9) {
                        ToastUtils.show("最多选中9张图片");
                        return;
                    }
                    PictureSelector.create(getContext())
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(new GlideEngine())
                            .setCompressEngine(new ImageCompressEngine())
                            .setMaxSelectNum(9 - ChatFilesList.size())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    for (LocalMedia media : result) {
                                        String str = getPath2(getContext(), media);
                                        ChatFilesList.add(new ChatFileBean(str));
                                    }
                                    uploadImgToOSS();

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }

        });
        builder.show();
    }

    //图片选择回填
    public String getPath2(Context context, LocalMedia localMedia) {
        //content://格式的地址需要通过PictureFileUtils.getPath转换成文件路径
        String path = localMedia.getAvailablePath();

        if (path != null && !path.isEmpty() && path.startsWith("content://")) {
            path = PictureFileUtils.getPath(context, Uri.parse(path));
        }
        return path;
    }

    //上传图片
    public void uploadImgToOSS() {
        // The image strip and image-mode input bar appear at once, before any upload finishes: the
        // hint follows the count, and states 1 or 2 become 3 so the main button opens the voice
        // panel while images are pending.
        choiceImgFunctionAdapter.setList(ChatFilesList);
        rl_img_list.setVisibility(View.VISIBLE);
        rl_config_list.setVisibility(View.GONE);
        //有图片更新视图

        img_input_camera_speech.setVisibility(View.GONE);
        iv_img_input.setVisibility(View.VISIBLE);
        img_input_camera_text.setVisibility(View.GONE);
        if (ChatFilesList.size() == 1) {
            et_input_text.setHint("帮我分析这张图片");
        } else {
            et_input_text.setHint("帮我分析图片");
        }
        iv_speech_switch.setImageResource(R.mipmap.speech_switch);
        iv_img_input_text.setVisibility(View.VISIBLE);

        if (switchState == 1 || switchState == 2) {
            switchState = 3;
        }

        // Two steps: a signature from the server, then the upload of every entry in ChatFilesList
        // with it. On success the returned list replaces ChatFilesList on the UI thread and the
        // strip scrolls to its last item.
        viewModel.chatGetFileSign(new Callback<ChatFileSignBean>() {
            @Override
            public void onSuccess(ChatFileSignBean chatFileSignBean) {
                chatAliyunOSS.uploadImages(ChatFilesList, chatFileSignBean, new Callback<List<ChatFileBean>>() {
                    @Override
                    public void onSuccess(List<ChatFileBean> result) {
                        getActivity().runOnUiThread(() -> {
                            ChatFilesList.clear();
                            ChatFilesList.addAll(result);
                            choiceImgFunctionAdapter.setList(ChatFilesList);
                            rl_img_list.post(() -> rl_img_list.smoothScrollToPosition(choiceImgFunctionAdapter.getItemCount() - 1));
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                //切换到主线程
                getActivity().runOnUiThread(() -> {
                    // If the signature request fails every item is marked uploadState 1, which
                    // keeps sending blocked until a reload succeeds.
                    for (ChatFileBean item : ChatFilesList) {
                        item.uploadState = 1;
                    }
                    choiceImgFunctionAdapter.setList(ChatFilesList);
                    rl_img_list.post(() -> rl_img_list.smoothScrollToPosition(choiceImgFunctionAdapter.getItemCount() - 1));
                });
            }
        });
    }

    public void chatFileUpload(String describe) {
        //校验当前图片是否全部采集成功
        for (ChatFileBean chatFileBean : ChatFilesList) {
            // Sends nothing and shows a toast while any image has an uploadState other than 2.
            if (chatFileBean.uploadState != 2) {
                ToastUtils.show("请先上传图片");
                return;
            }
        }
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        if (sessionId != 0L) {
            stringObjectHashMap.put("sessionId", sessionId);
        }

        // The file list goes to the server; the callback stores the returned session id and file
        // ids and then calls doAsk, which sends the ids and clears the images.
        stringObjectHashMap.put("fileReqList", ChatFilesList);
        viewModel.chatFileUpload(stringObjectHashMap, new Callback2<ChatFileUploadBean>() {
            @Override
            public void onCompleted(ChatFileUploadBean chatFileUploadBean) {
                // The session id arrives as a string and is parsed; a non-numeric value throws
                // NumberFormatException.
                sessionId = Long.parseLong(chatFileUploadBean.sessionId);
                fileUrlList = chatFileUploadBean.fileUrlList;
                String query = describe;
                // An empty describe becomes the single- or multi-image default question, counted
                // before doAsk clears the list.
                if (TextUtils.isEmpty(describe)) {
                    query = ChatFilesList.size() == 1 ? "帮我分析这张图片" : "帮我分析图片";
                }
                doAsk(query, false);
            }
        });


        // Runs right after the request is sent, without waiting for its reply. The lines after
        // this branch make both camera buttons visible whatever switchState is, and return the bar
        // to its no-image layout.
        if (switchState == 1 || switchState == 2) {
            ll_input_text.setVisibility(View.VISIBLE);
            img_input_camera_text.setVisibility(View.VISIBLE);
        } else if (switchState == 3) {
            img_input_camera_speech.setVisibility(View.VISIBLE);
        }

        rl_img_list.setVisibility(View.GONE);
        rl_config_list.setVisibility(View.GONE);
        img_input_camera_speech.setVisibility(View.VISIBLE);
        iv_img_input.setVisibility(View.GONE);
        img_input_camera_text.setVisibility(View.VISIBLE);
        et_input_text.setHint("有问题，问ROKI");
        iv_speech_switch.setImageResource(R.mipmap.speech_switch);
        iv_img_input_text.setVisibility(View.GONE);

    }

    /**
     * Discards pending images and restores the default text-and-camera input bar, then runs the
     * listener synchronously; callers pass the next action, such as doAsk, so it runs on an empty
     * image list.
     */
    private void inputInit(OnClearDoneListener onClearDoneListener) {
        ChatFilesList.clear();
        choiceImgFunctionAdapter.getData().clear();
        rl_img_list.setVisibility(View.GONE);
        rl_config_list.setVisibility(View.VISIBLE);
        img_input_camera_speech.setVisibility(View.VISIBLE);
        iv_img_input.setVisibility(View.GONE);
        img_input_camera_text.setVisibility(View.VISIBLE);
        et_input_text.setHint("有问题，问ROKI");
        iv_speech_switch.setImageResource(R.mipmap.speech_switch);
        iv_img_input_text.setVisibility(View.GONE);
        if (onClearDoneListener != null) {
            onClearDoneListener.onDone();
        }
    }

    /**
     * Callback that inputInit runs once the image list and input bar are reset.
     */
    public interface OnClearDoneListener {
        void onDone();
    }

}
