/*
 * Calls PayUtils.gotoPay directly with a canned server answer and a method code, so no HTTP round
 * trip is involved. Each test checks which pay channel was reached and whether the pay screen
 * closed. The Alipay test swaps the AliPayAPI singleton by reflection to feed result codes to the
 * callback, then restores it. The wallet test builds QianBaoActivity and SucessActivity from the
 * intents the pay screen started and feeds their results back to it.
 */
package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.jftpaysdk.AliPayAPI;
import com.icbc.jftpaysdk.model.ThirdPayReq;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    /**
     * The fields the assertions trace are these: appid appears as "app wx1" in the WeChat log, url
     * appears in the sendReq1 log line, and return_msg is the result screen's text.
     */
    private static final String ANSWER = "{\"return_msg\":\"pay item created\",\"appid\":\"wx1\",\"tranData\":\"t\","
            + "\"url\":\"http://localhost/b2c\",\"params\":{\"ca\":\"c\",\"biz_content\":\"b\"}}";
    private final Checkout checkout = new Checkout();

    /** Alipay as a test sets it: answers the code given. */
    private static class AliPayAnswering extends AliPayAPI {
        private final String code;

        AliPayAnswering(String code) {
            this.code = code;
        }

        @Override
        public void doAliPay2(Activity activity, ThirdPayReq req, AliPayResultCallBack callBack) {
            callBack.onResp(code);
        }
    }

    /**
     * gotoPay gets the answer directly, so the example order needs no running server.
     */
    private PayActivity payScreen() throws Exception {
        return checkout.open(Checkout.exampleOrder().toJSONString());
    }

    @Test
    public void bankAndWeChatChannelsGetTheRequest() throws Exception {
        PayActivity pay = payScreen();
        for (String method : Arrays.asList("01", "13", "18", "02")) {
            PayUtils.gotoPay(ANSWER, method, pay);
        }
        for (String method : Arrays.asList("13", "18")) {
            PayUtils.gotoPay("{\"url\":\"http://localhost/b2c\"}", method, pay);
        }
        // The total of three spans both loops, so the two url-only calls count toward it as well.
        assertEquals(3, ShadowLog.getLogsForTag("ICBCAPI").size());
        // sendReq1 logs Constants.Start_B2C_WALLET, so this line shows that gotoPay set that
        // address from the answer's url.
        assertTrue(ShadowLog.getLogsForTag("ICBCAPI").get(1).msg.startsWith("sendReq1 to http://localhost/b2c"));
        assertTrue(ShadowLog.getLogsForTag("ICBCAPI").get(2).msg.startsWith("sendReq2"));
        // doWXPay logs the appId that WXPayAPI.init stored, so "wx1" shows init received the
        // answer's appid.
        assertTrue(ShadowLog.getLogsForTag("WXPayAPI").get(0).msg.startsWith("doWXPay for app wx1"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayResultReachesCallback() throws Exception {
        PayActivity pay = payScreen();
        // AliPayAPI as built here answers 4000, which is expected to close the screen and report
        // JFT_PAY_FAIL.
        PayUtils.gotoPay(ANSWER, "03", pay);
        assertTrue(pay.isFinishing());

        // instance is static, so the original is kept and put back in finally; otherwise the
        // swapped one would remain for later tests in the same JVM.
        AliPayAPI unpaid = AliPayAPI.getInstance();
        try {
            // The field name must match the private static field in AliPayAPI, or
            // ReflectionHelpers fails.
            ReflectionHelpers.setStaticField(AliPayAPI.class, "instance", new AliPayAnswering("6001"));
            // The previous screen has finished, so a new one is opened.
            pay = payScreen();
            PayUtils.gotoPay(ANSWER, "03", pay);
            // Code 6001 is expected to keep the screen open and report JFT_PAY_CANCEL.
            assertFalse(pay.isFinishing());

            ReflectionHelpers.setStaticField(AliPayAPI.class, "instance", new AliPayAnswering("9000"));
            // Code 9000 on the same screen is expected to close it and report success.
            PayUtils.gotoPay(ANSWER, "03", pay);
            assertTrue(pay.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(AliPayAPI.class, "instance", unpaid);
        }
        // There is one entry per Alipay call, in call order: 4000, 6001, 9000.
        assertEquals(Arrays.asList("onError:" + Constants.JFT_PAY_FAIL, "onError:" + Constants.JFT_PAY_CANCEL,
                "onSuccess:" + Constants.JFT_PAY_SUCESS), checkout.results);
    }

    @Test
    public void walletKeepsPayScreenAndResultScreenClosesIt() throws Exception {
        PayActivity pay = payScreen();
        // This is a static field, so the value stays set for later tests. The assertion below
        // expects gotoPay to pass it as payUrl.
        Constants.JFT_SERVER_WALLETRURL = "http://localhost/wallet";
        PayUtils.gotoPay(ANSWER, "04", pay);
        ShadowActivity.IntentForResult wallet = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(QianBaoActivity.class.getName(), wallet.intent.getComponent().getClassName());
        assertEquals("http://localhost/wallet", wallet.intent.getStringExtra("payUrl"));
        QianBaoActivity page = Robolectric.buildActivity(QianBaoActivity.class, wallet.intent).setup().get();
        // A back press on the wallet page sets its result code, which is then handed to the pay
        // screen as if the page had closed.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(pay).receiveResult(wallet.intent, shadowOf(page).getResultCode(), null);
        // Returning from the wallet is expected to leave the pay screen open.
        assertFalse(pay.isFinishing());

        PayUtils.gotoPay(ANSWER, "15", pay);
        Intent result = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The result screen is expected to show the answer's return_msg.
        SucessActivity screen = Robolectric.buildActivity(SucessActivity.class, result).setup().get();
        assertEquals("pay item created", text(screen));
        shadowOf(pay).receiveResult(result, Activity.RESULT_CANCELED, null);
        // A cancelled result from the result screen is expected to close the pay screen.
        assertTrue(pay.isFinishing());
    }

    /**
     * Assumes the screen's content frame has a TextView as its first child; any other view there
     * throws ClassCastException.
     */
    private static String text(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
