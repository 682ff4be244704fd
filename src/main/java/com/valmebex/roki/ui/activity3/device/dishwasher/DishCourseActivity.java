/*
 * Shows a vertical list of dishwasher course entries parsed from the JSON parameters of the base
 * activity's deviceConfigurationFunction, which also supplies the screen title. initView has to
 * run before dealData, because dealData adds the parsed items to the adapter that initView
 * creates.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.dishwasher.adapter.RvDishCourseAdapter;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.CourseBean;

public final class DishCourseActivity extends DeviceBaseFuntionActivity {
    private RecyclerView rvCourse;
    private RvDishCourseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_course;
    }

    @Override
    protected void initView() {
        rvCourse = findViewById(R.id.rv_course);
        rvCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL
                , false));
        rvCourse.addItemDecoration(new VerticalItemDecoration(12, this));
        adapter = new RvDishCourseAdapter();
        rvCourse.setAdapter(adapter);
    }

    @Override
    protected void dealData() {
        // Without a configured function, no title is set here and the list stays empty.
        if (null != deviceConfigurationFunction) {
            setTitle(deviceConfigurationFunction.functionName);
            String params = deviceConfigurationFunction.functionParams;
            Gson gson = new Gson();
            // Gson returns null for null or empty input, and the next check covers that case.
            CourseBean courseBean = gson.fromJson(params, CourseBean.class);
            // Only a non-empty corse list is added, so an absent key or an empty array leaves the
            // adapter unchanged.
            if (null != courseBean && null != courseBean.corse && courseBean.corse.size() != 0) {
                adapter.addData(courseBean.corse);
            }
        }
    }

}
