/*
 * Edits the current user's profile fields: birthday, gender, signature, interests and game ids.
 * onCreate fills the bound views from CurrUser. Taps on the birthday and gender fields open a date
 * picker and a two-choice dialog, which write back into the text fields. Submit runs saveProfile,
 * which reads the fields into a Request and queues it on Volley's main request queue. Otto success
 * and error events filtered by this activity's local class name then close the progress dialog and
 * report the result. Gender is stored as 1 for the first label and 0 for the second.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.modifyProfile.ModifyProfileErrorEvent;
import com.galratro.android.api.modifyProfile.ModifyProfileSuccessEvent;
import com.galratro.android.api.modifyProfile.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.CurrUser;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModifyProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @Bind(R.id.txt_birthday)
    EditText txtBirthday;
    @Bind(R.id.item_birthday)
    LinearLayout itemBirthday;
    @Bind(R.id.txt_gender)
    EditText txtGender;
    @Bind(R.id.item_gender)
    LinearLayout itemGender;
    @Bind(R.id.txt_sign)
    EditText txtSign;
    @Bind(R.id.item_sign)
    LinearLayout itemSign;
    @Bind(R.id.txt_intres)
    EditText txtIntres;
    @Bind(R.id.item_intres)
    LinearLayout itemIntres;
    @Bind(R.id.txt_gameids)
    EditText txtGameids;
    @Bind(R.id.item_gameids)
    LinearLayout itemGameids;
    @Bind(R.id.submit)
    Button submit;


    /**
     * Set in onCreate; the gender dialog writes its choice straight into this object, while the
     * birthday picker only reads its Birthday.
     */
    CurrUser currentUser = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectIfNotLogined()) {
            return;
        }

        setContentView(R.layout.activity_modify_profile);
        ButterKnife.bind(this);
        setupToolbar();

        currentUser = CurrUser.getCurrUser();

        // A null Gender leaves the field empty; a value of 1 shows the first label and any other
        // value shows the second.
        if (currentUser.Gender != null) {
            if (currentUser.Gender == 1) {
                txtGender.setText("男");
            } else {
                txtGender.setText("女");
            }
        }

        if (currentUser.Birthday != null) {
            txtBirthday.setText(DateFormatter.format(currentUser.Birthday.getTime(), DateFormatter.dateFormat));
        }

        // Game ids, interests and signature are shown as stored; a null value leaves its field
        // empty.
        txtGameids.setText(currentUser.GameIds);
        txtIntres.setText(currentUser.Interests);
        txtSign.setText(currentUser.Signature);
    }


    /*event*/

    @Subscribe
    public void onBack(BackEvent event) {
        if (!ActivityChecker.isActivityActive(this)) {
            return;
        }

        finish();
    }
    /*event*/

    void saveProfile() {
        // Text fields are copied as typed; birthday and gender are set only when their fields hold
        // usable values.
        Request request = new Request();
        request.GameIds =txtGameids.getText().toString();
        request.Interests = txtIntres.getText().toString();
        request.Signtrue = txtSign.getText().toString();

        // The birthday text is trimmed and parsed with DateFormatter.dateFormat, then formatted
        // back with the same pattern, so picker text such as "2001-3-5" is sent in that pattern.
        // Unparseable text leaves request.Birthday unset.
        String strNewBirthday = txtBirthday.getText().toString().trim();
        if(!TextUtils.isEmpty(strNewBirthday)){
            Date dateNewBirthday = DateFormatter.parse(strNewBirthday, DateFormatter.dateFormat);

            //获取更新后的值
            if (dateNewBirthday != null) {
                request.Birthday = DateFormatter.format(dateNewBirthday.getTime(), DateFormatter.dateFormat);
            }
        }


        // An empty gender field leaves Gender unset; text equal to the first label sends 1, and
        // any other text sends 0.
        if (!TextUtils.isEmpty(txtGender.getText().toString())) {
            if (txtGender.getText().toString().equals("男")) {
                request.Gender = 1;
            } else {
                request.Gender = 0;
            }
        }

        activityHelper.showProgress("保存中...");
        // ApiAdapter.ModifyProfile only builds the request; it is not sent until it is added to
        // the queue.
        VolleyQueues.requestQueue.add(ApiAdapter.ModifyProfile(this.getLocalClassName(), request));
    }

    // region "事件处理"
    @Subscribe
    public void onResponseSuccess(ModifyProfileSuccessEvent event) {
        if (!event.getSender()
            .equals(this.getLocalClassName())) {
            return;
        }

        activityHelper.dismissProgress();
        // A StatusCode of 1 means success and closes the screen; any other code shows the server's
        // message and keeps the edits in place.
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(this, event.getResponse().StatusMessage);
        } else {
            ToastUtils.showToast(this, "保存成功");
            this.finish();
        }
    }

    @Subscribe
    public void onResponseError(ModifyProfileErrorEvent event) {
        if (!event.getSender()
            .equals(this.getLocalClassName())) {
            return;
        }

        activityHelper.dismissProgress();
        ToastUtils.showToast(this, Config.NetErrorSendFail);
    }
    // end region

    @OnClick({ R.id.txt_birthday, R.id.txt_gender, R.id.submit })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_birthday:

                // The picker starts at the stored birthday, or today if there is none; onDateSet
                // does not update currentUser.Birthday, so reopening the picker starts from the
                // stored date again, not the last pick.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                Date now = new Date();
                calendar.setTime(currentUser.Birthday != null ? currentUser.Birthday : now);

                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed
                // through unchanged.
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DATE);

                // Launch Date Picker Dialog
                DatePickerDialog dialog =
                    new DatePickerDialog(this, this, year, monthOfYear, dayOfMonth);

                dialog.show();
                break;
            case R.id.txt_gender:
                // Maps the stored gender onto the list: 1 selects index 0, any other value selects
                // index 1, and null defaults to index 0.
                int checkedItem = 0;
                if (currentUser.Gender != null) {
                    checkedItem = currentUser.Gender == 1 ? 0 : 1;
                }

                final CharSequence[] items = { "男", "女" };

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("选择课程");
                alertBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 stores 1 and index 1 stores 0, matching the mapping that
                        // onCreate and saveProfile use.
                        if (which == 0) {
                            currentUser.Gender = 1;
                            txtGender.setText("男");
                        } else {
                            currentUser.Gender = 0;
                            txtGender.setText("女");
                        }

                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();


                break;
            case R.id.submit:
                saveProfile();
                break;
        }
    }


    @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence +1; no zero padding is added, so 5 March 2001 becomes
        // "2001-3-5", which saveProfile then reparses.
        txtBirthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
