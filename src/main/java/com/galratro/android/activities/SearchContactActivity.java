/*
 * Lets the user pick a contact by name: each edit of the search field sends a search request, the
 * matching users arrive as a bus event and fill the list, and tapping a row returns that user's
 * name to the caller and closes the screen. The users list is the state shared by the response
 * handler and the adapter, which reads it directly, so each change to it is followed by
 * notifyDataSetChanged(). Cancel, a BackEvent or a finished pick all end the activity.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.searchAtUsers.Request;
import com.galratro.android.api.searchAtUsers.SearchAtUsersErrorEvent;
import com.galratro.android.api.searchAtUsers.SearchAtUsersSuccessEvent;
import com.galratro.android.dtos.AtUserInfo;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchContactActivity extends BaseActivity {

    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.cancel)
    TextView cancel;
    @Bind(R.id.searchResultContainer)
    ListView searchResultContainer;

    SearchResultAdapter adapter;
    /**
     * Backs the adapter; it changes only in onResponseSuccess and when the query is emptied.
     */
    List<AtUserInfo> users = new ArrayList<>();
    List<String> names = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);

        ButterKnife.bind(this);
        setupToolbar();

        adapter = new SearchResultAdapter();
        searchResultContainer.setAdapter(adapter);

        searchResultContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                AtUserInfo user = (AtUserInfo) adapterView.getAdapter().getItem(i);

                // The picked name travels back under the "name" extra with RESULT_OK, for the
                // caller to read in its result callback.
                Intent data = new Intent();
                data.putExtra("name", user.UserName);

                setResult(RESULT_OK, data);
                finish();

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit starts no search of its own; results come from text
                // changes only.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // An emptied field clears the list locally without a request; a reply still in
                // flight then fails the query match in onResponseSuccess and is dropped.
                if(TextUtils.isEmpty(s)) {
                    users.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Every non-empty edit sends its own request, so several may be in flight at
                    // once.
                    searchUsers(s);
                }
                return false;
            }
        });



    }


    @Subscribe
    public void onBack(BackEvent event) {
        // Finishes only if ActivityChecker reports the activity active, so a BackEvent reaching a
        // closing screen does nothing more.
        if (ActivityChecker.isActivityActive(this)) finish();
    }


    @OnClick(R.id.cancel)
    public void onClick() {
        finish();
    }


    public void searchUsers(String name) {
        com.galratro.android.api.searchAtUsers.Request request = new com.galratro.android.api.searchAtUsers.Request();
        request.keyword = name;
        // Sent under the query, so a reply to an earlier query is told apart.
        VolleyQueues.requestQueue.add(ApiAdapter.SearchAtUser(name, request));
    }

    @Subscribe
    public void onResponseSuccess(SearchAtUsersSuccessEvent event) {
        // Any status other than 1 counts as failure: the server's message is shown, the response
        // goes to AuthErrorHandler, and the list is left untouched.
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {

            // A null Users list keeps the previous results on screen. A non-null list, even an
            // empty one, replaces them, unless it answers a query the field no longer holds.
            if (event.getResponse().Users != null
                && event.getSender().equals(searchView.getQuery().toString())) {
                users.clear();

                for (AtUserInfo user:event.getResponse().Users) {
                    users.add(user);
                }

                // Without this call the ListView keeps drawing the old rows.
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe
    public void onResponseError(SearchAtUsersErrorEvent event) {
    }


    class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() { return users.size(); }

        @Override
        public Object getItem(int i) { return users.get(i); }

        /**
         * The position doubles as the id, so ids change whenever a new result set arrives.
         */
        @Override
        public long getItemId(int i) { return i; }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            // A row is inflated only when no recycled view is passed in; either way it is
            // relabeled with the user name at position i.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.lst_atuser, null);

            TextView username = (TextView) convertView.findViewById(R.id.username);
            username.setText(users.get(i).UserName);


            return convertView;
        }
    }
}
