/*
 * Routes page requests from anywhere in the app to the right screen. Page keys map through PAGES
 * to class names loaded by reflection. An Activity class is started with an Intent, while a
 * Fragment implementing IPage is pushed onto the top FormManager. Forms sit in the forms list in
 * the order their activities were last created or resumed, so the last entry counts as the top.
 * returnToPage and returnHome first finish the activities above the target form through
 * ActivityUtils, then ask that form to pop its own pages.
 */
package com.elsaria.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts and pops the app's pages. Each BaseActivity holds a form (FormManager) with a stack of
 * pages; the forms stack up like their activities, and page calls go to the top form.
 */
public class UIService {

    private static final String TAG = "UIService";
    /**
     * Eager singleton; its constructor does no work, and the static block fills the maps.
     */
    private static final UIService instance = new UIService();

    public static UIService getInstance() {
        return instance;
    }

    /** Home page of each form key; a form key not listed here is the key of its home page. */
    private static final Map<String, String> FORMS = new HashMap<>();
    /** Page class of each page key (a Fragment implementing IPage, or an Activity to start). */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        // Only forms whose home page key differs from the form key are listed; for example,
        // "MainForm" opens "HomePage".
        FORMS.put("MainForm", "HomePage");
        FORMS.put("UserForm", "LoginPageBase");
        FORMS.put("deviceAdd", "DeviceAdd");
        FORMS.put("DeviceWifiConnectForm", "DeviceWifiConnect");
        FORMS.put("SelectThemeDetail", "SelectThemeDetailPage");

