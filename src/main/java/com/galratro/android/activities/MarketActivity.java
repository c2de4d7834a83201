/*
 * Lists shop products two per row and pages them from a product API through a shared Volley queue.
 * Pull-to-refresh, load-more and the search box each queue a GetProducts request tagged REFRESH,
 * LOADMORE or SEARCH. The reply arrives as an event on onResponseSuccess or onResponseError, which
 * use the tag to end the matching list animation and to decide whether to replace or extend the
 * list. The shared flags loading and hasMore gate automatic load-more. Tapping a product either
 * asks the user to log in or opens the exchange screen with that product.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getProducts.GetProductsErrorEvent;
import com.galratro.android.api.getProducts.GetProductsSuccessEvent;
import com.galratro.android.VolleyQueues;
import com.galratro.android.dtos.LstProduct;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends BaseActivity {


    @Bind(R.id.searchView2)
    SearchView searchView2;
    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;


    /**
     * The adapter reads and writes the outer products list directly and keeps no copy of its own.
     */
    ProductAdapter adapter;

    Drawable goldIcon;

    /**
     * Products are kept unique by ProductId through addProduct. The list is cleared only by a
     * successful REFRESH or SEARCH reply that carries a product list.
     */
    List<LstProduct> products = new ArrayList<LstProduct>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        ButterKnife.bind(this);
        setupToolbar();
        goldIcon = getResources().getDrawable(R.mipmap.gold);
        // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws a drawable at its current bounds.
        goldIcon.setBounds(0, 0, goldIcon.getMinimumWidth(), goldIcon.getMinimumHeight());
        // This is half the screen width after removing two half paddings, in pixels, using integer
        // division. For example, a 1080 px screen with an 8 px half padding gives (1080 - 16) / 2
        // = 532.
        imageSize = (ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.normal_padding_half) * 2) / 2;

        adapter = new ProductAdapter();
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before the request so that the load-more check returns false until a reply
                // arrives.
                loading = true;
                String label = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                com.galratro.android.api.getProducts.Request r = new com.galratro.android.api.getProducts.Request();
                r.PageSize = 100;
                // LastId 0 asks for the first page. getMinProductId returns the same value for an
                // empty list.
                r.LastId = 0;
                r.Keyword = keyword;
                VolleyQueues.requestQueue.add(ApiAdapter.GetProducts("REFRESH", r));

            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView listView) {
                loading = true;
                com.galratro.android.api.getProducts.Request r = new com.galratro.android.api.getProducts.Request();
                r.PageSize = 100;
                // Passes the lowest ProductId already held as the paging key.
                r.LastId = adapter.getMinProductId();
                r.Keyword = keyword;
                VolleyQueues.requestQueue.add(ApiAdapter.GetProducts("LOADMORE", r));
            }
        });
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Load-more runs only while the last reply allowed more pages and no request is in
                // flight.
                return hasMore && !loading;
            }
        });
        listview.autoLoadMore();
        searchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                loading = true;
                // The submitted text is kept in keyword, so later refresh and load-more requests
                // reuse it.
                keyword = s;
                com.galratro.android.api.getProducts.Request r = new com.galratro.android.api.getProducts.Request();
                r.PageSize = 100;
                r.LastId = 0;
                r.Keyword = keyword;
                VolleyQueues.requestQueue.add(ApiAdapter.GetProducts("SEARCH", r));

                // Returning false lets the SearchView apply its default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the box resets keyword to empty and reloads the first page as a SEARCH,
                // whose reply replaces the list.
                if (TextUtils.isEmpty(s)) {
                    loading = true;
                    keyword = "";
                    com.galratro.android.api.getProducts.Request r = new com.galratro.android.api.getProducts.Request();
                    r.PageSize = 100;
                    r.LastId = 0;
                    VolleyQueues.requestQueue.add(ApiAdapter.GetProducts("SEARCH", r));
                }
                return false;
            }
        });
    }

    /**
     * loading means a request is in flight. hasMore means the last reply allowed further pages.
     * Every reply sets both.
     */
    boolean loading = false;
    boolean hasMore = true;
    private String keyword;

    @Subscribe
    public void onResponseSuccess(GetProductsSuccessEvent event) {
        loading = false;
        // A SEARCH reply ends no list animation, since the search path starts none.
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        }
        // A StatusCode other than 1, or a null product list, stops load-more and leaves the shown
        // products unchanged.
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else if (event.getResponse().Products == null) {
            hasMore = false;
        } else {
            // An empty page ends paging, and a non-empty page keeps it open.
            hasMore = event.getResponse().Products.size() > 0;
            // REFRESH and SEARCH replace the list, while LOADMORE appends. addProduct drops any
            // product whose ProductId is already held.
            if (event.getSender().equals("REFRESH") || event.getSender().equals("SEARCH"))
                products.clear();
            for (LstProduct p : event.getResponse().Products) {
                adapter.addProduct(p);

            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetProductsErrorEvent event) {
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        }
        loading = false;
        // Any failure stops automatic load-more until a later successful reply sets hasMore again.
        hasMore = false;
    }


    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only when ActivityChecker.isActivityActive reports true for this activity.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    /**
     * Each list row holds two products, so row position p shows products 2p and 2p+1.
     */
    class ProductAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Rows round up: 5 products give ceil(2.5) = 3 rows, and the last row holds one
            // product.
            return (int) Math.ceil(products.size() / 2f);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.lst_market_row, null);

            LinearLayout cell1 = (LinearLayout) convertView.findViewById(R.id.cell1);
            // A recycled row is emptied of its old product views before new ones are added, so it
            // never keeps cells from an earlier position.
            cell1.removeAllViews();
            LinearLayout cell2 = (LinearLayout) convertView.findViewById(R.id.cell2);
            cell2.removeAllViews();
            int productIndex = position * 2;
            LstProduct firstProduct = products.get(productIndex);
            // The second cell is filled only when index 2p+1 exists. With 5 products, row 2 puts
            // product 4 in cell1 and leaves cell2 empty.
            if (products.size() - 1 >= productIndex + 1) {
                LstProduct secondProduct = products.get(productIndex + 1);
                cell1.addView(createProductView(firstProduct));
                cell2.addView(createProductView(secondProduct));
            } else {
                cell1.addView(createProductView(firstProduct));
            }
            return convertView;
        }


        public int getMinProductId() {
            // Starting at Integer.MAX_VALUE lets any ProductId lower the result. An empty list
            // returns 0, the same LastId used for a first page.
            int minProductId = products.size() == 0 ? 0 : Integer.MAX_VALUE;
            for (LstProduct p : products) {
                minProductId = p.ProductId < minProductId ? p.ProductId : minProductId;
            }
            return minProductId;
        }

        /**
         * Scans linearly by ProductId and skips a duplicate silently, so a page that overlaps the
         * list adds only its new items.
         */
        public void addProduct(LstProduct product) {
            boolean exist = false;
            for (LstProduct p : products) {
                if (p.ProductId == product.ProductId) {
                    exist = true;
                    break;
                }
            }
            if (!exist)
                products.add(product);
        }

        /**
         * Builds a fresh cell on every call. The image loads through the secondary Volley queue,
         * with a placeholder while loading and a failure image on error.
         */
        private View createProductView(LstProduct product) {
            View view = getLayoutInflater().inflate(R.layout.lst_market, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView exchange = (ImageView) view.findViewById(R.id.exchange);
            TextView productName = (TextView) view.findViewById(R.id.productname);
            TextView price = (TextView) view.findViewById(R.id.price);
            ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, product.Image, img, R.mipmap.loading_1, R.mipmap.loadfail_1);
            productName.setText(product.Name);
            // BuyType 0 shows a gold price with the gold icon. Any other value shows CashPrice
            // with two decimals, e.g. 12 -> "￥12.00" and 0 -> "￥0.00".
            if (product.BuyType == 0) {
                price.setText("" + product.Price);
                price.setCompoundDrawables(goldIcon, null, null, null);
                exchange.setImageResource(R.mipmap.exchange);
            } else {
                price.setText("￥" + new DecimalFormat("0.00").format(product.CashPrice));

                price.setCompoundDrawables(null, null, null, null);
                exchange.setImageResource(R.mipmap.buy);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
            lp.width = imageSize;
            // Width is imageSize, and height keeps a 370:264 ratio with integer division. For
            // example, 532 * 264 / 370 = 379.
            lp.height = lp.width * 264 / 370;
            // The product is stored as the view's tag so the click handler can read it back from
            // the clicked view.
            view.setTag(product);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a login, a dialog offers goToLogin. Otherwise ExchangeActivity
                    // starts with the product as its "product" extra.
                    if (!AuthTicket.isLogined()) {
                        new AlertDialog.Builder(MarketActivity.this).setMessage("登录后才能兑换哦！").setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goToLogin();
                            }
                        }).setNegativeButton("稍后再说", null).show();
                    } else {
                        LstProduct p = (LstProduct) view.getTag();
                        Intent intent = new Intent(getBaseContext(), ExchangeActivity.class);
                        intent.putExtra("product", p);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Width in pixels of each product image. onCreate sets it before the adapter is created.
     */
    int imageSize = 0;

    /**
     * The history entry appears only if the user is logged in at the time the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (AuthTicket.isLogined())
            getMenuInflater().inflate(R.menu.market, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_history is handled here. Other items go to the superclass, and its result is
        // returned.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_history) {
            startActivity(new Intent(getBaseContext(), ExchangeHistoryActivity.class));
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
