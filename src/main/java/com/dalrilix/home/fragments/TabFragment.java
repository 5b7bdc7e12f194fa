/*
 * Builds its page in code as a single centred TextView instead of inflating a layout, reading the
 * text from the arguments each time the view is made.
 */
package com.dalrilix.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of BottomTabFragment's pager, showing its "title" argument.
 */
public class TabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        // The arguments must be set first; without them this line throws a NullPointerException.
        title.setText(getArguments().getString("title"));
        return title;
    }
}
