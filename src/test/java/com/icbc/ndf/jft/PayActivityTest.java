/*
 * Drives PayActivity on Robolectric with the example order, or a variant of it, and checks the
 * screen: merchant and amount, which pay methods are listed and which is selected, the discount
 * layout, the sub-order dialog and the expiry countdown. It also checks what the merchant callback
 * receives on refusal or cancel. rows renders the list as dict codes with * after the checked one,
 * for example "01 02 03* 04". PhoneApplication is a process-wide singleton, so payMethod reflects
 * the latest screen opened or row tapped.
 */
package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private final Checkout checkout = new Checkout();

    private static String text(PayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /**
     * Walks the adapter rather than the child views, so the result reflects isChecked even before
     * the list is laid out.
     */
    private static String rows(PayActivity pay) {
        ListView list = pay.findViewById(R.id.lv_payList);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PayItemBean item = (PayItemBean) list.getAdapter().getItem(i);
            rows.append(item.payMethodDict).append(item.isChecked ? "* " : " ");
        }
        return rows.toString().trim();
    }

    @Test
    public void showsNewOrderWithFourMethodsAndMoreRow() throws Exception {
        PayActivity pay = checkout.open(Checkout.exampleOrder().toJSONString());

        assertEquals("Example Coffee Shop", text(pay, R.id.tx_merch_name));
        assertEquals("￥36.00", text(pay, R.id.tx_pay_fund));
        // Only four methods are listed at first, with 03 preselected; the visible rl_other row
        // offers the rest.
        assertEquals("01 02 03* 04", rows(pay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_other).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ic_right).getVisibility());
        assertEquals("03", PhoneApplication.getInstance().payMethod);
    }

    @Test
    public void showsLegacyFlatOrder() {
        // Older flat format: no version or displayData, and the fields sit at the top level. Such
        // an order shows neither the more row nor the detail icon.
        PayActivity pay = checkout.open("{\"return_code\":\"10100000\",\"subMerName\":\"Old Shop\","
                + "\"payAmount\":\"9.90\",\"payTypeSupport\":\"0111\",\"classificationOrders\":\"x\"}");

        assertEquals("Old Shop", text(pay, R.id.tx_merch_name));
        assertEquals("￥9.90", text(pay, R.id.tx_pay_fund));
        assertEquals("01* 02 03", rows(pay));
        assertEquals(View.GONE, pay.findViewById(R.id.rl_other).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ic_right).getVisibility());
    }

    @Test
    public void discountOrderUsesDiscountLayout() throws Exception {
        JSONObject order = Checkout.exampleOrder();
        JSONObject display = order.getJSONObject("displayData");
        display.put("jftDiscountInfo", "spring sale");
        display.put("discountAmount", "5.00");
        // A discount on every method makes isAllPro true, so the order's discount label stays
        // visible. The amount shown is the selected row's realAmount 31.00, and the original 36.00
        // is struck through.
        for (Object item : display.getJSONArray("payTypeSupport")) {
            ((JSONObject) item).put("discountAmount", "5.00");
            ((JSONObject) item).put("realAmount", "31.00");
        }
        PayActivity pay = checkout.open(order.toJSONString());

        assertEquals("Example Coffee Shop", text(pay, R.id.m_tx_merch_name));
        assertEquals("￥31.00", text(pay, R.id.m_tx_pay_fund));
        TextView original = pay.findViewById(R.id.m_payamount);
        assertEquals("￥36.00", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("立减5.00", text(pay, R.id.m_discountamount));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.m_discountamount).getVisibility());

        // The same order with only isJDAA changed; pay_cv is hidden.
        display.put("isJDAA", "1");
        pay = checkout.open(order.toJSONString());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_cv).getVisibility());
    }

    @Test
    public void rejectedOrMissingOrderReportsError01AndCloses() throws Exception {
        JSONObject refused = Checkout.exampleOrder();
        refused.put("return_code", "10100001");
        // Both the null order and one whose return_code is not 10100000 finish at once with
        // JFT_PAY_ERROR_01.
        for (String order : Arrays.asList(null, refused.toJSONString())) {
            PayActivity pay = checkout.open(order);
            assertTrue(pay.isFinishing());
        }
        assertEquals(Arrays.asList("onError:" + Constants.JFT_PAY_ERROR_01, "onError:" + Constants.JFT_PAY_ERROR_01),
                checkout.results);
    }

    @Test
    public void tapSelectsRowAndMoreRowShowsFullList() throws Exception {
        PayActivity pay = checkout.open(Checkout.exampleOrder().toJSONString());
        ListView list = pay.findViewById(R.id.lv_payList);

        // Position 3 is method 04; tapping it also makes its requestUrl the wallet address.
        shadowOf(list).performItemClick(3);
        assertEquals("01 02 03 04*", rows(pay));
        assertEquals("04", PhoneApplication.getInstance().payMethod);
        assertEquals("http://localhost:8089/wallet", Constants.JFT_SERVER_WALLETRURL);
        // Idling lays out the list's children, so the radio button of row 3 can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) list.getChildAt(3).findViewById(R.id.rb_pay_check)).isChecked());

        // The more row appends 13 as a fifth row, keeps 04 selected and hides itself.
        pay.findViewById(R.id.tv_other).performClick();
        assertEquals("01 02 03 04* 13", rows(pay));
        assertEquals(View.GONE, pay.findViewById(R.id.rl_other).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(4);
        assertEquals("01 02 03 04 13*", rows(pay));
    }

    @Test
    public void backImageAndBackKeyReportCancel() throws Exception {
        String order = Checkout.exampleOrder().toJSONString();
        PayActivity pay = checkout.open(order);
        // The title's back image and the back key each report JFT_PAY_CANCEL1 and finish.
        pay.findViewById(R.id.img_titleback).performClick();
        assertTrue(pay.isFinishing());

        pay = checkout.open(order);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pay.isFinishing());
        assertEquals(Arrays.asList("onError:" + Constants.JFT_PAY_CANCEL1, "onError:" + Constants.JFT_PAY_CANCEL1),
                checkout.results);
    }

    @Test
    public void detailIconOpensAndClosesSubOrderDialog() throws Exception {
        PayActivity pay = checkout.open(Checkout.exampleOrder().toJSONString());
        pay.findViewById(R.id.ic_right).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The example order's dialog lists two rows.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv)).getAdapter().getCount());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void countdownRunsToExpiry() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        JSONObject order = Checkout.exampleOrder();
        // With expiry two hours ahead, after one second the chronometer reads 01:59:xx, and two
        // more seconds change the text; shown is needed so that the chronometer ticks.
        order.getJSONObject("displayData").put("expireTime", format.format(new Date(System.currentTimeMillis() + 7200000)));
        PayActivity pay = Checkout.shown(checkout.open(order.toJSONString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String first = text(pay, R.id.contime);
        assertTrue(first, first.startsWith("01:59:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(first, text(pay, R.id.contime));

        // With expiry three seconds ahead, the pay button starts enabled and is disabled once five
        // seconds pass.
        order.getJSONObject("displayData").put("expireTime", format.format(new Date(System.currentTimeMillis() + 3000)));
        pay = Checkout.shown(checkout.open(order.toJSONString()));
        assertTrue(((Button) pay.findViewById(R.id.bt_gopay)).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(((Button) pay.findViewById(R.id.bt_gopay)).isEnabled());

        // An expiry in the past hides the countdown entirely.
        order.getJSONObject("displayData").put("expireTime", "20200101000000");
        pay = checkout.open(order.toJSONString());
        assertEquals(View.GONE, pay.findViewById(R.id.contime).getVisibility());
    }
}
