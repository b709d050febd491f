/*
 * Feeds a grid of gift values in which each cell is one TextView, and its selected state and
 * colors follow the item's g_state. setList swaps the backing list, and later getView calls read
 * the new one.
 */
package com.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.GiftBean;
import com.cydavo.appapplication.R;

import java.util.List;

/**
 * 礼物值网格: the gift values, the chosen one (g_state 1) marked.
 */
public class GridGiftAdapter extends android.widget.BaseAdapter {
    private List<GiftBean> list;
    private Context context;

    public GridGiftAdapter(List<GiftBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<GiftBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused but always fully restyled below, so a cell that was once
        // chosen does not keep its colors; item_gift's root must be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
        boolean chosen = list.get(position).getG_state() == 1;
        view.setText(list.get(position).getG_value());
        view.setSelected(chosen);
        view.setBackgroundColor(chosen ? Color.rgb(245, 166, 35) : Color.rgb(238, 238, 238));
        view.setTextColor(chosen ? Color.WHITE : Color.DKGRAY);
        return view;
    }
}
