/*
 * Turns a JSON payment order into a request on one payment channel, chosen by a two-digit method
 * code. gotoPay records the code on the PhoneApplication singleton, parses the order, and switches
 * to the ICBC SDK, its WeChat or Alipay wrappers, a WeChat mini program launch, or one of two
 * in-app activities. Of these, the Alipay branch reports back through the static callBack, which
 * must be assigned before that result arrives; the two activity branches return through
 * onActivityResult with request code 1234. Malformed JSON is printed and no request is sent.
 */
package com.icbc.ndf.jft.utils;

import android.app.Activity;
import android.content.Intent;

import com.icbc.jftpaysdk.AliPayAPI;
import com.icbc.jftpaysdk.ICBCAPI;
import com.icbc.jftpaysdk.WXPayAPI;
import com.icbc.jftpaysdk.model.PayReq;
import com.icbc.jftpaysdk.model.ThirdPayReq;
import com.icbc.ndf.jft.PayActivity;
import com.icbc.ndf.jft.QianBaoActivity;
import com.icbc.ndf.jft.SucessActivity;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {
    public static SignResultCallBack signCallBack;
    /**
     * Receives the outcome of the Alipay branch: onSuccess for code 9000, onError for a cancel or
     * any other code.
     */
    public static OrderResultCallBack callBack;
    public static String flag;

    public static void gotoPay(String jsonStr, String payMethod, final Activity activity){
        String url;
        try {
            // Stored before parsing, so the code is recorded even when the JSON is malformed; the
            // Alipay callback copies it into each result object.
            PhoneApplication.getInstance().payMethod = payMethod;
            JSONObject jsnObj = new JSONObject(jsonStr);
            // optString yields an empty string for a missing key, so absent fields are passed on
            // as empty rather than failing the parse.
            String appId = jsnObj.optString("appid");
            String tranData = jsnObj.optString("tranData");
            String merSignMsg = jsnObj.optString("merSignMsg");
            String merCert = jsnObj.optString("merCert");
            String interfaceName = jsnObj.optString("interfaceName");
            String interfaceVersion = jsnObj.optString("interfaceVersion");
            String merSignAlg = jsnObj.optString("merSignAlg");
            switch (payMethod) {
                case "09":
                    LogUtil.d("jsonObject:" + jsnObj);
                    String path = jsnObj.optString("path");
                    String userName = jsnObj.optString("userName");
                    String wxappId = jsnObj.optString("wxappId");
                    // The WeChat API is created with the wxappId taken from this order, then sent
                    // a launch request for the mini program named by userName.
                    IWXAPI mWxApi = WXAPIFactory.createWXAPI(activity, wxappId);

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName; // 填小程序原始id
                    req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = jsnObj.optInt("miniprogramType");// 可选打开 开发版，体验版和正式版
                    mWxApi.sendReq(req);
                    break;
                case "01":
                    // Interface name and version are fixed on this branch, so the interfaceName
                    // and interfaceVersion read from the order are not used here.
                    PayReq payReq = new PayReq();
                    payReq.setInterfaceName("ICBC_WAPB_THIRD");
                    payReq.setInterfaceVersion("1.0.0.0");
                    payReq.setTranData(tranData);
                    payReq.setMerSignMsg(merSignMsg);
                    payReq.setMerCert(merCert);
                    payReq.setMerSignAlg(merSignAlg);
                    ICBCAPI.getInstance().sendReq(activity, payReq);
                    break;
                case "02":
                    // The WeChat wrapper is initialised with the order's appid before each
                    // payment; client type 23 marks this channel, against 24 for Alipay.
                    WXPayAPI.init(activity.getApplicationContext(), appId);
                    ThirdPayReq tpReq = new ThirdPayReq();
                    tpReq.setInterfaceName(interfaceName);
                    tpReq.setInterfaceVersion(interfaceVersion);
                    tpReq.setTranData(tranData);
                    tpReq.setMerSignMsg(merSignMsg);
                    tpReq.setMerCert(merCert);
                    tpReq.setClientType("23");
                    tpReq.setMerSignAlg(merSignAlg);
                    WXPayAPI.getInstance().doWXPay(activity, tpReq);
                    break;
                case "03":
                    ThirdPayReq aliPayReq = new ThirdPayReq();
                    aliPayReq.setInterfaceName(interfaceName);
                    aliPayReq.setInterfaceVersion(interfaceVersion);
                    aliPayReq.setTranData(tranData);
                    aliPayReq.setMerSignMsg(merSignMsg);
                    aliPayReq.setMerCert(merCert);
                    aliPayReq.setClientType("24");
                    aliPayReq.setMerSignAlg(merSignAlg);
                    AliPayAPI.getInstance().doAliPay2(activity, aliPayReq, new AliPayAPI.AliPayResultCallBack() {
                        @Override
                        public void onResp(String resultCode) {

                            PayResultVO vo = new PayResultVO();
                            vo.payMethod = PhoneApplication.getInstance().payMethod;
                            // 9000 is success and closes PayActivity; 6001 is a user cancel,
                            // reported as an error but leaving PayActivity open; any other code is
                            // a failure and closes it. The progress dialog is hidden on all three
                            // paths.
                            if ("9000".equals(resultCode)) {
                                DialogUtils.hideProgressDialog(PayActivity.progressDialog);
                                //支付成功
                                vo.tranCode = Constants.JFT_PAY_SUCESS;
                                callBack.onSuccess(vo);
                                PayActivity.finishPayActivity();
                            } else if ("6001".equals(resultCode)) {
                                //取消支付
                                vo.tranCode = Constants.JFT_PAY_CANCEL;
                                callBack.onError(vo);
                                DialogUtils.hideProgressDialog(PayActivity.progressDialog);
                            } else {
                                DialogUtils.hideProgressDialog(PayActivity.progressDialog);
                                vo.tranCode = Constants.JFT_PAY_FAIL;
                                callBack.onError(vo);
                                PayActivity.finishPayActivity();
                            }

                        }

                    });
                    break;
                case "04":
                    Intent intent = new Intent(activity, QianBaoActivity.class);
                    intent.putExtra("payJson", jsonStr);
                    intent.putExtra("payUrl", Constants.JFT_SERVER_WALLETRURL);
                    // The wallet page gets the raw order and the wallet server URL; its result
                    // comes back under request code 1234, the same code the next branch uses.
                    activity.startActivityForResult(intent, 1234);
                    break;
                case "15":
                    Intent intent2 = new Intent(activity, SucessActivity.class);
                    intent2.putExtra("payJson", jsonStr);
                    activity.startActivityForResult(intent2, 1234);
                    break;
                case "13":
                    url = jsnObj.optString("url");
                    // getJSONObject throws a JSONException when params is absent, so, like malformed
                    // JSON, no request is sent.
                    JSONObject params = jsnObj.getJSONObject("params");
                    String notifyUrl = params.optString("notify_url");
                    String ca = params.optString("ca");
                    String bizContent = params.optString("biz_content");
                    // Overwrites a static in the SDK's constants with the order's url before the
                    // request is sent; the value stays in place until a later order of type 13 or
                    // 18 replaces it.
                    com.icbc.jftpaysdk.constants.Constants.Start_B2C_WALLET = url;
                    PayReq pre = new PayReq();
                    pre.setInterfaceName("ICBC_WAPB_B2C");
                    pre.setInterfaceVersion("1.0.0.6");
                    pre.setCa(ca);
                    pre.setNotify(notifyUrl);
                    pre.setBizContent(bizContent);
                    ICBCAPI.getInstance().sendReq1(activity, pre);
                    break;
                case "18":
                    url = jsnObj.optString("url");
                    JSONObject params1 = jsnObj.getJSONObject("params");
                    String ca1 = params1.optString("ca");
                    String bizContent1 = params1.optString("biz_content");
                    com.icbc.jftpaysdk.constants.Constants.Start_B2C_WALLET = url;
                    PayReq pre1 = new PayReq();
                    pre1.setCa(ca1);
                    pre1.setBizContent(bizContent1);
                    // Unlike branch 13, only ca and biz_content are set, with no interface name,
                    // version or notify address, and the request goes through sendReq2.
                    ICBCAPI.getInstance().sendReq2(activity, pre1);
                    break;
                // An unknown code sends nothing and triggers no callback from this method.
                default:
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
