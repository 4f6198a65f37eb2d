/*
 * Test helper: plays the merchant app, which opens the checkout through PayActivity's static calls
 * and records what the callback receives as "onSuccess:CODE" or "onError:CODE".
 */
package com.icbc.ndf.jft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Checkout implements OrderResultCallBack {
    final List<String> results = new ArrayList<String>();
    final Activity merchant = Robolectric.setupActivity(Activity.class);

    /** The example order; tests change its fields for their case. */
    static JSONObject exampleOrder() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get("example/order.json")), "UTF-8"));
    }

    PayActivity open(String order) {
        PayActivity.openPayActivity(merchant, order, this);
        return started(PayActivity.class);
    }

    /** Builds and sets up the activity that the merchant was last asked to start. */
    <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(merchant).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Lets the background request answer and the main thread handle it; the clock moves on so that
     * the message re-enabling the pay button 2.1 s later comes due.
     */
    public static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !activity.findViewById(R.id.bt_gopay).isEnabled(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Robolectric leaves the window's visibility at GONE, so the chronometer is told that it shows. */
    public static PayActivity shown(PayActivity pay) {
        ReflectionHelpers.callInstanceMethod(pay.findViewById(R.id.contime), "onWindowVisibilityChanged",
                ReflectionHelpers.ClassParameter.from(int.class, View.VISIBLE));
        return pay;
    }

    @Override
    public void onSuccess(PayResultVO result) {
        results.add("onSuccess:" + result.tranCode);
    }

    @Override
    public void onError(PayResultVO result) {
        results.add("onError:" + result.tranCode);
    }
}
