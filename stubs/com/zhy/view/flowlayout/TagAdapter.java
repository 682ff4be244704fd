// Stand-in for hongyangAndroid's TagAdapter: the tags' data and the view made for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private Runnable onChanged;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }

    void setOnDataChangedListener(Runnable r) { onChanged = r; }

    public int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }

    public T getItem(int position) { return mTagDatas.get(position); }

    public void notifyDataChanged() { if (onChanged != null) onChanged.run(); }

    public abstract View getView(FlowLayout parent, int position, T t);
}
