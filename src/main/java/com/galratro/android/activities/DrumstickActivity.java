/*
 * Shows a horizontal strip of players, the selected player's counts, the signed-in user's
 * drumstick counters, and two tabs: a rolling text list of recent contributions and the selected
 * player's contribution ranking. onCreate binds the views, requests the players and, when logged
 * in, the user's counters, then starts two timers. Their ticks become handler messages: one
 * requests new notes while tab 1 is selected, and the other redraws the text list. Server replies
 * arrive through @Subscribe methods that merge the data into players and contributions;
 * contributionLock guards contributions between the merge and the redraw. sendDrumstick checks
 * login, stock and selection, sends one drumstick, updates the counters locally and animates.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.views.HorizontalListView;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getDrumstickNote.GetDrumstickNoteSuccessEvent;
import com.galratro.android.api.getDrumstickPlayers.GetDrumstickPlayersSuccessEvent;
import com.galratro.android.api.getDrumstickPlayers.Request;
import com.galratro.android.api.getDrumstickPlayers.Response;
import com.galratro.android.api.getMyDrumsticks.GetMyDrumsticksSuccessEvent;
import com.galratro.android.dtos.LstDrumstickPlayerInfo;
import com.galratro.android.dtos.LstLastContribution;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.DrumstickExchangedEvent;
import com.galratro.android.models.AuthTicket;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DrumstickActivity extends BaseActivity {
    @Bind(R.id.playerListView)
    HorizontalListView playerListView;

    @Bind(R.id.say)
    TextView say;
    @Bind(R.id.myinfo)
    TextView myinfo;
    @Bind(R.id.myinfowarp)
    RelativeLayout myinfowarp;
    @Bind(R.id.drumstickpan)
    ImageView drumstickpan;
    @Bind(R.id.drumstick)
    ImageView drumstick;
    @Bind(R.id.adddrumstick)
    ImageView adddrumstick;
    @Bind(R.id.todaynum)
    TextView todaynum;
    @Bind(R.id.totalcount)
    TextView totalcount;
    @Bind(R.id.nav1)
    TextView nav1;
    @Bind(R.id.nav2)
    TextView nav2;
    @Bind(R.id.playerbrand)
    ListView playerbrand;
    @Bind(R.id.dmlist)
    TextView dmlist;
    /**
     * Wraps the players list itself, so whatever addPlayer puts into players is what the strip
     * shows.
     */
    PlayerAdapter playerAdapter;
    /**
     * Kept free of duplicate DrumstickPlayerId values by addPlayer.
     */
    List<LstDrumstickPlayerInfo> players = new ArrayList<>();
    /**
     * Merged recent notes, sorted by the element type's natural order; read and written only
     * inside contributionLock.
     */
    List<LstLastContribution> contributions = new ArrayList<>();

    /**
     * These counters start from the GetMyDrumsticks reply and are then changed locally by
     * sendDrumstick.
     */
    int totalSend;
    int todaySend;
    /**
     * Stays 0 until a GetMyDrumsticks reply arrives, and sendDrumstick refuses to send while it is
     * 0 or less.
     */
    int surplus;//剩余

    /**
     * -1 means no player is selected.
     */
    int selectedPlayerId = -1;

    //DrumstickNoteList
    Timer requestTimer = new Timer();
    /**
     * Fires the list redraw, separately from requestTimer's note requests.
     */
    Timer displayTimer = new Timer();
    Object contributionLock = new Object();

    /**
     * Timer tasks run on background threads, so they post messages and the work runs on the thread
     * that created this Handler. A what of 1 requests notes, 2 redraws the list, and any other
     * value is ignored.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理消息
            switch (msg.what) {
                case 1:
                    requestNote();
                    break;
                case 2:
                    refreshContributionList();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @Bind(R.id.brandname)
    TextView brandname;
    @Bind(R.id.brandtitle)
    LinearLayout brandtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drumstick);
        // The bound fields are null until this call, so it has to come before any view access
        // below.
        ButterKnife.bind(this);
        setupToolbar();
        playerAdapter = new PlayerAdapter(this, R.layout.lst_drumstickplayer);
        playerListView.setAdapter(playerAdapter);
        // The reply is handled by onPlayerResponseSuccess, which also picks the first player.
        VolleyQueues.requestQueue.add(ApiAdapter.GetDrumstickPlayers(this.getLocalClassName(), new Request()));
        // When logged out, no counter request is made, so the counters block stays hidden and
        // surplus stays 0.
        if(!AuthTicket.isLogined()){
            myinfowarp.setVisibility(View.GONE);
        }else{
            VolleyQueues.requestQueue.add(ApiAdapter.GetMyDrumsticks(this.getLocalClassName(), new com.galratro.android.api.getMyDrumsticks.Request()));
        }
        TimerTask noteRequestTask = new TimerTask() {
            public void run() {
                // 需要做的事:发送消息
                if (ActivityChecker.isActivityActive(DrumstickActivity.this)) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        TimerTask displayTask = new TimerTask() {
            public void run() {
                // 需要做的事:发送消息
                if (ActivityChecker.isActivityActive(DrumstickActivity.this)) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        };
        // Notes are requested after 500 ms and then every 5000 ms. The list redraws after 1000 ms
        // and then every second, so there are about five redraws per request.
        requestTimer.schedule(noteRequestTask, 500, 5000);
        displayTimer.schedule(displayTask, 1000, 1000);
        // Matches the initial selectedTab value of 1.
        nav1.setSelected(true);
    }

    /**
     * ArrayAdapter over players that drops entries whose id is already present.
     */
    class PlayerAdapter extends ArrayAdapter {
        public PlayerAdapter(Context context, int id) {
            super(context, id, players);
        }

        /**
         * Redirects ArrayAdapter.add to the duplicate check. It does not notify, so callers must
         * call notifyDataSetChanged after a batch.
         */
        @Override
        public void add(Object object) {
            addPlayer((LstDrumstickPlayerInfo) object);
        }

        /**
         * Linear scan by id. A duplicate is ignored and the stored entry keeps its old data.
         */
        public void addPlayer(LstDrumstickPlayerInfo player) {
            for (LstDrumstickPlayerInfo p : players) {
                if (p.DrumstickPlayerId == player.DrumstickPlayerId)
                    return;
            }
            players.add(player);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LstDrumstickPlayerInfo player = (LstDrumstickPlayerInfo) getItem(position);
            // Recycled rows are reused, so the tag, the listener, the mask and the text colour
            // below are all reset for every position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_drumstickplayer, null);
            }
            // The tag carries the row's current player, so the click reads the right player even
            // after the row is recycled.
            convertView.setTag(player);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消上一个选中
                    //放入Tag,改变状态 选中
                    LstDrumstickPlayerInfo p = (LstDrumstickPlayerInfo) v.getTag();
                    selectedPlayerId = p.DrumstickPlayerId;
                    // The redraw moves the mask to the new selection, and showSelectedPlayer
                    // refreshes the detail views.
                    playerAdapter.notifyDataSetChanged();
                    showSelectedPlayer();
                }
            });

            final RelativeLayout imgwarp = (RelativeLayout) convertView.findViewById(R.id.imgwarp);
            ImageView playerhead = (ImageView) convertView.findViewById(R.id.playerhead);
            ImageView mask = (ImageView) convertView.findViewById(R.id.mask);
            TextView playername = (TextView) convertView.findViewById(R.id.playername);

            //获取上边是包括toolbar和状态栏的，这里统一减了define一个变量过来
            TypedArray styledAttributes = obtainStyledAttributes(new int[]{
                    android.R.attr.actionBarSize
            });
            float actionBarHeight = styledAttributes.getDimension(0, 0);
            //得到了toolbar的高度

            int height = (int) (ScreenUtils.getScreenHeight(getContext()) - actionBarHeight - getStatusBarHeight());
            int listheight = (int) (height * 0.2);
            int charheight = (int) (playername.getTextSize() + getResources().getDimensionPixelSize(R.dimen.normal_padding) * 3);
            int imgheight = listheight - charheight;
            Log.d("xx", "height:" + ScreenUtils.getScreenHeight(getContext()) + ",toolbarheight:" + actionBarHeight + ",getStatusBarHeight:" + getStatusBarHeight() + ",listheight:" + listheight + ",charheight:" + charheight + ",imgheight:" + imgheight);

            // The casts require imgwarp's parent to be a LinearLayout and playerhead's parent to
            // be a RelativeLayout. The params are changed in place and take effect when the row is
            // laid out after getView returns.
            final LinearLayout.LayoutParams imgwarpParams = (LinearLayout.LayoutParams) imgwarp.getLayoutParams();
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) playerhead.getLayoutParams();
            headParams.width=(int)(imgheight*0.805);
            headParams.height=(int)(imgheight*0.805);
            imgwarpParams.width=imgheight;
            imgwarpParams.height=imgheight;

            //加载默认图片并处理异常
            try {
                ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue,player.Head,playerhead,R.mipmap.avatarloading,R.mipmap.avatarloadfail);
            }catch(Exception ex){

            }
            playername.setText(player.Name);
            // The selected row shows the mask with white text; every other row hides the mask,
            // which is needed on recycled rows.
            if (player.DrumstickPlayerId == selectedPlayerId) {
                //显示Icon和蒙板
                mask.setVisibility(View.VISIBLE);
                playername.setTextColor(getResources().getColor(R.color.white));
            } else {
                mask.setVisibility(View.GONE);
                playername.setTextColor(getResources().getColor(R.color.colorDrumstick1));
            }

            return convertView;
        }

    }

    @Subscribe
    public void onPlayerResponseSuccess(GetDrumstickPlayersSuccessEvent event) {
        Response response = event.getResponse();
        // Only StatusCode 1 is handled; any other code leaves the list unchanged.
        if (response.StatusCode == 1) {
            for (LstDrumstickPlayerInfo player : response.Players) {
                playerAdapter.addPlayer(player);
            }
            playerAdapter.notifyDataSetChanged();
            // Selects the first player only when nothing is selected yet, so a later reload keeps
            // the user's choice.
            if (selectedPlayerId == -1 && players.size() > 0) {
                selectedPlayerId = players.get(0).DrumstickPlayerId;
                showSelectedPlayer();
            }
        }
    }

    @Subscribe
    public void onMyDrumsticksResponseSuccess(GetMyDrumsticksSuccessEvent event) {
        com.galratro.android.api.getMyDrumsticks.Response response = event.getResponse();
        // Server values replace any counts that sendDrumstick changed locally.
        if (response.StatusCode == 1) {
            myinfowarp.setVisibility(View.VISIBLE);
            totalSend = response.TotalSend;
            todaySend = response.TodaySend;
            surplus = response.Surplus;
            myinfo.setText("累计送出：" + totalSend + "\n" +
                    "鸡腿剩余：" + surplus + "\n" +
                    "今日送出：" + todaySend
            );
        }

    }
    /**
     * Fetches the counters again after an exchange, or hides them if the user is now logged out.
     */
    @Subscribe
    public void onDrumstickExchanged(DrumstickExchangedEvent event){
        if(!AuthTicket.isLogined()){
            myinfowarp.setVisibility(View.GONE);
        }else {
            VolleyQueues.requestQueue.add(ApiAdapter.GetMyDrumsticks(this.getLocalClassName(), new com.galratro.android.api.getMyDrumsticks.Request()));
        }
    }
    public void requestNote() {
        // Requests notes only while the list tab is shown, so the brand tab stops the polling.
        // Each request asks for 20 entries.
        if (selectedTab == 1) {
            com.galratro.android.api.getDrumstickNote.Request request = new com.galratro.android.api.getDrumstickNote.Request();
            request.num = 20;
            VolleyQueues.requestQueue.add(ApiAdapter.GetDrumstickNote(getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onGetDrumstickNoteSuccess(GetDrumstickNoteSuccessEvent event) {
        // Replies to requests sent under another class name are ignored.
        if (event.getSender().equals(getLocalClassName())) {
            com.galratro.android.api.getDrumstickNote.Response response = event.getResponse();
            if (response.StatusCode == 1 && response.Contributions != null) {
                synchronized (contributionLock) {
                    // Merges by Id. A known entry gets only the new Num and keeps its isAppend
                    // flag. An unknown one is added, then the whole list is re-sorted. Example:
                    // existing [A:5] with reply [A:7, B:2] gives A:7 plus B.
                    for (LstLastContribution contribution : response.Contributions) {
                        boolean appended = false;
                        for (LstLastContribution existContribution : contributions) {
                            if (contribution.Id.equals(existContribution.Id)) {
                                existContribution.Num = contribution.Num;
                                appended = true;
                                break;
                            }
                        }
                        if (!appended) {
                            contributions.add(contribution);
                        }

                    }
                    Collections.sort(contributions);
                }
            }
        }
    }

    /**
     * Each tick marks unrevealed entries as revealed until it marks one at index 4 or later, then
     * stops. With 20 fresh entries, the first tick reveals positions 0–4 and each later tick
     * reveals one more (5, then 6, and so on).
     */
    public void refreshContributionList() {
        String str = "";
        synchronized (contributionLock) {
            int index = 0;
            for (LstLastContribution contribution : contributions) {
                if (!contribution.isAppend) {
                    contribution.isAppend = true;
                    if (index > 3) {
                        break;
                    }
                }
                index++;
            }


            // The text lists revealed entries in reverse sorted order. The second reverse restores
            // the sorted order that the merge relies on.
            Collections.reverse(contributions);
            for (LstLastContribution contribution : contributions) {
                if (contribution.isAppend) {
                    str += contribution.toString() + "\n";
                }
            }
            Collections.reverse(contributions);
        }
        // str is local, so the text is set after the lock is released.
        dmlist.setText(str);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drumstick, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Opens MarketActivity, the same screen the out-of-stock dialog offers.
            case R.id.action_buy:
                Intent intent = new Intent(getBaseContext(), MarketActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only while the activity is active, so a BackEvent arriving while it is closing
        // is ignored.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    /**
     * Does nothing if nothing is selected or the id is no longer in players. Otherwise it fills
     * the detail views and a fresh BrandAdapter from the player's Brands.
     */
    public void showSelectedPlayer() {
        if (selectedPlayerId != -1) {
            LstDrumstickPlayerInfo player = getSelectedPlayer();
            if (player != null) {
                say.setText(player.Description);
                todaynum.setText("今日 " + player.TodayDrumstickCount);
                totalcount.setText("该队员累计获得鸡腿\n" + player.DrumstickCount);
                BrandAdapter adapter = new BrandAdapter(player.Brands);
                playerbrand.setAdapter(adapter);
                playerbrand.invalidate();
                brandname.setText(player.Name + "的鸡腿贡献榜");
                bottomLayout.invalidate();
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 if that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Checks three things in turn: login, then surplus greater than 0, then a selected player.
     * Only when all pass is a request queued.
     */
    void sendDrumstick() {
        if (!AuthTicket.isLogined()) {

            new AlertDialog.Builder(this)
                    .setMessage("登录才能送鸡腿哦！")
                    .setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToLogin();
                        }
                    })
                    .setNegativeButton("稍后再说", null)
                    .show();
        } else {
            // Because surplus is 0 until the counters reply arrives, tapping before then shows the
            // out-of-stock dialog.
            if (surplus <= 0) {
                new AlertDialog.Builder(this)
                        .setMessage("剩余鸡腿数为0！\n你可以用星球币购买鸡腿\n\nPS:每天登录会有免费鸡腿哦")
                        .setPositiveButton("现在购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getBaseContext(), MarketActivity.class);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton("暂不购买", null)
                        .show();
            } else {
                if (selectedPlayerId != -1) {
                    com.galratro.android.api.sentDrumstick.Request request=new com.galratro.android.api.sentDrumstick.Request();
                    request.PlayerId=selectedPlayerId;
                    request.Num=1;
                    VolleyQueues.requestQueue.add(ApiAdapter.SentDrumstick(getLocalClassName(),request));
                    // The local counts change right after the request is queued, without waiting
                    // for its reply.
                    totalSend++;
                    todaySend++;
                    surplus--;
                    LstDrumstickPlayerInfo player=findPlayerById(selectedPlayerId);
                    player.TodayDrumstickCount++;
                    player.DrumstickCount++;
                    player.MonthDrumstickCount++;

                    // The drumstick moves right by a third of the screen width (1080 px gives 360)
                    // while fading from 1 to 0 and shrinking to 20%.
                    int w=ScreenUtils.getScreenWidth(this)/3;
                    Log.d(localClassName,"W="+w);
                    TranslateAnimation lateralAnimation = new TranslateAnimation(0,w,0,0);
                    AlphaAnimation alphaAnimation =new AlphaAnimation(1, 0);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.2f, 1, 0.2f);
                    // true makes the three animations share the set's interpolator; the 1000 ms
                    // duration below applies to all of them.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.addAnimation(lateralAnimation);
                    animationSet.setDuration(1000);//设置动画时间

//监听动画状态
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            //动画开始
                            drumstick.setVisibility(View.VISIBLE);
                            System.out.println("动画开始...");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            //动画重复
                            System.out.println("动画重复...");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //动画结束
                            System.out.println("动画结束...");
                            drumstick.setVisibility(View.GONE);
                            drumstick.clearAnimation();
                            myinfo.setText("累计送出：" + totalSend + "\n" +
                                    "鸡腿剩余：" + surplus + "\n" +
                                    "今日送出：" + todaySend
                            );
                            playerAdapter.notifyDataSetChanged();
                            showSelectedPlayer();

                        }
                    });
                    Log.d(localClassName,"startAnimation");
                    drumstick.startAnimation(animationSet);
                    Log.d(localClassName,"startAnimation2");

                }
            }
        }
    }

    LstDrumstickPlayerInfo getSelectedPlayer() {
        return findPlayerById(selectedPlayerId);
    }

    LstDrumstickPlayerInfo findPlayerById(int playerId){
        for (LstDrumstickPlayerInfo player : players) {
            if (player.DrumstickPlayerId == playerId) {
                return player;
            }
        }
        return null;
    }

    /**
     * One handler for the three views that the binder routes here.
     */
    @OnClick({R.id.adddrumstick, R.id.nav1, R.id.nav2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adddrumstick:
                sendDrumstick();
                break;
            case R.id.nav1:
                selectListTab();
                break;
            case R.id.nav2:
                selectBrandTab();
                break;
        }
    }
    /**
     * 1 is the contribution list tab and 2 is the brand tab; requestNote reads this value.
     */
    int selectedTab=1;
    void selectListTab() {
        selectedTab=1;
        nav1.setSelected(true);
        nav2.setSelected(false);

        // INVISIBLE keeps bottomLayout's space in the layout while dmlist is shown.
        bottomLayout.setVisibility(View.INVISIBLE);
        dmlist.setVisibility(View.VISIBLE);
    }

    void selectBrandTab() {
        selectedTab=2;
        nav2.setSelected(true);
        nav1.setSelected(false);

        bottomLayout.setVisibility(View.VISIBLE);
        dmlist.setVisibility(View.GONE);
        bottomLayout.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks; the null checks make a second call harmless.
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        if (displayTimer != null) {
            displayTimer.cancel();
            displayTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Lists one player's contribution ranking from its own copy of the brands, so a null list
     * gives zero rows.
     */
    class BrandAdapter extends BaseAdapter {

        List<LstDrumstickPlayerInfo.ContributionBrand> brands = new ArrayList<>();

        public BrandAdapter(List<LstDrumstickPlayerInfo.ContributionBrand> brands) {
            if (brands != null) {
                for (LstDrumstickPlayerInfo.ContributionBrand brand : brands) {
                    this.brands.add(brand);
                }
            }
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because the entries have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_contributionbrand, null);
            }
            LstDrumstickPlayerInfo.ContributionBrand brand = (LstDrumstickPlayerInfo.ContributionBrand) getItem(position);
            TextView rank = (TextView) convertView.findViewById(R.id.rank);
            TextView username = (TextView) convertView.findViewById(R.id.username);
            TextView num = (TextView) convertView.findViewById(R.id.num);
            // Concatenating with "" passes text; setText with a plain int would be read as a
            // resource id.
            rank.setText(brand.Rank + "");

            username.setText(brand.UserName);
            num.setText(brand.Count + "");
            return convertView;
        }
    }
}
