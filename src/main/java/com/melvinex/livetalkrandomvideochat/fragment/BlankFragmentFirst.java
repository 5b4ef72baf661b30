package com.melvinex.livetalkrandomvideochat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.melvinex.livetalkrandomvideochat.R;

/**
 * The first page of the camera screen: a hint to swipe.
 */
public class BlankFragmentFirst extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank_first, container, false);
    }

    public void startAnimation() {
        // The page may not be built yet; then there is nothing to slide.
        if (getView() != null) {
            getView().findViewById(R.id.txtswipe)
                    .startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in));
        }
    }
}
