/*
 * Rows of the sub-order detail dialog: merchant and amount of each sub-order.
 */
package com.icbc.ndf.jft.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.ndf.jft.R;

import java.util.ArrayList;

/**
 * Each row shows a sub-order's subMerName and its payAmount prefixed with ￥.
 */
public class SubAdapter extends BaseAdapter {
    private ArrayList<DisplayBean> list;
    private Context context;

    public SubAdapter(ArrayList<DisplayBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which gives an empty dialog instead of an exception.
        return list == null ? 0 : list.size();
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
        // A recycled row is filled again with both texts, so no text from its previous row
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suborder, parent, false);
        }
        DisplayBean sub = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_sub_name)).setText(sub.subMerName);
        ((TextView) convertView.findViewById(R.id.tv_sub_amount)).setText("￥" + sub.payAmount);
        return convertView;
    }
}
