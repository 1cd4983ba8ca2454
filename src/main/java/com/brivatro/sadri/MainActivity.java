/*
 * Hosts the app's screens and wires up the pieces that run at start. onCreate builds and loads an
 * interstitial ad. The ad's close handler opens VideoPlayActivity with the static currentVideo and
 * currentOffset, so those must be set before the ad is shown. On a fresh start it puts up the
 * trending list. If no user id is stored yet, it asks the server for one. Each start re-arms a
 * repeating daily broadcast to MyReceiver, and the first alarm fires a day after that start.
 */
package com.brivatro.sadri;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.brivatro.sadri.model.Video;
import com.brivatro.sadri.navigation.FragmentNavigationManager;
import com.brivatro.sadri.notification.MyReceiver;
import com.brivatro.sadri.services.ApiClient;
import com.brivatro.sadri.services.ApiService;
import com.brivatro.sadri.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends FragmentActivity {

    /**
     * PopularFragment's type code of the trending list.
     */
    private static final int TRENDING = 2002;
    /**
     * The tapped video and the list offset, kept while the interstitial shows.
     */
    public static Video currentVideo;
    public static int currentOffset;
    /**
     * Static, so each new MainActivity replaces it, and code outside this activity can read it or
     * set it to null. The listener set below builds its intent from the activity that created the
     * ad.
     */
    public static InterstitialAd mInterstitialAd2;
    /**
     * Title filter sent with every list request; empty lists all.
     */
    public static String filterKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every onCreate, including when Android recreates the activity, so every instance
        // builds and loads its own ad.
        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The extras are read when the ad closes, not when it was shown, so the latest
                // values of the statics are the ones sent.
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                intent.putExtra("Video", currentVideo);
                intent.putExtra("offset", currentOffset);
                startActivity(intent);
            }
        });
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

        // A non-null bundle means Android is recreating the activity and restoring its fragments,
        // so the default fragment is set only on a fresh start.
        if (savedInstanceState == null) {
            FragmentNavigationManager.getInstance(this).defaultFragment(TRENDING, false);
        }
        // The request is asynchronous, so code that runs right after onCreate can still see a null
        // id.
        if (Util.getUserId(this) == null) {
            askUserId();
        }
        // Once a day MyReceiver starts the service that posts a notification video.
        PendingIntent notify = PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, notify);
    }

    private void askUserId() {
        // The device's ANDROID_ID is the key that the server maps to a user id.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Retrofit on Android delivers these callbacks on the main thread, so writing preferences
        // from them needs no extra handoff.
        ApiClient.getClient().create(ApiService.class).getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit gives a null body for a non-2xx reply, so a 404 stores nothing and the
                // id is asked for again at the next start.
                if (response.body() != null) {
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit()
                            .putString(Util.KEY_USER_ID, response.body()).apply();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Asked again at the next start.
            }
        });
    }
}
