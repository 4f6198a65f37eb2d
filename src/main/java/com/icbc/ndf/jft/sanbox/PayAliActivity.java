/*
 * Sandbox screen of a pay channel: shows the channel and the order that LogUtil holds (merchant,
 * amount, order id); nothing is paid. PayWActivity and PayEActivity name their own channel.
 */
package com.icbc.ndf.jft.sanbox;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.icbc.ndf.jft.R;
import com.icbc.ndf.jft.utils.LogUtil;

public class PayAliActivity extends Activity {

    protected String channel() {
        return "支付宝沙箱支付";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jft_sanbox);
        ((TextView) findViewById(R.id.tv_channel)).setText(channel());
        ((TextView) findViewById(R.id.tv_mer_name)).setText(LogUtil.subMerName);
        ((TextView) findViewById(R.id.tv_amount)).setText("￥" + LogUtil.amount);
        ((TextView) findViewById(R.id.tv_order_id)).setText(LogUtil.orderId);
    }
}
