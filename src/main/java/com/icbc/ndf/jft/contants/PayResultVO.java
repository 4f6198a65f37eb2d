/*
 * Result handed to the merchant's OrderResultCallBack.
 */
package com.icbc.ndf.jft.contants;

public class PayResultVO {
    /** One of the JFT_PAY_* codes in Constants. */
    public String tranCode;
    /** Pay method code of the payment, where one was chosen. */
    public String payMethod;
}
