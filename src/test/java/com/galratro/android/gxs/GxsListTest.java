/*
 * Robolectric tests of the article list screen, run against the test server's article area. The
 * list shows articles newest first, the right-hand drawer lists heroes, and tapping either starts
 * a detail screen that carries the chosen item. Load-more pages down by the smallest id shown, and
 * refresh starts over. Each test seeds `server` before it builds `GxsActivity`, because setup
 * sends the first requests. It then waits with `await` until the adapters hold the expected
 * counts, drives rows through `getView` and `performClick`, and reads the started intents from the
 * shadow. `pages` counts the success events that `AppTest` collects in `events`, so a test can
 * wait for a page that adds no rows.
 */
package com.galratro.android.gxs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.GxsActivity;
import com.galratro.android.activities.GxsDetailActivity;
import com.galratro.android.activities.LgbDetailActivity;
import com.galratro.android.api.getGxsArticleList.GetGxsArticleListSuccessEvent;
import com.galratro.android.dtos.LstGxsArticle;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;

import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.GxsArea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article list with its hero drawer, and a hero's page. */
public class GxsListTest extends AppTest {

    /**
     * Casts whatever view has that id to TextView, so it throws if the id names another kind of
     * view, and throws NullPointerException if the view has no such child.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int pages(String sender) {
        int n = 0;
        for (Object event : events) {
            // Only success events from this sender count, so "LOADMORE" and "REFRESH" pages are
            // told apart even when a page brings nothing new.
            n += event instanceof GetGxsArticleListSuccessEvent && sender.equals(((GetGxsArticleListSuccessEvent) event).getSender()) ? 1 : 0;
        }
        return n;
    }

    /** The load-more footer ("正在加载...") of the list. */
    static View footer(PullToRefreshLoadMoreListView list) {
        // Scans the direct children of the pull-to-refresh container, not its inner ListView,
        // because the footer lives there; with no match it returns null, and a caller that reads
        // visibility from it then fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && "正在加载...".equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the clock and draws frames, which move the drawer, until its slide ends. */
    private static void settle(GxsActivity activity) {
        // Twenty steps of 50 ms give the drawer one second of clock, and drawing each frame makes
        // it move along that clock.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void listShowsArticlesNewestFirstAndDrawerOpensHeroAndArticle() throws Exception {
        GxsActivity activity = Robolectric.buildActivity(GxsActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).getRefreshableView();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The server's default data gives 4 articles and 3 heroes; waiting on both counts means
        // both requests have been answered before any row is read.
        await(() -> list.getAdapter().getCount() == 4 && drawer.getAdapter().getCount() == 3);
        // A null convertView makes the adapter build a fresh row for position 0, the newest
        // article.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("版本更新要点", text(row, R.id.title));
        assertEquals("英雄调整与装备改动一览", text(row, R.id.content));

        // The menu item opens the drawer from the right edge, which is why the check below asks
        // about Gravity.RIGHT.
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        settle(activity);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.RIGHT));
        View hero = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("小明", text(hero, R.id.name));
        // The hero's intent is kept and used again at the end of the test to build the hero's
        // page, so that page is checked with exactly what the list sent.
        hero.performClick();
        Intent heroIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LgbDetailActivity.class.getName(), heroIntent.getComponent().getClassName());

        row.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(GxsDetailActivity.class.getName(), article.getComponent().getClassName());
        // Id 4 is the largest of the four default articles, so row 0 holding it confirms that the
        // list is newest first.
        assertEquals(4, ((LstGxsArticle) article.getSerializableExtra("data")).GxsArticleId);

        // The first back press closes the open drawer and leaves the screen running; only the
        // second one finishes it.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The page is built from the captured intent, so the name, nickname and position it shows
        // come from what the drawer put into that intent.
        LgbDetailActivity page = Robolectric.buildActivity(LgbDetailActivity.class, heroIntent).setup().get();
        assertEquals("小明", text(page.getWindow().getDecorView(), R.id.name));
        assertEquals("昵称：疾风剑客", text(page.getWindow().getDecorView(), R.id.nikename));
        assertEquals("位置：打野", text(page.getWindow().getDecorView(), R.id.position));
    }

    /** The 64 px image a row's picture shows once loaded, else null. */
    private static Bitmap shown(View row) {
        ImageView face = (ImageView) row.findViewById(R.id.faceimg);
        Bitmap bitmap = face.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) face.getDrawable()).getBitmap() : null;
        // Only a 64-pixel-wide bitmap counts, so any other drawable, or a bitmap of another width,
        // reads as not yet loaded.
        return bitmap != null && bitmap.getWidth() == 64 ? bitmap : null;
    }

    @Test
    public void aRowRecycledWhileItsImageLoadsShowsItsNewArticlesImage() throws Exception {
        GxsArea gxs = server.area(GxsArea.class);
        // Together with the four default articles this makes 24. The first page of 20 runs from id
        // 24 down to id 5, so row 18 is article 6 and row 19 is article 5. Each article has its
        // own image address, so their images differ.
        for (int id = 5; id <= 24; id++) {
            LstGxsArticle article = new LstGxsArticle();
            article.GxsArticleId = id;
            article.FaceImage = server.absolute("/img/face" + id + ".png");
            gxs.articles.add(article);
        }
        GxsActivity activity = Robolectric.buildActivity(GxsActivity.class, new Intent()).setup().get();
        ListView list = ((PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() == 20);
        // Rows 18 and 19 (articles 6 and 5) lie below the screen: only these binds ask for their images.
        View six = list.getAdapter().getView(18, null, list);
        // Each poll moves the main looper 100 ms so the image load can finish and be posted back.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(six) != null;
        });
        // The row is bound to article 5 and starts its image load, then is recycled at once for
        // position 18 (article 6) while that load is still pending.
        View row = list.getAdapter().getView(19, null, list);
        list.getAdapter().getView(18, row, list);
        // A fresh row for article 5 makes its image load finish; the wait below ensures the stale
        // load has landed before the recycled row is checked.
        View five = list.getAdapter().getView(19, null, list);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown(five) != null;
        });
        // The recycled row must show article 6's bitmap, the same object row six shows, and not
        // the late one meant for article 5.
        assertSame(shown(six), shown(row));
    }

    @Test
    public void loadMoreFollowsSmallestIdUntilAnEmptyPageAndRefreshStartsOver() throws Exception {
        GxsArea gxs = server.area(GxsArea.class);
        // With the defaults this makes 25 articles. The first page holds ids 25 to 6, and
        // load-more from the smallest id, 6, brings the last five, 5 to 1.
        for (int id = 5; id <= 25; id++) {
            LstGxsArticle article = new LstGxsArticle();
            article.GxsArticleId = id;
            article.Title = "文章" + id;
            article.FaceImage = server.absolute("/img/a.png");
            gxs.articles.add(article);
        }
        GxsActivity activity = Robolectric.buildActivity(GxsActivity.class, new Intent()).setup().get();
        PullToRefreshLoadMoreListView listview = (PullToRefreshLoadMoreListView) activity.findViewById(R.id.listview);
        ListView list = listview.getRefreshableView();
        await(() -> list.getAdapter().getCount() == 20);
        assertEquals(6, ((LstGxsArticle) list.getAdapter().getItem(19)).GxsArticleId);

        listview.autoLoadMore();
        await(() -> list.getAdapter().getCount() == 25);
        // 20 + 5 = 25 rows, with id 1 last.
        assertEquals(1, ((LstGxsArticle) list.getAdapter().getItem(24)).GxsArticleId);
        listview.autoLoadMore();
        // Only the initial load plus two load-mores can make three LOADMORE pages, so this waits
        // for the answer to the second call, an empty page.
        await(() -> pages("LOADMORE") == 3);
        // After the empty page, a further load-more adds nothing and hides the footer.
        listview.autoLoadMore();
        assertEquals(View.GONE, footer(listview).getVisibility());
        assertEquals(25, list.getAdapter().getCount());

        // With article 25 gone, the refreshed first page is ids 24 to 5. It replaces the 25 rows
        // rather than adding to them, and it lets load-more show its footer again.
        gxs.articles.remove(gxs.article(25));
        listview.setRefreshing();
        await(() -> pages("REFRESH") == 1);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(24, ((LstGxsArticle) list.getAdapter().getItem(0)).GxsArticleId);
        listview.autoLoadMore();
        assertEquals(View.VISIBLE, footer(listview).getVisibility());
    }
}
