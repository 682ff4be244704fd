/*
 * Builds the home screen: a five-tab bottom bar over a pager of five pages, with a blurred tab bar
 * and a custom sliding indicator. Selecting a tab drives everything else. onTabSelected moves the
 * pager, updates the static TabLayoutHelp.tabPosition, slides the indicator, toggles the blur,
 * lazily attaches that tab's fragment, posts bus events and records analytics. Event-bus
 * subscribers switch tabs, swap a tab icon for an arrow, or hide the bar. The arrow flags they set
 * are reapplied by tabSelectedAnim whenever a tab is redrawn. The listener in initData calls
 * mMessageApi, which initView creates, so initView's setup must exist before the first tab
 * selection.
 */
package com.valmebex.roki.ui.page;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.elsaria.events.BaseEventBean;
import com.elsaria.events.JumpEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.plat.events.MessageEvent;
import com.elsaria.plat.events.MessageEventNumber;
import com.elsaria.plat.events.RefreshCookListEvent;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.adapters.ExtPageAdapter;
import com.elsaria.utils.EventUtils;
import com.lzf.easyfloat.EasyFloat;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.ui.homedevice.DeviceFragment;
import com.valmebex.roki.ncm.music.player.RKNCMPlayerManager;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.MessageApi;
import com.valmebex.roki.net.request.bean.MessageUserUnreadBean;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.CookWebFragment;
import com.valmebex.roki.ui.DiaryWebFragment;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.helper3.EasyFloatHelp;
import com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.manage.ShowTabBarPayload;
import com.valmebex.roki.ui.page.device.DeviceView;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.mine.MyView;
import com.valmebex.roki.ui.page.mine.MyViewFragment;
import com.valmebex.roki.utils.AiWebFirstScreenReadyEvent;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.HomeTabFragmentAttacher;
import com.valmebex.roki.widget.DailyCheckInWidgetDataManager;
import com.valmebex.widget.layout.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Home page inside MainActivity; as OnRequestListener it receives the unread-message response
 * requested on every tab selection.
 */
public class HomePage extends MyBasePage<MainActivity> implements OnRequestListener {


    /**
     * A separate view slid horizontally under the tabs via translationX; TabLayout's own indicator
     * is hidden in initView.
     */
    @BindView(R.id.tabSelectedIndicator)//选中指示器
    View tabSelectedIndicator;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Pager whose current item is kept equal to the selected tab position, since tab index and
     * page index are the same number.
     */
    @BindView(R.id.pager)
    NoScrollViewPager pager;

    @BindView(R.id.tabBarContainer)
    View tabBarContainer;

    /**
     * Blurs the content of blurTarget behind the tab bar; it is switched off on the Mine tab and
     * while the page is paused.
     */
    @BindView(R.id.tabBarBlur)
    BlurView tabBarBlur;

    @BindView(R.id.blurTarget)
    BlurTarget blurTarget;

    /**
     * Holds the five page views from buildViews; created in initData.
     */
    ExtPageAdapter adapter;
    // 用来判断第一次进入首页的时候，tab选择第一个的时候不参与点击事件
    private boolean isInitialTabSelection = false;
    // 0:食神 1:美食 2:食记 3:设备 4:我的 的索引位置
    public static final int TAB_AI = 0;
    /**
     * These indices must stay in step with the order of normal, titles and buildViews, because a
     * tab position is used directly as an array index and a pager index.
     */
    public static final int TAB_RECIPE = 1;
    public static final int TAB_RECORD = 2;
    public static final int TAB_DEVICE = 3;
    public static final int TAB_Mine = 4;
    //未选中状态的tab图标
    int[] normal = {R.mipmap.tab_ai_normal, R.mipmap.tab_food_normal,R.mipmap.tab_diary_normal, R.mipmap.tab_device_normal, R.mipmap.tab_my_normal};
    //tab的文字
    String[] titles = {"食神", "美食", "食记", "设备", "我的"};
    /**
     * Created in initView with this page as callback; each getUserUnreadMessage result comes back
     * through onSuccess with the same what code.
     */
    MessageApi mMessageApi;
    /**
     * Request code compared in onSuccess to route the unread-count result.
     */
    private static final int REQUEST_UNREAD_MESSAGE = 1;              //消息
    /**
     * Set by event tag 17. While true, the AI tab shows a back arrow instead of its icon, and
     * reselecting the AI tab clears it and posts tag 18.
     */
    private boolean currentAiTabShowBackArrow;
    /**
     * Set by event tags 11 and 12 even while the tab is not selected, so tabSelectedAnim can show
     * the scroll-top arrow when the user returns to that tab.
     */
    private boolean currentFoodTabShowScrollTop;
    private boolean currentRecordTabShowScrollTop;
    private int lastTabLayoutWidth;//上一次已做过指示器居中的tabLayout宽度，用来区分布局稳定后再次定位
    /** 是否已初始化指示器位置：首次只做定位，不播放左右移动动画 */
    private boolean tabIndicatorInitialized;
    /**
     * Ensures scheduleIdleTabPreload queues its delayed attaches only once per instance; it is
     * never reset.
     */
    private boolean idleTabPreloadScheduled;
    /**
     * Main-looper handler so preload callbacks touch views on the UI thread; all its callbacks are
     * removed in onDestroyView.
     */
    private final Handler idleTabHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed as the animate flag by tabSelectedAnim; the first placement still snaps, because
     * animateTabSelectedIndicator also requires tabIndicatorInitialized.
     */
    private boolean enableTabSelectedIndicatorAnim = true;
    @Override
    protected int getLayoutId() {
        return R.layout.page_home;
    }

