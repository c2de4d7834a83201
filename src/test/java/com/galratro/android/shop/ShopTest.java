/*
 * Drives the shop screens against the in-process backend: market listing and search,
 * gold-for-drumstick exchange, refusals for gold or stock, a cash order through the history, and
 * paged gold and order histories. Tests seed gold and orders through the ShopArea from
 * `server.area`, then build activities with Robolectric and wait on toasts, events, adapter counts
 * or server state. The payment stub is switched with PayTask.setPaying; it is reset after each
 * test so a paying state never carries over. Row views are built from the adapter on demand, so
 * they reflect current data without a layout pass.
 */
package com.galratro.android.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.sdk.app.PayTask;
import com.galratro.android.AppTest;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.exchange.ExchangeSuccessEvent;
import com.galratro.android.events.BuySuccessEvent;
import com.galratro.android.events.DrumstickExchangedEvent;
import com.galratro.android.events.PayFailEvent;
import com.galratro.android.R;
import com.galratro.android.activities.ExchangeActivity;
import com.galratro.android.activities.ExchangeHistoryActivity;
import com.galratro.android.activities.MarketActivity;
import com.galratro.android.activities.MyGoldsActivity;
import com.galratro.android.dtos.LstExchangeHistroy;
import com.galratro.android.dtos.LstProduct;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.ShopArea;
import backend.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends AppTest {

    /**
     * Resets the payment stub after every test so a later test starts with payments not
     * completing.
     */
    @After
    public void unpaid() {
        PayTask.setPaying(false);
    }

    /** The seeded product as GetProducts gives it, in the intent the market hands on. */
    private Intent exchangeOf(int productId) {
        // Product ids are 1-based in the seed order, so id 1 is the array's element 0; the image
        // is made absolute to match what GetProducts returns.
        LstProduct product = BackendServer.GSON.fromJson(
                server.store.seed.<com.google.gson.JsonArray>section("products", com.google.gson.JsonArray.class).get(productId - 1), LstProduct.class);
        product.Image = server.absolute(product.Image);
        return new Intent().putExtra("product", product);
    }

    /**
     * Clicks every radio button whose label matches, in every property group, so a label shared by
     * two groups selects both.
     */
    private static void choose(Activity activity, String item) {
        ViewGroup properties = (ViewGroup) activity.findViewById(R.id.productProperties);
        for (int i = 0; i < properties.getChildCount(); i++) {
            RadioGroup group = (RadioGroup) properties.getChildAt(i).findViewById(R.id.radioGroup);
            for (int j = 0; j < group.getChildCount(); j++) {
                if (((RadioButton) group.getChildAt(j)).getText().toString().equals(item)) {
                    group.getChildAt(j).performClick();
                }
            }
        }
    }

    /**
     * Presses the positive button of the most recent alert dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void awaitToast(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PullToRefreshLoadMoreListView list(Activity activity) {
        return (PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview);
    }

    private static ListAdapter adapter(Activity activity) {
        return list(activity).getRefreshableView().getAdapter();
    }

    /**
     * Passing no convert view makes the adapter build a fresh row each call, so polling it sees
     * updated data.
     */
    private static View row(Activity activity, int position) {
        return adapter(activity).getView(position, null, list(activity).getRefreshableView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void marketListsSearchesAndOpensExchangeAndHistory() throws Exception {
        login("alice");
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // The market loads two products; the first cell shows the cash product's name and price.
        await(() -> adapter(market).getCount() == 2);
        View first = ((ViewGroup) row(market, 0).findViewById(R.id.cell1)).getChildAt(0);
        assertEquals("游戏手柄", text(first, R.id.productname));
        assertEquals("￥199.00", text(first, R.id.price));

        ((SearchView) market.findViewById(R.id.searchView2)).setQuery("徽章", true);
        await(() -> adapter(market).getCount() == 1);
        View badge = ((ViewGroup) row(market, 0).findViewById(R.id.cell1)).getChildAt(0);
        assertEquals("100", text(badge, R.id.price));
        badge.performClick();
        Intent exchange = shadowOf(market).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(2, ((LstProduct) exchange.getSerializableExtra("product")).ProductId);

        market.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
        assertEquals(ExchangeHistoryActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangesDrumsticksWithGold() throws Exception {
        Store.User user = login("alice");
        server.area(ShopArea.class).addGold(user, 100, "充值");
        // With 100 gold the balance line must show 100 before any change.
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, exchangeOf(1)).setup().get();
        await(() -> text(exchange.getWindow().getDecorView(), R.id.mygold).equals("星球币余额：100"));
        // Each tap is followed by idling, since the count updates through the looper; two taps
        // raise the count from 1 to 3, at 10 gold each: 30.
        exchange.findViewById(R.id.numadd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        exchange.findViewById(R.id.numadd).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("-30星球币", text(exchange.getWindow().getDecorView(), R.id.cost));

        exchange.findViewById(R.id.exchange).performClick();
        await(exchange::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(find(DrumstickExchangedEvent.class) != null);
        // 100 − 30 leaves 70 gold, and the user holds 3 drumsticks.
        assertEquals(70, (int) user.info.GoldValue);
        assertEquals(3, (int) user.info.Drumstick);
    }

    @Test
    public void refusesWithoutEnoughGoldOrStock() throws Exception {
        Store.User user = login("alice");
        server.area(ShopArea.class).addGold(user, 50, "充值");
        ExchangeActivity badge = Robolectric.buildActivity(ExchangeActivity.class, exchangeOf(2)).setup().get();
        ((EditText) badge.findViewById(R.id.edtTel)).setText("13800000001");
        ((EditText) badge.findViewById(R.id.edtAddress)).setText("北京");
        // Product 2 costs 100 gold against a balance of 50, so the exchange is refused, the screen
        // stays open and the balance is unchanged.
        badge.findViewById(R.id.exchange).performClick();
        awaitToast("你的星球币不足");
        assertFalse(badge.isFinishing());
        assertEquals(50, (int) user.info.GoldValue);

        ExchangeActivity shirt = Robolectric.buildActivity(ExchangeActivity.class, exchangeOf(3)).setup().get();
        // Choosing the out-of-stock size shows a toast; a size in stock shows the cash total of
        // 59.00 instead.
        choose(shirt, "XL");
        awaitToast("库存不足");
        choose(shirt, "M");
        await(() -> text(shirt.getWindow().getDecorView(), R.id.mygold).equals("合计：￥59.00"));
        // No order may exist after these refusals.
        assertTrue(server.area(ShopArea.class).orders(user).isEmpty());
    }

    /** A cash order the payment leaves unpaid; the history then pays it, it is shipped and received. */
    @Test
    public void unpaidOrderIsPaidShippedAndReceivedFromTheHistory() throws Exception {
        Store.User user = login("alice");
        ExchangeActivity shirt = Robolectric.buildActivity(ExchangeActivity.class, exchangeOf(3)).setup().get();
        ((EditText) shirt.findViewById(R.id.edtTel)).setText("13800000001");
        ((EditText) shirt.findViewById(R.id.edtAddress)).setText("北京");
        choose(shirt, "L");
        choose(shirt, "黑色");
        // The cash product asks for confirmation, then pays; the payment stub is not paying, so a
        // PayFailEvent follows.
        shirt.findViewById(R.id.exchange).performClick();
        confirm();
        awaitEvent(PayFailEvent.class);
        // After the failed payment the screen opens the order history and finishes, leaving the
        // order with PayStatus 0.
        Intent history = shadowOf(shirt).getNextStartedActivity();
        assertEquals(ExchangeHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(shirt.isFinishing());
        LstExchangeHistroy order = server.area(ShopArea.class).orders(user).get(0);
        assertEquals(0, (int) order.PayStatus);

        ExchangeHistoryActivity orders = Robolectric.buildActivity(ExchangeHistoryActivity.class, history).setup().get();
        await(() -> adapter(orders).getCount() == 1);
        assertEquals("状态：待付款，未支付", text(row(orders, 0), R.id.status));
        // Switching the stub to paying makes the history's pay button succeed.
        PayTask.setPaying(true);
        row(orders, 0).findViewById(R.id.paybutton).performClick();
        awaitEvent(BuySuccessEvent.class);
        await(() -> server.area(ShopArea.class).orders(user).get(0).PayStatus == 1);
        // Advances the main looper 2 seconds so delayed refresh work runs before the status is
        // polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        await(() -> text(row(orders, 0), R.id.status).equals("状态：待发货，已支付"));

        // The server marks the order shipped; a pull-to-refresh then shows the confirm-receipt
        // button.
        assertTrue(server.area(ShopArea.class).ship(order.OrderId, "顺丰 123"));
        list(orders).setRefreshing();
        await(() -> row(orders, 0).findViewById(R.id.comfirmreceipt).getVisibility() == View.VISIBLE);
        row(orders, 0).findViewById(R.id.comfirmreceipt).performClick();
        // Confirming receipt completes the order both on screen and on the server.
        confirm();
        await(() -> text(row(orders, 0), R.id.status).equals("状态：已完成，已支付"));
        assertEquals("已完成", server.area(ShopArea.class).orders(user).get(0).Status);
    }

    @Test
    public void historyPagesBySmallestOrderIdWithoutRepeats() throws Exception {
        Store.User user = login("alice");
        // 250 gold pays for exactly 25 exchanges of one drumstick at 10 gold each.
        server.area(ShopArea.class).addGold(user, 250, "充值");
        for (int i = 0; i < 25; i++) {
            com.galratro.android.api.exchange.Request request = new com.galratro.android.api.exchange.Request();
            request.ProductId = 1;
            request.Num = 1;
            // Each exchange waits for its success event before the next, so orders get ids 1 to 25
            // in sequence.
            ApiAdapter.Exchange("test", request);
            final int made = i + 1;
            await(() -> events.stream().filter(e -> e instanceof ExchangeSuccessEvent).count() == made);
        }
        ExchangeHistoryActivity orders = Robolectric.buildActivity(ExchangeHistoryActivity.class).setup().get();
        await(() -> adapter(orders).getCount() == 20);
        list(orders).autoLoadMore();
        // The first page holds 20; load-more adds the remaining 5.
        await(() -> adapter(orders).getCount() == 25);
        list(orders).autoLoadMore();
        // A further load-more after all 25 must add nothing, showing pages neither repeat nor
        // overlap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(25, adapter(orders).getCount());
        // The list runs newest first: position i holds order 25 − i.
        for (int i = 0; i < 25; i++) {
            assertEquals(25 - i, ((LstExchangeHistroy) adapter(orders).getItem(i)).OrderId);
        }
    }

    @Test
    public void goldHistoryPagesWithTheTotal() throws Exception {
        Store.User user = login("alice");
        // Twenty-four grants of 10 make 240; spending 40 leaves a balance of 200 and a total use
        // of 40.
        for (int i = 0; i < 24; i++) {
            server.area(ShopArea.class).addGold(user, 10, "签到奖励");
        }
        server.area(ShopArea.class).addGold(user, -40, "兑换鸡腿");
        MyGoldsActivity golds = Robolectric.buildActivity(MyGoldsActivity.class).setup().get();
        await(() -> adapter(golds).getCount() == 20);
        assertEquals("200", text(golds.getWindow().getDecorView(), R.id.myGold));
        assertEquals("总消费星球币：40", text(golds.getWindow().getDecorView(), R.id.totalUse));
        // The spend was added last, so it is the newest entry and lists first.
        assertEquals("-40", text(row(golds, 0), R.id.amount));
        list(golds).autoLoadMore();
        // The 25 entries arrive as 20 then 5.
        await(() -> adapter(golds).getCount() == 25);
        golds.findViewById(R.id.exchange).performClick();
        assertEquals(MarketActivity.class.getName(), shadowOf(golds).getNextStartedActivity().getComponent().getClassName());
    }
}
