/*
 * Builds a bottom dialog with three scroll-picker lists for year, month and day, used to choose a
 * date no later than today. Each wheel's picked position maps to a value: year is the start year
 * plus the position, while month and day are the position plus one. Every setter and every user
 * pick ends in onPicked, which pulls a future date back to today and resizes the day list to the
 * chosen month. Confirm and cancel dismiss the dialog and report to an optional OnListener.
 */
package com.valmebex.roki.ui.mdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

public final class DateDialog {
    /**
     * Callbacks run right after autoDismiss is called; implementing onCancel is optional.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

    /**
     * Holds the three wheels with their adapters and layout managers; the pick positions stored in
     * the managers are the only record of the chosen date.
     */
    public static final class Builder
            extends CommonDialog.Builder<Builder>
            implements PickerLayoutManager.OnPickerListener {
        private final RecyclerView mYearView;
        private final RecyclerView mMonthView;
        private final RecyclerView mDayView;

        private final PickerAdapter mYearAdapter;
        private final PickerAdapter mMonthAdapter;
        private final PickerAdapter mDayAdapter;

        private final PickerLayoutManager mYearManager;
        private final PickerLayoutManager mMonthManager;
        private final PickerLayoutManager mDayManager;
        /**
         * Highlight color for the picked item; zero means the adapter uses its built-in default.
         */
        private int colorResId = 0; // 选中文字颜色
        /**
         * Year shown at position zero of the year wheel; every year position is an offset from it.
         */
        private final int mStartYear;

        private OnListener mListener;

        /**
         * Defaults to the hundred years ending at the current year: if the current year is Y, the
         * list runs from Y-100 to Y, 101 entries.
         */
        public Builder(Context context) {
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }

        public Builder(Context context, int startYear) {
            this(context, startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
        }

        @SuppressLint({"InflateParams", "SimpleDateFormat"})
        public Builder(Context context, int startYear, int endYear) {
            super(context, R.layout.ui_dialog_2);

            mStartYear = startYear;

            setCustomView(R.layout.date_dialog);
            setTitle(R.string.user_birthday);
            setGravity(Gravity.BOTTOM);

            mYearView = findViewById(R.id.rv_date_year);
            mMonthView = findViewById(R.id.rv_date_month);
            mDayView = findViewById(R.id.rv_date_day);

            findViewById(R.id.line_horizontal).setVisibility(View.GONE);
            findViewById(R.id.v_ui_line).setVisibility(View.GONE);

            mYearAdapter = new PickerAdapter(context);
            mMonthAdapter = new PickerAdapter(context);
            mDayAdapter = new PickerAdapter(context);

            /**
             * 数据集合-年
             * */
            List<String> yearData = new ArrayList<>(10);
            // Both ends are inclusive, giving endYear - startYear + 1 entries.
            for (int i = startYear; i <= endYear; i++) {
                yearData.add((i) + " " + getString(R.string.common_year));
            }

            /**
             * 数据集合-月
             * */
            List<String> monthData = new ArrayList<>(12);
            for (int i = 1; i <= 12; i++) {
                monthData.add((i) + " " + getString(R.string.common_month));
            }

            /**
             * 数据集合-日
             * */
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // The first day list uses the current month's length; onPicked rebuilds it whenever a
            // month of another length is picked.
            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<String> dayData = new ArrayList<>(actualMaximum);
            for (int i = 1; i <= actualMaximum; i++) {
                dayData.add((i) + " " + getString(R.string.common_day));
            }

            mYearAdapter.setData(yearData);
            mMonthAdapter.setData(monthData);
            mDayAdapter.setData(dayData);

            mYearManager = new PickerLayoutManager.Builder(context).build();
            mMonthManager = new PickerLayoutManager.Builder(context).build();
            mDayManager = new PickerLayoutManager.Builder(context).build();

            // Each adapter keeps its wheel's manager so an item can compare its position with the
            // picked one when it is drawn.
            mYearAdapter.setPickerLayoutManager(mYearManager);
            mMonthAdapter.setPickerLayoutManager(mMonthManager);
            mDayAdapter.setPickerLayoutManager(mDayManager);

            mYearView.setLayoutManager(mYearManager);
            mMonthView.setLayoutManager(mMonthManager);
            mDayView.setLayoutManager(mDayManager);

            mYearView.setAdapter(mYearAdapter);
            mMonthView.setAdapter(mMonthAdapter);
            mDayView.setAdapter(mDayAdapter);

            // 默认选中日期
            setYear(calendar.get(Calendar.YEAR));
            setMonth(calendar.get(Calendar.MONTH) + 1);
            setDay(calendar.get(Calendar.DAY_OF_MONTH));

            // Listeners are attached only after the initial positions are set; in the meantime the
            // setters call onPicked directly.
            mYearManager.setOnPickerListener(this);
            mMonthManager.setOnPickerListener(this);
            mDayManager.setOnPickerListener(this);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Stores the color in all three adapters; it shows once items are rebound, which onPicked
         * triggers through notifyDataSetChanged.
         */
        public Builder setColorResId(int resId) {
            // update adapter
            colorResId = resId;

            mYearAdapter.setColorResId(colorResId);
            mMonthAdapter.setColorResId(colorResId);
            mDayAdapter.setColorResId(colorResId);
            return this;
        }

        /**
         * Only hides the day wheel; its pick position still exists, and onSelected still receives
         * a day.
         */
        public Builder setIgnoreDay() {
            mDayView.setVisibility(View.GONE);
            return this;
        }

        @SuppressLint("SimpleDateFormat")
        public Builder setDate(long date) {
            // Zero or negative timestamps are ignored; others are formatted as yyyyMMdd in the
            // default time zone and passed to the string version.
            if (date > 0) {
                setDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(date)));
            }
            return this;
        }

        public Builder setDate(String date) {
            // Only these two all-digit layouts are read, and any other string leaves the picks
            // unchanged. Each part is then clamped by its setter, so a month of 13 picks December.
            if (date.matches("\\d{8}")) {
                // 如果是 yyyyMMdd 日期格式（例如：20211205）
                setYear(date.substring(0, 4));
                setMonth(date.substring(4, 6));
                setDay(date.substring(6, 8));
            } else if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                // 如果是 yyyy-MM-dd 日期格式（例如：2021-12-05）
                setYear(date.substring(0, 4));
                setMonth(date.substring(5, 7));
                setDay(date.substring(8, 10));
            }
            return this;
        }

