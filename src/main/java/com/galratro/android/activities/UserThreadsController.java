/*
 * Drives a pull-to-refresh, load-more list of one user's threads. register() subscribes to the
 * event bus, attaches the adapter and listeners, and queues requests tagged "REFRESH" or
 * "LOADMORE". The bus then delivers success or error events, whose sender tag picks which list
 * animation to finish and whether to replace or append rows. The requesting and hasMore flags, set
 * by the listeners and the handlers, gate further load-more calls. ThreadAdapter works on the
 * controller's own threads list, so onLikeClicked sees the rows it shows and can flip their like
 * state before queueing a like or unlike request.
 */
package com.galratro.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.DisplayUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getUserThreadList.GetUserThreadsErrorEvent;
import com.galratro.android.api.getUserThreadList.GetUserThreadsSuccessEvent;
import com.galratro.android.api.getUserThreadList.Request;
import com.galratro.android.dtos.LstAppCommentInfo;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.MentionTextHelper;
import com.galratro.android.utils.Navigator;
import com.galratro.android.views.MediaItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class UserThreadsController {
    /**
     * Sent as UserId in every page request, for both refresh and load-more.
     */
    int userId = 0;
    /**
     * Shared with ThreadAdapter and its ArrayAdapter base, so adapter.clear() and addThread change
     * this same list that onLikeClicked searches.
     */
    List<LstAppThreadInfo> threads = new ArrayList<LstAppThreadInfo>();
    Activity activity;
    ThreadAdapter adapter;
    PullToRefreshLoadMoreListView listView;
    Drawable verifiedIcon;

    public UserThreadsController(PullToRefreshLoadMoreListView listView, int userId, Activity activity) {
        this.userId = userId;
        this.activity = activity;
        this.listView = listView;
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set once here and the one drawable is reused for every verified row.
        verifiedIcon = activity.getResources().getDrawable(R.mipmap.v1);
        verifiedIcon.setBounds(0, 0, verifiedIcon.getMinimumWidth(), verifiedIcon.getMinimumHeight());
    }


    public Context getContext() {
        return activity;
    }

    public void unregister() {
        EventBus.bus.unregister(this);
    }

    /**
     * requesting is true while a request is in flight. hasMore turns false after an empty page, an
     * error or a failed status.
     */
    boolean requesting = false;
    boolean hasMore = true;

    public void register() {
        EventBus.bus.register(this);
        // The adapter exists only after this call, and the load-more listener reads getMinThreadId
        // from it, so register() must run before any load-more.
        adapter = new ThreadAdapter(getContext(), threads);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set first so the LoadmoreValider below reports no more pages while this refresh
                // is in flight.
                requesting = true;
                // The time of this pull is shown as the last-updated label in the refresh header.
                String label = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                Request request = new Request();
                request.UserId = userId;
                // A refresh always sends LastId 0, the same value getMinThreadId returns for an
                // empty list.
                request.LastId = 0;

                // The "REFRESH" tag returns as the event's sender, which makes the handlers finish
                // the refresh animation and clear the list before adding rows.
                VolleyQueues.requestQueue.add(ApiAdapter.GetUserThreads("REFRESH", request));
            }
        });
        listView.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView pullToRefreshLoadMoreListView) {
                requesting = true;
                Request request = new Request();
                request.UserId = userId;
                // The smallest ThreadId held is the paging cursor, e.g. ids 120, 97 and 105 send
                // LastId 97.
                request.LastId = adapter.getMinThreadId();
                VolleyQueues.requestQueue.add(ApiAdapter.GetUserThreads("LOADMORE", request));
            }
        });
        listView.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Load-more runs only when the last page was non-empty and no request is in
                // flight.
                return hasMore && !requesting;
            }
        });
        listView.autoLoadMore();
    }

    @Subscribe
    public void onResponseSuccess(GetUserThreadsSuccessEvent event) {
        // Any sender other than "REFRESH" is treated as a load-more here.
        requesting = false;
        if (event.getSender().equals("REFRESH")) {
            listView.onRefreshComplete();
        } else {
            listView.onLoadmoreComplete();
        }
        // A StatusCode other than 1 stops paging and leaves the current rows untouched.
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;

        } else if (event.getResponse().ThreadInfos == null) {
            hasMore = false;
        } else {
            // An empty page stops paging; on a refresh the list is still cleared below, so an
            // empty refresh leaves no rows.
            hasMore = event.getResponse().ThreadInfos.size() > 0;

            if (event.getSender().equals("REFRESH")) {
                // Clearing before adding makes a refresh replace the rows instead of appending to
                // them.
                adapter.clear();
            }
            for (LstAppThreadInfo threadInfo : event.getResponse().ThreadInfos) {

                // addThread skips ids already present, so overlapping pages do not produce
                // duplicate rows.
                adapter.addThread(threadInfo);
            }
            Log.d("SIZE", "" + adapter.threads.size());
            // A single notification follows the whole batch, because addThread appends to the list
            // without notifying.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetUserThreadsErrorEvent event) {
        // This test runs the other way from the success handler: any sender other than "LOADMORE"
        // is treated as a refresh.
        if (event.getSender().equals("LOADMORE")) {
            listView.onLoadmoreComplete();
        } else {
            listView.onRefreshComplete();
        }
        requesting = false;
        // Only a later successful non-empty response sets hasMore back to true, such as a manual
        // refresh.
        hasMore = false;
    }


    /**
     * Changes the like state and count locally first, then queues the request and redraws the like
     * views inside v, the tapped layoutLike. Example: LikeCount 5 with IwasLike true becomes 4,
     * queues an unlike and shows ico02, the not-liked icon. Users who are not logged in get only a
     * toast, and an id not in the list changes nothing.
     */
    public void onLikeClicked(int threadId, View v) {
        if (AuthTicket.isLogined()) {
            LstAppThreadInfo currentThread = null;
            // Linear search of the shared list for the row carrying the tapped id.
            for (LstAppThreadInfo t : threads) {
                if (t.ThreadId == threadId) {
                    currentThread = t;
                    break;
                }
            }
            if (currentThread != null) {
                if (currentThread.IwasLike) {
                    currentThread.IwasLike = false;
                    currentThread.LikeCount--;
                    unlikeThread(threadId);
                    TextView likecount = (TextView) v.findViewById(R.id.likecount);
                    ImageView imageLike = (ImageView) v.findViewById(R.id.imageLike);
                    likecount.setText("" + currentThread.LikeCount);
                    if (currentThread.IwasLike) {
                        imageLike.setImageResource(R.mipmap.ico03);
                    } else {
                        imageLike.setImageResource(R.mipmap.ico02);
                    }

                } else {
                    currentThread.IwasLike = true;
                    currentThread.LikeCount++;
                    likeThread(threadId);
                    TextView likecount = (TextView) v.findViewById(R.id.likecount);
                    ImageView imageLike = (ImageView) v.findViewById(R.id.imageLike);
                    likecount.setText("" + currentThread.LikeCount);
                    if (currentThread.IwasLike) {
                        imageLike.setImageResource(R.mipmap.ico03);
                    } else {
                        imageLike.setImageResource(R.mipmap.ico02);
                    }
                }
            }


        } else {
            ToastUtils.showToast(getContext(), "请先登录");
        }
    }

    private void likeThread(int id) {
        // No handler for this request's reply appears in this class, so the local state set in
        // onLikeClicked stays as it is.
        com.galratro.android.api.likeThread.Request request = new com.galratro.android.api.likeThread.Request();
        request.id = id;
        VolleyQueues.requestQueue.add(ApiAdapter.LikeThread("SAOHUA_LIKE", request));
    }

    private void unlikeThread(int id) {
        com.galratro.android.api.unlikeThread.Request request = new com.galratro.android.api.unlikeThread.Request();
        request.id = id;
        VolleyQueues.requestQueue.add(ApiAdapter.UnLikeThread("SAOHUA_UNLIKE", request));
    }


    /**
     * List adapter for thread rows, backed by the controller's list. Items are added only through
     * addThread, so duplicate ids are never stored.
     */
    public class ThreadAdapter extends ArrayAdapter {
        private List<LstAppThreadInfo> threads;

        public ThreadAdapter(Context context, List<LstAppThreadInfo> threads) {
            super(context, R.layout.lst_thread, threads);
            this.threads = threads;
        }

        @Override
        public void add(Object object) {
            // Routed through addThread so that ids are also de-duplicated here. Unlike the base
            // add, this does not notify observers.
            addThread((LstAppThreadInfo) object);
        }

        @Override
        public Object getItem(int position) {
            return getThread(position);
        }

        public LstAppThreadInfo getThread(int position) {
            return threads.get(position);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // The base DataSetObservable throws on a null observer, so a null is ignored here
            // instead.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        public void addThread(LstAppThreadInfo thread) {
            for (LstAppThreadInfo t : threads) {
                // Null-safe comparison of ThreadId values, using equals rather than reference
                // identity on the boxed ids.
                if (t.ThreadId == null ? thread.ThreadId == null : t.ThreadId.equals(thread.ThreadId)) {
                    return;
                }
            }
            threads.add(thread);
        }

        public int getMinThreadId() {
            // An empty list yields 0; otherwise the smallest ThreadId, e.g. 97 for ids 120, 97 and
            // 105.
            int result = 0;
            if (this.threads.size() == 0) {
                result = 0;
            } else {
                int min = Integer.MAX_VALUE;
                for (LstAppThreadInfo threadInfo : this.threads) {
                    min = threadInfo.ThreadId < min ? threadInfo.ThreadId : min;
                }
                result = min;
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("TTT", "fragment getView:" + position);
            final LstAppThreadInfo thread = getThread(position);
            if (convertView == null) {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // A fresh row is inflated only when no recycled view is offered.
                convertView = layoutInflater.inflate(R.layout.lst_thread, null);
            }
            Object tagObject = convertView.getTag();
            // The row's tag holds the thread it shows. A recycled row that already shows the same
            // thread object is not rebound; a refresh brings new objects, so their rows are.
            if (tagObject != thread) {
                convertView.setTag(thread);
                ImageView thread_head = (ImageView) convertView.findViewById(R.id.thread_head);
                TextView thread_name = (TextView) convertView.findViewById(R.id.thread_name);
                TextView thread_timeandphone = (TextView) convertView.findViewById(R.id.thread_timeandphone);
                TextView thread_content = (TextView) convertView.findViewById(R.id.thread_content);
                LinearLayout voicewarp = (LinearLayout) convertView.findViewById(R.id.voicewarp);
                GridView thread_gridView = (GridView) convertView.findViewById(R.id.thread_gridView);
                ListView commentList = (ListView) convertView.findViewById(R.id.listView);
                TextView commentcount = (TextView) convertView.findViewById(R.id.commentcount);
                TextView likecount = (TextView) convertView.findViewById(R.id.likecount);
                ImageView imageLike = (ImageView) convertView.findViewById(R.id.imageLike);
                View layoutLike = convertView.findViewById(R.id.layoutLike);
                // Tapping anywhere on the row opens ThreadDetailActivity with the whole thread
                // object as the "data" extra.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ThreadDetailActivity.class);
                        intent.putExtra("data", thread);

                        activity.startActivity(intent);
                    }
                });

                // The avatar is loaded at the thread_head_width dimension in pixels, with blank
                // shown while loading and on failure.
                int size = activity.getResources().getDimensionPixelSize(R.dimen.thread_head_width);
                ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, thread.Head, thread_head, R.mipmap.blank, R.mipmap.blank, size);
                thread_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the author's profile by the author name.
                        new Navigator(v.getContext()).openUserProfile(thread.Author);
                    }
                });
                thread_name.setText(thread.Author);
                if (thread.IsVerify) {

                    thread_name.setCompoundDrawables(null, null, verifiedIcon, null);
                } else {
                    // Cleared explicitly because a recycled row may still carry the verified icon.
                    thread_name.setCompoundDrawables(null, null, null, null);
                }
                if (TextUtils.isEmpty(thread.Content)) {
                    // The movement method is removed along with hiding, so a recycled row keeps no
                    // link handling.
                    thread_content.setVisibility(View.GONE);
                    thread_content.setMovementMethod(null);
                } else {
                    thread_content.setVisibility(View.VISIBLE);
                    MentionTextHelper.setMentionText(thread_content, thread.Content);
                    // LinkMovementMethod lets the mention spans set by MentionTextHelper react to
                    // taps.
                    thread_content.setMovementMethod(LinkMovementMethod.getInstance());
                    thread_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), ThreadDetailActivity.class);
                            intent.putExtra("data", thread);

                            activity.startActivity(intent);
                        }
                    });
                }
                // PubDate must be non-null; the time is followed by the device model after one
                // space.
                thread_timeandphone.setText(DateFormatter.format(thread.PubDate.getTime()) + " " + thread.MobileType);
                commentcount.setText("" + thread.CommentCount);
                likecount.setText("" + thread.LikeCount);
                // The id is stored on the view so the click handler can read it back; layoutLike
                // is then passed on to find the like views.
                layoutLike.setTag(thread.ThreadId);
                layoutLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        onLikeClicked(id, v);
                    }
                });
                if (thread.IwasLike) {
                    imageLike.setImageResource(R.mipmap.ico03);
                } else {
                    imageLike.setImageResource(R.mipmap.ico02);
                }
                //voice
                MediaItem voice = thread.getVoice();
                if (voice == null) {
                    voicewarp.setVisibility(View.GONE);
                } else {
                    voicewarp.setVisibility(View.VISIBLE);
                    // Earlier voice views are removed first, so a recycled row never holds more
                    // than one.
                    voicewarp.removeAllViews();
                    MediaItemView mediaItemView = new MediaItemView(activity);
                    mediaItemView.setData(voice);
                    voicewarp.addView(mediaItemView);
                    // addView gives the child LinearLayout params; weight 1 with width 0 lets it
                    // fill the row's free width.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaItemView.getLayoutParams();
                    params.weight = 1;
                    params.width = 0;
                }

                //gridview
                ArrayList<MediaItem> imageAndVideos = thread.getImageAndVideo();
                if (imageAndVideos.size() == 0) {
                    thread_gridView.setVisibility(View.GONE);
                } else {
                    thread_gridView.setVisibility(View.VISIBLE);
                    // Content width is the screen width minus two normal margins, e.g. 1080 - 2*30
                    // = 1020 px.
                    int w = DisplayUtils.getScreenWidth(getContext()) - activity.getResources().getDimensionPixelSize(R.dimen.normal_margin) * 2;
                    if (imageAndVideos.size() > 1) {
                        // With two or more items, cells are square thirds of the width minus 2 dp.
                        // At 3 px per dp, (1020 - 6) / 3 = 338, and five items give ceil(5/3) = 2
                        // rows, so the grid is 676 px tall.
                        w = (w - DisplayUtils.dpToPx(getContext(), 2)) / 3;
                        int rows = (int) Math.ceil(imageAndVideos.size() * 1.00 / 3);
                        ((LinearLayout.LayoutParams) thread_gridView.getLayoutParams()).height = rows * w;
                    }
                    int h = w;
                    if (imageAndVideos.size() == 1) {
                        // A single item spans the full width at three quarters of its height. w /
                        // 4 is taken first, so 1020 gives 255 * 3 = 765.
                        h = w / 4 * 3;
                        ((LinearLayout.LayoutParams) thread_gridView.getLayoutParams()).height = h;
                    }
                    thread_gridView.setColumnWidth(w);
                    // For multiple items h stays equal to w, so each cell is square.
                    thread_gridView.setAdapter(new MediaAdapter(getContext(), imageAndVideos, w, h));
                }
