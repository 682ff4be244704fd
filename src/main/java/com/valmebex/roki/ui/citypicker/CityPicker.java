/*
 * Shows a full-screen city chooser. The located city sits at the top and the whole city list from
 * DBManager, sorted by pinyin, sits below it. Callers chain from(), setLocatedCity() and
 * setOnPickListener() and then call show(), which builds a new dialog each time. Typing in the
 * search box reruns the database query on every change. Picking a row dismisses the dialog and
 * reports a position and city, with 0 reserved for the located city. Cancelling reports onCancel
 * instead. changeLocale lets a location that arrives later update the top row of an open picker.
 */
package com.valmebex.roki.ui.citypicker;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.citypicker.db.DBManager;
import com.valmebex.roki.ui.citypicker.model.City;
import com.valmebex.roki.ui.citypicker.model.LocatedCity;

/**
 * Full-screen city picker: the located city on top, then every city (searchable by name or
 * pinyin). Picking a city or cancelling closes it and tells the OnPickListener.
 */
public class CityPicker {

    private final FragmentActivity activity;
    /**
     * Stays null until a location is known. It decides both the top row's text and what tapping
     * that row does.
     */
    private LocatedCity locatedCity;
    private OnPickListener listener;
    /**
     * dialog and locatedView stay null until show(), so hasShow() returns false and showLocated()
     * does nothing before then.
     */
    private Dialog dialog;
    private TextView locatedView;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        this.locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean hasShow() {
        return dialog != null && dialog.isShowing();
    }

    /** The location arrived while the picker is open. */
    public void changeLocale(LocatedCity city) {
        this.locatedCity = city;
        showLocated();
    }

    public void show() {
        // A new DBManager per show. Each of its queries opens and closes the database again.
        DBManager db = new DBManager(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.cp_dialog_city_picker);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        BaseQuickAdapter<City, BaseViewHolder> adapter = new BaseQuickAdapter<City, BaseViewHolder>(R.layout.cp_list_item_default_layout) {
            @Override
            protected void convert(BaseViewHolder holder, City city) {
                holder.setText(R.id.cp_list_item_name, city.getName());
            }
        };
        // Shifted by one because position 0 belongs to the located city. The third list row, index
        // 2, is therefore reported as 3.
        adapter.setOnItemClickListener((a, view, position) -> pick(position + 1, adapter.getItem(position)));
        RecyclerView list = dialog.findViewById(R.id.cp_city_recyclerview);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setNewInstance(db.getAllCities());

        EditText search = dialog.findViewById(R.id.cp_search_box);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input that is only whitespace restores the full list. Otherwise
                // cities whose name or pinyin contains the text are shown; typing "hang", for
                // example, keeps every pinyin containing "hang".
                String key = s.toString().trim();
                adapter.setNewInstance(key.isEmpty() ? db.getAllCities() : db.searchCity(key));
            }
        });

        locatedView = dialog.findViewById(R.id.cp_located_city);
        locatedView.setOnClickListener(v -> {
            // With a known city, the tap picks it as position 0. Without one, the listener is
            // asked to locate. With neither a city nor a listener, the tap does nothing.
            if (locatedCity != null) {
                pick(0, locatedCity);
            } else if (listener != null) {
                listener.onLocate();
            }
        });
        showLocated();

        // Uses cancel rather than dismiss so the OnCancelListener fires and the listener gets
        // onCancel.
        dialog.findViewById(R.id.cp_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
        dialog.show();
    }

    private void showLocated() {
        if (locatedView != null) {
            // Shows a waiting text until a located city is set.
            locatedView.setText(locatedCity != null ? locatedCity.getName() : "定位中…");
        }
    }

    private void pick(int position, City city) {
        // dismiss does not trigger the OnCancelListener, so a pick never also reports onCancel.
        dialog.dismiss();
        if (listener != null) listener.onPick(position, city);
    }
}
