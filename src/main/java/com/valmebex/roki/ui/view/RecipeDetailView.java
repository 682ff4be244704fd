/*
 * Shows a recipe's cooking steps as a list of step cards, an image pager and a parameter panel,
 * and restyles the cards from device status. The constructor stores the steps and device, then
 * init binds the views, builds the card adapter and parameter panel, and builds one pager page per
 * merged image URL. onfresh(step) moves the whole view to a step. CardAdapter caches each card
 * view in lmap by position, and the onfreshView, onfreshViewForNext, onfreshViewRevert and
 * onfreshNoDeviceView methods look cards up there, so they have no effect on cards the list has
 * not yet created. The step list must not be empty, since index 0 is read during construction.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.Lists;
import com.elsaria.plat.pojos.device.AbsDevice;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.adapters.ExtPageAdapter;
import com.elsaria.utils.StringUtils;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.common.paramCode;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.utils.DeviceSelectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecipeDetailView extends FrameLayout implements ViewPager.OnPageChangeListener {


    /**
     * Status values used as case labels in onfreshView's switch.
     */
    static final short STOVEWORK = 0x0F;
    static final short POTWORK = 0x14;
    static final short HASHEATFINISH = 0X10;
    /**
     * Default first-page images, chosen by setImgData from the device's dc when the first step has
     * no image.
     */
    static final String micrImg = "https://images.example/cookbook/cooking/default/rwbl.jpg";
    static final String ovStImg = "https://images.example/cookbook/cooking/default/rytj.jpg";
    static final String ovenImg = "https://images.example/cookbook/cooking/default/rdkx.jpg";
    static final String steamImg = "https://images.example/cookbook/cooking/default/rzql.jpg";
    static final String stoveImg = "https://images.example/cookbook/cooking/default/rrqz.jpg";
    public Recipe recipe;
    public Map<String, paramCode> paramMap;
    public ExtPageAdapter adapter;
    public CardAdapter cardAdapter;
    public RecipeParamShowView recipeParamShowView;
    /**
     * Step list shared with CardAdapter and RecipeParamShowView; every step or index argument in
     * this class is an index into it and must be within its size.
     */
    public ArrayList<CookStep> cookStepTemp;
    public CookStep cookStep;
    public AbsDevice device;
    public int step;

    @BindView(R.id.recipe_step_show)
    public ListView recipeStepShow;
    @BindView(R.id.viewpage_show_img)
    MyViewPager showImg;
    @BindView(R.id.speak_show)
    ImageView speakShow;
    @BindView(R.id.mode_show)
    LinearLayout modeShow;
    /**
     * Last step passed to onfresh.
     */
    int stepTemp;
    /**
     * Merged page URLs from setImgData, one per pager page; pageOf reads its first entry.
     */
    List<String> urlTemp = new ArrayList<>();
    /**
     * Card views keyed by list position, filled by CardAdapter.getView and never removed, so each
     * position keeps one view for the life of this view.
     */
    HashMap<Integer, View> lmap = new HashMap<>();
    private paramCode paramCode;
    private final Context cx;
    private IDevice iDevice;
    /**
     * Only used by onSpeakClick to post the delayed speech call; it runs on the looper of the
     * thread that built this view.
     */
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

        }
    };

    /**
     * Fields are set before init because init reads cookStepTemp and iDevice.
     */
    public RecipeDetailView(Context cx, ArrayList<CookStep> cookSteps, IDevice iDevice) {
        super(cx);
        this.cx = cx;
        this.iDevice = iDevice;
        this.cookStepTemp = cookSteps;
        cookStep = cookSteps.get(0);
        init(cx);
    }

    /**
     * Only stores the device; the parameter panel receives it on the next onfresh for a step with
     * a non-empty dc, and the image pages keep the device given at init.
     */
    public void setiDevice(IDevice iDevice) {
        this.iDevice = iDevice;
    }

    public IDevice getiDevice() {
        return iDevice;
    }

    void init(Context cx) {
        View root = LayoutInflater.from(cx).inflate(R.layout.page_recipe_step_view, this, true);

        // In the layout editor's preview the bindings are skipped.
        if (!root.isInEditMode()) {
            ButterKnife.bind(this, root);
        }
        // Must follow binding, since recipeStepShow and modeShow are assigned by ButterKnife.
        cardAdapter = new CardAdapter(cx, cookStepTemp);
        recipeStepShow.setAdapter(cardAdapter);

        recipeParamShowView = new RecipeParamShowView(cx, cookStepTemp, iDevice);
        modeShow.addView(recipeParamShowView);


        adapter = new ExtPageAdapter();
        showImg.setAdapter(adapter);

        // Same visibility rule as onfresh, applied to the first step; a null dc takes the visible
        // branch.
        if ("".equals(cookStepTemp.get(0).getDc())) {
            modeShow.setVisibility(View.GONE);
        } else {
            modeShow.setVisibility(View.VISIBLE);

        }
        List<View> pageListView = Lists.newArrayList();
        urlTemp = setImgData();
        // One page per merged URL, so page i shows urlTemp entry i.
        for (int i = 0; i < urlTemp.size(); i++) {
            RecipeDetailShowImgView imgView = new RecipeDetailShowImgView(cx, urlTemp, i, iDevice);
            pageListView.add(imgView);
        }

        adapter.loadViews(pageListView);
        showImg.setCurrentItem(0);//默认跳转
    }


    /**
     * Builds one URL per step, where an empty URL inherits the previous step's URL, then merges
     * runs of equal URLs into one page. Example: step images "", "a", "", "b" on a device with dc
     * "RZQL" give steamImg, a, a, b, merged to steamImg, a, b.
     */
    private List<String> setImgData() {
        List<String> urlAll = new ArrayList<>();
        List<String> listTemp = new ArrayList<>();
        // A first step with no image falls back to a default picked by the device's dc. For any
        // other dc the empty URL is kept, so urlAll stays aligned with cookStepTemp.
        if ("".equals(cookStepTemp.get(0).imageUrl)) {//根据dc 默认显示
            switch (iDevice.getDc()) {
                case "RRQZ":
                case "RDCZ":
                    urlAll.add(stoveImg);
                    break;
                case "RZQL":
                    urlAll.add(steamImg);
                    break;
                case "RZKY":
                    urlAll.add(ovStImg);
                    break;
                case "RWBL":
                    urlAll.add(micrImg);
                    break;
                case "RDKX":
                    urlAll.add(ovenImg);
                    break;
                default:
                    urlAll.add(cookStepTemp.get(0).imageUrl);
                    break;
            }
        } else {
            urlAll.add(cookStepTemp.get(0).imageUrl);
        }

        for (int i = 1; i < cookStepTemp.size(); i++) {

            if ("".equals(cookStepTemp.get(i).imageUrl)) {
                String url = urlAll.get(i - 1);
                urlAll.add(url);
            } else {
                String url = cookStepTemp.get(i).imageUrl;
                urlAll.add(url);
            }
        }

        //去除重复项目
        listTemp.add(urlAll.get(0));
        for (int i = 1; i < urlAll.size(); i++) {
            if (!urlAll.get(i).equals(urlAll.get(i - 1))) {
                String url = urlAll.get(i);
                listTemp.add(url);
            }
        }
        return listTemp;
    }

    /**
     * Moves the pager to the image for the given step: the step's page, counted after empty and
     * repeated images were merged.
     */
    private void isCanH(int step) {
        showImg.setCurrentItem(pageOf(step));
    }

    /**
     * Counts page changes from step 0 to step, following setImgData's merge: empty URLs and
     * repeats of the previous URL stay on the same page. Example with step images "", "a", "",
     * "b": step 2 gives page 1, step 3 gives page 2.
     */
    private int pageOf(int step) {
        int page = 0;
        // Starts from the same first entry that setImgData produced, including the dc default.
        String prev = "".equals(cookStepTemp.get(0).imageUrl) ? urlTemp.get(0) : cookStepTemp.get(0).imageUrl;
        for (int i = 1; i <= step; i++) {
            String url = cookStepTemp.get(i).imageUrl;
            if (!"".equals(url) && !url.equals(prev)) {
                page++;
                prev = url;
            }
        }
        return page;
    }


    /**
     * Moves the whole view to a step: the parameter panel, the pager page and the list selection.
     */
    public void onfresh(int step) {

        if ("".equals(cookStepTemp.get(step).getDc())) {
            modeShow.setVisibility(View.GONE);
        } else {
            modeShow.setVisibility(View.VISIBLE);
            // The device is handed over before the panel refreshes so it shows the current device.
            recipeParamShowView.setiDevice(getiDevice());
            recipeParamShowView.onfresh(step);

        }
        stepTemp = step;
        isCanH(step);
        recipeStepShow.setSelection(step);
    }


    /**
     * Renders the card at index from device status. time == 0 marks the step as finished.
     * Otherwise the switch on status picks how to show the step. It does nothing if the card has
     * not been created yet.
     */
    public void onfreshView(short status, int index, short time, short allTime, boolean isPreheatDown, int targeTemperatureZ1) {
        View view = lmap.get(index);
        if (view == null) return;
        MyViewHolder holder = (MyViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        // Steps with a null dc are never restyled.
        if (cookStepTemp.get(index).getDc() == null) {
            return;
        }
        // Skips a cached view whose holder was last bound to another position.
        if (index != holder.pos) {
            return;
        }
        // Earlier cards are reset to the finished look first; for index 0 this passes -1 and does
        // nothing.
        onfreshViewRevert(index - 1);
        if (time == 0) {


            holder.img_pause.setVisibility(INVISIBLE);
            holder.recipe_progress.setVisibility(INVISIBLE);
            holder.recipe_desc.setTextColor(Color.parseColor("#666666"));
            holder.card_bg.setCardBackgroundColor(Color.parseColor("#ffffff"));


            holder.recipe_cooking_show.setVisibility(View.VISIBLE);
            holder.recipe_cooking_show.setText("已完成");

        } else {
            // The active-card colours are applied before the switch, so each case only sets the
            // time, progress and pause parts.
            holder.recipe_desc.setTextColor(Color.parseColor("#000000"));
            holder.tips_img.setImageResource(R.mipmap.c_tips_2);
            holder.tips.setTextColor(Color.parseColor("#303030"));
            holder.item_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
            if (holder.card_bg != null)
                holder.card_bg.setCardBackgroundColor(Color.parseColor("#ffb714"));
            switch (status) {
                case 0x01: { //空闲
                    // Only steps with a non-empty dc change here; the card gets the no-device
                    // background and its time text ends hidden.
                    if (!"".equals(cookStepTemp.get(index).getDc())) {
                        holder.recipe_cooking_show.setVisibility(View.VISIBLE);
                        holder.img_pause.setVisibility(INVISIBLE);
                        holder.item_bg.setBackgroundResource(R.drawable.item_bg_conner_no_device);
                        holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                        holder.recipe_cooking_show.setText(DeviceSelectUtils.getInstance().timeStardard(time));
                        holder.recipe_progress.setVisibility(INVISIBLE);
                        holder.recipe_cooking_show.setVisibility(INVISIBLE);
                    }
                    break;


                }

                case 0x02: {
                    holder.recipe_cooking_show.setVisibility(View.VISIBLE);
                    holder.img_pause.setVisibility(INVISIBLE);
                    holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                    holder.recipe_cooking_show.setText(DeviceSelectUtils.getInstance().timeStardard(time));
                    holder.recipe_progress.setVisibility(View.VISIBLE);
                    holder.recipe_progress.setMax(allTime);
                    // Progress shows elapsed time: allTime 300 and time 120 give max 300, progress
                    // 180.
                    holder.recipe_progress.setProgress(allTime - time);
                    break;
                }

                case STOVEWORK: { //燃气灶
                    holder.img_pause.setVisibility(INVISIBLE);
                    holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                    holder.recipe_cooking_show.setText(DeviceSelectUtils.getInstance().timeStardard(time));
                    holder.recipe_progress.setVisibility(View.VISIBLE);
                    holder.recipe_progress.setMax(allTime);
                    holder.recipe_progress.setProgress(allTime - time);
                    break;
                }
                case 0x04: {
                    holder.recipe_cooking_show.setVisibility(View.VISIBLE);
                    holder.img_pause.setVisibility(INVISIBLE);
                    holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                    holder.recipe_cooking_show.setText(DeviceSelectUtils.getInstance().timeStardard(time));
                    holder.recipe_progress.setVisibility(View.VISIBLE);
                    // Here allTime is multiplied by 60 first: allTime 5 and time 120 give max 300,
                    // progress 180.
                    holder.recipe_progress.setMax(allTime * 60);
                    holder.recipe_progress.setProgress(allTime * 60 - time);
                    break;
                }
                case 0x09: {
                    holder.recipe_cooking_show.setVisibility(View.VISIBLE);
                    holder.img_pause.setVisibility(INVISIBLE);
                    holder.recipe_progress.setVisibility(INVISIBLE);
                    holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                    // In this case time is shown as a degree value, not a countdown.
                    holder.recipe_cooking_show.setText("预热中 " + (int) time + "℃");

                    break;

                }

                case 0x03: { //烤箱暂停
                    holder.item_bg.setBackgroundResource(R.drawable.item_bg_conner);
                    holder.img_pause.setVisibility(View.VISIBLE);
                    holder.iv_img_pause.setVisibility(View.VISIBLE);
                    holder.pause_desc.setVisibility(View.VISIBLE);
                    // isPreheatDown only chooses which pause text appears.
                    if (isPreheatDown) {
                        holder.pause_desc.setText("预热完成，放入食材后继续");
                    } else {
                        holder.pause_desc.setText("点击继续");
                    }
                    break;

                }

                case POTWORK: {//灶具 锅工作中显示锅内温度
                    holder.img_pause.setVisibility(View.INVISIBLE);
                    holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                    // Shows targeTemperatureZ1 instead of the time.
                    holder.recipe_cooking_show.setText(targeTemperatureZ1 + "℃");
                    holder.recipe_progress.setVisibility(INVISIBLE);
                    break;


                }


                default: {
                    // Same handling as status 0x01 for any status not listed above.
                    if (!cookStepTemp.get(index).getDc().equals("")) {
                        holder.recipe_cooking_show.setVisibility(View.VISIBLE);
                        holder.img_pause.setVisibility(INVISIBLE);
                        holder.item_bg.setBackgroundResource(R.drawable.item_bg_conner_no_device);
                        holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
                        holder.recipe_cooking_show.setText(DeviceSelectUtils.getInstance().timeStardard(time));
                        holder.recipe_progress.setVisibility(INVISIBLE);
                        holder.recipe_cooking_show.setVisibility(INVISIBLE);
                    }
                    break;

                }


            }
        }

    }


    /**
     * Marks the card at pos as about to start when second is below 6: 5 shows the text in
     * highlight colour, 6 leaves the card unchanged.
     */
    public void onfreshViewForNext(short status, int pos, short second) {
        View view = lmap.get(pos);
        if (view == null) return;
        MyViewHolder holder = (MyViewHolder) lmap.get(pos).getTag();
        if (holder == null) {
            return;
        }

        if (second < 6) {
            holder.recipe_cooking_show.setText("即将开始");
            holder.recipe_cooking_show.setTextColor(Color.parseColor("#ffb714"));
        }
    }


    /**
     * Resets cards 0..pos to the finished look. A negative pos does nothing. Cards in that range
     * that have not been created yet are skipped.
     */
    public void onfreshViewRevert(int pos) {//倒回之前改变的state
        for (int i = 0; i <= pos; i++) {
            View view = lmap.get(i);
            if (view == null) continue;
            // Every view in lmap gets its holder tag in getView, so the holder is read without a
            // null check here.
            MyViewHolder holder = (MyViewHolder) view.getTag();
            holder.img_pause.setVisibility(INVISIBLE);
            holder.recipe_progress.setVisibility(INVISIBLE);
            holder.card_bg.setCardBackgroundColor(Color.parseColor("#ffffff"));

            holder.recipe_desc.setTextColor(Color.parseColor("#666666"));
            holder.item_bg.setBackgroundColor(getResources().getColor(R.color.transparent));
            holder.recipe_cooking_show.setTextColor(Color.parseColor("#000000"));
            holder.no_device_status.setVisibility(View.GONE);
            holder.recipe_cooking_show.setVisibility(View.VISIBLE);
            holder.tips_img.setImageResource(R.mipmap.c_tips_1);
            holder.tips.setTextColor(Color.parseColor("#888888"));
            holder.recipe_cooking_show.setText("已完成");


        }
    }

    /**
     * Greys out the card at index and shows the no-device state. It does nothing if the card has
     * not been created yet.
     */
    public void onfreshNoDeviceView(int index) {
        View view = lmap.get(index);
        if (view == null) return;
        MyViewHolder holder = (MyViewHolder) view.getTag();
        holder.item_bg.setBackgroundResource(R.drawable.item_bg_conner_no_device_select);
        holder.img_pause.setVisibility(View.VISIBLE);
        holder.iv_img_pause.setVisibility(INVISIBLE);
        holder.pause_desc.setVisibility(INVISIBLE);
        // Semi-transparent black covers the card in the no-device state.
        holder.card_bg.setCardBackgroundColor(Color.parseColor("#4D000000"));
        holder.recipe_cooking_show.setVisibility(GONE);
        holder.recipe_progress.setVisibility(INVISIBLE);
        holder.recipe_desc.setTextColor(Color.parseColor("#000000"));
        holder.no_device_status.setVisibility(View.VISIBLE);
    }


    /**
     * Empty or null descriptions are not spoken; otherwise speech starts 100 ms later, reading the
     * step's description at that moment.
     */
    public void onSpeakClick(int index) {
        if (StringUtils.isNullOrEmpty(cookStepTemp.get(index).desc)) {
            return;
        }

        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SpeechManager.getInstance().startSpeaking(cookStepTemp.get(index).desc);

            }
        }, 100);


    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Caches the subviews of one card view; pos is the position it was last bound to and is
     * checked by onfreshView.
     */
    public class MyViewHolder {
        public TextView recipe_desc;//显示描述
        public TextView recipe_cooking_show;//显示时间或温度
        public ProgressBar recipe_progress;
        public RelativeLayout item_bg;
        public LinearLayout img_pause;
        public TextView pause_desc;
        public CardView card_bg;
        public int pos;
        public TextView tips;
        public LinearLayout tips_show;
        public ImageView tips_img;
        public LinearLayout no_device_status;
        public ImageView iv_img_pause;

        public MyViewHolder(View holder) {
            recipe_desc = holder.findViewById(R.id.recipe_desc);
            recipe_cooking_show = holder.findViewById(R.id.recipe_cooking_show);
            recipe_progress = holder.findViewById(R.id.recipe_progress);
            item_bg = holder.findViewById(R.id.item_bg);
            img_pause = holder.findViewById(R.id.img_pause);
            pause_desc = holder.findViewById(R.id.pause_desc);
            card_bg = holder.findViewById(R.id.card_bg);
            tips = holder.findViewById(R.id.tips);
            tips_show = holder.findViewById(R.id.tips_show);
            tips_img = holder.findViewById(R.id.tips_img);
            no_device_status = holder.findViewById(R.id.no_device_status);
            iv_img_pause = holder.findViewById(R.id.iv_img_pause);

        }

    }

    /**
     * Adapter for the step list; it keeps one view per position in lmap so status updates can find
     * a card by its index.
     */
    public class CardAdapter extends BaseAdapter {

        Context cx;
        private final LayoutInflater inflater;
        ArrayList<CookStep> cookSteps;

        public CardAdapter(Context context, ArrayList<CookStep> list) {
            this.cx = context;
            this.cookSteps = list;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // A null list gives zero cards.
            return cookSteps == null ? 0
                    : cookSteps.size();
        }

        @Override
        public Object getItem(int position) {
            return cookSteps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            MyViewHolder holder;
            // convertView is not used; the cached view for this position is returned instead, so
            // views are never shared between positions.
            if (lmap.get(position) == null) {
                view = inflater.inflate(R.layout.recipe_step_page_list, null);
                holder = new MyViewHolder(view);
                view.setTag(holder);
                lmap.put(position, view);
                holder.pos = position;
            } else {
                view = lmap.get(position);
                holder = (MyViewHolder) view.getTag();
                holder.pos = position;
            }

            // Example: position 0 of 12 steps with desc "Boil" gives "1/12 Boil".
            String value = (position + 1) + "/" + cookSteps.size() + " " + cookSteps.get(position).desc;
            // 创建一个 SpannableString对象
            SpannableString sp = new SpannableString(value);
            // The enlarged span covers the step number: positions from 9 on show a two-digit
            // number, so two characters are enlarged.
            if (position >= 9) {

                // AbsoluteSizeSpan(int) sets the size in pixels.
                sp.setSpan(new AbsoluteSizeSpan(100), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                sp.setSpan(new AbsoluteSizeSpan(100), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }


            holder.recipe_desc.setText(sp);

            // The tips row is hidden when stepNote is null or empty.
            if (TextUtils.isEmpty(cookSteps.get(position).stepNote)) {
                holder.tips_show.setVisibility(View.GONE);
            } else {
                holder.tips_show.setVisibility(View.VISIBLE);
                holder.tips.setText(cookSteps.get(position).stepNote);

            }


            return view;
        }
    }


}
