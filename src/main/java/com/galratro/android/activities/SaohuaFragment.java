/*
 * Shows a paged feed of threads from the GetThreads API in a pull-to-refresh list that can also
 * load more. A pull-to-refresh, or a successful publish, sends a request with LastId 0 tagged
 * "REFRESH". A load-more sends the smallest loaded thread id tagged "LOADMORE", and both responses
 * come back on the event bus, where the tag picks which completion call to make. The fragment's
 * threads list is the same object that ThreadAdapter holds, so additions, clears and like toggles
 * all act on one list. The requesting and hasMore flags together decide whether the list may load
 * more.
 */
package com.galratro.android.activities;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.DisplayUtils;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.getThreads.GetThreadsErrorEvent;
import com.galratro.android.api.getThreads.GetThreadsSuccessEvent;
import com.galratro.android.api.getThreads.Request;
import com.galratro.android.api.pubthread.PubThreadSuccessEvent;
import com.galratro.android.dtos.LstAppCommentInfo;
import com.galratro.android.dtos.LstAppThreadInfo;
import com.galratro.android.dtos.MediaItem;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.MentionTextHelper;
import com.galratro.android.views.MediaItemView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SaohuaFragment extends Fragment {

    @Bind(R.id.listview)
    PullToRefreshLoadMoreListView listview;

    /**
     * Drawn to the right of verified authors' names; it needs explicit bounds because
     * setCompoundDrawables draws with the drawable's current bounds.
     */
    Drawable verifyIcon;

    ThreadAdapter threadAdapter;

    /**
     * Shared by reference with ThreadAdapter, which adds and clears it directly, and searched by
     * toggleLike.
     */
    List<LstAppThreadInfo> threads = new ArrayList<>();

    /**
     * True from the moment a GetThreads request is queued until its success or error event
     * arrives; while true, the load-more validator refuses further loads.
     */
    boolean requesting = false;
    /**
     * Cleared by an empty, null or failed response and by any error, so it stops automatic paging;
     * only a later successful response with threads sets it true again.
     */
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saohua, container, false);

        ButterKnife.bind(this, view);
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime, so handlers that touch listview only run while it is bound.
        EventBus.bus.register(this);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {

        verifyIcon = getResources().getDrawable(R.mipmap.v1);
        // Sets the bounds to the drawable's minimum size so it shows at that size when set as a
        // compound drawable.
        verifyIcon.setBounds(0, 0, verifyIcon.getMinimumWidth(), verifyIcon.getMinimumHeight());

        // The adapter wraps the threads field itself, not a copy, which is why response handling
        // can fill threads and then call notifyDataSetChanged.
        threadAdapter = new ThreadAdapter(getActivity(), threads);
        listview.setAdapter(threadAdapter);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks a request in flight so a scroll-triggered load-more cannot start alongside
                // the refresh.
                requesting = true;
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                listview.getLoadingLayoutProxy()
                        .setRefreshingLabel("正在刷新");
                listview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                listview.getLoadingLayoutProxy().setReleaseLabel(
                        "释放开始刷新");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
                        + label);
                // LastId 0 asks for the newest page; the "REFRESH" sender tag makes the response
                // clear the list before adding.
                Request request = new Request();
                request.Type = 0;
                request.LastId = 0;
                VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("REFRESH", request));
            }
        });
        listview.setOnLoadmoreListener(new PullToRefreshLoadMoreListView.OnLoadmoreListener() {
            @Override
            public void loadMore(PullToRefreshLoadMoreListView refreshView) {
                requesting = true;
                Request request = new Request();
                request.Type = 0;
                // Pages backwards from the oldest loaded thread; with an empty list getMinThreadId
                // returns 0, so this then matches a refresh request.
                request.LastId = threadAdapter.getMinThreadId();
                VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("LOADMORE", request));
            }
        });
        listview.setmLoadmoreValider(new PullToRefreshLoadMoreListView.LoadmoreValider() {
            @Override
            public boolean hasMore() {
                // Load-more runs only when more pages are expected and no request is pending.
                return hasMore && !requesting;
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Pauses the secondary queue, which the row avatar loads use, while the list
                // moves, and resumes it when scrolling stops; stopping also gives the list a
                // chance to load more if the validator allows it.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    VolleyQueues.secondaryRequestQueue.stop();
                } else {
                    VolleyQueues.secondaryRequestQueue.start();
                    listview.autoLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The first page is loaded through the load-more path. At this point hasMore is true and
        // requesting is false.
        listview.autoLoadMore();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregisters after ButterKnife has cleared listview, so no bus handler should be relied
        // on past this point.
        EventBus.bus.unregister(this);
    }

    @Subscribe
    public void onPubThreadResponseSuccess(PubThreadSuccessEvent event) {
        BaseResponse response = event.getResponse();
        // Only a status code of 1 counts as a successful publish; then the feed reloads from the
        // newest page so the new thread appears.
        if (response.StatusCode == 1) {
            requesting = true;
            Request request = new Request();
            request.Type = 0;
            request.LastId = 0;
            VolleyQueues.requestQueue.add(ApiAdapter.GetThreads("REFRESH", request));
        }
    }

    @Subscribe
    public void onResponseSuccess(GetThreadsSuccessEvent event) {
        // Cleared before anything else so the validator allows loading again once this response is
        // handled.
        requesting = false;

        // The sender string given when the request was queued decides which loading indicator to
        // dismiss; any sender other than "REFRESH" is treated as load-more.
        if (event.getSender().equals("REFRESH")) {
            listview.onRefreshComplete();
        } else {
            listview.onLoadmoreComplete();
        }


        // A non-1 status or a missing thread list ends paging without touching the loaded rows.
        if (event.getResponse().StatusCode != 1) {
            hasMore = false;
        } else {
            if (event.getResponse().ThreadInfos == null) {
                hasMore = false;
            } else {
                // A page with threads keeps paging on, and an empty page stops it; for example, a
                // load-more that returns 0 threads sets hasMore false, so scrolling to the end
                // triggers no more requests.
                hasMore = event.getResponse().ThreadInfos.size() > 0;
                if (event.getSender().equals("REFRESH")) {
                    // A refresh replaces the list; clear empties the shared threads list the
                    // adapter wraps.
                    threadAdapter.clear();
                }
                for (LstAppThreadInfo t : event.getResponse().ThreadInfos) {
                    // addThread drops threads whose id is already loaded, so overlapping pages do
                    // not create duplicate rows.
                    threadAdapter.addThread(t);
                }
                Log.d("SIZE", "" + threadAdapter.threads.size());
                // Needed because addThread writes to the list directly rather than through the
                // adapter's own add path.
                threadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onResponseError(GetThreadsErrorEvent event) {
        // Here the check is the reverse of the success handler: only "LOADMORE" ends the load-more
        // indicator, and every other sender ends the refresh indicator.
        if (event.getSender().equals("LOADMORE")) {
            listview.onLoadmoreComplete();
        } else {
            listview.onRefreshComplete();
        }
        requesting = false;
        // After any error, automatic loading stays off until a successful response turns it back
        // on.
        hasMore = false;
    }

    /**
     * Flips the like state of the thread with this id in the shared list, adjusts its count by
     * one, queues the matching like or unlike request, and updates the row's count and icon at
     * once without waiting for the server. Here v is the clicked like layout, so its likecount and
     * imageLike children are looked up inside it.
     */
    public void toggleLike(int threadId, View v) {
        if (AuthTicket.isLogined()) {
            LstAppThreadInfo findThread = null;
            // Finds the first thread with a matching id; if none matches, nothing changes and no
            // request is sent.
            for (LstAppThreadInfo t: threads) {
                if (t.ThreadId == threadId) {
                    findThread = t;
                    break;
                }
            }
            if (findThread != null) {
                // The icon check below runs after the flag is flipped, so it always shows the new
                // state: ico02 after an unlike, ico03 after a like.
                if (findThread.IwasLike) {
                    findThread.IwasLike = false;
                    findThread.LikeCount -= 1;
                    sendUnlike(threadId);

                    TextView likeCountText = (TextView) v.findViewById(R.id.likecount);

                    ImageView likeImage = (ImageView) v.findViewById(R.id.imageLike);

                    likeCountText.setText("" + findThread.LikeCount);
                    if (findThread.IwasLike) {
                        likeImage.setImageResource(R.mipmap.ico03);
                    } else {
                        likeImage.setImageResource(R.mipmap.ico02);
                    }
                } else {
                    findThread.IwasLike = true;
                    findThread.LikeCount += 1;
                    sendLike(threadId);
                    TextView likeCountText = (TextView) v.findViewById(R.id.likecount);

                    ImageView likeImage = (ImageView) v.findViewById(R.id.imageLike);

                    likeCountText.setText("" + findThread.LikeCount);
                    if (findThread.IwasLike) {
                        likeImage.setImageResource(R.mipmap.ico03);
                    } else {
                        likeImage.setImageResource(R.mipmap.ico02);
                    }
                }
            }
        } else {
            // Without a login, only a toast is shown and the like state is left unchanged.
            ToastUtils.showToast(getActivity(), "请先登录");
        }
    }

    private void sendLike(int threadId) {
        com.galratro.android.api.likeThread.Request request = new com.galratro.android.api.likeThread.Request();
        request.id = threadId;
        // The "SAOHUA_LIKE" tag identifies the sender of any response; nothing in this fragment
        // subscribes to the result, so the local change made in toggleLike stands either way.
        VolleyQueues.requestQueue.add(ApiAdapter.LikeThread("SAOHUA_LIKE", request));
    }

    private void sendUnlike(int threadId) {
        com.galratro.android.api.unlikeThread.Request request = new com.galratro.android.api.unlikeThread.Request();
        request.id = threadId;
        VolleyQueues.requestQueue.add(ApiAdapter.UnLikeThread("SAOHUA_UNLIKE", request));
    }

    /**
     * Adapter over the fragment's shared threads list. Each row shows author, content, time,
     * counts, an optional voice item, a media grid and a list of hot comments, and each of these
     * is built by a nested adapter or view.
     */
    public class ThreadAdapter extends ArrayAdapter {

        private List<LstAppThreadInfo> threads;

        public ThreadAdapter(Context context, List<LstAppThreadInfo> threads) {
            super(context, R.layout.lst_thread, threads);

            this.threads = threads;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Ignores null observers; only non-null ones reach the base implementation.
            if (observer != null) {
                super.unregisterDataSetObserver(
                        observer
                );
            }
        }

        @Override
        public void add(Object object) {
            // Sends generic adds through the duplicate check too; the cast fails for anything that
            // is not a thread.
            addThread((LstAppThreadInfo) object);
        }

        // Skips threads that are already in the list
        public void addThread(LstAppThreadInfo t) {
            for (LstAppThreadInfo tt: threads) {
                // Ids are compared by equals, with a null id matching only another null id, so a
                // thread whose id is already present is skipped.
                if (tt.ThreadId == null ? t.ThreadId == null : tt.ThreadId.equals(t.ThreadId)) {
                    return;
                }
            }
            threads.add(t);
        }

        // Smallest loaded thread id, used as the paging cursor for loading more
        public int getMinThreadId() {
            // An empty list gives 0, the same LastId a refresh uses.
            if (threads.size() == 0) return 0;
            int minId = Integer.MAX_VALUE;
            for (LstAppThreadInfo t: threads) {
                // For example, loaded ids 120, 105 and 98 give 98, and the next load-more asks for
                // threads before 98.
                minId = t.ThreadId < minId ? t.ThreadId : minId;
            }
            return minId;
        }

        @Override
        public Object getItem(int position) {
            return getThread(position);
        }

        public LstAppThreadInfo getThread(int position) {
            return threads.get(position);
        }

        /**
         * Reuses convertView and its ViewHolder when given one. Because rows are recycled, every
         * listener, visibility, image and nested adapter is set again on each call, so nothing
         * from the previous thread carries over.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder holder = null;
            final LstAppThreadInfo thread = getThread(position);

            // A new row caches its child views in a ViewHolder stored as its tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.lst_thread, null);
                holder = new SaohuaFragment.ViewHolder();
                v.setTag(holder);
                holder.headImage = (ImageView) v.findViewById(R.id.thread_head);
                holder.nameText = (TextView) v.findViewById(R.id.thread_name);
                holder.timeText = (TextView) v.findViewById(R.id.thread_timeandphone);
                holder.contentText = (TextView) v.findViewById(R.id.thread_content);
                holder.voiceLayout = (LinearLayout) v.findViewById(R.id.voicewarp);
                holder.imageGrid = (GridView) v.findViewById(R.id.thread_gridView);
                holder.commentList = (ListView) v.findViewById(R.id.listView);

                holder.commentCountText = (TextView) v.findViewById(R.id.commentcount);

                holder.likeCountText = (TextView) v.findViewById(R.id.likecount);

                holder.likeImage = (ImageView) v.findViewById(R.id.imageLike);

                holder.likeLayout = v.findViewById(R.id.layoutLike);
            } else {
                v = convertView;
                holder = (SaohuaFragment.ViewHolder) v.getTag();
            }

            ImageView headImage = holder.headImage;

            TextView nameText = holder.nameText;
            TextView timeText = holder.timeText;
            TextView contentText = holder.contentText;

            LinearLayout voiceLayout = holder.voiceLayout;

            GridView imageGrid = holder.imageGrid;

            ListView commentList = holder.commentList;

            TextView commentCountText = holder.commentCountText;

            TextView likeCountText = holder.likeCountText;

            ImageView likeImage = holder.likeImage;

            View likeLayout = holder.likeLayout;

            // Each listener captures the final thread for this position, so a recycled row opens
            // the thread it now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
                    intent.putExtra("data", thread);
                    startActivity(intent);
                }
            });
            int headImageSize = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            // Avatars load through the secondary queue, which the scroll listener pauses during
            // scrolling.
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue,
                    thread.Head, headImage, R.mipmap.avatarloading, R.mipmap.avatarloadfail, headImageSize
            );
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the host activity is a BaseActivity so it can open the author's
                    // profile.
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.navigator.openUserProfile(thread.Author);
                }
            });
            nameText.setText(thread.Author);
            // Both branches set the drawable so a recycled row from a verified author does not
            // keep the icon.
            if (thread.IsVerify) {
                nameText.setCompoundDrawables(null, null, verifyIcon, null);
            } else {
                nameText.setCompoundDrawables(null, null, null, null);
            }

            // Empty content hides the text and removes link handling. Otherwise mention text is
            // applied and LinkMovementMethod makes its spans clickable, and a separate click
            // listener opens the detail screen.
            if (TextUtils.isEmpty(thread.Content)) {
                contentText.setVisibility(View.GONE);
                contentText.setMovementMethod(null);
            } else {
                contentText.setVisibility(View.VISIBLE);
                MentionTextHelper.setMentionText(contentText, thread.Content);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
                        intent.putExtra("data", thread);
                        startActivity(intent);
                    }
                });
            }
            // Relative publish time followed by the poster's MobileType, separated by a space.
            timeText.setText(DateFormatter.formatRelative(thread.PubDate) + " " + thread.MobileType);


            commentCountText.setText("" + thread.CommentCount);

            likeCountText.setText("" + thread.LikeCount);
            // The thread id travels on the like layout's tag, and the click handler below reads it
            // back and unboxes it with the int cast.
            likeLayout.setTag(thread.ThreadId);
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int threadId = (int) v.getTag();
                    toggleLike(threadId, v);
                }
            });
            if (thread.IwasLike) {
                likeImage.setImageResource(R.mipmap.ico03);
            } else {
                likeImage.setImageResource(R.mipmap.ico02);
            }


            // A row shows at most one voice item. Old children are removed first so a recycled row
            // never piles up voice views.
            MediaItem voice = thread.getVoice();
            if (voice == null) {
                voiceLayout.setVisibility(View.GONE);
            } else {
                voiceLayout.setVisibility(View.VISIBLE);
                voiceLayout.removeAllViews();
                MediaItemView voiceView = new MediaItemView(getContext());
                voiceView.setData(voice);
                voiceLayout.addView(voiceView);
                // Reads the params that the LinearLayout assigned on addView; weight 1 with width
                // 0 makes the voice view take the row's free width.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
                params.weight = 1;
                params.width = 0;
            }

            ArrayList<MediaItem> imageAndVideo = thread.getImageAndVideo();
            if (imageAndVideo.size() == 0) {
                imageGrid.setVisibility(View.GONE);
            } else {
                imageGrid.setVisibility(View.VISIBLE);
                // Starts from the screen width minus a normal margin on each side. For example,
                // 1080 px minus 2 × 16 px gives 1048 px.
                int columnWidth = DisplayUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.normal_margin) * 2;
                if (imageAndVideo.size() > 1) {
                    // three columns per row
                    columnWidth = (columnWidth - DisplayUtils.dpToPx(getContext(), 2)) / 3;
                    // For several items: with 1048 px and 2dp taken as 6 px, columns are (1048 -
                    // 6) / 3 = 347 px; 5 items need ceil(5 / 3) = 2 rows, so the grid is 694 px
                    // tall.
                    int gridHeight = (int) Math.ceil(imageAndVideo.size() * 1.0 / 3) * columnWidth;
                    imageGrid.getLayoutParams().height = gridHeight;
                }
                int itemWidth;
                int itemHeight;
                if (imageAndVideo.size() == 1) {
                    // A single item is two thirds of the full width at a 5:3 ratio, using integer
                    // division: 1048 / 3 * 2 = 698 px wide and 698 / 5 * 3 = 417 px tall, and the
                    // grid height is set to match.
                    itemWidth = columnWidth/3*2;
                    itemHeight = itemWidth / 5 * 3;
                    imageGrid.getLayoutParams().height = itemHeight;
                } else {
                    itemWidth = columnWidth;
                    itemHeight = columnWidth;
                }
                imageGrid.setColumnWidth(itemWidth);
                imageGrid.setAdapter(new SaohuaFragment.MediaGridAdapter(
                        getContext(), imageAndVideo, itemWidth, itemHeight
                ));
            }


            // A null or empty list hides the comments and removes the adapter, so a recycled row
            // shows no stale comments.
            if (thread.HotComments == null || thread.HotComments.size() == 0) {
                commentList.setVisibility(View.GONE);
                commentList.setAdapter(null);
            } else {
                commentList.setVisibility(View.VISIBLE);
                commentList.setAdapter(new SaohuaFragment.CommentAdapter(getContext(), thread.HotComments, thread));
                // Sized at 20dp per comment, for example 60dp for three, so the nested list shows
                // every comment without scrolling.
                commentList.getLayoutParams().height = DisplayUtils.dpToPx(getContext(), 20 * thread.HotComments.size());
            }


            return v;
        }
    }

    /**
     * Lists a thread's hot comments inside its row; tapping any comment opens the whole thread,
     * not the comment.
     */
    public class CommentAdapter extends BaseAdapter {

        List<LstAppCommentInfo> comments;

        LstAppThreadInfo thread;

        /**
         * The context argument is not stored; inflation uses the fragment's activity.
         */
        public CommentAdapter(Context context, List<LstAppCommentInfo> comments, LstAppThreadInfo thread) {
            this.comments = comments;
            this.thread = thread;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(
                        observer
                );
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

            final LstAppCommentInfo comment = (LstAppCommentInfo) getItem(position);

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = convertView;
            // Recycled views are reused; each call sets the click listener, icon visibility and
            // text again.
            if (view == null) {
                view = inflater.inflate(R.layout.lst_hotcomment, null);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ThreadDetailActivity.class);
                    intent.putExtra("data", thread);
                    startActivity(intent);
                }
            });

            ImageView imageViewHot = (ImageView) view.findViewById(R.id.imageView2);
            TextView authorText = (TextView) view.findViewById(R.id.textView);
            TextView contentText = (TextView) view.findViewById(R.id.textView2);

            // Only the first comment shows the icon; the others use INVISIBLE, not GONE, so their
            // text stays aligned with it.
            if (position == 0) {
                imageViewHot.setVisibility(View.VISIBLE);
            } else {
                imageViewHot.setVisibility(View.INVISIBLE);
            }

            // Author name followed by a full-width colon, then the content in its own view.
            authorText.setText(comment.Author + "：");
            contentText.setText(comment.Content);
            return view;
        }
    }

    /**
     * Feeds a thread's images and videos to its grid. Each cell gets the fixed width and height
     * worked out in ThreadAdapter.getView.
     */
    public class MediaGridAdapter extends BaseAdapter {

        private ArrayList<MediaItem> items;
        int itemWidth = 0;
        int itemHeight = 0;

        public MediaGridAdapter(Context context, ArrayList<MediaItem> items, int itemWidth, int itemHeight) {
            this.items = items;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(
                        observer
                );
            }
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(int position, final View convertView, ViewGroup parent) {

            MediaItem item = getMediaItem(position);
            // A new MediaItemView is made for every cell and convertView is never reused; the cell
            // size comes from the adapter's stored width and height.
            MediaItemView gridItem = new MediaItemView(getActivity());

            gridItem.setLayoutParams(new GridView.LayoutParams(itemWidth, itemHeight));
            gridItem.setData(item);
            // A Type 0 item gets the list of all Type 0 items in this grid, while other types get
            // an empty list.
            if (item.Type == 0) {
                gridItem.setList(getImageItems());
            } else {
                gridItem.setList(new ArrayList<MediaItem>());
            }
            return gridItem;
        }

        public ArrayList<MediaItem> getImageItems() {
            ArrayList<MediaItem> images;
            // A null items list gives an empty result instead of failing; otherwise the result
            // keeps the grid order.
            if (items == null) {
                images = new ArrayList<>();
            } else {
                images = new ArrayList<>();
                for (MediaItem item: items) {
                    if (item.Type == 0) {
                        images.add(item);
                    }
                }
            }
            return images;
        }

        public MediaItem getMediaItem(int position) {
            return items.get(position);
        }
    }

    /**
     * Holds a thread row's child views, found once when the row is inflated and stored as its tag,
     * so getView can reuse them on recycled rows.
     */
    public class ViewHolder {
        public ImageView headImage;

        public TextView nameText;
        public TextView timeText;
        public TextView contentText;

        public LinearLayout voiceLayout;

        public GridView imageGrid;

        public ListView commentList;

        public TextView commentCountText;

        public TextView likeCountText;

        public ImageView likeImage;

        public View likeLayout;
    }
}
