package com.brivatro.sadri;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivatro.sadri.model.Video;

/**
 * Plays the video handed in the "Video" extra on YouTube's embed page and shows its title.
 */
public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Video video = (Video) getIntent().getSerializableExtra("Video");
        ((TextView) findViewById(R.id.video_title)).setText(video.getTitle());
        WebView player = findViewById(R.id.video_player);
        // The embed page needs JavaScript to play; autoplay=1 asks it to start once loaded.
        player.getSettings().setJavaScriptEnabled(true);
        player.loadUrl("https://www.youtube.com/embed/" + video.getVideoCode() + "?autoplay=1");
    }
}
