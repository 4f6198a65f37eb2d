/*
 * Drives the pay screen end to end under Robolectric against a local HTTP server. Each test starts
 * a server, either OrderServer or a handler built in the test, and builds an order whose endpoints
 * point at it. It then opens the pay screen through Checkout, picks a list row and taps pay. The
 * assertions read what came back: the callback results Checkout collects, toasts, dialogs, the log
 * lines of the pay channels and the next started activity. The server field is shared between each
 * test and stop(), which closes it after every test.
 */
package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.sanbox.PayWActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * JUnit makes a new test object per method, so results start empty in each test and then
     * accumulate across the pay() calls within it.
     */
    private final Checkout checkout = new Checkout();
    /**
     * Each test must assign this before anything else can fail, because stop() calls it without a
     * null check.
     */
    private HttpServer server;
    /**
     * The handler in refusedRequestsShowMessageAndSecondTapShowsDialog reads this on every
     * request, so reassigning it between taps changes the next reply.
     */
    private String answer;

    @After
    public void stop() {
        // A delay of 0 closes the server at once; each test binds port 0, so it never depends on
        // this port being free again.
        server.stop(0);
    }

    /** The example order with its endpoints pointed at the running server. */
    private String order(String sandboxMode) throws Exception {
        // The server may have been started on port 0, so the real port is read from the bound
        // address rather than the requested one.
        String base = "http://localhost:" + server.getAddress().getPort();
        JSONObject order = Checkout.exampleOrder();
        JSONObject display = order.getJSONObject("displayData");
        display.put("jftGetItemUrl", base);
        display.put("appBankUrl", base + "/bank");
        display.put("payPaltformUrl", base + "/platform");
        // Tests pass "0" to go to a pay channel and "1" to expect PayWActivity instead.
        display.put("sandboxMode", sandboxMode);
        return order.toJSONString();
    }

    /**
     * Clicks the list row first so the chosen method is selected before the pay button is tapped.
     * Checkout.settle comes last so its effects are in place for the assertions. The same activity
     * is returned so a test can tap again on one screen.
     */
    private static PayActivity pay(PayActivity pay, int row) throws InterruptedException {
        shadowOf((ListView) pay.findViewById(R.id.lv_payList)).performItemClick(row);
        pay.findViewById(R.id.bt_gopay).performClick();
        Checkout.settle(pay);
        return pay;
    }

    @Test
    public void payHandsServerAnswerToChannelOrSandbox() throws Exception {
        // Port 0 lets the system pick a free port, which order() then reads back.
        server = OrderServer.start(0);
        PayActivity pay = pay(checkout.open(order("0")), 2);
        // This single onError with JFT_PAY_FAIL is the outcome PayUtilsTest also expects from
        // AliPayAPI's answer 4000 here. The screen finishes with it.
        assertEquals(Collections.singletonList("onError:" + Constants.JFT_PAY_FAIL), checkout.results);
        assertTrue(pay.isFinishing());

        pay = pay(checkout.open(order("1")), 1);
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
        // second read would see the next one.
        assertEquals(PayWActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedRequestsShowMessageAndSecondTapShowsDialog() throws Exception {
        // A backlog of 0 leaves the queue length to the system default. This server lets the test
        // decide every reply body.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/pay/genItem", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, not the characters, so replies with Chinese
            // text still match their declared length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The first refusal carries a return_msg and expects it shown as is. The second has only a
        // code and expects the generic network message with the code in brackets.
        for (String[] refusal : Arrays.asList(
                new String[]{"{\"return_code\":\"10100369\",\"return_msg\":\"daily limit reached\"}", "daily limit reached"},
                new String[]{"{\"return_code\":\"10109999\"}", "网络不给力，请稍候重试:[10109999]"})) {
            answer = refusal[0];
            pay(checkout.open(order("0")), 0);
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }

        // 10100000 is the code OrderServer sends with a created pay item. This answer carries it
        // with no pay fields.
        answer = "{\"return_code\":\"10100000\"}";
        PayActivity pay = pay(checkout.open(order("0")), 0);
        // Row 0 is expected to reach the bank channel, whose calls log under ICBCAPI.
        assertTrue(ShadowLog.getLogsForTag("ICBCAPI").size() > 0);
        // A second tap on the same screen, now on row 1, is expected to show the processing dialog
        // instead of paying again.
        pay(pay, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("支付正在处理中"));

        // The order is built while the server still runs, so its URLs name the port that stops
        // answering on the next line.
        String order = order("0");
        server.stop(0);
        pay(checkout.open(order), 0);
        // The connection now fails, and the test expects the toast asking the user to place the
        // order again.
        assertEquals("支付流水请求失败，请重新下订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void miniProgramGoesToWeChatOrReportsError10() throws Exception {
        server = OrderServer.start(0);
        JSONObject order = JSONObject.parseObject(order("0"));
        // Replacing payTypeSupport leaves a single list entry with method 09, which row 0 then
        // selects.
        order.getJSONObject("displayData").put("payTypeSupport",
                JSONArray.parseArray("[{\"payMethodDict\":\"09\",\"payMethodText\":\"Mini program\"}]"));
        PayActivity.openPayActivityMini(checkout.merchant, order.toJSONString(), "pages/pay", 0, "gh_shop", "wxshop", checkout);
        pay(checkout.started(PayActivity.class), 0);
        // The bank channel must log nothing, since this method goes to WeChat.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("ICBCAPI"));
        // The real WeChat SDK gets the request; without WeChat installed here it cannot hand it on.
        ShadowLog.LogItem sent = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(1);
        assertTrue(sent.msg, sent.msg.startsWith("sendReq"));

        // Null mini-program arguments are expected to start no activity and report
        // JFT_PAY_ERROR_10. results holds only this error, so the earlier hand-off to WeChat
        // reported nothing to the callback.
        PayActivity.openPayActivityMini(checkout.merchant, order.toJSONString(), null, 0, null, null, checkout);
        assertNull(shadowOf(checkout.merchant).getNextStartedActivity());
        assertEquals(Collections.singletonList("onError:" + Constants.JFT_PAY_ERROR_10), checkout.results);
    }
}
