/*
 * How MyAdapter tells PayActivity about the selected row and the order's discount label.
 */
package com.icbc.ndf.jft.utils;

import com.icbc.ndf.jft.item.PayItemBean;

public interface UpdateViewCallBack {
    void updateView(PayItemBean bean);

    void hidePromotion();
}