    @Override
    protected void initView() {
        // Zero height hides the built-in indicator so only tabSelectedIndicator marks the
        // selection.
        tabLayout.setSelectedTabIndicatorHeight(0);
        setupTabBarBlur();
        // Reports the bar as visible at start so inset consumers match the initially shown
        // tabBarContainer.
        HomeTabBarInsetHelper.setTabBarVisible(true);
        // One tab per entry of normal; titles is indexed with the same i, so both arrays need the
        // same length.
        for (int i = 0; i < normal.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflating with a null parent drops the root's layout_ parameters, which is why
            // explicit MATCH_PARENT params are set on the next line.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_tab_item, null);
            // 让TabView填满Tab
            tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Starts with the static unselected image; tabSelectedAnim later replaces it with a
            // Lottie animation or a selected image.
            LottieAnimationView img = tabView.findViewById(R.id.imgTab);
            img.setImageResource(normal[i]);

            TextView textView = tabView.findViewById(R.id.txtTab);
            textView.setText(titles[i]);
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // tabLayout 宽度变化后，指示器重新定位到当前选中 tab 上（只定位、不做动画）
        tabLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Repositions only when the width actually changes. For example, 0 to 1080 px
            // repositions once, and a later layout pass at 1080 px is skipped, so ordinary
            // relayouts do not keep moving the indicator.
            int w = right - left;
            if (w > 0 && w != lastTabLayoutWidth) {
                lastTabLayoutWidth = w;
                int pos = tabLayout.getSelectedTabPosition();
                // getSelectedTabPosition is -1 before any tab is selected, so there is nothing to
                // align to yet.
                if (pos >= 0) {
                    // false means snap into place; a width change should not play the slide
                    // animation.
                    animateTabSelectedIndicator(pos, false);
                }
            }
        });