        // Class names are stored as strings and resolved only when a key is posted. A missing
        // class therefore shows up as a log line and an ignored request.
        String page = "com.valmebex.roki.ui.page.";
        String net = "com.valmebex.roki.ui.view.networkoptimization.";
        PAGES.put("HomePage", page + "HomePage");
        PAGES.put("LoginPageBase", page + "login.LoginPage");
        PAGES.put("DeviceAdd", net + "DeviceAddPageV2");
        // Several keys can name one class; here "WifiConnect" and "DeviceWifiConnect" share a
        // page. samePage treats such keys as the same page.
        PAGES.put("WifiConnect", net + "WifiConnectPageV2");
        PAGES.put("DeviceWifiConnect", net + "WifiConnectPageV2");
        // This key maps to an Activity, so postPage starts it instead of adding a fragment.
        PAGES.put("WIFIConnectFailPage", "com.valmebex.roki.ui.activity3.device.wifiwork.WifiConnectFailActivity");
        PAGES.put("CantfindDevice", net + "CantfindDevicePage");
        PAGES.put("AiGlassConnect", net + "ArGlassConnectPage");
        PAGES.put("AiGlassCode", net + "ArGlassCodePage");
        PAGES.put("DeviceBlueContent", page + "device.DeviceBlueContentPageV2");
        PAGES.put("DeviceBlueConnFailInfoPage", page + "device.DeviceBlueConnFailInfoPage");
        PAGES.put("MineSwitchIconPage", page + "mine.MineSwitchIconPage");
        PAGES.put("MineAboutPage", page + "mine.MineAboutPage");
        PAGES.put("MineSettingPage", page + "mine.MineSettingPage");
        PAGES.put("MineEditInfoPage", page + "mine.MineEditInfoPage");
        PAGES.put("RecipeSearch2", page + "RecipeSearch2Page");
        PAGES.put("SelectThemeDetailPage", page + "SelectThemeDetailPage");
        PAGES.put("RecipeDetail", page + "recipedetail.RecipeDetailPage");
        PAGES.put("Local610CookbookDetailPage", page + "device.steamovenone.Local610CookbookDetailPage");
        PAGES.put("MultiAddEditDetailPage", page + "device.steamovenone.MultiAddEditDetailPage");
        PAGES.put("DeviceUdpContent", page + "device.DeviceUdpContentPage");
        PAGES.put("DeviceUdpHidKitContent", page + "device.DeviceUdpHidKitContentPage");
        PAGES.put("RecipeClassify", "com.valmebex.roki.ui.view.recipeclassify.RecipeClassifyPage");
        PAGES.put("ClassifyTagRecipe", "com.valmebex.roki.ui.view.recipeclassify.ClassifyTagRecipePage");
        PAGES.put("SmartParams", page + "SmartParamsPage");
        PAGES.put("DeviceFanOilDetail", page + "DeviceFanOilDetailPage");
        PAGES.put("RandomRecipe", page + "RandomRecipePage");
        PAGES.put("DeviceSearch", net + "DeviceSearchPage");
        PAGES.put("TopWeek", page + "TopWeekPage");
        PAGES.put("DeviceFan", page + "DeviceFanPage");
        PAGES.put("DeviceFan5010S", page + "device.fan.DeviceFanRevisionPage");
        PAGES.put("DeviceFan5910", page + "device.fan.DeviceFan5910Page");
        PAGES.put("DeviceFan5910S", page + "device.fan.DeviceFan5910SPage");
        PAGES.put("DeviceFan66A2", page + "device.fan.DeviceFan66A2Page");
        PAGES.put("DeviceFan66A2H", page + "device.fan.DeviceFan66A2HPage");
        PAGES.put("DeviceFan68A0", page + "device.fan.DeviceFanRevisionPage");
        PAGES.put("DeviceFan8229", page + "device.fan.DeviceFan8229Page");
        PAGES.put("DeviceFan8230", page + "device.fan.DeviceFan8230Page");
        PAGES.put("DeviceFan8230C", page + "device.fan.DeviceFan8230CPage");
        PAGES.put("DeviceFan8230S", page + "device.fan.DeviceFan8230sPage");
        PAGES.put("DeviceFan8231S", page + "device.fan.DeviceFan8231sPage");
        PAGES.put("DeviceFan8700", page + "device.fan.DeviceFan8700Page");
        PAGES.put("DeviceFan9700", page + "device.fan.DeviceFan9700Page");
        PAGES.put("DeviceOtherFan", page + "device.fan.DeviceFanRevisionPage");
        PAGES.put("DeviceStove", page + "device.stove.AbsDeviceStovePage");
        PAGES.put("DeviceStove9B30C", page + "device.stove.Device9B30CPage");
        PAGES.put("DeviceStove9B37", page + "device.stove.Device9B37Page");
    }

    /**
     * Forms in activation order, with the last as the top. addForm removes before adding, so each
     * FormManager appears at most once.
     */
    private final List<FormManager> forms = new ArrayList<>();

    private UIService() {
    }

    /**
     * For example, "MainForm" gives "HomePage", while an unlisted key such as "RecipeDetail" gives
     * itself.
     */
    static String homeKeyOf(String formKey) {
        String home = FORMS.get(formKey);
        return home != null ? home : formKey;
    }

    /** Whether keys a and b name the same page (keys of one page class are aliases). */
    static boolean samePage(String a, String b) {
        // A null key never matches, not even another null.
        if (a == null || b == null) {
            return false;
        }
        String ca = PAGES.get(a);
        // Equal keys match even when they aren't registered. Otherwise both must resolve to the
        // same class name: "DeviceFan5010S" and "DeviceFan68A0" both give DeviceFanRevisionPage
        // and so match.
        return a.equals(b) || (ca != null && ca.equals(PAGES.get(b)));
    }

    private static Class<?> pageClass(String key) {
        String className = PAGES.get(key);
        // An unknown key and a class missing at run time both log and return null, so posting such
        // a key does nothing.
        if (className == null) {
            Log.w(TAG, "no page registered for key " + key);
            return null;
        }
        try {
            // Class.forName also initializes the class on its first lookup.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "page class of " + key + " not in the app: " + className);
            return null;
        }
    }

    /** A new page for key with args, or null when no page class is known for it. */
    static IPage createPage(String key, Bundle args) {
        Class<?> type = pageClass(key);
        // Activities and any other non-page class give null here. UIService.postPage handles
        // activity keys before a form ever calls this.
        if (type == null || !IPage.class.isAssignableFrom(type)) {
            return null;
        }
        try {
            androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment)
                    type.getDeclaredConstructor().newInstance();
            // Args are copied so that adding the page key next leaves the caller's bundle
            // unchanged.
            Bundle arguments = args != null ? new Bundle(args) : new Bundle();
            // Put last, so this key overrides any pageKey entry the caller passed in args.
            arguments.putString(FormManager.ARG_PAGE_KEY, key);
            page.setArguments(arguments);
            return (IPage) page;
        } catch (Exception e) {
            Log.e(TAG, "cannot create page " + key, e);
            return null;
        }
    }

    /** Puts form on top (a BaseActivity was created or resumed). */
    public void addForm(FormManager form) {
        // Remove-then-add moves an already known form to the top instead of listing it twice,
        // which is why onResume can call this again.
        forms.remove(form);
        forms.add(form);
    }

    public void removeForm(FormManager form) {
        forms.remove(form);
    }

    /** The form of the topmost BaseActivity, or null. */
    public FormManager getTop() {
        // The most recently added or resumed form. It may not be the foreground activity when a
        // plain activity sits above it.
        return forms.isEmpty() ? null : forms.get(forms.size() - 1);
    }

    public IPage getTopPage() {
        FormManager top = getTop();
        return top == null ? null : top.getCurrentPage();
    }

    public void postPage(String pageKey) {
        postPage(pageKey, null);
    }

    public void postPage(String pageKey, Bundle args) {
        FormManager top = getTop();
        // The class is resolved before the form check, so activity keys still work when no form
        // exists.
        Class<?> type = pageClass(pageKey);
        if (type == null) {
            return;
        }
        if (Activity.class.isAssignableFrom(type)) {
            // With no form, the topmost activity known to ActivityUtils starts the new one. If
            // there is none, nothing happens.
            Activity from = top != null ? top.getActivity() : ActivityUtils.getTopActivity();
            if (from != null) {
                Intent intent = new Intent(from, type);
                if (args != null) {
                    intent.putExtras(args);
                }
                from.startActivity(intent);
            }
            return;
        }
        if (top == null) {
            Log.w(TAG, "no form to post " + pageKey);
            return;
        }
        // FormManager resolves the key again through createPage.
        top.postPage(pageKey, args);
    }

    /**
     * Closes the top page; a form at its home page closes its activity. When the screen on top is
     * no form (a plain activity), that screen closes.
     */
    public void popBack() {
        FormManager top = getTop();
        Activity current = ActivityUtils.getTopActivity();
        // The form handles back only when its activity is the top activity, or when the top
        // activity is unknown. A plain activity above it, such as WifiConnectFailActivity, is
        // finished instead.
        if (top != null && (current == null || current == top.getActivity())) {
            top.popBack();
        } else if (current != null) {
            current.finish();
        }
    }

    public boolean hasPage(String pageKey) {
        // Every form is searched, not only the top one.
        for (FormManager form : forms) {
            if (form.hasPage(pageKey)) {
                return true;
            }
        }
        return false;
    }

    /** Goes back to the nearest open page pageKey, closing what lies above it. */
    public void returnToPage(String pageKey) {
        // Searched from the top down, so the nearest form that holds the key wins and lower forms
        // are left alone.
        for (int i = forms.size() - 1; i >= 0; i--) {
            FormManager form = forms.get(i);
            if (form.hasPage(pageKey)) {
                // Activities above the form are finished first, then the form pops its own pages
                // down to the key.
                finishAbove(form.getActivity());
                form.returnToPage(pageKey);
                return;
            }
        }
        Log.w(TAG, "no open page " + pageKey);
    }

    /** Back to the home page of the first form, closing every screen above it. */
    public void returnHome() {
        if (forms.isEmpty()) {
            return;
        }
        // Index 0 is the earliest registered form still open, treated as the bottom of the stack.
        FormManager home = forms.get(0);
        finishAbove(home.getActivity());
        home.returnHome();
    }

    private static void finishAbove(Activity activity) {
        // finishToActivity with false keeps the target activity itself and finishes those above
        // it. The call is skipped when the target is already finishing.
        if (!activity.isFinishing()) {
            ActivityUtils.finishToActivity(activity, false);
        }
    }
}
