/*
 * Runs Alipay's blocking payV2 call on a new thread and hands the result map back through a
 * Handler bound to the main looper. handleResult reads resultStatus. For a paid order it builds a
 * NotifyPaySuccess request from two trade numbers, queues it on the shared Volley queue and posts
 * the success event; anything else fails. Both trade numbers are read by field, which parses the
 * key=value strings.
 */
package com.galratro.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.galratro.android.EventBus;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.notifyPaySuccess.Request;
import com.galratro.android.events.BuySuccessEvent;
import com.galratro.android.events.PayFailEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * Pays an order through Alipay. orderInfo is the order string the server gave (PayInfo.AliPay):
 * key=value pairs joined by "&", among them out_trade_no. A paid order is reported to the server
 * (NotifyPaySuccess) and announced with BuySuccessEvent; anything else posts PayFailEvent. Both
 * are posted on the main thread.
 */
public class AlipayHelper {
    /**
     * Alipay's resultStatus for a paid order.
     */
    private static final String STATUS_PAID = "9000";

    /**
     * Handed to PayTask, and its local class name is passed as the first argument of
     * NotifyPaySuccess. It is held until the payment ends.
     */
    private Activity activity;

    /**
     * Only keeps the activity, so it can be built in a field initializer before onCreate.
     */
    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        // PayTask waits for the user to finish paying, so it must not run on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks this background thread until Alipay returns its answer map.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // Posted back so the Volley request and both bus events start from the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResult(orderInfo, result);
                    }
                });
            }
        }).start();
    }

    private void handleResult(String orderInfo, Map<String, String> result) {
        // Alipay's answer string: it is parsed for trade_no and passed whole to BuySuccessEvent.
        String resultInfo = result.get("result");
        // The constant is the receiver of equals, so a missing resultStatus counts as a failure
        // instead of throwing.
        if (STATUS_PAID.equals(result.get("resultStatus"))) {
            // The answer carries Alipay's trade number; the order carries our own.
            Request request = new Request();
            request.TradeNo = field(resultInfo, "trade_no");
            request.OutTradeNo = field(orderInfo, "out_trade_no");
            request.PayType = "AliPay";
            VolleyQueues.requestQueue.add(ApiAdapter.NotifyPaySuccess(activity.getLocalClassName(), request));
            EventBus.bus.post(new BuySuccessEvent(resultInfo));
        } else {
            EventBus.bus.post(new PayFailEvent());
        }
    }

    /**
     * The URL-decoded value of key in a string of key=value pairs joined by "&", without the
     * quotes a value may be written in; null when the key is absent.
     */
    static String field(String info, String key) {
        if (info == null) {
            return null;
        }
        // Example: for info out_trade_no="A%2B1"&total=1 and key out_trade_no, the first pair
        // splits at eq 12, the quotes are stripped to leave A%2B1, and decoding gives A+1. The
        // condition eq > 0 skips pairs with no = or an empty key, and the first matching pair
        // wins.
        for (String pair : info.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                String value = pair.substring(eq + 1);
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                try {
                    // URLDecoder also turns + into a space.
                    return URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a standard charset on every Java platform, so this branch exists
                    // only to satisfy the checked exception.
                    return value;
                }
            }
        }
        return null;
    }
}
