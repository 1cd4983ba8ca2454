/*
 * Adds nothing to DividerItemDecoration; the constructor passes context and orientation straight
 * through.
 */
package com.brivatro.sadri.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider between rows.
 */
public class DividerItemDecoration2 extends DividerItemDecoration {

    public DividerItemDecoration2(Context context, int orientation) {
        super(context, orientation);
    }
}
