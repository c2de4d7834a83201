/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which hands an order to
 * Alipay and waits for the user's payment. No payment is made here: an order is answered unpaid
 * (resultStatus 6001, the user left the payment) unless a test's own call to setPaying(true) has
 * made it pay; then it is answered paid (9000) with a new trade number and the order's
 * out_trade_no and total_fee. An order without out_trade_no is answered 4000 (order error).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PayTask {
    private static volatile boolean paying = false;
    private static final AtomicInteger tradeCount = new AtomicInteger();

    /**
     * The activity is ignored, while Alipay's PayTask uses it to show the payment screen and
     * blocks until the user is done.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether the orders handed over from now on are paid.
     */
    public static void setPaying(boolean pays) {
        paying = pays;
    }

    /**
     * Answers with resultStatus, result (key=value pairs joined by "&") and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = parse(orderInfo);
        Map<String, String> answer = new HashMap<>();
        if (order.get("out_trade_no") == null || order.get("out_trade_no").isEmpty()) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单参数错误");
            answer.put("result", "");
        } else if (!paying) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "");
        } else {
            String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                    + String.format(Locale.ROOT, "%06d", tradeCount.incrementAndGet());
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            // This result carries no sign or sign_type, unlike Alipay's answer, which is signed
            // for the app to verify.
            answer.put("result", "out_trade_no=" + encode(order.get("out_trade_no"))
                    + "&trade_no=" + tradeNo
                    + (order.containsKey("total_fee") ? "&total_fee=" + encode(order.get("total_fee")) : "")
                    + "&success=true");
        }
        return answer;
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> values = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1);
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    try {
                        values.put(pair.substring(0, eq), URLDecoder.decode(value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return values;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
