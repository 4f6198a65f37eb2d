/*
 * Result codes that the checkout reports in PayResultVO.tranCode, and the server addresses that
 * PayActivity takes from the order and PayUtils hands on.
 */
package com.icbc.ndf.jft.contants;

public class Constants {
    /** Paid. */
    public static final String JFT_PAY_SUCESS = "0";
    /** The pay channel refused or failed the payment. */
    public static final String JFT_PAY_FAIL = "1";
    /** The user cancelled inside the pay channel; the pay screen stays open. */
    public static final String JFT_PAY_CANCEL = "2";
    /** The user closed the pay screen. */
    public static final String JFT_PAY_CANCEL1 = "3";
    /** The order or page parameters are missing or malformed. */
    public static final String JFT_PAY_ERROR_01 = "01";
    /** The order's display data could not be shown. */
    public static final String JFT_PAY_ERROR_07 = "07";
    /** The mini program pay lacks its params or userName. */
    public static final String JFT_PAY_ERROR_10 = "10";

    /** Version sent to the server as device "android" + JFT_VERSION. */
    public static final String JFT_VERSION = "1.0.0";
    /** Order server; replaced by the order's jftGetItemUrl, the pay item is posted to /pay/genItem under it. */
    public static String JFT_SERVER_URL = "";
    /** Wallet page address; replaced by the requestUrl of the row the user taps. */
    public static String JFT_SERVER_WALLETRURL = "";
}
