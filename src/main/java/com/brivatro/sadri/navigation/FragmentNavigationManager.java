/*
 * Puts a new PopularFragment into MainActivity's container, passing the requested type and
 * category flag as fragment arguments.
 */
package com.brivatro.sadri.navigation;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.brivatro.sadri.MainActivity;
import com.brivatro.sadri.R;
import com.brivatro.sadri.fragment.PopularFragment;

/**
 * Singleton that puts the chosen fragment into MainActivity's container.
 */
public class FragmentNavigationManager implements NavigationManager {
    private static FragmentNavigationManager sInstance;
    private FragmentManager mFragmentManager;
    private MainActivity mActivity;

    /**
     * There is one shared instance, but each call overwrites its activity and fragment manager, so
     * later calls use the most recent activity passed in.
     */
    public static FragmentNavigationManager getInstance(MainActivity activity) {
        if (sInstance == null) {
            sInstance = new FragmentNavigationManager();
        }
        sInstance.mActivity = activity;
        sInstance.mFragmentManager = activity.getSupportFragmentManager();
        return sInstance;
    }

    @Override
    public void defaultFragment(int type, boolean isCategory) {
        PopularFragment fragment = new PopularFragment();
        Bundle args = new Bundle();
        // These literals duplicate PopularFragment's private key constants; if either side is
        // renamed, the fragment falls back to id 0 and false.
        args.putInt("key_id", type);
        args.putBoolean("key_is_category", isCategory);
        fragment.setArguments(args);
        // replace removes the fragment already in the container, and with no back-stack entry,
        // Back does not bring it back.
        mFragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }
}
