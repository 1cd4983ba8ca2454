package com.brivatro.sadri;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric, its host here: `mvn -q test -Dtest=RunApp` while the stub
 * server runs. Starts MainActivity as Android does and prints the title of each row shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws InterruptedException {
        // setup runs create, start and resume, as on a launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.popular_RV)).getRecyclerView();
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the looper so reply callbacks fill
        // the list.
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(list.getChildCount() == 0 ? "No videos shown; is the stub server running?" : "Videos shown:");
        // Only rows laid out as children are printed, not every video loaded.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText());
        }
    }
}
