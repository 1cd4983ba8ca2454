/*
 * Tests the trending list that MainActivity shows by default. Each test starts the activity with a
 * first page queued, then drives the fragment's package-visible recyclerView, offset and
 * videoArraylist. Taps are real touch events on laid-out rows, and the result is the next activity
 * started. The tests cover request parameters, refresh, automatic paging and its stop, the error
 * toast, and taps with and without the ad.
 */
package com.brivatro.sadri.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivatro.sadri.AppTestBase;
import com.brivatro.sadri.MainActivity;
import com.brivatro.sadri.R;
import com.brivatro.sadri.VideoPlayActivity;
import com.brivatro.sadri.model.Video;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PopularFragmentTest extends AppTestBase {
    MainActivity activity;
    PopularFragment fragment;

    /**
     * The first page is queued before the activity starts because onCreate already asks for it.
     * The method returns the URL of the trending request.
     */
    private HttpUrl start(MockResponse firstPage) throws Exception {
        reply("offset=0", firstPage);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (PopularFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return request("getTrendingVideos.php");
    }

    private List<String> rows() {
        // Only rows laid out as children count, not every item in the adapter.
        RecyclerView list = fragment.recyclerView.getRecyclerView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        return titles;
    }

    private Intent tap(int row) {
        RecyclerView list = fragment.recyclerView.getRecyclerView();
        View child = list.getChildAt(row);
        // Aims 5 px inside the row's top-left corner so findChildViewUnder lands on that row.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart, well under the long-press timeout, so the gesture is a
        // single tap. The next line gives null if nothing was started.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startListsTrendingVideosFromOffsetZero() throws Exception {
        // Set before start so the first request carries it; the base class resets it.
        MainActivity.filterKeyword = "cat";
        HttpUrl url = start(videos("Cats", "Catnip"));
        assertEquals("0", url.queryParameter("offset"));
        assertEquals("cat", url.queryParameter("filter"));
        await(() -> rows().equals(List.of("Cats", "Catnip")));
    }

    @Test
    public void refreshReloadsFromOffsetZeroAndReplacesTheList() throws Exception {
        start(videos("A", "B"));
        await(() -> rows().size() == 2);
        reply("offset=0", videos("C"));
        fragment.onRefresh();
        // Consumes the refresh request so later request calls do not see it.
        request("offset=0");
        await(() -> rows().equals(List.of("C")));
        // A reply without a body keeps the list, its offset and its taps.
        reply("offset=0", new MockResponse().setResponseCode(204));
        fragment.onRefresh();
        // After one row loaded, offset is 1. A 204 reply has no body, so offset stays 1.
        await(() -> fragment.offset == 1);
        assertEquals("C", ((Video) tap(0).getSerializableExtra("Video")).getTitle());
    }

    @Test
    public void moreAsksFromTheCountLoadedAndStopsAtAnEmptyPage() throws Exception {
        // Later pages are queued before start because the list asks for them by itself once laid
        // out.
        reply("offset=2", videos("C"));
        reply("offset=3", videos());
        start(videos("A", "B"));
        // All rows fit on the screen, so the list reaches its end and asks for more by itself.
        request("offset=2");
        await(() -> rows().equals(List.of("A", "B", "C")));
        request("offset=3");
        // The listener field is private in the library, so reflection reads it. Null means the
        // list stopped asking after the empty page at offset 3.
        Field more = SuperRecyclerView.class.getDeclaredField("mOnMoreListener");
        more.setAccessible(true);
        await(() -> more.get(fragment.recyclerView) == null);
    }

    @Test
    public void unreachableServerShowsInternetError() throws Exception {
        start(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        await(() -> activity.getString(R.string.internet_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tapWithoutAdOpensTheRowsVideo() throws Exception {
        start(videos("A", "B"));
        await(() -> rows().size() == 2);
        // With no ad the tap opens the player directly.
        MainActivity.mInterstitialAd2 = null;
        Intent intent = tap(1);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("B", ((Video) intent.getSerializableExtra("Video")).getTitle());
        // The offset extra is the count loaded, 2, not the tapped row's index, 1.
        assertEquals(2, intent.getIntExtra("offset", -1));
        // A null entry makes the tap start nothing and show the toast instead.
        fragment.videoArraylist.set(0, null);
        assertNull(tap(0));
        assertEquals("Video not found. It can be deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapWithAdOpensTheVideoWhenTheAdCloses() throws Exception {
        start(videos("A", "B"));
        await(() -> rows().size() == 2);
        // Here InterstitialAd is loaded at once and show() calls onAdClosed right away, so
        // MainActivity's listener starts the player during the tap.
        Intent intent = tap(0);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A", ((Video) intent.getSerializableExtra("Video")).getTitle());
    }
}
