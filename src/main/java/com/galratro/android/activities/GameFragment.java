/*
 * Lists games in a ListView. onCreateView inflates the layout, binds views, registers on the event
 * bus, sets up the toolbar and queues a GetGames request tagged "ALL". The success event feeds
 * each returned game into GameAdapter, which skips any GameId already in the shared games list, so
 * repeated responses do not duplicate rows. Each row shows a scaled image, name, player count and
 * description; tapping it opens the game's detail through Navigator. Bus registration and view
 * binding are both undone in onDestroyView.
 */
package com.galratro.android.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.Checkable;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getGames.GetGamesErrorEvent;
import com.galratro.android.api.getGames.GetGamesSuccessEvent;
import com.galratro.android.api.getGames.Request;
import com.galratro.android.api.getGames.Response;
import com.galratro.android.dtos.LstGameInfo;
import com.galratro.android.utils.Navigator;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends Fragment implements Checkable {
    @Bind(R.id.listview)
    ListView listview;
    GameAdapter adapter;
    /**
     * Backing list handed to GameAdapter's constructor; addGame appends to it directly, and rows
     * appear after notifyDataSetChanged.
     */
    List<LstGameInfo> games = new ArrayList<>();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;


    private boolean loading = false;

    public void attachActivity(BaseActivity activity) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the subscribers only run while the
        // view exists.
        EventBus.bus.register(this);
        adapter = new GameAdapter(this.getContext(), R.layout.lst_game);
        listview.setAdapter(adapter);
        // Must follow bind, because setupToolbar uses the bound toolbar and title.
        attachToActivity((BaseActivity) this.getActivity());
        //发送请求
        Request request = new Request();
        // The handlers below do not check the sender, so any GetGamesSuccessEvent on the bus
        // updates this list.
        VolleyQueues.requestQueue.add(ApiAdapter.GetGames("ALL", request));
        return rootView;
    }

    /**
     * 获取游戏列表
     */
    @Subscribe
    public void onResponseSuccess(GetGamesSuccessEvent event) {
        // Only status 1 adds games; other statuses, like network errors, leave the list unchanged
        // with no message.
        if (event.getResponse().StatusCode == 1) {
            for (LstGameInfo g : event.getResponse().Games) {
                adapter.addGame(g);
            }
            // One notification after all adds, because addGame appends to the list without
            // notifying.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onResponseError(GetGamesErrorEvent event) {

    }

    @TargetApi(21)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean check() {
        return false;
    }


    public void attachToActivity(BaseActivity activity) {
        setupToolbar();
    }


    public void setupToolbar() {
        ((BaseActivity) this.getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity, not just this fragment.
                GameFragment.this.getActivity().finish();
            }
        });
        toolbarTitle.setText(this.getResources().getText(R.string.activity_game));
        // Default titles are blanked on both the toolbar and the action bar, so only
        // toolbarTitle's text shows.
        toolbar.setTitle("");
        ((BaseActivity) this.getActivity()).getSupportActionBar().setTitle("");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses a fixed name, paired with onPageEnd in onPause.
        StatService.onPageStart(this.getActivity(), "大乐园");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this.getActivity(), "大乐园");
    }

    class GameAdapter extends ArrayAdapter {

        @Override
        public void add(Object object) {
            // Routes ArrayAdapter.add through addGame, so the duplicate filter applies there too.
            addGame((LstGameInfo) object);
        }

        public GameAdapter(Context context, int resource) {
            super(context, resource, games);
        }

        public void addGame(LstGameInfo game) {
            // Linear scan per add; the first game with a given GameId is kept and later ones are
            // dropped.
            for (LstGameInfo temp : games) {
                if (temp.GameId == game.GameId) {
                    return;
                }
            }

            games.add(game);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LstGameInfo game = (LstGameInfo) getItem(position);
            // Recycled rows are reused, so the tag and listener are reset on every call because
            // the row may have shown another game.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.lst_game, null);
            }
            convertView.setTag(game);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the game from the tag, i.e. whichever game the row shows at tap time.
                    new Navigator(v.getContext()).openGameDetail((LstGameInfo) v.getTag());
                }
            });

            ImageView gameimg = (ImageView) convertView
                    .findViewById(R.id.gameimg);

            TextView gamename = (TextView) convertView
                    .findViewById(R.id.gamename);
            TextView playercount = (TextView) convertView.findViewById(R.id.playercount);
            TextView des = (TextView) convertView.findViewById(R.id.des);

            // The image is 40% of the screen width minus two margins and two paddings, and its
            // height is 70% of that. E.g. a 1080 px screen, margin 16, padding 8: (1080-32-16)*0.4
            // = 412.8, truncated to 412, and height 288.
            int width = (int) (((ScreenUtils.getScreenWidth(getActivity())
                    - (getResources().getDimensionPixelSize(R.dimen.normal_margin) * 2)
                    - (getResources().getDimensionPixelSize(R.dimen.normal_padding) *2)
                    )* 0.4));
            int height = (int) (width * 0.7);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gameimg.getLayoutParams();
            // Only the height is set on the layout; the computed width sizes the image request.
            layoutParams.height = height;
            ImageHelper.loadImageWithSize(VolleyQueues.secondaryRequestQueue, game.ImagePath, gameimg, R.mipmap.blank, R.mipmap.blank, width, height);
            gamename.setText(game.GameName);
            playercount.setText("参与人数：" + game.PlayerCount + "人");
            des.setText(game.Description);


            return convertView;
        }
    }
}
