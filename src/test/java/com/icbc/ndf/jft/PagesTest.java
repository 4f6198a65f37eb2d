/*
 * Checks PayActivity's two web page entry points. A valid argument starts the matching page with
 * its URL or params; a null or unparsable one starts nothing and reports JFT_PAY_ERROR_01 to the
 * callback. Each test gets a fresh Checkout, so results hold only that test's codes.
 */
package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.icbc.ndf.jft.contants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Checkout checkout = new Checkout();

    @Test
    public void signPageOpensUrlOrReportsError01() {
        PayActivity.openSignActivity(checkout.merchant, "http://localhost/sign", checkout);
        WebActivity page = checkout.started(WebActivity.class);
        // The sign URL is loaded directly by WebActivity.load.
        assertEquals("http://localhost/sign", shadowOf(page.webView).getLastLoadedUrl());

        PayActivity.openSignActivity(checkout.merchant, null, checkout);
        assertNull(shadowOf(checkout.merchant).getNextStartedActivity());
        assertEquals(Arrays.asList("onError:" + Constants.JFT_PAY_ERROR_01), checkout.results);
    }

    @Test
    public void echargePageOpensOrReportsError01() {
        PayActivity.openEcharPayActivity(checkout.merchant, "{\"url\":\"http://localhost/echarge\"}", checkout);
        EChargeWebActivity page = checkout.started(EChargeWebActivity.class);
        assertEquals(WebView.class, page.webView.getClass());
        // The extra is not the string passed in: its slashes come back escaped as \/.
        assertEquals("{\"url\":\"http:\\/\\/localhost\\/echarge\"}", page.getIntent().getStringExtra("params"));

        PayActivity.openEcharPayActivity(checkout.merchant, "not json", checkout);
        assertNull(shadowOf(checkout.merchant).getNextStartedActivity());
        // Besides the callback, malformed JSON also shows this toast.
        assertEquals("入参有误", ShadowToast.getTextOfLatestToast());
        PayActivity.openEcharPayActivity(checkout.merchant, null, checkout);
        assertNull(shadowOf(checkout.merchant).getNextStartedActivity());
        // The malformed and the null argument each add one entry, hence two.
        assertEquals(Arrays.asList("onError:" + Constants.JFT_PAY_ERROR_01, "onError:" + Constants.JFT_PAY_ERROR_01),
                checkout.results);
    }
}
