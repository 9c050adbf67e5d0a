package com.draronia.ablib.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter base: holds the list, subclasses build the views.
 * setList/addList do not notify; callers call notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected List<T> mList = new ArrayList<T>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(Activity activity, List<T> list) {
        mActivity = activity;
        setList(list);
    }

    /**
     * Keeps the given list itself (callers change it and notify)
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
