/*
 * Sandbox screen of WeChat pay.
 */
package com.icbc.ndf.jft.sanbox;

public class PayWActivity extends PayAliActivity {

    @Override
    protected String channel() {
        return "微信沙箱支付";
    }
}
