/*
 * Example merchant screen: hands its order to the checkout and prints what the callback receives.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.utils.OrderResultCallBack;

/**
 * Start builds this activity with the order JSON in the extra "order"; if the extra is absent,
 * null is passed on.
 */
public class MerchantActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start expects this call to start the pay screen and picks it up from this activity's
        // shadow.
        PayActivity.openPayActivity(this, getIntent().getStringExtra("order"), new OrderResultCallBack() {
            @Override
            public void onSuccess(PayResultVO result) {
                // The callbacks print to standard output so the outcome appears in Start's run
                // output.
                System.out.println("callback onSuccess: tranCode=" + result.tranCode + " payMethod=" + result.payMethod);
            }

            @Override
            public void onError(PayResultVO result) {
                System.out.println("callback onError: tranCode=" + result.tranCode + " payMethod=" + result.payMethod);
            }
        });
    }
}
