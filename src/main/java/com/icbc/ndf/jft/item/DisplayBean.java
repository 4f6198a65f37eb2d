/*
 * What the pay screen shows of an order, and the server addresses it pays through. A sub-order in
 * subOrderDetails uses the same fields for its merchant, amount and order id.
 */
package com.icbc.ndf.jft.item;

import java.util.ArrayList;

public class DisplayBean {
    public String subMerName;
    public String classificationOrders;
    public String outOrderId;
    public String payAmount;
    public String discountAmount;
    /** Non-empty, with a version, for a discount order. */
    public String jftDiscountInfo;
    /** 1 for an order that pays with method 15. */
    public String isJDAA;
    /** 1 to pay through the sandbox screens. */
    public String sandboxMode;
    /** yyyyMMddHHmmss. */
    public String expireTime;
    /** Seconds before another method may be paid after a successful request. */
    public String switchTimeout;
    public String appBankUrl;
    public String payPaltformUrl;
    public String jftGetItemUrl;
    public ArrayList<PayItemBean> payTypeSupport;
    public ArrayList<DisplayBean> subOrderDetails;
    /** Set by PayActivity: true when every pay method carries a discount. */
    public boolean isAllPro;
}
