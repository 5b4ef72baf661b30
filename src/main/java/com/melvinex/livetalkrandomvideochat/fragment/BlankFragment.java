package com.melvinex.livetalkrandomvideochat.fragment;

import android.support.v4.app.Fragment;

/**
 * The empty second page of the camera screen; swiping to it looks for someone to call.
 */
public class BlankFragment extends Fragment {
}
