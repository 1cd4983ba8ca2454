/*
 * Shows each video's title in one row. The adapter reads the list it was given in the constructor.
 * add appends a page to that same list and tells RecyclerView which range is new, so rows already
 * shown are not rebound.
 */
package com.brivatro.sadri.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatro.sadri.R;
import com.brivatro.sadri.model.Video;

import java.util.ArrayList;

/**
 * One row per video, showing its title.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's own list: add grows it in place.
     */
    private ArrayList<Video> videos;

    public VideoAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        // The list is held by reference, so code that changes it elsewhere must call a notify
        // method itself.
        this.videos = videos;
    }

    /**
     * Appends a page and tells the view.
     */
    public void add(ArrayList<Video> page) {
        int start = videos.size();
        videos.addAll(page);
        // For example, with 2 rows and a page of 1, start is 2 and this is
        // notifyItemRangeInserted(2, 1). An empty page inserts a range of 0 and changes nothing.
        notifyItemRangeInserted(start, page.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, RecyclerView attaches the row itself, and the parent
        // only supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder and reused on every bind.
            title = itemView.findViewById(R.id.video_title);
        }
    }
}
