/*
 * Rows of the pay method list: name, discount and whether it is selected. The selected row is
 * handed to the UpdateViewCallBack, which is also told to hide the order's discount when not every
 * method carries it.
 */
package com.icbc.ndf.jft.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.utils.UpdateViewCallBack;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    /**
     * The rows read this same list object, not a copy, so changes to an item's isChecked show
     * after the list is redrawn.
     */
    public ArrayList<PayItemBean> list;
    /**
     * Only isAllPro is read from it, and it is read on every row bound.
     */
    private DisplayBean display;
    private Context context;
    private UpdateViewCallBack callBack;

    public MyAdapter(ArrayList<PayItemBean> list, DisplayBean display, Context context, UpdateViewCallBack callBack) {
        this.list = list;
        this.display = display;
        this.context = context;
        this.callBack = callBack;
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

    /**
     * A recycled row reuses the views held in its tag, so findViewById runs only when a row is
     * first inflated. Every field is set on every bind, because a recycled view still holds the
     * previous row's name, discount and check state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paylist, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_pay_name);
            holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_pay_discount);
            holder.rb_check = (RadioButton) convertView.findViewById(R.id.rb_pay_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayItemBean bean = list.get(position);
        holder.tv_name.setText(bean.payMethodText);
        // A null or empty discount hides the label; "5.00" shows 立减5.00.
        if (TextUtils.isEmpty(bean.discountAmount)) {
            holder.tv_discount.setVisibility(View.GONE);
        } else {
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText("立减" + bean.discountAmount);
        }
        holder.rb_check.setChecked(bean.isChecked);
        // Fires each time the checked row is bound, so it can run several times per layout pass
        // and not only when the selection changes.
        if (bean.isChecked) {
            callBack.updateView(bean);
        }
        // Sent once for each row bound while isAllPro is false.
        if (!display.isAllPro) {
            callBack.hidePromotion();
        }
        return convertView;
    }

    /**
     * Stored as the row view's tag.
     */
    public static class ViewHolder {
        public TextView tv_name;
        public TextView tv_discount;
        public RadioButton rb_check;
    }
}
