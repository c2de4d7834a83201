/*
 * Backend replacement, shop area: the seeded products with their properties, prices and stock,
 * exchanging with gold or ordering for cash (/shop/...), the orders, and each user's gold records
 * (/profile/getMyGolds).
 */
package backend;

import com.galratro.android.dtos.LstExchangeHistroy;
import com.galratro.android.dtos.LstGold;
import com.galratro.android.dtos.LstProduct;
import com.galratro.android.dtos.LstProductProperty;
import com.galratro.android.dtos.LstProductPropertyItem;
import com.galratro.android.dtos.PayInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopArea {
    /** An unpaid cash order can be paid within this time. */
    static final long PAY_WITHIN_MILLIS = 30 * 60 * 1000L;

    /** A product as seeded, with what the app does not see: its stock and each item's. */
    static class Product {
        LstProduct info;
        int stock;
        /** Stock and extra unit price of the property items that name them, by item id. */
        final Map<Integer, Integer> itemStock = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> itemPrice = new HashMap<Integer, Integer>();
    }

    /** An order, with its owner and the payment's trade number once paid. */
    static class Order {
        Store.User user;
        Product product;
        String tradeNo;
        final LstExchangeHistroy info = new LstExchangeHistroy();
    }

    /** One gold record of a user. */
    static class Gold {
        Store.User user;
        final LstGold info = new LstGold();
    }

    private final BackendServer server;
    private final List<Product> products = new ArrayList<Product>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Gold> golds = new ArrayList<Gold>();

    ShopArea(BackendServer server) {
        this.server = server;
        JsonArray seeded = server.store.seed.section("products", JsonArray.class);
        if (seeded != null) {
            for (JsonElement element : seeded) {
                products.add(product(element.getAsJsonObject()));
            }
        }
        server.on("/shop/GetProducts", this::getProducts);
        server.on("/shop/GetProductPriceStock", this::getProductPriceStock);
        server.on("/shop/GetMyGoldValue", this::getMyGoldValue);
        server.on("/shop/exchange", this::exchange);
        server.on("/shop/getExchangeHistory", this::getExchangeHistory);
        server.on("/shop/ConfirmReceipt", this::confirmReceipt);
        server.on("/shop/NotifyPaySuccess", this::notifyPaySuccess);
        server.on("/profile/getMyGolds", this::getMyGolds);
    }

    /** A seeded product: the LstProduct fields, plus Stock, and Stock and Price on its items. */
    private Product product(JsonObject json) {
        Product product = new Product();
        product.info = BackendServer.GSON.fromJson(json, LstProduct.class);
        product.info.Image = server.absolute(product.info.Image);
        product.stock = json.has("Stock") ? json.get("Stock").getAsInt() : 0;
        if (json.has("Properties")) {
            for (JsonElement property : json.getAsJsonArray("Properties")) {
                for (JsonElement element : property.getAsJsonObject().getAsJsonArray("Items")) {
                    JsonObject item = element.getAsJsonObject();
                    int id = item.get("ProductPropertyItemId").getAsInt();
                    if (item.has("Stock")) {
                        product.itemStock.put(id, item.get("Stock").getAsInt());
                    }
                    if (item.has("Price")) {
                        product.itemPrice.put(id, item.get("Price").getAsInt());
                    }
                }
            }
        }
        return product;
    }

    /** Adds amount gold (less when negative) to the user and records it; returns the record's id. */
    public synchronized int addGold(Store.User user, int amount, String title) {
        user.info.GoldValue = user.info.GoldValue + amount;
        Gold gold = new Gold();
        gold.user = user;
        gold.info.OrderId = golds.size() + 1;
        gold.info.Date = new Date();
        gold.info.Title = title;
        gold.info.Amount = amount;
        golds.add(gold);
        return gold.info.OrderId;
    }

    /**
     * Ships a paid order that waits for shipping (as the operator would): Status "已发货", with
     * extraInfo (e.g. the tracking number) shown beside it. False when the order cannot be shipped.
     */
    public synchronized boolean ship(int orderId, String extraInfo) {
        Order order = order(orderId);
        if (order == null || !"待发货".equals(order.info.Status)) {
            return false;
        }
        order.info.Status = "已发货";
        order.info.ExtraInfo = order.info.ExtraInfo == null ? extraInfo : order.info.ExtraInfo + "\n" + extraInfo;
        return true;
    }

    /** The user's orders, newest first, as the history shows them. */
    public synchronized List<LstExchangeHistroy> orders(Store.User user) {
        List<LstExchangeHistroy> mine = new ArrayList<LstExchangeHistroy>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).user == user) {
                mine.add(history(orders.get(i)));
            }
        }
        return mine;
    }

    private Order order(int orderId) {
        return orderId >= 1 && orderId <= orders.size() ? orders.get(orderId - 1) : null;
    }

    private Product product(int productId) {
        for (Product product : products) {
            if (product.info.ProductId == productId) {
                return product;
            }
        }
        return null;
    }

    /** Newest first, Keyword in the name or description, ids below LastId; PageSize 0 is all. */
    private synchronized void getProducts(Call call) throws Exception {
        String keyword = call.str("Keyword").trim().toLowerCase(Locale.ROOT);
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 0);
        List<Product> sorted = new ArrayList<Product>(products);
        sorted.sort((a, b) -> b.info.ProductId - a.info.ProductId);
        com.galratro.android.api.getProducts.Response response = new com.galratro.android.api.getProducts.Response();
        response.Products = new ArrayList<LstProduct>();
        for (Product product : sorted) {
            String text = (product.info.Name + " " + java.util.Objects.toString(product.info.Description, ""))
                    .toLowerCase(Locale.ROOT);
            if ((lastId <= 0 || product.info.ProductId < lastId) && text.contains(keyword)
                    && (pageSize <= 0 || response.Products.size() < pageSize)) {
                response.Products.add(product.info);
            }
        }
        call.ok(response);
    }

    /**
     * The chosen property items of the product, or null (after replying) when one is not the
     * product's. With required set, every property must have its item chosen.
     */
    private List<Integer> chosenItems(Call call, Product product, List<String> ids, boolean required) throws Exception {
        List<Integer> items = new ArrayList<Integer>();
        List<LstProductProperty> properties = product.info.Properties == null
                ? new ArrayList<LstProductProperty>() : product.info.Properties;
        for (String id : ids) {
            LstProductPropertyItem item = null;
            for (LstProductProperty property : properties) {
                for (LstProductPropertyItem candidate : property.Items) {
                    if (String.valueOf(candidate.ProductPropertyItemId).equals(id.trim())) {
                        item = candidate;
                    }
                }
            }
            if (item == null) {
                call.fail(0, "商品规格不存在");
                return null;
            }
            items.add(item.ProductPropertyItemId);
        }
        for (LstProductProperty property : properties) {
            boolean chosen = false;
            for (LstProductPropertyItem item : property.Items) {
                chosen |= items.contains(item.ProductPropertyItemId);
            }
            if (required && !chosen) {
                call.fail(0, "请选择" + property.Name);
                return null;
            }
        }
        return items;
    }

    /** The unit price: Price in gold, or CashPrice, each plus the chosen items' prices. */
    private static int unitPrice(Product product, List<Integer> items) {
        int price = product.info.BuyType == 0 ? product.info.Price : product.info.CashPrice;
        for (Integer item : items) {
            Integer extra = product.itemPrice.get(item);
            price += extra == null ? 0 : extra;
        }
        return price;
    }

    /** The product's stock, or the least of the chosen items' stocks when lower. */
    private static int stock(Product product, List<Integer> items) {
        int stock = product.stock;
        for (Integer item : items) {
            Integer own = product.itemStock.get(item);
            stock = own == null ? stock : Math.min(stock, own);
        }
        return stock;
    }

    private synchronized void getProductPriceStock(Call call) throws Exception {
        Product product = product(call.num("ProductId", 0));
        int num = call.num("Num", 1);
        if (product == null) {
            call.fail(0, "商品不存在");
            return;
        }
        List<Integer> items = chosenItems(call, product, call.list("SelectProperties"), false);
        if (items == null) {
            return;
        }
        com.galratro.android.api.getProductPriceStock.Response response = new com.galratro.android.api.getProductPriceStock.Response();
        response.Price = unitPrice(product, items);
        response.HasStock = stock(product, items) >= Math.max(num, 1);
        if (!response.HasStock) {
            response.StatusMessage = "库存不足";
        }
        call.ok(response);
    }

    private synchronized void getMyGoldValue(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user != null) {
            com.galratro.android.api.getMyGoldValue.Response response = new com.galratro.android.api.getMyGoldValue.Response();
            response.GoldValue = user.info.GoldValue;
            call.ok(response);
        }
    }

    /** The user's orders of the product since the time (0: all). */
    private int exchangesSince(Store.User user, Product product, long since) {
        int count = 0;
        for (Order order : orders) {
            if (order.user == user && order.product == product && order.info.ExchangeDate.getTime() >= since) {
                count++;
            }
        }
        return count;
    }

    private static long startOf(int field) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        if (field == java.util.Calendar.MONTH) {
            calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Checks the count, the limits, the stock and the gold, makes the order and takes the stock;
     * a gold exchange takes the gold at once, a cash order stays unpaid with its pay info.
     */
    private synchronized void exchange(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Product product = product(call.num("ProductId", 0));
        int num = call.num("Num", 0);
        if (product == null) {
            call.fail(0, "商品不存在");
            return;
        }
        boolean drumstick = product.info.Name.contains("鸡腿");
        List<Integer> items = chosenItems(call, product, call.list("PropertyValues"), product.info.BuyType != 0);
        if (items == null) {
            return;
        }
        if (num < 1 || (product.info.AllowedExOnTime == 1 && num > 1)) {
            call.fail(0, "兑换数量不正确");
        } else if (!drumstick && (call.str("Name").trim().isEmpty() || call.str("Tel").trim().isEmpty()
                || call.str("Address").trim().isEmpty())) {
            call.fail(0, "请填写收货人、电话和地址");
        } else if ((product.info.AllowedExTimes > 0 && exchangesSince(user, product, 0) >= product.info.AllowedExTimes)
                || (product.info.AllowedExTimesMonth > 0
                && exchangesSince(user, product, startOf(java.util.Calendar.MONTH)) >= product.info.AllowedExTimesMonth)
                || (product.info.AllowedExTimesDay > 0
                && exchangesSince(user, product, startOf(java.util.Calendar.DATE)) >= product.info.AllowedExTimesDay)) {
            call.fail(0, "已超过该商品的兑换次数");
        } else if (stock(product, items) < num) {
            call.fail(0, "库存不足");
        } else if (product.info.BuyType == 0 && user.info.GoldValue < unitPrice(product, items) * num) {
            call.fail(0, "你的星球币不足");
        } else {
            Order order = newOrder(call, user, product, items, num);
            com.galratro.android.api.exchange.Response response = new com.galratro.android.api.exchange.Response();
            if (product.info.BuyType == 0) {
                addGold(user, -order.info.Amount, "兑换" + product.info.Name);
                deliver(order);
                response.Amount = (float) order.info.Amount;
                response.StatusMessage = "兑换成功";
            } else {
                response.PayInfo = order.info.PayInfo;
                response.Amount = order.info.PayAmount;
            }
            call.ok(response);
        }
    }

    private Order newOrder(Call call, Store.User user, Product product, List<Integer> items, int num) {
        Order order = new Order();
        order.user = user;
        order.product = product;
        product.stock -= num;
        for (Integer item : items) {
            if (product.itemStock.containsKey(item)) {
                product.itemStock.put(item, product.itemStock.get(item) - num);
            }
        }
        LstExchangeHistroy info = order.info;
        info.OrderId = orders.size() + 1;
        info.ExchangeDate = new Date();
        info.OrderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(info.ExchangeDate)
                + String.format(Locale.ROOT, "%04d", info.OrderId);
        info.ProductName = product.info.Name;
        info.BuyType = product.info.BuyType;
        info.Num = num;
        info.GoldExchange = 0f;
        info.Properties = new ArrayList<String>();
        for (LstProductProperty property : product.info.Properties == null
                ? new ArrayList<LstProductProperty>() : product.info.Properties) {
            for (LstProductPropertyItem item : property.Items) {
                if (items.contains(item.ProductPropertyItemId)) {
                    info.Properties.add(property.Name + "：" + item.Name);
                }
            }
        }
        if (product.info.BuyType == 0) {
            info.Amount = unitPrice(product, items) * num;
            info.PayStatus = 1;
        } else {
            info.CashAmount = (float) unitPrice(product, items) * num;
            info.PayAmount = info.CashAmount;
            info.PayStatus = 0;
            info.Status = "待付款";
            info.PayInfo = new PayInfo();
            info.PayInfo.AliPay = "out_trade_no=" + info.OrderNo
                    + "&subject=" + URLEncoder.encode(product.info.Name, StandardCharsets.UTF_8)
                    + "&total_fee=" + String.format(Locale.ROOT, "%.2f", info.PayAmount);
        }
        if (!product.info.Name.contains("鸡腿")) {
            info.ExtraInfo = "收货人：" + call.str("Name") + " " + call.str("Tel") + " " + call.str("Address")
                    + (call.str("Remark").trim().isEmpty() ? "" : "（" + call.str("Remark") + "）");
        }
        orders.add(order);
        return order;
    }

    /** A paid order: drumsticks go to the user at once, other goods wait for shipping. */
    private void deliver(Order order) {
        if (order.product.info.Name.contains("鸡腿")) {
            order.user.info.Drumstick = order.user.info.Drumstick + order.info.Num;
            order.info.Status = "已完成";
        } else {
            order.info.Status = "待发货";
        }
    }

    private static LstExchangeHistroy history(Order order) {
        LstExchangeHistroy info = order.info;
        info.IsOverdue = info.PayStatus == 0 && System.currentTimeMillis() - info.ExchangeDate.getTime() > PAY_WITHIN_MILLIS;
        return info;
    }

    /** The user's orders, newest first, below LastId when it is set. */
    private synchronized void getExchangeHistory(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        int lastId = call.num("LastId", 0);
        int pageSize = call.num("PageSize", 20);
        com.galratro.android.api.getExchangeHistory.Response response = new com.galratro.android.api.getExchangeHistory.Response();
        response.Datas = new ArrayList<LstExchangeHistroy>();
        for (int i = orders.size() - 1; i >= 0 && response.Datas.size() < Math.max(pageSize, 1); i--) {
            Order order = orders.get(i);
            if (order.user == user && (lastId <= 0 || order.info.OrderId < lastId)) {
                response.Datas.add(history(order));
            }
        }
        call.ok(response);
    }

    private synchronized void confirmReceipt(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Order order = order(call.num("id", 0));
        if (order == null || order.user != user) {
            call.fail(0, "订单不存在");
        } else if (!"已发货".equals(order.info.Status)) {
            call.fail(0, "订单尚未发货");
        } else {
            order.info.Status = "已完成";
            call.ok();
        }
    }

    /** OutTradeNo is the order's OrderNo; TradeNo the payment's number. */
    private synchronized void notifyPaySuccess(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        Order order = null;
        for (Order candidate : orders) {
            if (candidate.user == user && candidate.info.OrderNo.equals(call.str("OutTradeNo"))) {
                order = candidate;
            }
        }
        if (order == null || order.info.BuyType == 0) {
            call.fail(0, "订单不存在");
        } else if (order.info.PayStatus == 0 && history(order).IsOverdue) {
            call.fail(0, "订单已过期");
        } else {
            if (order.info.PayStatus == 0) {
                order.info.PayStatus = 1;
                order.tradeNo = call.str("TradeNo");
                deliver(order);
            }
            call.ok();
        }
    }

    /** The user's gold records, newest first, PageIndex from 1. */
    private synchronized void getMyGolds(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        com.galratro.android.api.getMyGolds.Response response = new com.galratro.android.api.getMyGolds.Response();
        response.PageSize = Math.max(call.num("PageSize", 20), 1);
        response.PageIndex = Math.max(call.num("PageIndex", 1), 1);
        response.MyGoldValue = user.info.GoldValue;
        response.Orders = new ArrayList<LstGold>();
        int skip = (response.PageIndex - 1) * response.PageSize;
        for (int i = golds.size() - 1; i >= 0; i--) {
            Gold gold = golds.get(i);
            if (gold.user == user) {
                if (response.Total >= skip && response.Orders.size() < response.PageSize) {
                    response.Orders.add(gold.info);
                }
                response.Total++;
                response.TotalUse += gold.info.Amount < 0 ? -gold.info.Amount : 0;
            }
        }
        call.ok(response);
    }
}
