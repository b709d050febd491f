/*
 * Shows orders in a BaseAdapter list, one item_order row per Order, and maps the string
 * ORDER_STATE to a text resource.
 */
package com.Adapter;

import android.content.Context;
import android.widget.TextView;

import com.bean.Order;
import com.cydavo.appapplication.R;

import java.util.List;

/**
 * 订单列表: a row per order with its start, end, time and state in words.
 */
public class OrderAdapter extends BaseAdapter<Order> {

    public OrderAdapter(Context context, List<Order> datas, boolean openLoadMore) {
        super(context, datas, openLoadMore);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_order;
    }

    /**
     * Finds the four TextViews by id on every bind, since BaseViewHolder keeps no references to
     * them.
     */
    @Override
    protected void convert(BaseViewHolder holder, Order order, int position) {
        ((TextView) holder.itemView.findViewById(R.id.order_start)).setText(order.getSTART_POSITION());
        ((TextView) holder.itemView.findViewById(R.id.order_end)).setText(order.getEND_POSITIOM());
        ((TextView) holder.itemView.findViewById(R.id.order_time)).setText(order.getCREATETIME());
        ((TextView) holder.itemView.findViewById(R.id.order_state)).setText(stateText(order.getORDER_STATE()));
    }

    private int stateText(String state) {
        // A null state becomes "" so the String switch does not throw. "" and any unlisted value,
        // such as "11", fall through to xitongquxiao, and "0" through "4" all share wait_driver.
        switch (state == null ? "" : state) {
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
                return R.string.wait_driver;
            case "5":
                return R.string.have_order;
            case "6":
                return R.string.songke;
            case "7":
                return R.string.ok;
            case "8":
                return R.string.ckquxiao;
            case "9":
                return R.string.sjquxiao;
            case "10":
                return R.string.yipj;
            default:
                return R.string.xitongquxiao;
        }
    }
}
