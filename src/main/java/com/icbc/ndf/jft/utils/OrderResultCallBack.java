/*
 * The merchant's callback for the result of a checkout, a sign page or an e-charge page.
 */
package com.icbc.ndf.jft.utils;

import com.icbc.ndf.jft.contants.PayResultVO;

public interface OrderResultCallBack {
    void onSuccess(PayResultVO result);

    void onError(PayResultVO result);
}