        public Builder setYear(String year) {
            return setYear(Integer.parseInt(year));
        }

        /**
         * Turns the year into an offset from mStartYear and clamps it into the list: with start
         * year S, S+66 gives position 66, a year before S gives 0, and a year past the end gives
         * the last position.
         */
        public Builder setYear(int year) {
            // 先获取真实下标
            int itemPosition = year - mStartYear;
            // 判断当前位置是否为负数
            if (itemPosition < 0) {
                // 出现负数证明下标移位了，需要处理一下
                itemPosition = 0;
            } else if (itemPosition > mYearAdapter.getItemCount() - 1) {
                // 判断当前是否超过了列表数量的上限
                itemPosition = mYearAdapter.getItemCount() - 1;
            }
            // Scrolls and records the pick, then runs onPicked, which may move the date back to
            // today or change the day list.
            mYearView.scrollToPosition(itemPosition);
            // 设置当前选中的位置
            mYearManager.setPickPosition(itemPosition);
            onPicked(mYearView, itemPosition);
            return this;
        }

        public Builder setMonth(String month) {
            return setMonth(Integer.parseInt(month));
        }

        /**
         * Same clamping for months: 1 to 12 map to positions 0 to 11, so 0 picks January and 13
         * picks December.
         */
        public Builder setMonth(int month) {
            // 先获取真实下标
            int itemPosition = month - 1;
            // 判断当前位置是否为负数
            if (itemPosition < 0) {
                // 出现负数证明下标移位了，需要处理一下
                itemPosition = 0;
            } else if (itemPosition > mMonthAdapter.getItemCount() - 1) {
                // 判断当前是否超过了列表数量的上限
                itemPosition = mMonthAdapter.getItemCount() - 1;
            }
            mMonthView.scrollToPosition(itemPosition);
            // 设置当前选中的位置
            mMonthManager.setPickPosition(itemPosition);
            onPicked(mMonthView, itemPosition);
            return this;
        }

        public Builder setDay(String day) {
            return setDay(Integer.parseInt(day));
        }

        /**
         * Clamps against the current day list, so the upper limit follows the length of the month
         * picked last; day 31 against a 30-entry list picks position 29.
         */
        public Builder setDay(int day) {
            // 先获取真实下标
            int itemPosition = day - 1;
            // 判断当前位置是否为负数
            if (itemPosition < 0) {
                // 出现负数证明下标移位了，需要处理一下
                itemPosition = 0;
            } else if (itemPosition > mDayAdapter.getItemCount() - 1) {
                // 判断当前是否超过了列表数量的上限
                itemPosition = mDayAdapter.getItemCount() - 1;
            }
            mDayView.scrollToPosition(itemPosition);
            // 设置当前选中的位置
            mDayManager.setPickPosition(itemPosition);
            onPicked(mDayView, itemPosition);
            return this;
        }

