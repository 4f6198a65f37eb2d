/*
 * Shows a checkout screen for a merchant order passed in as a JSON string, lets the user pick a
 * payment method, and on confirm either asks the server for a payment item or, for method 09, goes
 * straight to PayUtils.gotoPay. The static open* methods store the caller's OrderResultCallBack in
 * PayUtils.callBack and start the matching activity. onCreate then runs initView, which parses the
 * input through initUrl, derives flags in initPro, inflates a layout and fills the list in
 * updateMerInfo. initClick follows because it binds listeners to views found in initView. The
 * selected method lives in PhoneApplication's shared payMethod field, written by list selection
 * and read when paying. Two Handlers reopen the pay button and method switching once a request
 * ends, and static merContext and progressDialog let finishPayActivity close the screen from
 * outside.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.item.DataBean;
import com.icbc.ndf.jft.item.DisplayBean;
import com.icbc.ndf.jft.item.MyAdapter;
import com.icbc.ndf.jft.item.PayItemBean;
import com.icbc.ndf.jft.item.SubAdapter;
import com.icbc.ndf.jft.item.SubProAdapter;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.icbc.ndf.jft.sanbox.PayAliActivity;
import com.icbc.ndf.jft.sanbox.PayEActivity;
import com.icbc.ndf.jft.sanbox.PayWActivity;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;
import com.icbc.ndf.jft.utils.UpdateViewCallBack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PayActivity extends Activity {
    /**
     * Set to the current instance in initView, so the static finishPayActivity can finish the most
     * recently created PayActivity; onDestroy clears it.
     */
    private static Activity merContext;
    private String params;//商户端请求过来的数据
    /**
     * Parsed order, filled by initUrl either through fastjson mapping or a manual fallback; read
     * by almost every method below.
     */
    private DataBean dataBeen;
    /**
     * After updateMerInfo this holds only entries whose payMethodDict is 01, 02, 03, 04, 09, 13 or
     * 18, in input order.
     */
    private ArrayList<PayItemBean> alllist;//返回的支付方式列表的所有数据
    private TextView tx_merchclass;//订单类型商户分类
    private TextView m_tx_merch_name;// 订单详情商户名字
    private Button bt_gopay;// 立即支付
    public static Dialog progressDialog;
    private TextView tx_merch_name;//商户订单名字
    private TextView tx_pay_fund;// 支付额度
    private TextView m_tx_pay_fund;// 支付额度
    private TextView m_discountamount;
    private TextView m_payamount;
    private ListView lv_payList;//支付列表
    private ImageView img_titleback;//返回-x
    private RelativeLayout rl_other;//点击显示更多
    private TextView tv_other;//更多的子布局
    private TextView tvtime;
    private Chronometer chronometer;
    /**
     * Goes false when a request starts and back to true only when handler receives a message;
     * while false, a tap on the pay button shows the processing dialog instead.
     */
    private boolean isClick = true;//是否支持支付
    /**
     * Goes false when a request starts; handlerChange restores it, at once on failure or after
     * switchTimeout seconds on success. A tap with the same method as payOldMethod also restores
     * it.
     */
    private boolean canChange = true;
    private MyAdapter mAdapter;//清单商户列表自定义适配器
    /**
     * Entries shown in the ListView: at most four until the more row is tapped, after which it
     * becomes the same list object as alllist.
     */
    private ArrayList<PayItemBean> list = new ArrayList<PayItemBean>();//支付列表的必要集合
    /**
     * Method of the last request that was started; compared on each tap to decide whether
     * switchTimeout still applies.
     */
    private String payOldMethod;
    AlertDialog dialog;
    private TextView discountamountLogo;
    Dialog noticeDialog;

    /**
     * Any message re-enables paying; getPayItems posts one after the hand-off, after the server
     * reply or after a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isClick = true;
            bt_gopay.setEnabled(true);
        }
    };
    /**
     * Index in list, kept as a string, of the last kept entry flagged isDefaultSelect "1"; empty
     * means no default, so entry 0 is selected.
     */
    private String defaultSelectIndex = "";
    /**
     * Any message allows a request with a different method again.
     */
    private Handler handlerChange = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canChange = true;
        }
    };
    /**
     * Seconds from displayData.switchTimeout, 0 when absent. After a successful request, a tap
     * with a different method is refused until this many seconds have passed.
     */
    private int switchTimeout = 0;
    /**
     * Rendered through Html.fromHtml by initDialog when a tap is refused.
     */
    private String textmessage1 = "支付正在处理中，建议您稍后再试\n（如已支付成功，请勿重复支付）";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any method left in the shared field by an earlier session; updateMerInfo
        // overwrites it again with the default entry's method when the list is not empty.
        PhoneApplication.getInstance().payMethod = "01";
        initView();// 初始化view
        // A rejected order has already closed the screen; its views were never set up.
        if (isFinishing()) {
            return;
        }
        initClick();// 页面添加点击事件
        // Registered here rather than in initClick; it relies on bt_gopay, which initView looks
        // up.
        bt_gopay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A repeat tap with the unchanged method clears the switch block, so only a change
                // of method waits for switchTimeout; isClick still blocks until handler fires.
                if (PhoneApplication.getInstance().payMethod.equals(payOldMethod)) {
                    canChange = true;
                }
                // Example: with switchTimeout 5, a successful request with 02 followed within 5
                // seconds by selecting 01 and tapping shows the processing dialog instead of
                // paying.
                if (!isClick || !canChange) {
                    initDialog();
                    return;
                }
                isClick = false;
                canChange = false;
                // Both flags and the disabled button are set before the request, so a second tap
                // during the call cannot start another one.
                payOldMethod = PhoneApplication.getInstance().payMethod;
                bt_gopay.setEnabled(false);
                try {
                    String payMethod = PhoneApplication.getInstance().payMethod;
                    // An encoding failure is only printed, and the flags stay false until a
                    // handler message restores them.
                    getPayItems(payMethod, params, PayActivity.this);// 获取流水
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 666 closes this screen; only 666 keeps it open.
        if (resultCode != 666) {
            finish();
        }
    }

    /**
     * 打开签约界面
     *
     * @param context
     * @param url
     * @param callBack
     */
    public static void openSignActivity(Activity context, String url, OrderResultCallBack callBack) {
        // The callback is stored statically, so each open* call replaces the one set by an earlier
        // call, and later errors from this screen go to the newest one.
        PayUtils.callBack = callBack;
        Intent intent = new Intent(context, WebActivity.class);
        JSONObject object = new JSONObject();
        // A null url never opens WebActivity; the callback receives JFT_PAY_ERROR_01 instead.
        if (url != null) {
            object.put("url", url);
            intent.putExtra("params", object.toJSONString());
            context.startActivity(intent);
        } else {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
            PayUtils.callBack.onError(payResultVO);
        }

    }

    /**
     * 打开新的界面
     *
     * @param context
     * @param params
     * @param callBack
     */
    public static void openEcharPayActivity(Activity context, String params, OrderResultCallBack callBack) {
        PayUtils.callBack = callBack;
        Intent intent = new Intent(context, EChargeWebActivity.class);
        // o stays null when params is null or not valid JSON; a toast is shown and the else branch
        // below reports JFT_PAY_ERROR_01.
        org.json.JSONObject o = null;
        try {
            o = new org.json.JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "入参有误");
        }

        if (params != null && o != null) {
            // The re-serialized org.json form is passed on, not the original string.
            intent.putExtra("params", o.toString());
            context.startActivity(intent);
        } else {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
            PayUtils.callBack.onError(payResultVO);
        }
    }

    /**
     * 打开支付管理界面
     *
     * @param context
     * @param params
     * @param callBack
     */
    public static void openPayActivity(Activity context, String params, OrderResultCallBack callBack) {
        PayUtils.callBack = callBack;
        Intent intent = new Intent(context, PayActivity.class);
        // params is optional here: without it the activity starts with no params extra.
        if (params != null) {
            intent.putExtra("params", params);
        }

        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * 打开小程序支付入口
     *
     * @param context
     * @param params     入参
     * @param path       小程序页面路径
     * @param burstType  小程序类型参数必须放，0代表正式版 1代表开发版 2代表测试版
     * @param userName   小程序原始id
     * @param wxappId    小程序appid
     * @param callBack
     */
    public static void openPayActivityMini(Activity context, String params, String path, int burstType, String userName, String wxappId, OrderResultCallBack callBack) {
        PayUtils.callBack = callBack;
        Intent intent = new Intent(context, PayActivity.class);
        // params and userName are required; path and wxappId may be null. If either required value
        // is missing, JFT_PAY_ERROR_10 goes straight to the passed callback and nothing starts.
        if (params != null && userName != null) {
            intent.putExtra("params", params);
            intent.putExtra("path", path);
            // These extras are read back in getPayItems when the selected method is 09.
            intent.putExtra("miniprogramType", burstType);
            intent.putExtra("userName", userName);
            intent.putExtra("wxappId", wxappId);
            context.startActivity(intent);
        } else {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_ERROR_10;
            callBack.onError(payResultVO);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a closed screen alive; a newer screen's
        // reference stays.
        if (merContext == this) {
            merContext = null;
        }
    }

    /**
     * Each static reference is null-checked, so this can be called before any screen or dialog
     * exists.
     */
    public static void finishPayActivity() {
        if (merContext != null) {
            merContext.finish();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * 方法:初始化界面
     */
    private void initView() {
        // Recorded first, so finishPayActivity can close this instance even when initUrl below
        // rejects the input.
        merContext = this;
        this.params = getIntent().getStringExtra("params");
        // Must run before anything else here: it sets dataBeen, which every following line reads.
        initUrl(this.params);//初始化优先取上一个界面带过来的请求地址
        if (isFinishing()) {
            return;
        }
        // Derives displayData.isAllPro and switchTimeout from the parsed data.
        initPro(dataBeen.displayData);

        // Picks one of two layout families: the plain payactivity when version or jftDiscountInfo
        // is empty, otherwise a discount layout whose variant depends on isJDAA. Views of the
        // family not inflated stay null, which is why later code null-checks them.
        if (TextUtils.isEmpty(dataBeen.version) || TextUtils.isEmpty(dataBeen.displayData.jftDiscountInfo)) {
            setContentView(R.layout.payactivity);
            tx_pay_fund = this.findViewById(R.id.tx_pay_fund);
            tx_merch_name = this.findViewById(R.id.tx_merch_name);
            // For payType 02 tx_merchclass is never looked up here, so it stays null and the
            // category text is skipped later.
            if (!"02".equals(dataBeen.payType)) {

                if (!TextUtils.isEmpty(dataBeen.displayData.classificationOrders)) {
                    tx_merchclass = this.findViewById(R.id.tx_merchclass);
                    tx_merchclass.setVisibility(View.VISIBLE);
                } else {
                    if (tx_merchclass != null) {
                        tx_merchclass.setVisibility(View.GONE);
                    }
                }
            } else {
                if (tx_merchclass != null) {
                    tx_merchclass.setVisibility(View.GONE);
                }
            }

        } else {//折扣商品布局显示
            if (!"1".equals(dataBeen.displayData.isJDAA)) {
                setContentView(R.layout.payproactivity);
            } else {
                setContentView(R.layout.payproacjdativity);
            }
            //聚分期折扣
            m_tx_pay_fund = this.findViewById(R.id.m_tx_pay_fund);
            m_payamount = this.findViewById(R.id.m_payamount);
            m_discountamount = this.findViewById(R.id.m_discountamount);
            m_tx_merch_name = this.findViewById(R.id.m_tx_merch_name);
            if (!"02".equals(dataBeen.payType)) {

                if (!TextUtils.isEmpty(dataBeen.displayData.classificationOrders)) {
                    tx_merchclass = this.findViewById(R.id.tx_merchclass);
                    tx_merchclass.setVisibility(View.VISIBLE);
                } else {
                    if (tx_merchclass != null) {
                        tx_merchclass.setVisibility(View.GONE);
                    }
                }
            } else {
                if (tx_merchclass != null) {
                    tx_merchclass.setVisibility(View.GONE);
                }
            }

        }
        // Views from here on are looked up by id in whichever layout was inflated above.
        bt_gopay = this.findViewById(R.id.bt_gopay);
        //新增倒计时
        tvtime = this.findViewById(R.id.tvtime);
        chronometer = this.findViewById(R.id.contime);
        // tvtime is null when the layout has no countdown; the whole countdown setup is then
        // skipped.
        if (tvtime != null) {
            // An expireTime that is empty or already in the past hides the countdown; otherwise
            // initTime starts it.
            if (TextUtils.isEmpty(dataBeen.displayData.expireTime)) {
                tvtime.setVisibility(View.GONE);
                chronometer.setVisibility(View.GONE);
            } else {
                tvtime.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.VISIBLE);
                initTime(dataBeen.displayData.expireTime);
            }
        }
        lv_payList = this.findViewById(R.id.lv_payList);
        img_titleback = this.findViewById(R.id.img_titleback);
        ImageView ic_right = this.findViewById(R.id.ic_right);//右边加载更多

        tv_other = this.findViewById(R.id.tv_other);
        rl_other = this.findViewById(R.id.rl_other);
        discountamountLogo = this.findViewById(R.id.m_discountamount);
        // Needs lv_payList and rl_other, so it has to come after their lookups above.
        updateMerInfo(dataBeen);
        // Only for payType 02 does the right icon open the sub-order detail dialog; otherwise the
        // icon is hidden.
        if ("02".equals(dataBeen.payType)) {
            ic_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSubOrderDialog(PayActivity.this);
                }
            });
        } else {
            ic_right.setVisibility(View.GONE);
        }

        // Same version and discount condition as the layout choice, so pay_cv is looked up only in
        // the isJDAA discount layout.
        if ("1".equals(dataBeen.displayData.isJDAA) && !TextUtils.isEmpty(dataBeen.version) && !TextUtils.isEmpty(dataBeen.displayData.jftDiscountInfo)) {
            CardView pay_cv = findViewById(R.id.pay_cv);
            pay_cv.setVisibility(View.GONE);
        }
        // Runs after updateMerInfo, and discountamountLogo uses the same view id as
        // m_discountamount, so the 立减 text below replaces the ￥ text set there.
        if (dataBeen.displayData.jftDiscountInfo == null || "".equals(dataBeen.displayData.jftDiscountInfo)) {
            //隐藏优惠
            if (discountamountLogo != null) {
                discountamountLogo.setVisibility(View.GONE);
            }
        } else {
            if (discountamountLogo != null) {
                discountamountLogo.setVisibility(View.VISIBLE);
            }
            if (discountamountLogo != null) {
                discountamountLogo.setText("立减" + dataBeen.displayData.discountAmount);
            }
            // Draws a line through the original amount shown in m_payamount.
            m_payamount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * 初始话商品数据
     *
     * @param display
     */
    private void initPro(DisplayBean display) {
        // isAllPro ends true only when every payTypeSupport entry has a discountAmount; a null or
        // empty list leaves it true. Example: three entries with one lacking discountAmount give
        // false.
        boolean isAllPro = true;
        if (display != null && display.payTypeSupport != null) {
            if (display.payTypeSupport.size() > 0) {
                for (PayItemBean payItemBean : display.payTypeSupport) {
                    if (TextUtils.isEmpty(payItemBean.discountAmount)) {
                        isAllPro = false;
                    }
                }
            }
        }
        display.isAllPro = isAllPro;
        if (!TextUtils.isEmpty(display.switchTimeout)) {

            // A non-numeric switchTimeout throws NumberFormatException out of initPro.
            switchTimeout = Integer.valueOf(display.switchTimeout);
        }
    }

    /**
     * 方法:界面初始化，主要数据赋值。
     */
    private void updateMerInfo(DataBean dataBeen) {
        // The whole body is guarded; any exception reports JFT_PAY_ERROR_07 through the callback
        // and leaves the list unset.
        try {
            String subMerName = dataBeen.displayData.subMerName;
            String classificationOrders = dataBeen.displayData.classificationOrders;
            // temList and the first alllist value are the same unfiltered list from displayData.
            ArrayList<PayItemBean> temList = dataBeen.displayData.payTypeSupport;
            alllist = this.dataBeen.displayData.payTypeSupport;
            ArrayList<PayItemBean> payTypeSupport = alllist;
            ArrayList<PayItemBean> payTypeSupportNew = new ArrayList<PayItemBean>();
            // First pass: keeps all supported codes in order to form the full list behind the more
            // row.
            for (int a = 0; a < payTypeSupport.size(); a++) {
                if ("01".equals(payTypeSupport.get(a).payMethodDict) || "02".equals(payTypeSupport.get(a).payMethodDict) || "03".equals(payTypeSupport.get(a).payMethodDict) || "04".equals(payTypeSupport.get(a).payMethodDict) || "09".equals(payTypeSupport.get(a).payMethodDict) || "13".equals(payTypeSupport.get(a).payMethodDict) || "18".equals(payTypeSupport.get(a).payMethodDict)) {
                    payTypeSupportNew.add(payTypeSupport.get(a));
                }
            }
            alllist = payTypeSupportNew;


            // Second pass over the same list with the same filter, stopping at four, so list is
            // always a prefix of alllist. Example: codes 01, 05, 02, 03, 04, 09 give alllist 01,
            // 02, 03, 04, 09 and list 01, 02, 03, 04, so the more row appears.
            for (int i = 0; i < temList.size(); i++) {
                if ("01".equals(temList.get(i).payMethodDict) || "02".equals(temList.get(i).payMethodDict)
                        || "03".equals(temList.get(i).payMethodDict) || "04".equals(temList.get(i).payMethodDict) || "09".equals(temList.get(i).payMethodDict) || "13".equals(temList.get(i).payMethodDict) || "18".equals(temList.get(i).payMethodDict)) {
                    list.add(temList.get(i));
                    // A default flag on a kept entry after the fourth is never seen, and entry 0
                    // is selected instead.
                    if ("1".equals(temList.get(i).isDefaultSelect)) {
                        // 记录在展示列表中的位置
                        defaultSelectIndex = (list.size() - 1) + "";
                    }
                    if (list.size() == 4) {
                        break;
                    }
                }
            }

            if (alllist.size() > 4) {
                rl_other.setVisibility(View.VISIBLE);
            }
            if (list.size() > 0) {
                // The selected entry gets isChecked, becomes the shared payMethod and sets the
                // amounts shown.
                if (!TextUtils.isEmpty(defaultSelectIndex)) {
                    list.get(Integer.valueOf(defaultSelectIndex)).isChecked = true;
                    PhoneApplication.getInstance().payMethod = list.get(Integer.valueOf(defaultSelectIndex)).payMethodDict;
                    showPayAmount(list.get(Integer.valueOf(defaultSelectIndex)));
                } else {
                    list.get(0).isChecked = true;
                    PhoneApplication.getInstance().payMethod = list.get(0).payMethodDict;
                    showPayAmount(list.get(0));
                }
            }

            String payAmount = dataBeen.displayData.payAmount;
            // Same condition that chose the discount layout, so the m_ views exist in this branch
            // and the plain views in the other.
            if (!TextUtils.isEmpty(dataBeen.version) && !TextUtils.isEmpty(dataBeen.displayData.jftDiscountInfo)) {
                m_payamount.setText("￥" + payAmount);
                if (m_discountamount != null) {
                    m_discountamount.setText("￥" + dataBeen.displayData.discountAmount);
                }
                m_tx_merch_name.setText(subMerName);
                if (tx_merchclass != null) {
                    tx_merchclass.setText(classificationOrders);
                }
            } else {
                tx_pay_fund.setText("￥" + payAmount);
                tx_merch_name.setText(subMerName);
                if (tx_merchclass != null) {
                    tx_merchclass.setText(classificationOrders);
                }
            }
            // The adapter can hide the discount label through hidePromotion; updateView does
            // nothing here.
            mAdapter = new MyAdapter(list, dataBeen.displayData, this, new UpdateViewCallBack() {
                @Override
                public void updateView(PayItemBean bean) {
                }

                @Override
                public void hidePromotion() {
                    if (discountamountLogo != null) {
                        discountamountLogo.setVisibility(View.GONE);
                    }
                }
            });
            lv_payList.setAdapter(mAdapter);

        } catch (Exception e) {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_ERROR_07;
            PayUtils.callBack.onError(payResultVO);
            e.printStackTrace();
        }
    }

    /**
     * 获取支付信息
     *
     * @param payMethod
     * @throws UnsupportedEncodingException
     */
    private void getPayItems(final String payMethod, String params, final Activity merChantContext) throws UnsupportedEncodingException {
        // Method 09 skips the server: the merchant params plus the mini program extras go straight
        // to PayUtils.gotoPay.
        if ("09".equals(PhoneApplication.getInstance().payMethod)) {
            try {
                PhoneApplication.getInstance().payMethod = payMethod;
                org.json.JSONObject o = new org.json.JSONObject(params);
                String userName = getIntent().getStringExtra("userName");
                int miniprogramType = getIntent().getIntExtra("miniprogramType", 0);
                String path = getIntent().getStringExtra("path");
                String wxappId = getIntent().getStringExtra("wxappId");
                // Non-empty miniProId and wxAppId in displayData override the userName and wxappId
                // extras from openPayActivityMini.
                org.json.JSONObject displayData = (org.json.JSONObject) o.opt("displayData");
                if (displayData != null) {
                    if (!TextUtils.isEmpty(displayData.optString("miniProId"))) {
                        userName = displayData.optString("miniProId");
                    }
                    if (!TextUtils.isEmpty(displayData.optString("wxAppId"))) {
                        wxappId = displayData.optString("wxAppId");
                    }
                }
                o.put("miniprogramType", miniprogramType);
                o.put("path", path);
                o.put("userName", userName);
                o.put("wxappId", wxappId);
                PayUtils.gotoPay(o.toString(), payMethod, merChantContext);
                // Re-enables the pay button 2.1 s after the hand-off; canChange is not reset on this
                // path.
                handler.sendMessageDelayed(Message.obtain(), 2100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Every other method posts bizContent to JFT_SERVER_URL plus /pay/genItem and acts on
            // the returned code.
            AsyncHttp async = new AsyncHttp();
            Map<String, String> paramsTemp = new HashMap<String, String>();
            final String url = Constants.JFT_SERVER_URL + "/pay/genItem";
            String bizContent = "";
            try {
                org.json.JSONObject o = new org.json.JSONObject(params);
                // For isJDAA orders the shared method, payOldMethod and the request use 15, whatever
                // the user selected, so a repeat tap counts as the same method.
                if ("1".equals(dataBeen.displayData.isJDAA)) {
                    PhoneApplication.getInstance().payMethod = "15";
                    payOldMethod = "15";
                }
                o.put("payMethod", PhoneApplication.getInstance().payMethod);
                o.put("payChannel", "01");
                o.put("device", "android" + Constants.JFT_VERSION);
                // The display section is trimmed of the listed keys, so the payment list, detail
                // lists and endpoint URLs are not sent back to the server.
                if (!"null".equals(o.opt("displayData")) && o.opt("displayData") != null) {
                    org.json.JSONObject display = (org.json.JSONObject) o.opt("displayData");
                    display.remove("couponDetail");
                    display.remove("couponList");
                    display.remove("subOrderDetails");
                    display.remove("payTypeSupport");
                    display.remove("jftGetItemUrl");
                    display.remove("appBankUrl");
                    display.remove("payPaltformUrl");
                }
                // If parsing fails above, bizContent stays empty and the request is still sent
                // with an empty bizContent.
                bizContent = o.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.d("payMethod:" + payMethod);
            // URL-encoding in UTF-8 is the source of the declared UnsupportedEncodingException.
            paramsTemp.put("bizContent", URLEncoder.encode(bizContent, "UTF-8"));
            // Kept in the static field so finishPayActivity can dismiss it too.
            progressDialog = DialogUtils.showProgressDialog(merChantContext);
            async.post(url, paramsTemp, new AsyncHttp.HttpHandler() {

                @Override
                public void success(String arg0) {
                    DialogUtils.hideProgressDialog(progressDialog);//隐藏提示框
                    handler.sendMessageDelayed(Message.obtain(), 2100);
                    try {
                        org.json.JSONObject o = new org.json.JSONObject(arg0);
                        String returnCode = o.optString("return_code");
                        String return_msg = o.optString("return_msg");
                        // 10100000 is the same success code initUrl accepts in the input.
                        if ("10100000".equals(returnCode)) {
                            //请求成功
                            handlerChange.sendEmptyMessageDelayed(1, switchTimeout * 1000);
                            // In sandbox mode every method except 04 opens a local sandbox screen,
                            // unless the order is isJDAA; isJDAA orders always go to gotoPay with
                            // 15 and the raw response.
                            if ("1".equals(dataBeen.displayData.sandboxMode) && !"04".equals(payMethod)) {
                                // 沙箱支付
                                if ("1".equals(dataBeen.displayData.isJDAA)) {
                                    PayUtils.gotoPay(arg0, "15", merChantContext);
                                } else {
                                    showResultDialog(dataBeen, payMethod, PayActivity.this);
                                }
                            } else {
                                if ("1".equals(dataBeen.displayData.isJDAA)) {
                                    PayUtils.gotoPay(arg0, "15", merChantContext);
                                } else {
                                    PayUtils.gotoPay(arg0, payMethod, merChantContext);

                                }
                            }
                        } else if ("10100369".equals(returnCode) || "10100370".equals(returnCode) || "10100391".equals(returnCode)) {
                            ToastUtils.showToast(PayActivity.this, "" + return_msg);
                            handlerChange.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showToast(PayActivity.this, "网络不给力，请稍候重试:[" + returnCode + "]");
                            handlerChange.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast(PayActivity.this, "流水信息解析异常");
                        e.printStackTrace();
                        handlerChange.sendEmptyMessage(1);
                    }
                }

                @Override
                public void fail(String errorInfo) {
                    handlerChange.sendEmptyMessage(1);
                    handler.sendMessageDelayed(Message.obtain(), 1000);
                    DialogUtils.hideProgressDialog(progressDialog);
                    ToastUtils.showToast(PayActivity.this, "支付流水请求失败，请重新下订单");
                }
            });
        }
    }


    /**
     * 方法:添加点击事件
     */
    private void initClick() {
        // Tapping the more row shows the full list and carries over the current selection.
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index i in list matches index i in alllist because list is a prefix built by the
                // same filter, so the selection is copied to the same entry.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked) {
                        alllist.get(i).isChecked = true;
                    }
                }
                //隐藏后将全部加载后
                list = alllist;
                mAdapter.list = list;
                rl_other.setVisibility(View.GONE);
                dataChanged();
            }
        });
        //返回-X点击事件
        img_titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the title X reports JFT_PAY_CANCEL1 before finishing.
                PayResultVO payResultVO = new PayResultVO();
                payResultVO.tranCode = Constants.JFT_PAY_CANCEL1;
                PayUtils.callBack.onError(payResultVO);
                finishPayActivity();
            }
        });
        //支付方式列表点击事件
        lv_payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //参数position是表示点击的子项的位置。
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: all check marks are cleared before the tapped row is marked.
                clearCheck();
                list.get(position).isChecked = true;
                PhoneApplication.getInstance().payMethod = list.get(position).payMethodDict;
                // Also copies the row's requestUrl into the static wallet URL.
                Constants.JFT_SERVER_WALLETRURL = list.get(position).requestUrl;
                showPayAmount(list.get(position));
                dataChanged();
            }
        });
    }

    /**
     * Acts only in the discount layout, where both views exist. An entry with realAmount shows it
     * as the price beside the original payAmount; otherwise the original is hidden and payAmount
     * is shown as the price.
     */
    private void showPayAmount(PayItemBean bean) {
        if (m_tx_pay_fund != null && m_payamount != null) {

            if (!TextUtils.isEmpty(bean.realAmount)) {
                m_tx_pay_fund.setText("￥" + bean.realAmount);
                m_payamount.setText("￥" + dataBeen.displayData.payAmount);
                m_payamount.setVisibility(View.VISIBLE);
            } else {
                m_payamount.setVisibility(View.GONE);
                // 非立减商品
                if (m_tx_pay_fund != null) {
                    m_tx_pay_fund.setText("￥" + dataBeen.displayData.payAmount);
                }
            }
        }
    }

    /**
     * 解析传入参数
     *
     * @param params
     */
    private void initUrl(String params) {
        this.params = params;
        try {
            dataBeen = JSON.parseObject(params, DataBean.class);
            // The input is accepted when either return_code or returnCode equals 10100000;
            // otherwise JFT_PAY_ERROR_01 is reported and the screen is finished.
            if (!"10100000".equals(dataBeen.return_code) && !"10100000".equals(dataBeen.returnCode)) {
                PayResultVO payResultVO = new PayResultVO();
                payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
                PayUtils.callBack.onError(payResultVO);
                finishPayActivity();
                return;
            }
            // Without a version the flat legacy format is parsed by hand into a new DataBean;
            // version stays empty, so initView later picks the plain layout.
            if (TextUtils.isEmpty(dataBeen.version)) {//取不到rn的数据，尝试使用原生的
                dataBeen = new DataBean();
                org.json.JSONObject o = new org.json.JSONObject(params);
                String return_code = o.optString("return_code");
                if (TextUtils.isEmpty(return_code)) {
                    return_code = o.optString("returnCode");
                }
                String appBankUrl = o.optString("appBankUrl");
                String jftGetItemUrl = o.optString("jftGetItemUrl");
                String outOrderId = o.optString("outOrderId");
                String payAmount = o.optString("payAmount");
                String payPaltformUrl = o.optString("payPaltformUrl");
                String payTypeSupport = o.optString("payTypeSupport");
                String return_msg = o.optString("return_msg");
                String signData = o.optString("signData");
                String subMerName = o.optString("subMerName");
                String tranData = o.optString("tranData");
                dataBeen.return_code = return_code;
                dataBeen.return_msg = return_msg;
                dataBeen.signData = signData;
                dataBeen.tranData = tranData;
                dataBeen.displayData = new DisplayBean();
                dataBeen.displayData.subMerName = subMerName;
                dataBeen.displayData.appBankUrl = appBankUrl;
                dataBeen.displayData.jftGetItemUrl = jftGetItemUrl;
                dataBeen.displayData.outOrderId = outOrderId;
                dataBeen.displayData.payAmount = payAmount;
                dataBeen.displayData.payPaltformUrl = payPaltformUrl;
                dataBeen.displayData.payTypeSupport = new ArrayList<PayItemBean>();
                // payTypeSupport is read as a flag string: either of characters 0 and 1 set to 1
                // adds bank card, character 2 adds 02, character 3 adds 03. Example: 0110 adds 01
                // and 02. A string shorter than four characters throws, which ends in the toast
                // and JFT_PAY_ERROR_01 below.
                String payType1 = payTypeSupport.substring(0, 2);
                String payType2 = payTypeSupport.substring(2, 3);
                String payType3 = payTypeSupport.substring(3, 4);
                if (payType1.contains("1")) {
                    dataBeen.displayData.payTypeSupport.add(createPayItem("01", "银行卡支付"));
                }
                if (payType2.equals("1")) {
                    dataBeen.displayData.payTypeSupport.add(createPayItem("02", "微信支付"));
                }
                if (payType3.equals("1")) {
                    dataBeen.displayData.payTypeSupport.add(createPayItem("03", "支付宝支付"));
                }

            }
            String appBankUrl = dataBeen.displayData.appBankUrl;
            String payPaltformUrl = dataBeen.displayData.payPaltformUrl;
            String jftGetItemUrl = dataBeen.displayData.jftGetItemUrl;

            // Endpoints are replaced only when all three URLs are present; otherwise the existing
            // static values stay.
            if (!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl) && !TextUtils.isEmpty(jftGetItemUrl)) {
                com.icbc.jftpaysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
                com.icbc.jftpaysdk.constants.Constants.Start_B2C_IP = appBankUrl;
                Constants.JFT_SERVER_URL = jftGetItemUrl;
            }

            LogUtil.d("JFT_SERVER_URL:" + Constants.JFT_SERVER_URL + ";Start_B2C_IP:" + com.icbc.jftpaysdk.constants.Constants.Start_B2C_IP + ";PAY_LIST_IP:" + com.icbc.jftpaysdk.constants.Constants.PAY_LIST_IP);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(PayActivity.this, "入参格式有误");
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_ERROR_01;
            PayUtils.callBack.onError(payResultVO);
            finishPayActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Only the first back event of a press reports JFT_PAY_CANCEL1 and finishes; the method
        // always returns false after calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.tranCode = Constants.JFT_PAY_CANCEL1;
            PayUtils.callBack.onError(payResultVO);
            finishPayActivity();
        }
        return false;
    }

    /**
     * Builds a bare list entry with only code and label, for the legacy input format.
     */
    private PayItemBean createPayItem(String payMethodDict, String payMethodText) {
        PayItemBean bean = new PayItemBean();
        bean.payMethodDict = payMethodDict;
        bean.payMethodText = payMethodText;
        return bean;
    }

    /**
     * 刷新界面
     */
    private void dataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除所有的check状态
     */
    private void clearCheck() {
        // Clears only entries in list, which after the more row is tapped is the full list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                list.get(i).isChecked = false;
            }
        }
    }

    /**
     * 沙箱
     *
     * @param dataBean
     */
    public void showResultDialog(DataBean dataBean, String payType, Activity context) {
        // 进入支付渠道页必要参数传入
        PhoneApplication.getInstance().payMethod = payType;
        // Reached only in sandbox mode: the shared method is set, then a local sandbox screen is
        // chosen by payType.
        // 01 opens PayAliActivity, 02 PayWActivity and every other value, 03 included,
        // PayEActivity.
        Intent intent = null;
        if ("01".equals(payType)) {
            intent = new Intent(this, PayAliActivity.class);
        } else if ("02".equals(payType)) {
            intent = new Intent(this, PayWActivity.class);
        } else if ("03".equals(payType)) {
            intent = new Intent(this, PayEActivity.class);
        } else {
            intent = new Intent(this, PayEActivity.class);
        }
        // Order amount, merchant name and order id are copied into static LogUtil fields before
        // the screen starts.
        LogUtil.amount = dataBean.displayData.payAmount;
        LogUtil.subMerName = dataBean.displayData.subMerName;
        LogUtil.orderId = dataBean.displayData.outOrderId;
        startActivity(intent);
    }

    /**
     * 展示订单明细
     *
     * @param context
     */
    private void showSubOrderDialog(Activity context) {
        // Without displayData no dialog is built.
        if (dataBeen.displayData == null) {
            return;
        }
        noticeDialog = new Dialog(context, R.style.update_dialog);
        // Not cancelable, so only iv_close dismisses it.
        noticeDialog.setCancelable(false);
        RelativeLayout update_layout = null;
        // Same version and discount condition as the main layout: discount orders get the
        // SubProAdapter detail view, others list subOrderDetails.
        if (!TextUtils.isEmpty(dataBeen.version) && !TextUtils.isEmpty(dataBeen.displayData.jftDiscountInfo)) {
            update_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_jftsub, null);
        } else {
            update_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        }
        ListView lv = update_layout.findViewById(R.id.lv);
        ImageView iv_close = update_layout.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (noticeDialog != null) {
                    noticeDialog.dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(dataBeen.version) && !TextUtils.isEmpty(dataBeen.displayData.jftDiscountInfo)) {
            //明细
            lv.setAdapter(new SubProAdapter(dataBeen.displayData, context));
        } else {
            lv.setAdapter(new SubAdapter(dataBeen.displayData.subOrderDetails, context));
        }
        noticeDialog.setContentView(update_layout);
        noticeDialog.show();
    }

    /**
     * 订单有效期
     */
    private void initTime(String time) {
        long remaining = 0;
        // expireTime is expected as yyyyMMddHHmmss and is parsed in the device's default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); // 时间格式
        try {
            Date expireDate = sdf.parse(time);
            long expireMillis = expireDate.getTime(); // 截止时间 毫秒
            long nowMillis = System.currentTimeMillis();    // 当前时间 毫秒
            // remaining is in ms. Adding it to elapsedRealtime puts the base in the
            // future, so the chronometer shows negative elapsed time, a countdown; example: 90 s
            // left gives base = now + 90000.
            remaining = expireMillis - nowMillis;
            // An expiry that has already passed hides the countdown and never starts it.
            if (remaining > 0) {
                chronometer.setBase(remaining + SystemClock.elapsedRealtime());  // timer = 截止时间 - 当前时间
            } else {
                chronometer.setVisibility(View.GONE);
                tvtime.setVisibility(View.GONE);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        chronometer.start();  // 开始计时
        // 定时器
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Once elapsedRealtime reaches base, the countdown stops and the pay button is
                // disabled for good.
                if ((SystemClock.elapsedRealtime() - chronometer.getBase()) >= 0) {  // 倒计时结束
                    chronometer.stop();  // 停止计时
                    bt_gopay.setEnabled(false);

                }
                // The chronometer text begins with a minus sign while counting down; under 10
                // hours (36,000,000 ms) that sign is replaced by 0, otherwise dropped. Example: 1
                // h 5 min left turns −1:05:00 into 01:05:00.
                if ((SystemClock.elapsedRealtime() - chronometer.getBase()) > -36000000) {  // 小时位补零
                    chronometer.setText("0" + chronometer.getText().toString().substring(1));
                } else {
                    chronometer.setText(chronometer.getText().toString().substring(1));
                }
            }
        });
    }

    /**
     * Builds or reuses the bottom, full-width dialog shown when a tap is refused; each call
     * inflates the message layout and makes it the dialog's content.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, Gravity.BOTTOM).create();
        }
        Window window = dialog.getWindow();
        // Window gravity, zero padding and full width make the dialog sit flush along the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Shown before content is set; setContentView below replaces the showing dialog's content
        // with the inflated layout, so repeated calls do not stack messages.
        dialog.show();
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.jft_dialogbx_layout, null);
        TextView message = view.findViewById(R.id.message);//提示信息
        ImageView iv_loo_close = view.findViewById(R.id.iv_loo_close);

        //关闭对话框
        iv_loo_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        message.setText(Html.fromHtml(textmessage1));
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_close = view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

}