        // Must exist before initData's tab listener runs, because every onTabSelected calls
        // mMessageApi.getUserUnreadMessage.
        mMessageApi = new MessageApi(this);
    }

    private void setupTabBarBlur() {
        // Returns silently if a view or the activity is missing; the blur is then never configured
        // and later enable calls only toggle flags.
        if (tabBarBlur == null || blurTarget == null || getActivity() == null) {
            return;
        }

        Drawable windowBackground = getActivity()
                .getWindow()
                .getDecorView()
                .getBackground();

        // Radius 8 with a transparent overlay, and auto-update on so the blur follows the content
        // scrolling underneath.
        tabBarBlur.setupWith(blurTarget)
                // Use the window background as the frame clear drawable.
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(8f)
                .setOverlayColor(Color.TRANSPARENT)
                .setBlurAutoUpdate(true);
    }

    private void setTabBarBlurEnabled(boolean enabled) {
        if (tabBarBlur == null) {
            return;
        }

        // Enabling turns the blur on before auto-update; disabling reverses that order, stopping
        // auto-update first.
        if (enabled) {
            tabBarBlur.setBlurEnabled(true);
            tabBarBlur.setBlurAutoUpdate(true);
        } else {
            // Stop the blur auto update before disabling the blur.
            tabBarBlur.setBlurAutoUpdate(false);
            tabBarBlur.setBlurEnabled(false);
        }
    }

    private void updateTabBarBlurForSelectedTab() {
        // Blur is on for every tab except Mine, and off when tabLayout is not bound.
        setTabBarBlurEnabled(tabLayout != null && tabLayout.getSelectedTabPosition() != TAB_Mine);
    }

    private void setHomeTabBarVisible(boolean visible) {
        int selectedTabPosition = tabLayout != null ? tabLayout.getSelectedTabPosition() : -1;
        int beforeVisibility = tabBarContainer != null ? tabBarContainer.getVisibility() : View.GONE;

        if (tabBarContainer != null) {
            // GONE rather than INVISIBLE, so the bar gives up its layout space while hidden.
            tabBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // Keeps HomeTabBarInsetHelper's visibility state in step with the container.
        HomeTabBarInsetHelper.setTabBarVisible(visible);
    }

    @Override
    protected void initData() {
        // Pages come from buildViews, so the pager order matches the TAB_ constants.
        adapter = new ExtPageAdapter();
        adapter.loadViews(buildViews());
        pager.setAdapter(adapter);
        // The limit equals the page count (5), so every page stays alive and switching tabs never
        // recreates a page view.
        pager.setOffscreenPageLimit(adapter.getCount());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When the flag is false the selection counts as a user click and is recorded.
                // When true, this one selection is skipped and the flag is cleared so later ones
                // are recorded.
                if (!isInitialTabSelection) {
                    // 统计事件
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.txtTab);
                    // Analytics are keyed on the displayed title, so renaming an entry in titles
                    // changes which branch recordTabClick takes.
                    String tabName = textView.getText().toString();
                    recordTabClick(tabName);
                } else {
                    isInitialTabSelection = false;
                }
                // The music float view is shown only on the AI tab.
                dealMusicFloatView(tab.getPosition());

                // Any tab change brings the bar back, undoing a hide requested through event tag
                // 14.
                setHomeTabBarVisible(true);

                // The previous position is read before the shared static is overwritten.
                // recordTabClick above has already run, so traceTabClick saw the old value as the
                // from-tab.
                int lastTabPosition = TabLayoutHelp.tabPosition;
                int newTabPosition = tab.getPosition();
                TabLayoutHelp.tabPosition = newTabPosition;
                // Keeps the pager on the page with the same index as the tab.
                pager.setCurrentItem(newTabPosition);
                // Runs after the new tab is selected, so Mine turns the blur off and other tabs
                // turn it back on.
                updateTabBarBlurForSelectedTab();
                // 懒加载：选中时才挂载对应 Tab 的内容
                attachTabContentIfNeeded(newTabPosition);
                // 离开食神 Tab
                if (lastTabPosition == TAB_AI && newTabPosition != TAB_AI) {
                    // Posted only on a transition away from the AI tab, not when moving between
                    // other tabs.
                    EventUtils.postEvent(new BaseEventBean(35, null));
                }
                //切换到设备页面
                if (tab.getPosition() == TAB_DEVICE) {
                    // Posted on every selection of the device tab.
                    EventUtils.postEvent(new BaseEventBean(116, ""));
                }
                // The page-transition event is sent only when the position changed. For example, 0
                // to 1 sends currentPage SHISHEN and toPage MEISHI.
                if (lastTabPosition != newTabPosition) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("currentPage", getTabCodeByPosition(lastTabPosition));
                        jsonObject.put("toPage", getTabCodeByPosition(newTabPosition));
                        EventUtils.postEvent(new BaseEventBean(34, jsonObject));
                    } catch (Exception e) {
                        // 处理JSON异常
                    }
                }
                // Tells the Flutter side that the Mine page is showing, through a FlutterBoost
                // event with pageShow true.
                if (tab.getPosition() == TAB_Mine) {
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("pageShow", true);
                    FlutterBoost.instance().sendEventToFlutter("nativeToFlutterMyPageShow", arguments);
                    // 桌面打卡 widget：固定了就刷新打卡数据
                    if (DailyCheckInWidgetDataManager.isWidgetPinned(cx)) {
                        // The check-in widget data is refreshed only when the widget is pinned.
                        DailyCheckInWidgetDataManager.refreshIfNeeded(cx);
                    }
                }
                // Redraws every tab icon and moves the indicator to this tab.
                tabSelectedAnim(tab);
                // The unread count is refetched on every tab change; the result arrives in
                // onSuccess.
                mMessageApi.getUserUnreadMessage(REQUEST_UNREAD_MESSAGE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Precedence on reselect: the AI back arrow, then the recipe arrow or list
                // refresh, then the record arrow. Anything else just replays the selected
                // animation.
                if (tab.getPosition() == TAB_AI && currentAiTabShowBackArrow) {
                    View tabCustomView = tabLayout.getTabAt(TAB_AI).getCustomView();
                    ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                    LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
                    barTopArrow.setVisibility(View.INVISIBLE);
                    imgTab.setVisibility(View.VISIBLE);
                    currentAiTabShowBackArrow = false;
                    // Tag 18 is posted only when the arrow was showing; the early return skips
                    // tabSelectedAnim.
                    EventUtils.postEvent(new BaseEventBean(18, ""));
                    return;
                } else if (tab.getPosition() == TAB_RECIPE) {
                    if (currentFoodTabShowScrollTop) {
                        View tabCustomView = tabLayout.getTabAt(TAB_RECIPE).getCustomView();
                        ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                        LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
                        barTopArrow.setVisibility(View.INVISIBLE);
                        imgTab.setVisibility(View.VISIBLE);
                        currentFoodTabShowScrollTop = false;
                        EventUtils.postEvent(new BaseEventBean(33, ""));
                        return;
                    } else {
                        // Reselecting recipes without the arrow asks the cook list to refresh,
                        // then also falls through to tabSelectedAnim below.
                        EventUtils.postEvent(new RefreshCookListEvent(true));
                    }
                }
                if (tab.getPosition() == TAB_RECORD && currentRecordTabShowScrollTop) {
                    View tabCustomView = tabLayout.getTabAt(TAB_RECORD).getCustomView();
                    ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                    LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
                    barTopArrow.setVisibility(View.INVISIBLE);
                    imgTab.setVisibility(View.VISIBLE);
                    currentRecordTabShowScrollTop = false;
                    // The record arrow is cleared the same way as the other two arrows, with tag
                    // 36 posted instead.
                    EventUtils.postEvent(new BaseEventBean(36, ""));
                } else {
                    // Replays the selected icon state and re-centres the indicator for any other
                    // reselect.
                    tabSelectedAnim(tab);
                }
            }
        });
        // The explicit state updates below set the shared position, pager and icons directly, so
        // the initial AI state does not depend on which listener callback this selection triggers.
        tabLayout.selectTab(tabLayout.getTabAt(TAB_AI));

        TabLayoutHelp.tabPosition = TAB_AI;
        pager.setCurrentItem(TAB_AI);
        tabSelectedAnim(tabLayout.getTabAt(TAB_AI));
        // The initial jump target is read from the top activity's intent extra "pageParam"; a
        // missing extra leaves the AI tab selected.
        tabSelect(UIService.getInstance().getTop().getActivity().getIntent().getStringExtra("pageParam"));//初始化进来处理跳转页面


    }

    private void dealMusicFloatView(int tabPosition) {
        // Does nothing when no float view is registered under "music_view".
        View musicFloatView = EasyFloat.getFloatView("music_view");
        if (musicFloatView != null) {
            //首页才显示
            if (tabPosition == TAB_AI) {
                EasyFloat.show("music_view");
            } else {
                EasyFloat.hide("music_view");
            }
        }
    }

    private void tabSelect(String pageParam) {
        // A null param means no jump; unknown strings fall through the switch and also do nothing.
        if (pageParam == null) {
            return;
        }
        switch (pageParam) {
            case "toAppDevicePage": //设备
                // Each tab case mirrors initData: select the tab, set the shared position, move
                // the pager and redraw the icons.
                tabLayout.selectTab(tabLayout.getTabAt(TAB_DEVICE));
                TabLayoutHelp.tabPosition = TAB_DEVICE;
                pager.setCurrentItem(TAB_DEVICE);
                tabSelectedAnim(tabLayout.getTabAt(TAB_DEVICE));
                break;
            case "toAppTabRecipesPage": //美食
                tabLayout.selectTab(tabLayout.getTabAt(TAB_RECIPE));
                TabLayoutHelp.tabPosition = TAB_RECIPE;
                pager.setCurrentItem(TAB_RECIPE);
                tabSelectedAnim(tabLayout.getTabAt(TAB_RECIPE));
                break;
            case "toAppTabCirclePage":
                // This param only shows a toast; no tab changes.
                ToastUtils.show("功能已下线");
                break;
            case "toAppTabRecordPage": //食记
                tabLayout.selectTab(tabLayout.getTabAt(TAB_RECORD));
                TabLayoutHelp.tabPosition = TAB_RECORD;
                pager.setCurrentItem(TAB_RECORD);
                tabSelectedAnim(tabLayout.getTabAt(TAB_RECORD));
                break;
            case "toAppMyPage":
                tabLayout.selectTab(tabLayout.getTabAt(TAB_Mine));
                TabLayoutHelp.tabPosition = TAB_Mine;
                pager.setCurrentItem(TAB_Mine);
                tabSelectedAnim(tabLayout.getTabAt(TAB_Mine));
                break;
            case "toAppAddDevicePage": {
                //添加设备
                if (Plat.accountService.isLogon()) {//已登陆
                    UIService.getInstance().postPage("DeviceAdd");
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
                break;
            }
            case "skipAppSearchPage": {
                //搜索
                UIService.getInstance().postPage("RecipeSearch2");
                break;
            }
            case "toAppPersonalCenterPage":
                if (Plat.accountService.isLogon()) {//已登陆
                    UIService.getInstance().postPage("MineEditInfoPage");
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
                break;
        }
    }

    /**
     * 动画系列:选中
     */
    private void tabSelectedAnim(TabLayout.Tab tab) {
        // Order matters: tabImage first resets every tab to its normal image and hides the arrows,
        // then this tab's icon and arrow are set for the selected state.
        int position = tab.getPosition();
        LottieAnimationView imgTab = tab.getCustomView().findViewById(R.id.imgTab);

        tabImage();

        // The slide animation plays only once the indicator has been placed at least once.
        animateTabSelectedIndicator(position, enableTabSelectedIndicatorAnim);

        if (position == TAB_RECIPE) {

            // A Lottie animation is loaded for recipes; a pending scroll-top flag swaps the icon
            // for the food-style arrow.
            imgTab.setAnimation(R.raw.tab_food);
            if (currentFoodTabShowScrollTop) {
                View tabCustomView = tabLayout.getTabAt(TAB_RECIPE).getCustomView();
                ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                LottieAnimationView imgTab1 = tabCustomView.findViewById(R.id.imgTab);
                barTopArrow.setVisibility(View.VISIBLE);
                imgTab1.setVisibility(View.INVISIBLE);
                barTopArrow.setImageResource(R.mipmap.bar_top_arrow_food);
            }

        } else if (position == TAB_RECORD) {
            // The record tab uses a static selected image rather than an animation, which is why
            // setProgress is skipped for it below.
            imgTab.setImageResource(R.mipmap.tab_diary_sel);
            if (currentRecordTabShowScrollTop) {
                View tabCustomView = tabLayout.getTabAt(TAB_RECORD).getCustomView();
                ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                LottieAnimationView imgTab1 = tabCustomView.findViewById(R.id.imgTab);
                barTopArrow.setVisibility(View.VISIBLE);
                imgTab1.setVisibility(View.INVISIBLE);
                barTopArrow.setImageResource(R.mipmap.bar_top_arrow);
            }

        } else if (position == TAB_AI) {
            // The AI tab loads its animation and, if the back-arrow flag is set, shows the back
            // arrow; it also pushes the current music play and auth state to the player's web
            // view.
            imgTab.setAnimation(R.raw.tab_ai);
            if (currentAiTabShowBackArrow) {
                View tabCustomView = tabLayout.getTabAt(TAB_AI).getCustomView();
                ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
                LottieAnimationView imgTab1 = tabCustomView.findViewById(R.id.imgTab);
                barTopArrow.setVisibility(View.VISIBLE);
                imgTab1.setVisibility(View.INVISIBLE);
                barTopArrow.setImageResource(R.mipmap.tab_ai_back);
            }

            //同步音乐播放状态
            RKNCMPlayerManager.sendMusicMsg(RKNCMPlayerManager.webView,RKNCMPlayerManager.isPlay(),RKNCMPlayerManager.isAuth());


        } else if (position == TAB_DEVICE) {
            imgTab.setAnimation(R.raw.tab_device);
        } else {
            // Every other position, including TAB_Mine, gets the Mine animation.
            imgTab.setAnimation(R.raw.tab_my);
        }

        if (position != TAB_RECORD) {
            // Progress 1 jumps to the last frame, so the selected icon shows its end state without
            // playing.
            imgTab.setProgress(1);
        }
    }

    /**
     * 将指示器平移至指定 tab 的位置。
     *
     * @param animate true 时滑块播放左右移动动画，false 时仅定位（布局调整触发）。
     */
    private void animateTabSelectedIndicator(int position, boolean animate) {
        // Posted to tabLayout so the measurement runs after pending layout.
        if (tabSelectedIndicator == null || tabLayout == null) {
            return;
        }
        tabLayout.post(() -> {
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            // Child 0 is treated as the tab strip; out-of-range positions such as -1 are ignored.
            if (tabStrip == null || position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            View targetTab = tabStrip.getChildAt(position);
            // An unmeasured tab re-posts the same call and keeps retrying until the tab has a
            // width.
            if (targetTab.getWidth() <= 0) {
                targetTab.post(() -> animateTabSelectedIndicator(position, animate));
                return;
            }
            View indicatorRoot = (View) tabSelectedIndicator.getParent();
            if (indicatorRoot == null) {
                return;
            }

            // 72 dp converted to px. For example, density 2 gives 144 px.
            float indicatorWidthDp = 72f;
            float density = targetTab.getResources().getDisplayMetrics().density;
            int indicatorWidth = (int) (indicatorWidthDp * density);

            // Centres on the inner tabContent view when it is measured, otherwise on the whole tab
            // view.
            View target = targetTab.findViewById(R.id.tabContent);
            if (target == null || target.getWidth() <= 0) {
                target = targetTab;
            }
            int[] tabLocation = new int[2];
            int[] rootLocation = new int[2];
            target.getLocationOnScreen(tabLocation);
            indicatorRoot.getLocationOnScreen(rootLocation);
            // Screen coordinates are converted to the indicator parent's frame. For example, a tab
            // at x 270, root at 0, tab width 180 and indicator 144 give 270 + (180 - 144) / 2 =
            // 288.
            float targetTranslationX = tabLocation[0] - rootLocation[0]
                    + (target.getWidth() - indicatorWidth) / 2f;

            ViewGroup.LayoutParams indicatorParams = tabSelectedIndicator.getLayoutParams();
            // Layout params are reassigned only when they differ, so repeated calls do not request
            // a new layout.
            if (indicatorParams.width != indicatorWidth
                    || indicatorParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                indicatorParams.width = indicatorWidth;
                indicatorParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tabSelectedIndicator.setLayoutParams(indicatorParams);
            }
            tabSelectedIndicator.setVisibility(View.VISIBLE);
            // Cancelling first lets a newer target replace an in-flight slide instead of finishing
            // the old one.
            tabSelectedIndicator.animate().cancel();

            if (animate && tabIndicatorInitialized) {
                tabSelectedIndicator.animate()
                        .translationX(targetTranslationX)
                        .setDuration(280)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            } else {
                // The first call, or any call with animate false, snaps to the target and marks
                // the indicator as placed.
                tabSelectedIndicator.setTranslationX(targetTranslationX);
                tabIndicatorInitialized = true;
            }
        });
    }

    //tab自定义布局中imageview的显示
    public void tabImage() {
        // Every tab gets the selected state matching the current selection, its arrow hidden and
        // its static normal image, replacing any Lottie animation set earlier.
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        for (int i = 0; i < normal.length; i++) {
            View tab = tabLayout.getTabAt(i).getCustomView();
            tab.setSelected(i == selectedTabPosition);
            LottieAnimationView img_tab = tab.findViewById(R.id.imgTab);
            ImageView barTopArrow = tab.findViewById(R.id.barTopArrow);
            //先隐藏箭头、显示图标，复位为默认状态
            barTopArrow.setVisibility(View.INVISIBLE);
            img_tab.setVisibility(View.VISIBLE);

            img_tab.setImageResource(normal[i]);
        }
    }

    @Subscribe
    public void onEvent(BaseEventBean eventBean) {
        // Events that arrive before the views are bound are dropped.
        if (tabLayout == null) return;
        if (eventBean.tag == 3) {
            // select() goes through onTabSelected, which also moves the pager; the explicit
            // setCurrentItem repeats that step.
            Objects.requireNonNull(tabLayout.getTabAt(TAB_DEVICE)).select();
            pager.setCurrentItem(TAB_DEVICE);
        } else if (eventBean.tag == 6) {
            if (tabLayout.getSelectedTabPosition() != TAB_RECIPE) {
                Objects.requireNonNull(tabLayout.getTabAt(TAB_RECIPE)).select();
                pager.setCurrentItem(TAB_RECIPE);
            }
        } else if (eventBean.tag == 11) {
            // Only a Boolean true shows the arrow; null, other types or false all mean hide.
            boolean showScrollTop = eventBean.object instanceof Boolean && (boolean) eventBean.object;
            currentFoodTabShowScrollTop = showScrollTop;
            // The flag is stored even when recipes is not the selected tab; tabSelectedAnim shows
            // the arrow on return.
            if (tabLayout.getSelectedTabPosition() != TAB_RECIPE) {
                return;
            }
            View tabCustomView = tabLayout.getTabAt(TAB_RECIPE).getCustomView();
            ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
            barTopArrow.setImageResource(R.mipmap.bar_top_arrow_food);
            LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
            if (showScrollTop) {
                barTopArrow.setVisibility(View.VISIBLE);
                imgTab.setVisibility(View.INVISIBLE);
            } else {
                barTopArrow.setVisibility(View.INVISIBLE);
                imgTab.setVisibility(View.VISIBLE);
            }
        } else if (eventBean.tag == 12) {
            boolean showScrollTop = eventBean.object instanceof Boolean && (boolean) eventBean.object;
            currentRecordTabShowScrollTop = showScrollTop;
            if (tabLayout.getSelectedTabPosition() != TAB_RECORD) {
                return;
            }
            View tabCustomView = tabLayout.getTabAt(TAB_RECORD).getCustomView();
            ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
            barTopArrow.setImageResource(R.mipmap.bar_top_arrow);
            LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
            if (showScrollTop) {
                barTopArrow.setVisibility(View.VISIBLE);
                imgTab.setVisibility(View.INVISIBLE);
            } else {
                barTopArrow.setVisibility(View.INVISIBLE);
                imgTab.setVisibility(View.VISIBLE);
            }
        } else if (eventBean.tag == 14) {
            if (!(eventBean.object instanceof ShowTabBarPayload)) {
                return;
            }
            ShowTabBarPayload payload = (ShowTabBarPayload) eventBean.object;
            int selectedTabPosition = tabLayout.getSelectedTabPosition();
            // The bar is shown or hidden only when the payload's scene matches the selected tab.
            // For example, a COOK payload while the AI tab is selected is ignored.
            boolean matchAi = payload.scene == H5OfflineReporter.Scene.AI && selectedTabPosition == TAB_AI;
            boolean matchFood = payload.scene == H5OfflineReporter.Scene.COOK && selectedTabPosition == TAB_RECIPE;
            boolean matchRecord = payload.scene == H5OfflineReporter.Scene.DIARY && selectedTabPosition == TAB_RECORD;
            if (!matchAi && !matchFood && !matchRecord) {
                return;
            }
            setHomeTabBarVisible(payload.show);
        } else if (eventBean.tag == 16) {
            if (tabLayout.getSelectedTabPosition() != TAB_AI) {
                Objects.requireNonNull(tabLayout.getTabAt(TAB_AI)).select();
                pager.setCurrentItem(TAB_AI);
            }
        } else if (eventBean.tag == 17) {
            // Tag 17 swaps the AI icon for the back arrow whatever tab is selected. The flag lets
            // tabSelectedAnim restore it after tabImage resets the icons.
            View tabCustomView = tabLayout.getTabAt(TAB_AI).getCustomView();
            ImageView barTopArrow = tabCustomView.findViewById(R.id.barTopArrow);
            LottieAnimationView imgTab = tabCustomView.findViewById(R.id.imgTab);
            barTopArrow.setVisibility(View.VISIBLE);
            imgTab.setVisibility(View.INVISIBLE);
            barTopArrow.setImageResource(R.mipmap.tab_ai_back);
            currentAiTabShowBackArrow = true;
        } else if (eventBean.tag == 21) {
            // A logged-out user only gets the login flow; no photo request and no tab switch.
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().toLogin();
                return;
            }
            // The photo request is issued before the tab switch, so it is in place when the diary
            // tab shows.
            if ("takePhoto".equals(eventBean.object)) {
                DiaryWebFragment.requestTakePhoto();
            }
            if (tabLayout.getSelectedTabPosition() != TAB_RECORD) {
                Objects.requireNonNull(tabLayout.getTabAt(TAB_RECORD)).select();
                pager.setCurrentItem(TAB_RECORD);
            } else {
                // Already on the record tab, no selection callback fires, so the diary fragment is
                // attached here directly.
                attachTabContentIfNeeded(TAB_RECORD);
            }
        }
    }

    @Subscribe
    public void onEvent(JumpEventBean eventBean) {
        // Bus-driven jumps reuse the same string mapping as the launch intent.
        tabSelect(eventBean.pageParam);
    }

    List<View> buildViews() {
        // Index order here defines the page for each TAB_ constant.
        List<View> views = Lists.newArrayList();
        //初始化5个tab
        views.add(new EmptyViewPage(cx, activity));         // 食神(0)
        views.add(new CookWebViewPage(cx, activity));       // 美食(1)
        views.add(new DiaryWebViewPage(cx, activity));      // 食记(2)
        views.add(new DeviceView(cx, activity));            // 设备(3)
        views.add(new MyView(cx, activity));                // 我的(4)

        return views;
    }

    @Subscribe
    public void onEvent(AiWebFirstScreenReadyEvent event) {
        // Readiness of the AI tab's first screen is what triggers background preloading of the
        // other tabs.
        scheduleIdleTabPreload();
    }

    /**
     * 首页 AI 首屏就绪后，延时预挂载其余 Tab 的内容。
     */
    private void scheduleIdleTabPreload() {
        // Runs once per instance and only while the page is attached.
        if (idleTabPreloadScheduled || !isAdded()) {
            return;
        }
        idleTabPreloadScheduled = true;
        // Preloading is staged: the device and Mine tabs 800 ms after the event, the recipe and
        // record web views at 2500 ms.
        idleTabHandler.postDelayed(() -> {
            // Re-checked at run time, because the page may have been detached during the delay.
            if (!isAdded()) {
                return;
            }
            H5OfflineLog.i("[Perf][HomeTab] 闲时预挂 设备/我的");
            attachTabContentIfNeeded(TAB_DEVICE);
            attachTabContentIfNeeded(TAB_Mine);
        }, 800L);
        idleTabHandler.postDelayed(() -> {
            if (!isAdded()) {
                return;
            }
            H5OfflineLog.i("[Perf][HomeTab] 闲时预挂 美食/记录 WebView");
            attachTabContentIfNeeded(TAB_RECIPE);
            attachTabContentIfNeeded(TAB_RECORD);
        }, 2500L);
    }

    /**
     * Tab 懒加载：食记/美食/设备/我的 选中时才 attach 对应容器里的 Fragment。
     */
    private void attachTabContentIfNeeded(int tabPosition) {
        // Called on tab selection, by the idle preload and by event tag 21. Each tab maps to its
        // own container id and tag, and AI or unknown positions attach nothing.
        switch (tabPosition) {
            case TAB_RECORD:
                HomeTabFragmentAttacher.attach(this, R.id.diaryWebContainer, "DiaryWebFragment", DiaryWebFragment::new);
                break;
            case TAB_RECIPE:
                HomeTabFragmentAttacher.attach(this, R.id.cookWebContainer, "CookWebFragment", CookWebFragment::new);
                break;
            case TAB_DEVICE:
                HomeTabFragmentAttacher.attach(this, R.id.deviceTabContainer, "DeviceFragment", DeviceFragment::new);
                break;
            case TAB_Mine:
                HomeTabFragmentAttacher.attach(this, R.id.mineTabContainer, "MyViewFragment", MyViewFragment::new);
                break;
            case TAB_AI:
            default:
                // 食神(TAB_AI)：无需挂载
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending preload callbacks are dropped so they cannot attach fragments after the view is
        // gone.
        idleTabHandler.removeCallbacksAndMessages(null);
        setTabBarBlurEnabled(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the blur that onPause turned off, unless the Mine tab is selected.
        updateTabBarBlurForSelectedTab();
        EventUtils.postEvent(new MessageEvent());
        
        // The food-page event is reported on every resume, whichever tab is selected.
        reportFoodPageDidAppear();
    }

    @Override
    public void onPause() {
        setTabBarBlurEnabled(false);
        super.onPause();
    }
    
    /**
     * 上报美食页面出现事件
     */
    private void reportFoodPageDidAppear() {
        String userId = Plat.accountService.getCurrentUserId();
        // The user id falls back to "未登录" when logged out or when the id is null or empty.
        if (!Plat.accountService.isLogon() || userId == null || userId.isEmpty()) {
            userId = "未登录";
        }
        
        MobclickAgent.onEventObject(
            getContext(),
            "event_foodPageDidAppear",
            new HashMapBuilder()
                .add("user_id", userId)
                .buildCommonParams()
        );
    }

    @Subscribe
    public void onEvent(FloatHelperEvent floatHelperEvent) {
        // Forwards the event to EasyFloatHelp with this page's activity.
        EasyFloatHelp.showEasyFloatRecipe(activity, floatHelperEvent);
    }

    /**
     * 统计Tab点击事件
     */
    private void recordTabClick(String tabName) {
        int tabId = 0;
        String tabCode = "";

        Map<String, Object> params = new HashMap<>();
        // The default branch, written first, still only catches titles with no case: "食神" or any
        // unknown title maps to 5 and SHISHEN.
        switch (tabName) {
            default:
                tabId = 5;
                tabCode = "SHISHEN";
                break;
            case "美食":
                MobclickAgent.onEventObject(
                        getContext(),
                        "click_recipe_nav",
                        new HashMapBuilder().buildCommonParams()
                );
                // 额外上报 food_page_did_appear
                reportFoodPageDidAppear();

                tabId = 2;
                tabCode = "MEISHI";
                break;
            case "食记":
                MobclickAgent.onEventObject(
                        getContext(),
                        "click_diary_nav",
                        new HashMapBuilder().buildCommonParams()
                );
                tabId = 4;
                tabCode = "JILU";
                break;
            case "设备":
                // 获取设备数量
                int deviceCount = 0;
                // The device count stays 0 if the service is null or the query throws.
                try {
                    if (Plat.deviceService != null) {
                        deviceCount = Plat.deviceService.queryAll().size();
                    }

                } catch (Exception e) {

                }
                MobclickAgent.onEventObject(
                        getContext(),
                        "click_device_nav",
                        new HashMapBuilder()
                                .add("device_number", deviceCount)
                                .buildCommonParams()
                );
                tabId = 1;
                tabCode = "DEVICE";
                break;
            case "我的":
                MobclickAgent.onEventObject(
                        getContext(),
                        "click_my_nav",
                        new HashMapBuilder().buildCommonParams()
                );
                tabId = 3;
                tabCode = "MINE";
                break;
        }

        params.put("tabId", tabId);
        Map<String, Object> targetParams = new HashMap<String, Object>();
        targetParams.put("eventId", "tab_bar_view");
        targetParams.put("eventType", "click");
        targetParams.put("pathType", "31"); // 埋点
        targetParams.put("params", params);

        // The legacy statistics call gets tabId wrapped under eventId tab_bar_view with pathType
        // 31.
        RokiRestHelper.getDataStatistics(targetParams);
        // 新版统一埋点
        traceTabClick(tabId, tabCode, tabName);
    }

    /**
     * 新版统一埋点：底部Tab点击
     */
    private void traceTabClick(int tabId, String tabCode, String tabName) {
        // Any Throwable from building or sending the trace is swallowed, so tracking errors never
        // propagate into tab selection.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("tab_id", String.valueOf(tabId));
            params.put("tab_code", tabCode != null ? tabCode : "");
            params.put("tab_name", tabName != null ? tabName : "");
            // Read before onTabSelected updates TabLayoutHelp.tabPosition, so these fields
            // describe the tab being left.
            params.put("from_tab_id", String.valueOf(TabLayoutHelp.tabPosition));
            params.put("from_tab_code", getTabCodeByPosition(TabLayoutHelp.tabPosition));
            RokiTrace.INSTANCE.track("click", "tab_click", "info",
                    "点击底部Tab", "HomePage", params);
            // 进入菜谱Tab
            if ("MEISHI".equals(tabCode)) {
                // Recipe clicks send a second page-enter trace with the same params.
                RokiTrace.INSTANCE.track("page", "recipe_tab_enter", "info",
                        "进入菜谱Tab", "HomePage", params);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 根据位置获取Tab Code
     */
    private String getTabCodeByPosition(int position) {
        // Any position outside 0 to 4, such as -1, returns an empty code.
        switch (position) {
            case TAB_AI: return "SHISHEN";
            case TAB_RECIPE: return "MEISHI";
            case TAB_RECORD: return "JILU";
            case TAB_DEVICE: return "DEVICE";
            case TAB_Mine: return "MINE";
            default: return "";
        }
    }

    @Override
    public void onSuccess(int what, int code, Object result) {
        // Only the unread-message request is handled; its total count is rebroadcast as
        // MessageEventNumber.
        if (what == REQUEST_UNREAD_MESSAGE && result != null) {
            if (result instanceof MessageUserUnreadBean) {
               EventUtils.postEvent(new MessageEventNumber(((MessageUserUnreadBean) result).getPayload().getTotalUnReadCount()));
            }
        }
    }

    @Override
    public void onFailure(int what, int code, String message, Object result) {

    }

    @Override
    public void onSaveCache(int what, int code, Object result) {

    }
}
