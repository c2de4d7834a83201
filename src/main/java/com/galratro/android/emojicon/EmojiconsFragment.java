/*
 * Inflates the emoji panel layout, wires its backspace key to a listener found on the host
 * activity, and puts a grid of the emoticons block into the layout's grid container as a child
 * fragment. Emoji taps are not handled here, because the grid fragment finds its own listener.
 */
package com.galratro.android.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galratro.android.R;

/**
 * The emoji panel: a grid of emoji (EmojiconGridFragment) and a backspace key. The grid reports a
 * tapped emoji to the host's EmojiconGridFragment.OnEmojiconClickedListener, and the backspace key
 * reports to the host's OnEmojiconBackspaceClickedListener.
 */
public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }

    /**
     * The Unicode emoticons block, U+1F600 to U+1F64F, in code point order.
     */
    static int[] emojiCodePoints() {
        // 0x1F650 - 0x1F600 is 80, so the array has 80 entries, from 0x1F600 to 0x1F64F.
        int[] codePoints = new int[0x1F650 - 0x1F600];
        for (int i = 0; i < codePoints.length; i++) {
            codePoints[i] = 0x1F600 + i;
        }
        return codePoints;
    }

    private OnEmojiconBackspaceClickedListener backspaceListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the activity is checked, not a parent fragment. Without it the backspace key does
        // nothing.
        if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emojicons, container, false);
        view.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        // A restored fragment manager brings the grid back by itself.
        if (savedInstanceState == null) {
            // The child fragment manager ties the grid to this fragment, so it is saved and
            // restored along with it.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.emojis_grid, EmojiconGridFragment.newInstance(emojiCodePoints()))
                    .commit();
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Dropped so a detached fragment keeps no reference to its old activity.
        backspaceListener = null;
        super.onDetach();
    }
}
