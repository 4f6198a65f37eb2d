/*
 * The start, under Robolectric as the host: launches the app's MainActivity, then, given
 * -Dorder=FILE, starts the stand-in order server at the order's jftGetItemUrl, lets the example
 * merchant open the pay screen on that order, prints its texts, taps pay and prints the outcome.
 * It also prints what one of the media3 outline factories returns.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.metrics.PlaybackStateEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.exoplayer.StreamVolumeManager$$ExternalSyntheticApiModelOutline1;

import com.alibaba.fastjson.JSON;
import com.icbc.ndf.jft.Checkout;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.R;
import com.sun.net.httpserver.HttpServer;
import com.welvalia.uwatts.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import orderserver.OrderServer;

/**
 * Runs as a JUnit test so that Robolectric hosts the activities. Run it with -Dorder set to a file
 * for the full pay walk.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity is up: " + app.getWindow().getDecorView().isShown());
        System.out.println("media3 outline: " + StreamVolumeManager$$ExternalSyntheticApiModelOutline1
                .createPlaybackStateEventBuilder().setState(PlaybackStateEvent.STATE_PLAYING).build());

        // Without the property, only the two lines above are printed.
        String file = System.getProperty("order");
        if (file == null) {
            return;
        }
        String order = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
        String server = JSON.parseObject(order).getJSONObject("displayData").getString("jftGetItemUrl");
        // Only the port of jftGetItemUrl is used, and the server always binds localhost. A URL
        // without an explicit port gives -1 here, which InetSocketAddress rejects as out of range.
        HttpServer orderServer = OrderServer.start(new URL(server).getPort());
        try {
            MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class,
                    new Intent().putExtra("order", order)).setup().get();
            // Robolectric records started activities but does not launch them, so the pay screen
            // is built by hand from this intent.
            Intent started = shadowOf(merchant).getNextStartedActivity();
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
            Checkout.shown(pay);
            // Advances the main looper clock by one second so that posted work runs before the
            // screen is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("pay screen shows:");
            print(pay.getWindow().getDecorView());

            // No list row is clicked first, unlike PayFlowTest.pay().
            pay.findViewById(R.id.bt_gopay).performClick();
            Checkout.settle(pay);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // The suffix matches the tags ICBCAPI, WXPayAPI and AliPayAPI, but not
                // MicroMsg.SDK.WXApiImplV10.
                if (item.tag.endsWith("API")) {
                    System.out.println("pay channel " + item.tag + ": " + item.msg);
                }
            }
            Intent next = shadowOf(pay).getNextStartedActivity();
            System.out.println("started: " + (next == null ? "none" : next.getComponent().getClassName()));
            // With no toast shown this prints "toast: null".
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even when a step above throws.
            orderServer.stop(0);
        }
    }

    /**
     * Walks the view tree depth first and skips a view that is not VISIBLE along with its whole
     * subtree. Buttons are TextViews, so their labels are printed too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