//list view

                if (thread.HotComments == null || thread.HotComments.size() == 0) {
                    // The adapter is removed as well, so a recycled row does not keep another
                    // thread's comments.
                    commentList.setVisibility(View.GONE);
                    commentList.setAdapter(null);
                } else {
                    commentList.setVisibility(View.VISIBLE);
                    CommentAdapter commentAdapter = new CommentAdapter(getContext(), thread.HotComments, thread);
                    commentList.setAdapter(commentAdapter);
                    // The list is sized at 20 dp per comment, e.g. three comments give 60 dp, so
                    // its height follows the comment count.
                    int height = DisplayUtils.dpToPx(getContext(), thread.HotComments.size() * 20);
                    ((LinearLayout.LayoutParams) commentList.getLayoutParams()).height = height;

                }

            }
            return convertView;

        }
    }

    /**
     * Adapter for one thread's hot comments in the row's nested list. Every comment row opens that
     * thread's detail screen.
     */
    public class CommentAdapter extends BaseAdapter {

        List<LstAppCommentInfo> comments;
        LstAppThreadInfo thread;

        public CommentAdapter(Context context, List<LstAppCommentInfo> comments, LstAppThreadInfo thread) {
            this.comments = comments;
            this.thread = thread;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LstAppCommentInfo comment = (LstAppCommentInfo) getItem(position);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Recycled rows are reused and rebound fully on each call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.lst_hotcomment, null);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ThreadDetailActivity.class);
                    intent.putExtra("data", thread);
                    activity.startActivity(intent);
                }
            });
            ImageView icon = (ImageView) convertView.findViewById(R.id.imageView2);
            TextView authorText = (TextView) convertView.findViewById(R.id.textView);
            TextView contentText = (TextView) convertView.findViewById(R.id.textView2);
            if (position == 0) {
                icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so later rows line up with
                // the first one.
                icon.setVisibility(View.INVISIBLE);
            }
            // The author name is followed by a full-width colon.
            authorText.setText(comment.Author + "：");
            contentText.setText(comment.Content);

            return convertView;
        }
    }

    /**
     * Adapter for the media grid, giving each cell the fixed size computed in
     * ThreadAdapter.getView.
     */
    public class MediaAdapter extends BaseAdapter {
        private ArrayList<MediaItem> mediaItems;

        int itemWidth = 0;
        int itemHeight = 0;

        public MediaAdapter(Context context, ArrayList<MediaItem> mediaItems, int itemWidth, int itemHeight) {
            this.mediaItems = mediaItems;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getMediaItem(position);
        }

        public MediaItem getMediaItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaItem mediaItem = getMediaItem(position);
            // A new cell view is built on every call and convertView is not reused, so each cell
            // gets fresh layout params and data.
            MediaItemView itemView = new MediaItemView(getContext());
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            itemView.setData(mediaItem);
            itemView.setMaxSize(itemWidth, itemHeight);
            if (mediaItem.Type == 0) {
                // Each Type 0 cell receives the list of all Type 0 items in this grid, not only
                // its own.
                itemView.setList(getImageItems());
            }
            return itemView;
        }


        public ArrayList<MediaItem> getImageItems() {
            // Returns the Type 0 items in their original order; a null source yields an empty
            // list.
            ArrayList<MediaItem> items = null;
            if (mediaItems == null) {
                items = new ArrayList<>();
            } else {
                items = new ArrayList<>();
                for (MediaItem item : mediaItems) {
                    if (item.Type == 0) {
                        items.add(item);
                    }
                }
            }


            return items;
        }


    }


}
