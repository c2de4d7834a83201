/*
 * Shows a seven-column grid of emoji built from the int code points passed to newInstance, with
 * one TextView cell per emoji. onAttach looks up the listener and onDetach drops it. onCreateView
 * turns the code points into the emojicons array. The adapter and the click handler both index
 * that array by grid position, so it must be built before the adapter is set. A tap while no
 * listener is attached does nothing.
 */
package com.galratro.android.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * A grid of the emoji whose code points are in the arguments. A tap is reported to the
 * OnEmojiconClickedListener: the host activity, or else the parent fragment.
 */
public class EmojiconGridFragment extends Fragment {

    /**
     * Receives the Emojicon under a tapped cell and is implemented by whichever host onAttach
     * finds.
     */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * Bundle key for the code points: newInstance writes it and onCreateView reads it, so a
     * recreated fragment rebuilds the same grid from its arguments.
     */
    private static final String ARG_CODE_POINTS = "codePoints";

    private OnEmojiconClickedListener clickedListener;
    /**
     * Filled in onCreateView in the order of the code points, so grid position i shows
     * emojicons[i].
     */
    private Emojicon[] emojicons;

    public static EmojiconGridFragment newInstance(int[] codePoints) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_CODE_POINTS, codePoints);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity wins when both it and the parent fragment implement the listener. When
        // neither does, the field stays null and taps are ignored.
        if (getActivity() instanceof OnEmojiconClickedListener) {
            clickedListener = (OnEmojiconClickedListener) getActivity();
        } else if (getParentFragment() instanceof OnEmojiconClickedListener) {
            clickedListener = (OnEmojiconClickedListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: the arguments must hold the array, as newInstance sets them up.
        int[] codePoints = getArguments().getIntArray(ARG_CODE_POINTS);
        emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            // Character.toChars yields one char for a code point in the basic plane and a
            // surrogate pair above it, so 0x1F600 becomes two chars and each String is one whole
            // emoji.
            emojicons[i] = new Emojicon(new String(Character.toChars(codePoints[i])));
        }

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickedListener != null) {
                    clickedListener.onEmojiconClicked(emojicons[position]);
                }
            }
        });
        return grid;
    }

    @Override
    public void onDetach() {
        clickedListener = null;
        super.onDetach();
    }

    class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            return emojicons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is one of the TextViews made below, so the cast holds and the cell
            // keeps its styling. Only its text is reset.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // Converts 6dp to pixels for the screen density, e.g. 12 pixels at density 2,
                // truncated by the int cast.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        parent.getResources().getDisplayMetrics());
                view.setPadding(0, padding, 0, padding);
            }
            view.setText(emojicons[position].getEmoji());
            return view;
        }
    }
}