        /**
         * Runs after any wheel changes and after every setter; the values are read from all three
         * managers, not from the arguments.
         */
        @Override
        public void onPicked(RecyclerView recyclerView, int position) {
            int year = mStartYear + mYearManager.getPickedPosition();
            int month = mMonthManager.getPickedPosition() + 1;
            int day = mDayManager.getPickedPosition() + 1;

            // 获取当前日期，如果选中的时间超过了当前，自动回到当前日期，不能选中以后的日期
            Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            // A date counts as future when its year is later than this year, or it is this year and
            // its month is later, or the month is the same and the day later. All three wheels then
            // jump to this year's entry and to today's month and day: if today is month 3 day 10,
            // picking month 5 sets month position 2 and day position 9.
            if (year > nowYear || (year == nowYear && month == nowMonth && day > nowDay) || (year == nowYear && month > nowMonth)) {
                int nowYearPosition = Math.max(0, nowYear - mStartYear);
                mYearView.scrollToPosition(nowYearPosition);
                mYearManager.setPickPosition(nowYearPosition);

                mMonthView.scrollToPosition(nowCalendar.get(Calendar.MONTH));
                mMonthManager.setPickPosition(nowCalendar.get(Calendar.MONTH));

                int nowMaximum = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (mDayAdapter.getItemCount() != nowMaximum) {
                    List<String> nowDayData = new ArrayList<>(nowMaximum);
                    for (int i = 1; i <= nowMaximum; i++) {
                        nowDayData.add((i) + " " + getString(R.string.common_day));
                    }
                    mDayAdapter.setData(nowDayData);
                }
                mDayView.scrollToPosition(nowCalendar.get(Calendar.DAY_OF_MONTH) - 1);
                mDayManager.setPickPosition(nowCalendar.get(Calendar.DAY_OF_MONTH) - 1);

                // Redraws all lists so the highlight follows the new picks; returning here skips
                // the day-list rebuild.
                mYearAdapter.notifyDataSetChanged();
                mMonthAdapter.notifyDataSetChanged();
                mDayAdapter.notifyDataSetChanged();
                return;
            }

            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Month positions 0 to 11 match Calendar's zero-based months, and day 1 keeps the date
            // from rolling into the next month while the length is read; a non-leap February gives
            // 28.
            calendar.set(mStartYear + mYearManager.getPickedPosition(),
                    mMonthManager.getPickedPosition(), 1);
            mYearAdapter.notifyDataSetChanged();
            mMonthAdapter.notifyDataSetChanged();

            int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // An unchanged month length keeps the list and only redraws it.
            if (mDayAdapter.getItemCount() == actualMaximum) {
                // 如果是相同的，则直接返回
                mDayAdapter.notifyDataSetChanged();
                return;
            }

            /**
             * 数据集合-日
             * */
            List<String> dayData = new ArrayList<>(actualMaximum);
            for (int i = 1; i <= actualMaximum; i++) {
                dayData.add((i) + " " + getString(R.string.common_day));
            }
            // Replaces the day list with one of the new length, such as 30 entries after switching
            // to April.
            mDayAdapter.setData(dayData);
            // 滚动实现超过原来的天数自动回到该月的最后一天
            if (actualMaximum < day) {
                // A picked day past the new month's end moves to its last day, so day 31 becomes
                // position 29 in a 30-day month; posTemp is set to the same position.
                mDayView.scrollToPosition(actualMaximum - 1);
                mDayManager.setPickPosition(actualMaximum - 1);
                mDayManager.posTemp = actualMaximum - 1;
            }
            mDayAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Confirm dismisses first, then reports year, month and day from the pick positions
            // with the same mapping as onPicked; cancel dismisses and calls onCancel. With no
            // listener set, both buttons only dismiss.
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(),
                            mStartYear + mYearManager.getPickedPosition(),
                            mMonthManager.getPickedPosition() + 1,
                            mDayManager.getPickedPosition() + 1);
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /**
         * Adapter for one wheel that draws each label and colors the one at its manager's pick
         * position.
         */
        private final static class PickerAdapter extends AppAdapter<String> {
            private PickerLayoutManager pickerLayoutManager;
            private int colorResId = 0;

            private PickerAdapter(Context context) {
                super(context);
            }

            public void setColorResId(int resId) {
                colorResId = resId;
            }

            public void setPickerLayoutManager(PickerLayoutManager pickerLayoutManager) {
                this.pickerLayoutManager = pickerLayoutManager;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private final class ViewHolder extends AppAdapter<?>.ViewHolder {

                private final TextView mPickerView;

                ViewHolder() {
                    super(R.layout.picker_item);
                    mPickerView = findViewById(R.id.tv_picker_name);
                }

                @Override
                public void onBindView(int position) {
                    mPickerView.setText(getItem(position));
                    if (position == pickerLayoutManager.getPickPosition()) {
                        // The picked item uses colorResId, passed straight to setTextColor as a
                        // color value, or the built-in default when it is zero; other items take a
                        // skin-aware color from resources.
                        mPickerView.setTextColor(colorResId == 0 ? Color.parseColor("#ff61acff") : colorResId);
                    } else {
                        mPickerView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.text_color_touch_retry));
                    }
                }
            }
        }
    }
}
