/*
 * Backs a list view with a JsonArray: count and items come straight from the array, while getView
 * is left to subclasses.
 */
package com.zaldenia.sdk.common.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;

/**
 * List adapter over a JsonArray; subclasses build the rows. clickListener is the click listener the
 * rows give their buttons.
 */
public abstract class CommonListStringBaseAdapter extends BaseAdapter {
    public JsonArray list;
    public LayoutInflater layoutInflater;
    public View.OnClickListener clickListener;

    public CommonListStringBaseAdapter(Context context, JsonArray list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // list must be set before the view asks for rows; changes to the array show after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids shift when rows are inserted or removed.
        return position;
    }
}
