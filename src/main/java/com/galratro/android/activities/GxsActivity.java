/*
 * Shows a paged list of articles with pull-to-refresh and load-more, plus a right-hand drawer
 * listing LstLgb entries that are fetched once. Each request goes onto a Volley queue with a
 * sender tag. Its reply returns as an Otto bus event, which a @Subscribe method matches by that
 * tag: "REFRESH" replaces the articles, "LOADMORE" adds to them, and the local class name marks
 * the drawer data. The articles and lgbs lists are read directly by their adapters, and the flags
 * isRefreshing and hasMore decide whether another page may be requested.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getGxsArticleList.GetGxsArticleListErrorEvent;
import com.galratro.android.api.getGxsArticleList.GetGxsArticleListSuccessEvent;
import com.galratro.android.api.getGxsArticleList.Request;
import com.galratro.android.api.getLgbs.GetLgbsSuccessEvent;
import com.galratro.android.dtos.LstGxsArticle;
import com.galratro.android.dtos.LstLgb;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GxsActivity extends BaseActivity {

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    @Bind(R.id.content_frame)
    FrameLayout contentFrame;

    @Bind(R.id.left_drawer)
    ListView leftDrawer;

    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    GxsArticleAdapter articleAdapter;
    /**
     * Backing list for articleAdapter. Rows enter only through addArticle, which skips ids already
     * present, and the list is emptied only by a successful refresh reply.
     */
    List<LstGxsArticle> articles = new ArrayList<>();
    /**
     * Drawer entries, appended on each matching GetLgbs success and never cleared.
     */
    List<LstLgb> lgbs = new ArrayList<>();
    LgbAdapter lgbAdapter;
    private AnimationDrawable loadingAnimation;
    /**
     * isRefreshing is true while a refresh or load-more request is pending, and both response
     * handlers clear it. hasMore turns false on an error, a status other than 1, a null list or an
     * empty page, and turns true again only when a success reply carries items.
     */
    boolean isRefreshing = false, hasMore = true;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gxs);
        ButterKnife.bind(this);

        setupToolbar();

        listview = (PullToRefreshLoadMoreListView) findViewById(R.id.listview);
        articleAdapter = new GxsArticleAdapter();
        listview.setAdapter(articleAdapter);

        // Pull-to-refresh sends LastId 0, the same value getMinArticleId gives for an empty list,
        // and tags the request "REFRESH" so the reply replaces the list instead of adding to it.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                String time = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + time);

                Request request = new Request();
                request.LastId = 0;
                // The tag passed to ApiAdapter comes back as the event sender, which is how the
                // response handlers tell a refresh reply from a load-more reply.
                VolleyQueues.requestQueue.add(ApiAdapter.GetGxsArticleList("REFRESH", request));

            }
        });

        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView loadmoreListView) {
                isRefreshing = true;
                Request request = new Request();
                // Sends the smallest article id held: with ids 120, 105 and 98 shown, LastId is
                // 98. With no articles it sends 0, but the request is still tagged LOADMORE, so
                // the reply is added rather than replacing the list.
                request.LastId = articleAdapter.getMinArticleId();
                VolleyQueues.requestQueue.add(ApiAdapter.GetGxsArticleList("LOADMORE", request));

            }
        });

        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Load-more is allowed only while more pages are expected and no list request is
                // pending, which keeps a second request from going out before the first reply.
                return hasMore && !isRefreshing;
            }
        });

        listview.autoLoadMore();

        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.action_open, R.string.action_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                loadingAnimation.stop();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                loadingAnimation.start();
            }
        };
        //关联
        drawerToggle.syncState();

        lgbAdapter = new LgbAdapter();
        leftDrawer.setAdapter(lgbAdapter);

        // Drawer data is requested once, tagged with this activity's local class name, so
        // onGetLgbResponseSuccess ignores GetLgbs replies meant for other screens.
        VolleyQueues.requestQueue.add(ApiAdapter.GetLgbs(getLocalClassName(), new com.galratro.android.api.getLgbs.Request()));
    }

    @Subscribe
    public void onGetLgbResponseSuccess(GetLgbsSuccessEvent event) {
        // Entries are added only for this activity's own request with status 1; a null list leaves
        // the drawer unchanged.
        if (event.getSender().equals(getLocalClassName())) {
            if (event.getResponse().StatusCode == 1) {
                if (event.getResponse().Lgbs != null) {
                    for (LstLgb lgb :
                            event.getResponse().Lgbs) {
                        lgbs.add(lgb);
                    }
                    lgbAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gxs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The action_menu item toggles the right-hand drawer; any other item goes to the base
        // class.
        if (item.getItemId() == R.id.action_menu) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Article rows read straight from the activity's articles list; getItemId returns the
     * position, not the article id.
     */
    class GxsArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int i) {
            return articles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns the smallest GxsArticleId held, e.g. 98 for ids 120, 105 and 98. An empty list
         * returns 0 instead of the Integer.MAX_VALUE start value.
         */
        public int getMinArticleId() {
            int id = 0;
            if (articles.size() == 0) {
                id = 0;
            } else {
                id = Integer.MAX_VALUE;
                for (LstGxsArticle article : articles) {
                    id = article.GxsArticleId < id ? article.GxsArticleId : id;
                }
            }

            return id;
        }

        /**
         * Skips an article whose id is already listed, so overlapping pages do not duplicate rows;
         * the scan is linear for each insert. It does not notify the list, so callers call
         * notifyDataSetChanged after a batch.
         */
        public void addArticle(LstGxsArticle article) {
            for (LstGxsArticle existingArticle :
                    articles) {
                if (existingArticle.GxsArticleId == article.GxsArticleId) return;
            }
            articles.add(article);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ArticleViewHolder holder;
            // A new row inflates lst_gxs and caches its four views in an ArticleViewHolder kept as
            // the row tag; recycled rows take the holder back from the tag.
            if (view == null) {
                holder = new ArticleViewHolder();
                view = getLayoutInflater().inflate(R.layout.lst_gxs, null);
                holder.contentView = (TextView) view.findViewById(R.id.content);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.faceImageView = (ImageView) view.findViewById(R.id.faceimg);
                holder.videoIcon = (ImageView) view.findViewById(R.id.video);
                view.setTag(holder);
            } else {
                holder = (ArticleViewHolder) view.getTag();
            }

            final LstGxsArticle article = articles.get(i);
            holder.contentView.setText(article.Intro);
            holder.titleView.setText(article.Title);

            final ImageView faceImage = holder.faceImageView;
            ImageLoader loader = ImageHelper.getImageLoader(VolleyQueues.secondaryRequestQueue);
            // A recycled row drops the image request of the article it showed before, so a late
            // reply cannot put that article's picture and height on this one.
            if (holder.faceRequest != null) holder.faceRequest.cancelRequest();
            holder.faceRequest = loader.get(article.FaceImage, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        faceImage.setImageBitmap(response.getBitmap());
                        int width = ScreenHelper.getScreenWidth(getBaseContext());

                        // Scales the image to the screen width while keeping its aspect ratio: on
                        // a 1080 px wide screen, a 600 x 400 bitmap gives 1080 * 400 / 600 = 720
                        // px. Multiplying before dividing keeps integer precision.
                        int height = width * response.getBitmap().getHeight() / response.getBitmap().getWidth();
                        Log.d(localClassName, "height is " + height);
                        faceImage.getLayoutParams().height = height;
                    } else {
                        // Volley's ImageLoader passes a null bitmap in the immediate callback when
                        // the image is not cached, so the blank placeholder shows until the real
                        // response arrives.
                        faceImage.setImageResource(R.mipmap.blank);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    faceImage.setImageResource(R.mipmap.blank);
                }
            });
            // Visibility is set in both cases because a recycled row may come from a video
            // article.
            if (article.IsVideo)
                holder.videoIcon.setVisibility(View.VISIBLE);
            else
                holder.videoIcon.setVisibility(View.GONE);


            // The listener is replaced on every bind so a recycled row opens the article it now
            // shows, passed to GxsDetailActivity as the "data" extra.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), GxsDetailActivity.class);
                    intent.putExtra("data", article);
                    startActivity(intent);
                }
            });

            return view;
        }

    }

    @Subscribe
    public void onResponseSuccess(GetGxsArticleListSuccessEvent event) {
        // Clears the pending flag and ends the progress UI that matches the sender before looking
        // at the response, so the list stops spinning even when the reply carries an error status.
        isRefreshing = false;
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else {
            if (event.getResponse().Articles == null)
                hasMore = false;
            else {
                // An empty page sets hasMore false, so the load-more valider stops further
                // requests.
                hasMore = event.getResponse().Articles.size() > 0;
                // The old articles are cleared only here, after a refresh reply with status 1 and
                // a non-null list, so a failed refresh keeps the rows already shown.
                if (event.getSender().equals("REFRESH")) articles.clear();
                for (LstGxsArticle article :
                        event.getResponse().Articles) {
                    articleAdapter.addArticle(article);
                }
                articleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onResponseError(GetGxsArticleListErrorEvent event) {
        // Any failure sets hasMore to false, so load-more stays blocked until a later success
        // reply carries items.
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        isRefreshing = false;
        hasMore = false;
    }

    /**
     * faceRequest holds the pending image load for the article the row shows, letting getView
     * cancel it when the row is reused.
     */
    static final class ArticleViewHolder {
        TextView contentView;
        TextView titleView;
        ImageView faceImageView;
        ImageView videoIcon;
        ImageLoader.ImageContainer faceRequest;
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Nothing happens unless ActivityChecker.isActivityActive returns true. An open right
        // drawer is closed first, and only a back event with the drawer shut finishes the
        // activity.
        if (ActivityChecker.isActivityActive(this)) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                finish();
            }
        }
    }

    /**
     * Drawer rows read from lgbs. It keeps no view holder, so every bind looks the three views up
     * again.
     */
    class LgbAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lgbs.size();
        }

        @Override
        public Object getItem(int i) {
            return lgbs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.lst_rightlgb, null);
            }
            TextView nameView = (TextView) view.findViewById(R.id.name);
            TextView gameIdView = (TextView) view.findViewById(R.id.gameid);
            ImageView headView = (ImageView) view.findViewById(R.id.head);

            final LstLgb lgb = lgbs.get(i);
            nameView.setText(lgb.Name);
            gameIdView.setText(lgb.GameId);

            int width = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            // Loads the head image rounded at the thread_head_width pixel size, passing
            // defaultavatar for both fallback images.
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, lgb.Head, headView, R.mipmap.defaultavatar, R.mipmap.defaultavatar, width);

            // Each bind sets a new listener so a recycled row opens the entry it now shows in
            // LgbDetailActivity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getBaseContext(), LgbDetailActivity.class);
                    intent.putExtra("data", lgb);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
