/*
 * Sandbox screen of the e-pay.
 */
package com.icbc.ndf.jft.sanbox;

public class PayEActivity extends PayAliActivity {

    @Override
    protected String channel() {
        return "e支付沙箱支付";
    }
}
