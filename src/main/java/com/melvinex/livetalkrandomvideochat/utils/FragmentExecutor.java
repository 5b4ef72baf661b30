/*
 * Wraps each fragment transaction in a single call on the given FragmentManager and container.
 * Every commit uses commitAllowingStateLoss, so it does not throw after the activity has saved its
 * state, but the change can be lost when that state is restored. Commits run asynchronously, so
 * the fragment is not yet in place when a method returns.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentExecutor {

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                   String tag) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Unlike addFragment, this keeps the fragments already in the container and stacks the new one
     * above them.
     */
    public static void addFragmentAtTop(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                        String tag)
         {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void addFragmentWithBackStack(FragmentManager fragmentManager, int containerId,
                                                Fragment fragment, String tag) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
