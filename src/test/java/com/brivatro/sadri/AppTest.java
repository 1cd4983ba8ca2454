/*
 * Robolectric tests of the player screen, the daily notification chain and the start-up user id
 * request, all against AppTestBase's mock server. The notification chain runs alarm, then
 * MyReceiver, then MyNewIntentService, then a posted notification. Replies are queued before any
 * activity starts because MainActivity's onCreate already sends requests. Asynchronous results are
 * waited for with await, which runs the main looper.
 */
package com.brivatro.sadri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivatro.sadri.model.Video;
import com.brivatro.sadri.notification.MyNewIntentService;
import com.brivatro.sadri.util.Util;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppTestBase {
    /**
     * One application context is shared for preferences, system services and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void playShowsTheTitleAndLoadsTheVideoCode() {
        // video("A") gives title "A", description "About A" and code "codeA", so Gson builds the
        // Video the same way the app does from a server reply.
        Video video = new Gson().fromJson(video("A"), Video.class);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("Video", video)).setup().get();
        assertEquals("A", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        WebView player = activity.findViewById(R.id.video_player);
        // The check uses startsWith because the URL goes on with "?autoplay=1".
        assertTrue(shadowOf(player).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/codeA"));
    }

    /**
     * Fires the daily alarm that MainActivity sets and runs the service MyReceiver starts.
     */
    private void fireDailyAlarm() throws Exception {
        // setup runs onCreate, which schedules the alarm that is then read back.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The broadcast reaches MyReceiver only as the main looper runs, so the await below idles
        // the looper until a service start is recorded.
        alarm.operation.send();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric records started services but does not run them, so the test builds the
        // service from the recorded intent and runs it.
        Robolectric.buildIntentService(MyNewIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
    }

    @Test
    public void dailyAlarmPostsTheNotificationVideo() throws Exception {
        // commit writes synchronously, so the id is stored before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Util.KEY_USER_ID, "7").commit();
        reply("getNotificationVideo2.php", new MockResponse().setBody(video("N")));
        fireDailyAlarm();
        HttpUrl url = request("getNotificationVideo2.php");
        assertEquals("7", url.queryParameter("userid"));
        assertEquals("com.brivatro.sadri", url.queryParameter("package"));
        // notitime must have the form yyyy-MM-dd HH:mm:ss.
        assertTrue(url.queryParameter("notitime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (String title : new String[] {"N", "M"}) {
            // Both rounds must leave exactly one notification, id 1, so the second video replaces
            // the first instead of being added.
            await(() -> shadowOf(manager).size() == 1 && title.equals(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
            Notification notification = shadowOf(manager).getNotification(1);
            assertEquals("About " + title, notification.extras.getString(Notification.EXTRA_TEXT));
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(VideoPlayActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(title, ((Video) tap.getSerializableExtra("Video")).getTitle());
            assertTrue(tap.getBooleanExtra("fromNotification", false));
            // A second, while the first is untapped, opens its own video.
            if ("N".equals(title)) {
                // The reply is queued before the second run because the dispatcher answers each
                // request with the next queued reply.
                reply("getNotificationVideo2.php", new MockResponse().setBody(video("M")));
                Robolectric.buildIntentService(MyNewIntentService.class).create().handleIntent();
            }
        }
    }

    @Test
    public void failedNotificationRequestShowsProblem() throws Exception {
        // With DISCONNECT_AT_START the connection closes without any reply, so the call fails with
        // an I/O error instead of getting a status code.
        reply("getNotificationVideo2.php", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        fireDailyAlarm();
        await(() -> "Problem".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userIdIsAskedAtStartAndKept() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The body is a JSON string, which Gson reads as 42.
        reply("getUserId.php", new MockResponse().setBody("\"42\""));
        Robolectric.buildActivity(MainActivity.class).setup();
        // request passes over the list request that the same start also sends.
        assertEquals("device-1", request("getUserId.php").queryParameter("deviceid"));
        // The id is stored in an asynchronous callback, hence the wait.
        await(() -> "42".equals(Util.getUserId(app)));
        // With an id kept, the next start asks only for the list: three requests in all.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> server.getRequestCount() >= 3);
        // This extra wait lets a late fourth request, such as a second getUserId, arrive and be
        // counted.
        Thread.sleep(200);
        assertEquals(3, server.getRequestCount());
    }
}
