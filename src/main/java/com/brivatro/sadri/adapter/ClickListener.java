package com.brivatro.sadri.adapter;

import android.view.View;

/**
 * Hears taps and long presses on a list row, with the row's adapter position.
 */
public interface ClickListener {

    /**
     * position can be RecyclerView.NO_POSITION (-1) for a row that is being removed.
     */
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
