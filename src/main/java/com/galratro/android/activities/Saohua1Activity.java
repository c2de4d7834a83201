/*
 * Shows a pull-to-refresh, load-more list of threads fetched through the GetThreads API, with
 * likes, media and hot comments in each row. The pull-down and load-more listeners queue
 * GetThreads requests tagged "REFRESH" or "LOADMORE". The matching success or error event,
 * delivered to the Otto @Subscribe methods, stops the matching spinner, clears the requesting flag
 * and updates hasMoreData, and together these gate further auto-loading. The activity and
 * ThreadAdapter share the threadInfos list, so toggleLike edits the same objects the rows display.
 * ThreadAdapter builds each row and creates a fresh ImageGridAdapter and CommentAdapter for that
 * row's media grid and hot comments.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.DisplayUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.getThreads.GetThreadsErrorEvent;
import com.galratro.android.api.getThreads.GetThreadsSuccessEvent;
import com.galratro.android.api.getThreads.Request;
import com.galratro.android.api.getThreads.Response;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.dtos.LstAppCommentInfo;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.MentionTextHelper;
import com.galratro.android.utils.PlaybackManager;
import com.galratro.android.views.MediaItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Saohua1Activity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate through the view binder, so it must not be touched
     * before that call.
     */
    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    ThreadAdapter threadAdapter;
    /**
     * The same list object that threadAdapter adds to and clears, so lookups here see exactly the
     * objects the rows are bound to.
     */
    List<LstAppThreadInfo> threadInfos = new ArrayList<>();
    /**
     * Set just before each GetThreads request is queued and cleared by either the success or the
     * error handler; while it is true the load-more validator refuses to fire a second request.
     */
    boolean requesting = false;
    /**
     * Turns false on a failed status, a missing or empty thread list, or an error event; only a
     * successful non-empty page sets it back to true.
     */
    boolean hasMoreData = true;
    /**
     * Shared by every verified row; its bounds are set once in onCreate because
     * setCompoundDrawables uses the drawable's bounds as given.
     */
    Drawable verifiedIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, since binding looks the list view up
        // inside it.
        setContentView(R.layout.activity_saohua);
        ButterKnife.bind(this);

        setupToolbar();
        getSupportActionBar().setTitle("");

        verifiedIcon = getResources().getDrawable(R.mipmap.v1);
        // Bounds are fixed to the drawable's minimum size so setCompoundDrawables draws it at that
        // size.
        verifiedIcon.setBounds(0,0,verifiedIcon.getMinimumWidth(), verifiedIcon.getMinimumHeight());

        // The adapter wraps threadInfos itself, not a copy, which keeps toggleLike's lookups and
        // the visible rows in step.
        threadAdapter = new ThreadAdapter(getBaseContext(), threadInfos);
        listview.setAdapter(threadAdapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marked before queuing so hasMore() refuses a load-more while this refresh is
                // pending.
                requesting = true;
                String label = DateUtils.formatDateTime(getBaseContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                listview.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                // A refresh always sends Type 0 with LastId 0; the "REFRESH" tag comes back on the
                // event and makes onResponseSuccess clear the list before adding.
                Request request = new Request();
                request.Type = 0;
                request.LastId = 0;

                VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("REFRESH", request));
            }
        });

        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView listView) {

                requesting = true;
                Request request = new Request();
                request.Type = 0;
                // Pages from the smallest ThreadId loaded so far: with threads 120, 105 and 98
                // loaded, LastId is 98; with none loaded it is 0, the same as a refresh.
                request.LastId = threadAdapter.getMinThreadId();

                VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("LOADMORE", request));
            }
        });

        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Checked by the list before auto-loading: it loads only while the last page was
                // non-empty and no request is outstanding.
                return hasMoreData && !requesting;
            }
        });

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Stopping the secondary queue while the list moves holds back the avatar loads
                // that getView queues on it. On idle the queue restarts and a load-more is
                // attempted, which the validator above may refuse.
                if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    VolleyQueues.secondaryRequestQueue.stop();
                }else {
                    VolleyQueues.secondaryRequestQueue.start();
                    listview.autoLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The first fetch goes through the load-more path; with an empty adapter getMinThreadId
        // yields LastId 0.
        listview.autoLoadMore();
    }

    @Subscribe
    public void onPubThreadResponseSuccess(PubThreadSuccessEvent event) {

        BaseResponse response = event.getResponse();
        // Only a StatusCode of 1 after publishing triggers a full reload from LastId 0; any other
        // status is ignored.
        if(response.StatusCode == 1) {
            requesting = true;
            Request request = new Request();
            request.Type = 0;
            request.LastId = 0;

            VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("REFRESH", request));
        }
    }

    @Subscribe
    public void onResponseSuccess(GetThreadsSuccessEvent event) {
        // Cleared before anything else so the next load-more is allowed whatever this response
        // contains.
        requesting = false;

        // The sender echoes the tag passed to ApiAdapter.GetThreads, so only the spinner that
        // started this request is stopped.
        if(event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        }else {
            listview.onLoadmoreComplete();
        }

        Response response = event.getResponse();
        // A failed status or a missing list stops further paging but leaves the rows already shown
        // untouched.
        if(response.StatusCode != 1) {
            hasMoreData = false;
        }else if(response.ThreadInfos == null) {
            hasMoreData = false;
        }else {
            // An empty page counts as the end of the data.
            hasMoreData = response.ThreadInfos.size() > 0;

            // A refresh replaces content, so the shared list is emptied before the new page is
            // added.
            if(event.getSender().equals("REFRESH")) {
                threadAdapter.clear();
            }
            // addThread skips any ThreadId already present, so overlapping pages do not produce
            // duplicate rows.
            for(LstAppThreadInfo threadInfo : response.ThreadInfos) {
                threadAdapter.addThread(threadInfo);
            }
            Log.d("SIZE", ""+threadAdapter.threads.size());
            // The adapter is notified once after the whole batch rather than once per thread.
            threadAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetThreadsErrorEvent event) {
        // Anything not tagged LOADMORE is treated as a refresh. An error also switches off
        // auto-loading until a later successful non-empty page switches it back on.
        if(event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        }else {
            listview.onRefreshComplete();
        }
        requesting = false;
        hasMoreData = false;
    }

    @Subscribe
    public void onBack(BackEvent backEvent) {
        // Finishes only when ActivityChecker.isActivityActive reports this activity as active;
        // otherwise the event does nothing.
        if(ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(AuthTicket.isLogined() && CurrUser.getCurrUser().PubThreadAble) {
            getMenuInflater().inflate(R.menu.saohua, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_pubthread) {
            // Opens the publish screen; the list reloads when a PubThreadSuccessEvent with
            // StatusCode 1 arrives.
            Intent intent = new Intent(getBaseContext(), PubThreadActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the like state of the thread with threadId. It updates the model at once, before any
     * server reply, queues the like or unlike request, and redraws the count and icon inside the
     * tapped likeLayout without notifying the adapter. For example, LikeCount 4 and not liked
     * becomes 5 and liked, and a LikeThread request is queued. Without a login only a toast is
     * shown; an id not found in threadInfos changes nothing.
     */
    public void toggleLike(int threadId, View likeLayout) {
        if(AuthTicket.isLogined()) {
            LstAppThreadInfo selectThread = null;
            // Linear search of the shared list; the first matching ThreadId is used.
            for(LstAppThreadInfo threadInfo : threadInfos) {
                if(threadInfo.ThreadId == threadId) {
                    selectThread = threadInfo;
                    break;
                }
            }
            if(selectThread != null) {
                if(!selectThread.IwasLike) {

                    selectThread.IwasLike = true;
                    selectThread.LikeCount = selectThread.LikeCount + 1;
                    likeThread(threadId);

                    // The count and icon are looked up inside the tapped like layout, so only that
                    // row is redrawn.
                    TextView likeCountView = (TextView) likeLayout.findViewById(R.id.likecount);
                    ImageView likeIcon = (ImageView) likeLayout.findViewById(R.id.imageLike);
                    likeCountView.setText(selectThread.LikeCount + "");
                    if(selectThread.IwasLike) {
                        likeIcon.setImageResource(R.mipmap.ico03);
                    }else {
                        likeIcon.setImageResource(R.mipmap.ico02);
                    }
                }else {
                    selectThread.IwasLike = false;
                    selectThread.LikeCount = selectThread.LikeCount - 1;
                    unlikeThread(threadId);

                    TextView likeCountView = (TextView) likeLayout.findViewById(R.id.likecount);
                    ImageView likeIcon = (ImageView) likeLayout.findViewById(R.id.imageLike);
                    likeCountView.setText(selectThread.LikeCount + "");
                    if(selectThread.IwasLike) {
                        likeIcon.setImageResource(R.mipmap.ico03);
                    }else {
                        likeIcon.setImageResource(R.mipmap.ico02);
                    }
                }
            }
        }else {
            ToastUtils.showToast(getBaseContext(), "请先登录");
        }
    }

    /**
     * Queues a like request for threadId on the main request queue under the sender tag
     * SAOHUA_LIKE.
     */
    private void likeThread(int threadId) {
        com.galratro.android.api.likeThread.Request request = new com.galratro.android.api.likeThread.Request();
        request.id = threadId;
        VolleyQueues.requestQueue.add(ApiAdapter.LikeThread("SAOHUA_LIKE", request));
    }

    /**
     * Queues the matching unlike request under the sender tag SAOHUA_UNLIKE.
     */
    private void unlikeThread(int threadId) {
        com.galratro.android.api.unlikeThread.Request request = new com.galratro.android.api.unlikeThread.Request();
        request.id = threadId;
        VolleyQueues.requestQueue.add(ApiAdapter.UnLikeThread("SAOHUA_UNLIKE", request));
    }

    /**
     * Lists one thread's hot comments inside its row; a tap on any comment opens the detail screen
     * of the owning thread, not of the comment.
     */
    private class CommentAdapter extends BaseAdapter {
        List<LstAppCommentInfo> comments;
        LstAppThreadInfo thread;

        public CommentAdapter(Context context, List<LstAppCommentInfo> comments, LstAppThreadInfo thread) {
            this.comments = comments;
            this.thread = thread;
        }

        /**
         * Null observers are ignored; only non-null ones are passed on to BaseAdapter.
         */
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
            // The position doubles as the id; the adapter has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final LstAppCommentInfo commentInfo = (LstAppCommentInfo) getItem(position);

            LayoutInflater mInflater = getLayoutInflater();
            // A new row is inflated, with no parent, only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lst_hotcomment, null);
            }

            // The listener is set again on every bind, so a recycled row opens the thread it
            // currently belongs to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), ThreadDetailActivity.class);
                    intent.putExtra("data", thread);
                    startActivity(intent);
                }
            });

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView2);
            TextView author = (TextView) convertView.findViewById(R.id.textView);
            TextView content = (TextView) convertView.findViewById(R.id.textView2);
            // Only the first comment shows the icon; INVISIBLE rather than GONE keeps its space
            // reserved on the other rows.
            if (position == 0)
                imageView.setVisibility(View.VISIBLE);
            else
                imageView.setVisibility(View.INVISIBLE);
            // The author is followed by a full-width colon before the comment text.
            author.setText(commentInfo.Author + "：");
            content.setText(commentInfo.Content);
            return convertView;
        }
    }

    /**
     * Feeds one thread's images and videos to its GridView, with every cell sized itemWidth by
     * itemHeight as computed in ThreadAdapter.getView.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private ArrayList<MediaItem> mediaItems;
        int itemWidth = 0;
        int itemHeight = 0;

        public ImageGridAdapter(Context context, ArrayList<MediaItem> mediaItems, int itemWidth, int itemHeight) {
            this.mediaItems = mediaItems;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        /**
         * The same null-observer guard as in CommentAdapter.
         */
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

        public MediaItem getMediaItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMediaItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            MediaItem item = getMediaItem(position);
            // A new MediaItemView is built on every call; convertView is never reused here.
            MediaItemView mediaItemView = new MediaItemView(Saohua1Activity.this);

            mediaItemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            mediaItemView.setData(item);
            mediaItemView.setMaxSize(itemWidth, itemHeight);
            // Photo cells (Type 0) also receive the photo-only subset of this grid's items.
            if (item.Type == 0) {
                mediaItemView.setList(getPhotoItems());
            }
            return mediaItemView;
        }

        /**
         * Filters mediaItems down to Type 0 entries and keeps their order; a null list gives an
         * empty list. For items of types 0, 1, 0 the result holds the first and the third.
         */
        public ArrayList<MediaItem> getPhotoItems() {
            ArrayList<MediaItem> photos;
            if (mediaItems == null)
                photos = new ArrayList<MediaItem>();
            else {
                photos = new ArrayList<MediaItem>();
                for (MediaItem mediaItem : mediaItems) {
                    if (mediaItem.Type == 0)
                        photos.add(mediaItem);
                }
            }
            return photos;
        }
    }

    /**
     * Row adapter for threads. It keeps the same list it passes to ArrayAdapter, so ArrayAdapter's
     * clear and this class's addThread act on one list.
     */
    private class ThreadAdapter extends ArrayAdapter {
        private List<LstAppThreadInfo> threads;

        @Override
        public void add(Object object) {
            // Routed through addThread so ArrayAdapter-style adds get the same duplicate check.
            addThread((LstAppThreadInfo)object);
        }

        @Override
        public Object getItem(int position) {
            return getThread(position);
        }

        public LstAppThreadInfo getThread(int position) {
            return threads.get(position);
        }

        public ThreadAdapter(Context context, List<LstAppThreadInfo> threads) {
            super(context, R.layout.lst_thread, threads);
            this.threads = threads;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Appends thread unless one with an equal ThreadId is already present, with null matching
         * null. The check is a linear scan, so adding n threads one at a time costs O(n²)
         * comparisons. It does not notify; callers call notifyDataSetChanged themselves.
         */
        public void addThread(LstAppThreadInfo thread) {
            for(LstAppThreadInfo threadInfo : threads) {
                if(threadInfo.ThreadId == null ? thread.ThreadId == null : threadInfo.ThreadId.equals(thread.ThreadId))
                    return;
            }
            threads.add(thread);
        }

        /**
         * Returns the smallest ThreadId, used as LastId for the next page, or 0 when the list is
         * empty. Each ThreadId is unboxed in the loop, so every entry needs a non-null id.
         */
        public int getMinThreadId() {
            int minId = Integer.MAX_VALUE;

            if(threads.size() == 0) {
                minId = 0;
            }else {
                for(LstAppThreadInfo thread : threads) {
                    minId = thread.ThreadId < minId ? thread.ThreadId : minId;
                }
            }
            return minId;
        }

        /**
         * Binds one thread row and reuses the ThreadViewHolder kept as the recycled view's tag to
         * avoid repeated findViewById calls. Every field and listener is set on each call, because
         * a recycled row still carries the previous thread's state.
         */
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final LstAppThreadInfo info = getThread(position);

            ThreadViewHolder threadViewHolder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_thread, null);

                threadViewHolder = new ThreadViewHolder();
                convertView.setTag(threadViewHolder);

                threadViewHolder.headImage = (ImageView) convertView.findViewById(R.id.thread_head);
                threadViewHolder.nameView = (TextView) convertView.findViewById(R.id.thread_name);
                threadViewHolder.timeView = (TextView) convertView.findViewById(R.id.thread_timeandphone);
                threadViewHolder.contentView = (TextView) convertView.findViewById(R.id.thread_content);
                threadViewHolder.voiceContainer = (LinearLayout) convertView.findViewById(R.id.voicewarp);
                threadViewHolder.imageGrid = (GridView) convertView.findViewById(R.id.thread_gridView);
                threadViewHolder.commentList = (ListView) convertView.findViewById(R.id.listView);
                threadViewHolder.commentCountView = (TextView) convertView.findViewById(R.id.commentcount);
                threadViewHolder.likeCountView = (TextView) convertView.findViewById(R.id.likecount);
                threadViewHolder.likeIcon = (ImageView) convertView.findViewById(R.id.imageLike);
                threadViewHolder.likeLayout = convertView.findViewById(R.id.layoutLike);

            }else {
                threadViewHolder = (ThreadViewHolder) convertView.getTag();
            }
            ImageView headImage = threadViewHolder.headImage;
            TextView nameView = threadViewHolder.nameView;
            TextView timeView = threadViewHolder.timeView;
            TextView contentView = threadViewHolder.contentView;
            LinearLayout voiceContainer = threadViewHolder.voiceContainer;
            GridView imageGrid = threadViewHolder.imageGrid;
            ListView commentList = threadViewHolder.commentList;
            TextView commentCountView = threadViewHolder.commentCountView;
            TextView likeCountView = threadViewHolder.likeCountView;
            ImageView likeIcon = threadViewHolder.likeIcon;
            View likeLayout = threadViewHolder.likeLayout;
            //绑定数据
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), ThreadDetailActivity.class);
                    intent.putExtra("data", info);
                    startActivity(intent);
                }
            });
            // The avatar loads on the secondary queue, which the scroll listener stops during
            // scrolling, so the placeholder stays until the list is idle.
            int headImageSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, info.Head, headImage,
                    R.mipmap.avatarloading, R.mipmap.avatarloadfail, headImageSize);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the avatar opens the author's profile.
                    navigator.openUserProfile(info.Author);
                }
            });
            nameView.setText(info.Author);
            if(info.IsVerify) {
                nameView.setCompoundDrawables(null, null, verifiedIcon, null);
            }else {
                // The badge is removed explicitly for unverified threads so a recycled row does
                // not keep it.
                nameView.setCompoundDrawables(null, null, null, null);
            }
            // Empty content hides the text and drops the link movement method. Non-empty content
            // is shown with mention markup, made link-clickable and given its own tap-to-detail
            // listener.
            if (TextUtils.isEmpty(info.Content)) {
                contentView.setVisibility(View.GONE);
                contentView.setMovementMethod(null);
            } else {
                contentView.setVisibility(View.VISIBLE);
                MentionTextHelper.setMentionText(contentView, info.Content);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(), ThreadDetailActivity.class);
                        intent.putExtra("data", info);
                        startActivity(intent);
                    }
                });
            }
            // Relative publish time, then the device type, separated by a space.
            timeView.setText(DateFormatter.formatRelative(info.PubDate) + " " + info.MobileType);
            commentCountView.setText(info.CommentCount + "");
            likeCountView.setText(info.LikeCount + "");
            // The ThreadId is carried on likeLayout's tag and read back on click, so the listener
            // acts on whichever thread the recycled row shows now.
            likeLayout.setTag(info.ThreadId);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int threadId = (int) v.getTag();
                    toggleLike(threadId, v);
                }
            });
            // ico03 marks a liked thread and ico02 an unliked one, the same mapping toggleLike
            // uses.
            if(info.IwasLike) {
                likeIcon.setImageResource(R.mipmap.ico03);
            }else {
                likeIcon.setImageResource(R.mipmap.ico02);
            }


            MediaItem voice = info.getVoice();
            if (voice == null) {
                voiceContainer.setVisibility(View.GONE);
            } else {
                voiceContainer.setVisibility(View.VISIBLE);
                // The container is emptied before adding; otherwise a recycled row would pile up
                // voice views from earlier threads.
                voiceContainer.removeAllViews();

                MediaItemView mediaItemView = new MediaItemView(Saohua1Activity.this);
                mediaItemView.setData(voice);
                voiceContainer.addView(mediaItemView);

                // addView gave the child LinearLayout params, and weight 1 with width 0 makes it
                // take the container's width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaItemView.getLayoutParams();
                params.weight = 1;
                params.width = 0;
            }

            ArrayList<MediaItem> imageAndVideo = info.getImageAndVideo();
            if (imageAndVideo.size() == 0) {
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                // The base width is the screen width minus both side margins. For example, a 1080
                // px screen with a 30 px margin gives 1020. With several items each square cell is
                // (1020 − 2dp)/3; at 3 px per dp that is (1020−6)/3 = 338, and 5 items need
                // ceil(5/3) = 2 rows, a height of 676. A single item gets 1020/3*2 = 680 wide by
                // 680/5*3 = 408 high, using integer division.
                int itemWidth = DisplayUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.normal_margin) * 2;
                int itemHeight = itemWidth;
                if(imageAndVideo.size() > 1) {
                    itemWidth = (itemWidth - DisplayUtils.dpToPx(getContext(), 2)) / 3;
                    itemHeight = itemWidth;
                    // Grid is three columns wide, one square row per three items
                    int gridHeight = (int)(Math.ceil(imageAndVideo.size() * 1.0/ 3) * itemWidth);
                    ViewGroup.LayoutParams layoutParams = imageGrid.getLayoutParams();
                    layoutParams.height = gridHeight;
                }
                if(imageAndVideo.size() == 1) {
                    itemWidth = itemWidth/3*2;
                    itemHeight = itemWidth / 5 * 3;
                    ViewGroup.LayoutParams layoutParams = imageGrid.getLayoutParams();
                    layoutParams.height = itemHeight;
                }

                imageGrid.setColumnWidth(itemWidth);
                imageGrid.setAdapter(new ImageGridAdapter(getContext(), imageAndVideo, itemWidth, itemHeight));
            }

            // With no hot comments the list is hidden and its adapter dropped so a recycled row
            // shows nothing stale. Otherwise the height is fixed at 20 dp per comment; 3 comments
            // give dpToPx(60).
            if (info.HotComments == null || info.HotComments.size() == 0) {
                commentList.setVisibility(View.GONE);
                commentList.setAdapter(null);
            } else {
                commentList.setVisibility(View.VISIBLE);
                CommentAdapter adapter = new CommentAdapter(getContext(), info.HotComments, info);
                commentList.setAdapter(adapter);
                ViewGroup.LayoutParams layoutParams = commentList.getLayoutParams();
                layoutParams.height = DisplayUtils.dpToPx(getContext(), info.HotComments.size() * 20);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views; it is stored as the row's tag when the row is first inflated.
     */
    private class ThreadViewHolder {
        public ImageView headImage;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public LinearLayout voiceContainer;
        public GridView imageGrid;
        public ListView commentList;
        public TextView commentCountView;
        public TextView likeCountView;
        public ImageView likeIcon;
        public View likeLayout;
    }

    @Override
    protected void onPause() {
        // PlaybackManager is released each time the activity pauses, before super.onPause runs.
        PlaybackManager.release();
        super.onPause();
    }
}
