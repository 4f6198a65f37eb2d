/*
 * One pay method of the order.
 */
package com.icbc.ndf.jft.item;

public class PayItemBean {
    /** 01, 02, 03, 04, 09, 13 or 18 are shown. */
    public String payMethodDict;
    public String payMethodText;
    /** 1 selects it when the screen opens. */
    public String isDefaultSelect;
    /** Wallet page address for method 04. */
    public String requestUrl;
    /** Price after this method's discount. */
    public String realAmount;
    public String discountAmount;
    public boolean isChecked;
}
