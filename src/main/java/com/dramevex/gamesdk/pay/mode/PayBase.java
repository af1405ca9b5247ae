/*
 * Shared base for the payment channels: createOrder adds the channel code and user id to the order
 * parameters, posts them to the create-order endpoint with the user token, and shows a loading
 * indicator. The response handler closes the loading indicator and branches on the status in the
 * returned JSON. On success the server data goes to the subclass's startPay; a charge limit, an
 * invalid token, an unrecognised status, a parse error or a network error each report PAY_FAILD
 * through the activity's onResult, with extra steps such as showing the limit dialog or logging
 * out.
 */
package com.dramevex.gamesdk.pay.mode;

import com.dramevex.gamesdk.bidata.EventHandler;
import com.dramevex.gamesdk.data.constant.ResultCode;
import com.dramevex.gamesdk.data.constant.UrlHome;
import com.dramevex.gamesdk.login.UserManager;
import com.dramevex.gamesdk.login.user.UserCenter;
import com.dramevex.gamesdk.net.CommonHttp;
import com.dramevex.gamesdk.net.http.Response;
import com.dramevex.gamesdk.pay.PayManager;
import com.dramevex.gamesdk.pay.callback.PayListener;
import com.dramevex.gamesdk.pay.view.PayBaseActivity;
import com.dramevex.gamesdk.utils.CharUtils;
import com.dramevex.gamesdk.view.SDKToast;

import java.util.Map;

import org.json.JSONObject;

public abstract class  PayBase implements PayMode{

    protected PayListener listener ;

    protected PayBaseActivity context;

    public PayBase(PayListener listener, PayBaseActivity context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void createOrder(Map<String, Object> params) {
        startCreateOrderRequest(params);

    }

    private void startCreateOrderRequest(Map<String, Object> params){
        // Writes into the caller's map, so that map afterwards also holds pay_way and uid.
        params.put("pay_way", getPayWay());
        params.put("uid", UserCenter.getInstance().getUid());

        CommonHttp.httpRequest(context, UrlHome.CREATE_ORDER, params, new CreateOrderResponse(listener), UserCenter.getInstance().getToken());
        // The loading indicator is shown after the request is issued; both onSuccess and onFailure
        // close it.
        context.showLoading();
    }

    public class CreateOrderResponse extends Response{

        private PayListener listener;

        public CreateOrderResponse(PayListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(int code, String msg, String data) {
            context.closeLoading();


            try{
                JSONObject jsonObject = new JSONObject(data);
                // The cast needs status to be a JSON integer; a string status or a missing key
                // throws, and the catch below reports "订单创建失败" instead.
                int status = (int) jsonObject.get("status");
                if (status == ResultCode.REQUEST_SUCCESS){
                    // A nested JSON object is passed to startPay as its JSON text; any exception
                    // from startPay is also caught below.
                    startPay(String.valueOf(jsonObject.get("data")));
                }else if(status == ResultCode.CODE_MINOR_CHARGE_LIMIT){
                    context.onResult(PayListener.PAY_FAILD,"您的支付已超出限额");
                    // Besides failing this payment, the charge limit dialog is shown on the
                    // activity that PayManager last used for pay.
                    PayManager.getInstance().showChargeLimit();
                }else if (status == ResultCode.REQUEST_TOKEN_INVALID){
                    SDKToast.showMiddle(context, "登录信息失效，请重新登录");
                    context.onResult(PayListener.PAY_FAILD, "支付失败,请重新登录");
                    EventHandler.uploadLink(UrlHome.CREATE_ORDER, "创建订单失败" + code + msg + data);

                    // Logout runs only after the failure has been reported and logged.
                    UserManager.getInstance().onLogout();
                }else {
                    EventHandler.uploadLink(UrlHome.CREATE_ORDER, "创建订单失败" + code + msg + data);
                    context.onResult(PayListener.PAY_FAILD, "支付失败");
                }

            }catch (Exception e){
                context.onResult(PayListener.PAY_FAILD, "订单创建失败");
                EventHandler.uploadLink(UrlHome.CREATE_ORDER, "创建订单失败" + code + msg + data + CharUtils.getErrorInfoFromException(e));
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            context.onResult(PayListener.PAY_FAILD, "网络错误，请稍后再试");
            EventHandler.uploadRuntime("创建订单失败" + code + msg);

            context.closeLoading();
        }
    }
}
