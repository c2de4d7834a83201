/*
 * Shows one product either for exchange against the user's gold balance or for cash purchase,
 * collects delivery details and quantity, and submits the order. onCreate fills the screen from
 * the LstProduct passed in the intent: BuyType 0 selects the gold path, any other value the cash
 * path, and for gold it also fetches the balance. Requests go out through ApiAdapter tagged with
 * getLocalClassName(), and their results come back as bus events to the @Subscribe handlers, where
 * the API response handlers ignore events from other senders. Property radio buttons fill
 * selectedProperties and trigger a price and stock query whose price updates unitPrice and the
 * total. A cash order hands the returned pay info to AlipayHelper, and a later BuySuccessEvent or
 * PayFailEvent closes the screen.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.pay.AlipayHelper;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.exchange.ExchangeErrorEvent;
import com.galratro.android.api.exchange.ExchangeSuccessEvent;
import com.galratro.android.api.getMyGoldValue.GetMyGoldValueSuccessEvent;
import com.galratro.android.api.getMyGoldValue.Response;
import com.galratro.android.api.getProductPriceStock.GetProductPriceStockErrorEvent;
import com.galratro.android.api.getProductPriceStock.GetProductPriceStockSuccessEvent;
import com.galratro.android.dtos.LstProduct;
import com.galratro.android.dtos.LstProductProperty;
import com.galratro.android.dtos.LstProductPropertyItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.BuySuccessEvent;
import com.galratro.android.events.DrumstickExchangedEvent;
import com.galratro.android.events.PayFailEvent;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ExchangeActivity extends BaseActivity {

    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.productname)
    TextView productname;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.remain)
    TextView remain;
    @Bind(R.id.remainwarp)
    LinearLayout remainwarp;
    @Bind(R.id.edtName)
    EditText edtName;
    @Bind(R.id.edtTel)
    EditText edtTel;
    @Bind(R.id.edtAddress)
    EditText edtAddress;
    @Bind(R.id.edtRemak)
    EditText edtRemak;
    @Bind(R.id.mygold)
    TextView mygold;
    @Bind(R.id.exchange)
    TextView exchange;
    @Bind(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @Bind(R.id.numadd)
    ImageView numadd;
    @Bind(R.id.edtNum)
    EditText edtNum;
    @Bind(R.id.numj)
    ImageView numj;
    @Bind(R.id.warp_num)
    LinearLayout warpNum;
    @Bind(R.id.warp_other)
    LinearLayout warpOther;
    /**
     * Set from the intent extra in onCreate; the click and response handlers all read it.
     */
    LstProduct product = null;
    @Bind(R.id.productProperties)
    LinearLayout productProperties;
    @Bind(R.id.cost)
    TextView cost;
    /**
     * Stays 0 until GetMyGoldValue succeeds, so until then increaseNum refuses any raise for a
     * gold product with a positive Price.
     */
    int goldBalance = 0;
    /**
     * Per-unit cash price used for the cash total: product.CashPrice at start, then the Price from
     * the last successful price and stock query.
     */
    int unitPrice = 0;
    /**
     * Maps property id to chosen item id, so picking another item of the same property replaces
     * the earlier choice; it holds one entry per property that has been tapped.
     */
    HashMap<Integer, Integer> selectedProperties = new HashMap<>();
    /**
     * Built with this activity when the activity is constructed; only the exchange success handler
     * uses it.
     */
    AlipayHelper alipayHelper = new AlipayHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // Binding must happen before any view field is read below, otherwise the fields are still
        // null.
        ButterKnife.bind(this);
        setupToolbar();
        // The product setup runs only when redirectIfNotLogined() returns false; otherwise product
        // stays null.
        if (!redirectIfNotLogined()) {
            product = (LstProduct) getIntent().getSerializableExtra("product");
            // AllowedExOnTime 1 hides the quantity row with its plus and minus controls.
            if (product.AllowedExOnTime == 1) {
                warpNum.setVisibility(View.GONE);
            } else {
                warpNum.setVisibility(View.VISIBLE);
            }
            int screenWidth = ScreenUtils.getScreenWidth(this);//获取屏幕宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            layoutParams.width = screenWidth;
            // Keeps a 370:264 aspect ratio; a 1080 px wide screen gives 1080*264/370 = 770 px
            // after integer division.
            layoutParams.height = screenWidth * 264 / 370;
            ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, product.Image, img, R.mipmap.blank, R.mipmap.blank);
            productname.setText((product.Name));
            // BuyType 0 is the gold path, which shows product.Price in gold; any other BuyType is
            // the cash path, which formats CashPrice and retitles the screen.
            if (product.BuyType == 0) {
                price.setText("" + product.Price);
                cost.setText("-" + product.Price + "星球币");
                exchange.setText("确认兑换");
            } else {
                // "0.00" always prints two decimals, e.g. 12 gives "12.00" and 0 gives "0.00".
                price.setText("￥" + new DecimalFormat("0.00").format(product.CashPrice));
                price.setCompoundDrawables(null, null, null, null);
                exchange.setText("确认购买");
                mygold.setText("总计：￥" + new DecimalFormat("0.00").format(product.CashPrice));
                setTitle("购买");
                getSupportActionBar().setTitle("购买");
                // findViewById returns null when the layout has no such view, so the title text is
                // set only if the view is present.
                TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
                if (titleTv != null) {
                    titleTv.setText("购买");
                }
            }

            if (TextUtils.isEmpty(product.Remind)) {
                remainwarp.setVisibility(View.GONE);
            } else {
                remainwarp.setVisibility(View.VISIBLE);
                remain.setText("提示：" + product.Remind);
            }
            CurrUser currUser = CurrUser.getCurrUser();
            if (currUser != null) {
                edtName.setText(currUser.UserName);
                edtTel.setText(currUser.Tel);
                // The balance is fetched only for gold products with a logged-in CurrUser; the
                // result arrives in onResponseSuccess(GetMyGoldValueSuccessEvent).
                if (product.BuyType == 0) {
                    com.galratro.android.api.getMyGoldValue.Request req = new com.galratro.android.api.getMyGoldValue.Request();
                    VolleyQueues.requestQueue.add(ApiAdapter.GetMyGoldValue(getLocalClassName(), req));
                }
            }

            // Each property gets a row of radio buttons; with no Properties the container and
            // selectedProperties both stay empty.
            if(product.Properties != null)
            for(LstProductProperty prop : product.Properties){
                View v = createPropertyView(prop);
                productProperties.addView(v);
            }

            unitPrice = product.CashPrice;
            // Keeps the keyboard hidden when the screen opens, even though it contains edit
            // fields.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Subscribe
    public void onResponseSuccess(GetMyGoldValueSuccessEvent event) {
        // Only replies to requests sent with this activity's class name as sender are handled.
        if (event.getSender().equals(getLocalClassName())) {
            if (((Response) event.getResponse()).StatusCode == 1) {
                if (product.BuyType == 0) {
                    mygold.setText("星球币余额：" + ((Response) event.getResponse()).GoldValue);
                }
                // The balance drives the cap in increaseNum and is also saved on CurrUser.
                goldBalance = ((Response) event.getResponse()).GoldValue;
                CurrUser.saveGold(goldBalance);
            }
        }
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // finish is skipped when ActivityChecker reports the activity as no longer active.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }


    @OnClick({R.id.numj, R.id.numadd, R.id.exchange})
    public void onClick(View view) {
        // The exchange button picks the flow by BuyType: gold submits at once, cash first asks for
        // confirmation.
        switch (view.getId()) {
            case R.id.numj:
                decreaseNum();
                break;
            case R.id.numadd:
                increaseNum();
                break;
            case R.id.exchange:
                if (product.BuyType == 0) {
                    submitExchange();
                } else {
                    confirmPurchase();
                }
                break;
        }
    }

    /**
     * Only the positive button builds and sends the order; the negative button just closes the
     * dialog.
     */
    private void confirmPurchase() {
        new AlertDialog.Builder(this)
        .setMessage("确认购买并打开支付宝付款？")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // If the field does not parse, a toast is shown and no request goes out.
                Integer number = 1;
                try {
                    number = Integer.valueOf(edtNum.getText().toString());
                } catch (Exception e) {
                    ToastUtils.showToast(ExchangeActivity.this, "兑换数量请填写数字");
                    return;
                }
                com.galratro.android.api.exchange.Request req = new com.galratro.android.api.exchange.Request();
                req.Address = edtAddress.getText().toString();
                req.Name = edtName.getText().toString();
                req.Num = number;
                req.ProductId = product.ProductId;
                req.Remark = edtRemak.getText().toString();
                req.Tel = edtTel.getText().toString();
                // One item id per tapped property, in the HashMap's iteration order rather than in
                // tap order.
                ArrayList<Integer> propertyValues = new ArrayList<>();
                for(Integer key : selectedProperties.keySet()){
                    propertyValues.add(selectedProperties.get(key));
                }
                req.PropertyValues = propertyValues;
                ApiAdapter.Exchange(getLocalClassName(), req);
                // This progress indicator is dismissed by either exchange response handler.
                activityHelper.showProgress("请稍等...");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();
    }

    /**
     * Gold order: sends the same delivery fields and quantity as the cash order, without a
     * confirmation dialog and without PropertyValues.
     */
    private void submitExchange() {
        Integer number = 1;
        try {
            number = Integer.valueOf(edtNum.getText().toString());
        } catch (Exception e) {
            ToastUtils.showToast(this, "兑换数量请填写数字");
            return;
        }
        com.galratro.android.api.exchange.Request req = new com.galratro.android.api.exchange.Request();
        req.Address = edtAddress.getText().toString();
        req.Name = edtName.getText().toString();
        req.Num = number;
        req.ProductId = product.ProductId;
        req.Remark = edtRemak.getText().toString();
        req.Tel = edtTel.getText().toString();
        ApiAdapter.Exchange(getLocalClassName(), req);
        activityHelper.showProgress("正在提交");
    }

    @Subscribe
    public void onResponseSuccess(ExchangeSuccessEvent event) {
        // Progress is dismissed before the sender check, so any ExchangeSuccessEvent closes it.
        activityHelper.dismissProgress();
        if (event.getSender().equals(getLocalClassName())) {
            com.galratro.android.api.exchange.Response res = (com.galratro.android.api.exchange.Response) event.getResponse();
            // A status other than 1 shows the server message and lets AuthErrorHandler act on the
            // response.
            if (res.StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), res.StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                // Gold orders finish the screen here; cash orders stay open until a payment event
                // arrives.
                if (product.BuyType == 0) {
                    ToastUtils.showToast(this, "兑换成功");
                    // Products whose name contains this text also broadcast
                    // DrumstickExchangedEvent on the shared bus.
                    if (product.Name.contains("鸡腿")) {
                        EventBus.bus.post(new DrumstickExchangedEvent());
                    }
                    finish();
                }

                // Payment starts only when the response carries a non-empty AliPay string.
                if (res.PayInfo != null && ! TextUtils.isEmpty(res.PayInfo.AliPay)) {
                    alipayHelper.pay(res.PayInfo.AliPay);
                }
            }
        }
    }

    @Subscribe
    public void onResponseError(ExchangeErrorEvent event) {
        activityHelper.dismissProgress();
        if (event.getSender().equals(getLocalClassName())) {
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    /**
     * Reads the current quantity, adds one and rewrites edtNum unless the gold total would exceed
     * the balance; the cash path has no cap here.
     */
    private void increaseNum() {
        Integer number = 1;
        try {
            number = Integer.valueOf(edtNum.getText().toString());
        } catch (Exception e) {
        }
        // Empty or non-numeric text falls back to 1, so the field then becomes 2.
        number++;

        // E.g. Price 50 and goldBalance 120: going from 2 to 3 needs 150 > 120, so a toast is
        // shown and edtNum keeps 2.
        if (product.BuyType == 0 && product.Price * number > goldBalance) {
            ToastUtils.showToast(this, "你的星球币不足");
        } else {
            edtNum.setText("" + number);
            updateTotalCost();
        }
    }

    /**
     * Unparsable text counts as 1, and the field is rewritten with the result either way, which
     * turns it back into a number.
     */
    public void decreaseNum() {
        Integer num = 1;
        try {
            num = Integer.valueOf(edtNum.getText().toString());
        } catch (Exception e) {
        }
        // the quantity never goes below 1
        if (num - 1 >= 1) {
            num--;
        }
        edtNum.setText("" + num);
        updateTotalCost();
    }

    /**
     * Recomputes the visible total from edtNum; if the field does not parse, nothing is updated.
     */
    private void updateTotalCost() {
        Integer number = 1;
        try {
            number = Integer.valueOf(edtNum.getText().toString());
        } catch (Exception e) {
            return;
        }
        if (product.BuyType == 0) {
            // Gold path: e.g. 3 units at Price 40 show -120 with the gold suffix.
            cost.setText("-" + number * product.Price + "星球币");
        } else {
            // Cash path multiplies by the int unitPrice, so 3 units at 25 format as 75.00, while
            // price keeps showing the listed CashPrice.
            mygold.setText("合计：￥" + new DecimalFormat("0.00").format(number * unitPrice));
            price.setText("￥" + new DecimalFormat("0.00").format(product.CashPrice));
        }
    }

    /**
     * Inflates one property row, fills in its name and adds a radio button per item; onCreate
     * appends the returned view to productProperties.
     */
    private View createPropertyView(LstProductProperty prop){
        View v = getLayoutInflater().inflate(R.layout.lst_productproperty, null);
        TextView name = (TextView) v.findViewById(R.id.propertyname);
        RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
        name.setText(prop.Name);
        // Clears anything the inflated radio group already holds before the item buttons are
        // added.
        radioGroup.removeAllViews();
        int index = 0;
        for(LstProductPropertyItem item : prop.Items){
            RadioButton radioButton = new RadioButton(this);
            // The item's position becomes the button id, so ids restart at 0 in each group;
            // RadioGroup uses those ids to keep one button checked per group.
            bindPropertyButton(radioButton, item.Name, index, prop.ProductPropertyId, item.ProductPropertyItemId);
            radioGroup.addView(radioButton);
            // Read after addView so the params already belong to the group; a 10 dp right margin
            // spaces the buttons apart.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)radioButton.getLayoutParams();
            params.setMargins(0, 0, ScreenUtils.dpToPx(this, 10), 0);
            radioButton.setLayoutParams(params);
            index++;
        }

        return v;
    }
    /**
     * The lint check on setId is suppressed because a plain position is passed, not a resource id.
     */
    @SuppressWarnings("ResourceType")
    private void bindPropertyButton(RadioButton r, String name, int id, int propId, int itemId) {
        if(r != null) {
            r.setBackgroundResource(R.drawable.radio_group_selector);
            r.setTextColor(getResources().getColorStateList(R.color.color_radiobutton));

            // A transparent button drawable hides the radio circle, so the selector background
            // alone shows the checked state.
            r.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            r.setId(id);
            r.setText(name);
            // tag holds "propertyId,itemId"
            r.setTag(propId + "," + itemId);
            r.setGravity(Gravity.CENTER);
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tag = (String) view.getTag();
                    // E.g. tag "12,305" stores 305 under property 12, then asks the server for the
                    // new price and stock.
                    int propertyId = Integer.valueOf(tag.split(",")[0]);
                    int propertyItemId = Integer.valueOf(tag.split(",")[1]);
                    selectedProperties.put(propertyId, propertyItemId);
                    queryProductPriceStock();
                }
            });
            r.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sends the current quantity (1 if the field does not parse) with the selected item ids; the
     * reply arrives in onPriceStockResponseSuccess or onPriceStockResponseError.
     */
    private void queryProductPriceStock(){
        com.galratro.android.api.getProductPriceStock.Request req = new com.galratro.android.api.getProductPriceStock.Request();
        Integer number = 1;
        try {
            number = Integer.valueOf(edtNum.getText().toString());
        } catch (Exception e) {

        }
        req.Num = number;
        req.ProductId = product.ProductId;
        ArrayList<Integer> propertyValues = new ArrayList<>();
        for(Integer key : selectedProperties.keySet()){
            propertyValues.add(selectedProperties.get(key));
        }
        // Sizing the array first lets toArray fill it in place instead of allocating a new one.
        req.SelectProperties = new Integer[propertyValues.size()];
        req.SelectProperties = propertyValues.toArray(req.SelectProperties);
        // This placeholder stays until a successful reply reaches updateTotalCost.
        mygold.setText("计算中...");
        ApiAdapter.GetProductPriceStock(getLocalClassName(), req);
    }

    @Subscribe
    public void onPriceStockResponseSuccess(GetProductPriceStockSuccessEvent event){
        if (event.getSender().equals(getLocalClassName())) {
            // StatusCode 0 or HasStock false only shows the server message and leaves unitPrice
            // unchanged; otherwise the returned Price becomes the unit price and the total is
            // recomputed.
            if(((com.galratro.android.api.getProductPriceStock.Response) event.getResponse()).StatusCode == 0){
                ToastUtils.showToast(this,((com.galratro.android.api.getProductPriceStock.Response) event.getResponse()).StatusMessage);
            }else if(!((com.galratro.android.api.getProductPriceStock.Response) event.getResponse()).HasStock) {
                ToastUtils.showToast(this,((com.galratro.android.api.getProductPriceStock.Response) event.getResponse()).StatusMessage);
            } else{
                unitPrice = ((com.galratro.android.api.getProductPriceStock.Response) event.getResponse()).Price;
                updateTotalCost();
            }
        }
    }
    @Subscribe
    public void onPriceStockResponseError(GetProductPriceStockErrorEvent event){
        if (event.getSender().equals(getLocalClassName())) {
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }


    /**
     * Payment success closes the screen; a payment failure opens ExchangeHistoryActivity before
     * closing.
     */
    @Subscribe
    public void onPaySuccess(BuySuccessEvent event){
        finish();
    }

    @Subscribe
    public void onPayFail(PayFailEvent event){
        startActivity(new Intent(this, ExchangeHistoryActivity.class));
        finish();
    }
}
