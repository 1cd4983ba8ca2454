package com.brivatro.sadri.navigation;

import android.support.v4.app.FragmentManager;

import com.brivatro.sadri.MainActivity;

/**
 * Holds a singleton slot, fragment manager and activity, but declares no methods.
 */
public class FragmentNavigationManager {
    private static FragmentNavigationManager sInstance;
    private FragmentManager mFragmentManager;
    private MainActivity mActivity;
}
