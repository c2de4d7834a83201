/*
 * Shows the plus panel's two image buttons, which call back into the hosting PubThreadActivity:
 * one opens the voice recorder and the other opens the media selector. onCreateView inflates the
 * layout and binds it, and onDestroyView unbinds it, so each new instance that togglePlusPanel
 * commits starts with fresh views.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratro.android.R;

public class PubthreadPlusFragment extends Fragment {
    @Bind(R.id.imgaddyy)
    ImageView imgaddyy;
    @Bind(R.id.imgaddsp)
    ImageView imgaddsp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pubthread_plus, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imgaddyy, R.id.imgaddsp})
    public void onClick(View view) {
        // The cast requires the host to be PubThreadActivity, which is the activity that adds this
        // fragment in togglePlusPanel.
        PubThreadActivity activity = (PubThreadActivity) getActivity();
        switch (view.getId()) {
            case R.id.imgaddyy:
                activity.openVoiceRecorder();
                break;
            case R.id.imgaddsp:
                activity.openImageSelector();
                break;
            default:
                break;
        }
    }

}
