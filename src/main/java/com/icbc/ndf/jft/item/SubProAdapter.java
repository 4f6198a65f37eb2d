/*
 * Rows of the detail dialog of a discount order: the sub-orders, then the discount.
 */
package com.icbc.ndf.jft.item;

import android.content.Context;

import java.util.ArrayList;

public class SubProAdapter extends SubAdapter {

    public SubProAdapter(DisplayBean display, Context context) {
        super(rows(display), context);
    }

    /**
     * Copies any sub-orders into a new list and appends one extra row named by jftDiscountInfo
     * with the amount "-" + discountAmount, so two sub-orders and a 5.00 discount give three rows.
     * The order's own subOrderDetails list is left as it was.
     */
    private static ArrayList<DisplayBean> rows(DisplayBean display) {
        ArrayList<DisplayBean> rows = new ArrayList<DisplayBean>();
        if (display.subOrderDetails != null) {
            rows.addAll(display.subOrderDetails);
        }
        DisplayBean discount = new DisplayBean();
        discount.subMerName = display.jftDiscountInfo;
        discount.payAmount = "-" + display.discountAmount;
        rows.add(discount);
        return rows;
    }
}
