/*
 * Fetches one video chosen by the server for this user and posts a big-picture notification that
 * opens it. onHandleIntent only enqueues an asynchronous Retrofit call. On success, the callback
 * stores the video in the service's field and starts an AsyncTask, which downloads the thumbnail
 * in the background. It then builds the notification on the main thread, reading the same field
 * for the tap intent. A failed call shows a toast instead.
 */
package com.brivatro.sadri.notification;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.brivatro.sadri.R;
import com.brivatro.sadri.VideoPlayActivity;
import com.brivatro.sadri.model.Video;
import com.brivatro.sadri.services.ApiClient;
import com.brivatro.sadri.services.ApiService;
import com.brivatro.sadri.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyNewIntentService extends IntentService {

    private static final int NOTIFICATION_ID = 5;

    public MyNewIntentService() {
        super("MyNewIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // The timestamp sent as notitime uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // enqueue returns at once, so onHandleIntent finishes before the response; on Android,
        // Retrofit delivers the callback on the main thread, where AsyncTask.execute must be
        // called.
        api.getNotificationVideo2(Util.getUserId(getApplicationContext()), getPackageName(), dateFormat.format(new Date())).enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                if (response.body() != null) {
                    video = response.body();
                    // The image is the YouTube thumbnail for the video code returned by the
                    // server.
                    String imageUrl = "http://img.youtube.com/vi/" + video.getVideoCode() + "/0.jpg";
                    // The title and description are copied into the task now, but the tap intent
                    // reads the video field later in onPostExecute.
                    new generatePictureStyleNotification(getApplicationContext(), video.getTitle(), video.getDescription(), imageUrl).execute();
                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Problem", Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * Shared between the network callback and onPostExecute; a newer response overwrites it before
     * an older task posts its notification.
     */
    Video video;

    /**
     * Kept as an inner class so that onPostExecute can read the service's video field.
     */
    class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title, message, imageUrl;

        public generatePictureStyleNotification(Context context, String title, String message, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return myBitmap;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * BigPictureStyle and Notification.Builder.build() require API 16, which is why this is
         * marked for Jelly Bean.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra("Video", video);
            intent.putExtra("fromNotification", true);
            // Fixed request code 100 with FLAG_ONE_SHOT: the intent works once, and a later
            // notification reuses the same slot with its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
            Notification n = new Notification.Builder(mContext)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(result)

                    .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                    .build();
            // With FLAG_AUTO_CANCEL, tapping the notification removes it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // The fixed id 1 makes each new notification replace the previous one.
            notificationManager.notify(1, n);
        }

    }
}
