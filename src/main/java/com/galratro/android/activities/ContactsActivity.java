/*
 * Loads the user's contacts with a GetContacts request on the main Volley queue and lists them
 * through ContactAdapter, whose check boxes mirror checkedNames. Tapping a row ticks or unticks
 * its name. The submit button and a result from SearchContactActivity both end in returnNames. The
 * reply comes back as a bus event tagged with a sender, and replies for other senders are ignored.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.getContacts.GetContactsErrorEvent;
import com.galratro.android.api.getContacts.GetContactsSuccessEvent;
import com.galratro.android.api.getContacts.Request;
import com.galratro.android.dtos.ContactInfo;
import com.galratro.android.events.BackEvent;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks users to mention: the contacts are listed to be ticked, and the search finds anyone
 * else. It finishes with RESULT_OK and the picked names, in the order picked, as the String[]
 * extra "name".
 */
public class ContactsActivity extends BaseActivity {

    ListView listview;

    ContactAdapter adapter;
    /**
     * Filled only from a successful reply; rows index into it by list position.
     */
    List<ContactInfo> contacts = new ArrayList<>();
    /**
     * Names ticked so far, in the order they were ticked, each once.
     */
    List<String> checkedNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        listview = (ListView) findViewById(R.id.listview);
        setupToolbar();
        setTitle("选择联系人");

        adapter = new ContactAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Names are stored, not positions, so ticks survive a reload of the list, and two
                // contacts with the same name are ticked and unticked together.
                String name = contacts.get(i).Name;
                if (checkedNames.contains(name)) {
                    // Removes the equal String and keeps the order of the other ticked names.
                    checkedNames.remove(name);
                } else {
                    checkedNames.add(name);
                }
                // Redraws the rows so every check box matches checkedNames.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(new Intent(ContactsActivity.this, SearchContactActivity.class), 1);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnNames();
            }
        });

        // Queued once when the screen is created; the answer arrives as GetContactsSuccessEvent or
        // GetContactsErrorEvent.
        VolleyQueues.requestQueue.add(ApiAdapter.GetContacts(getLocalClassName(), new Request()));
    }

    private void returnNames() {
        Intent data = new Intent();
        // Sent as a String[]; with nothing ticked the array is empty, not null.
        data.putExtra("name", checkedNames.toArray(new String[checkedNames.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A user found by the search joins the ticked names, and the picking ends there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search returns no RESULT_OK, so this screen stays open with its ticks.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            // A name that is already ticked is not added twice, and a null name still ends the
            // picking.
            if (name != null && !checkedNames.contains(name)) {
                checkedNames.add(name);
            }
            returnNames();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onResponseSuccess(GetContactsSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            // A StatusCode other than 1 shows the server's message and passes the response to
            // AuthErrorHandler.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else if (event.getResponse().Contacts != null) {
                // Cleared and refilled in place, because the adapter reads this same list.
                contacts.clear();
                contacts.addAll(event.getResponse().Contacts);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onResponseError(GetContactsErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            // A failed request shows only the network error, and the list stays as it was.
            ToastUtils.showToast(getBaseContext(), Config.NetErrorGetFail);
        }
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int i) {
            return contacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is set again for each position and nothing
            // from a row's earlier contact remains.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.lst_contact, null);
            }
            ContactInfo contact = contacts.get(i);
            ImageView head = (ImageView) convertView.findViewById(R.id.head);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            // The avatar size in pixels comes from the thread_head_width dimension. Images load on
            // the secondary queue, with defaultavatar passed for both fallback images.
            int width = getResources().getDimensionPixelSize(R.dimen.thread_head_width);
            ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, contact.Head, head,
                    R.mipmap.defaultavatar, R.mipmap.defaultavatar, width);
            name.setText(contact.Name);
            // The tick comes from checkedNames, not from the CheckBox, so it stays correct when
            // rows are recycled during scrolling.
            checkBox.setChecked(checkedNames.contains(contact.Name));
            return convertView;
        }
    }
}
