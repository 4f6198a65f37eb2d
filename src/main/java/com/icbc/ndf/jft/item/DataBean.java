/*
 * The order a merchant hands to PayActivity, as fastjson maps it: the result code, the format
 * version, the order type and the display section.
 */
package com.icbc.ndf.jft.item;

public class DataBean {
    /** 10100000 under either name marks an order that can be paid. */
    public String return_code;
    public String returnCode;
    public String return_msg;
    /** Empty in the older flat format. */
    public String version;
    /** 02 marks an order with sub-orders. */
    public String payType;
    public String signData;
    public String tranData;
    public DisplayBean displayData;
}
