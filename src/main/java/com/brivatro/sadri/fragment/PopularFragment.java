/*
 * Shows a scrolling list of trending videos fetched from the server, with pull-to-refresh and
 * load-more. onCreateView reads the fragment arguments, wires the SuperRecyclerView to this
 * fragment as both refresh and more listener, then calls recyclerviewData for the first page. The
 * shared offset field links the two request paths: the first load resets it, and each response
 * advances it by the number of videos received, so the next load-more asks for the following page.
 * A tap stores the chosen video and offset in MainActivity's static fields, then either shows a
 * loaded interstitial ad or opens VideoPlayActivity.
 */
package com.brivatro.sadri.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.brivatro.sadri.MainActivity;
import com.brivatro.sadri.R;
import com.brivatro.sadri.VideoPlayActivity;
import com.brivatro.sadri.adapter.ClickListener;
import com.brivatro.sadri.adapter.DividerItemDecoration2;
import com.brivatro.sadri.adapter.SupreRecyclerTouchListener;
import com.brivatro.sadri.adapter.VideoAdapter;
import com.brivatro.sadri.model.Video;
import com.brivatro.sadri.services.ApiClient;
import com.brivatro.sadri.services.ApiService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * These key strings must match the literals FragmentNavigationManager puts in the arguments
     * Bundle, or id and isCategory keep their defaults.
     */
    private static final String KEY_IS_CATEGORY = "key_is_category";
    private static final String KEY_ID = "key_id";
    private static final int HOME_VIDEOS = 1000;
    private static final int HD = 2001;
    private static final int TRENDING = 2002;
    private static final int HISTORY = 2003;
    public static final int SEARCH = 2004;
    private static final int LATEST = 2009;
    boolean isCategory;
    int id;
    public static Video currentVideo;
    public static int currentOffset;
    ArrayList<Video> videoArraylist;
    VideoAdapter adapter;
    SuperRecyclerView recyclerView;
    /**
     * Count of videos received so far, sent as the next page's offset: a first page of 20 gives
     * 20, and a following page of 20 gives 40.
     */
    int offset = 0;
    /**
     * Created on the first request by either path and reused afterwards.
     */
    ApiService apiService = null;

    public PopularFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        // With no arguments Bundle, getArguments() is null; the exception is swallowed, and id
        // stays 0 and isCategory stays false.
        try {
            this.id = getArguments().getInt(KEY_ID);
            this.isCategory = getArguments().getBoolean(KEY_IS_CATEGORY);
        } catch (Exception e) {

        }
        try {
            recyclerView = rootView.findViewById(R.id.popular_RV);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRefreshListener(this);
            // The 1 is the threshold passed to SuperRecyclerView for calling onMoreAsked near the
            // end of the list.
            recyclerView.setupMoreListener(this, 1);
            recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                    android.R.color.holo_green_light, android.R.color.holo_red_light);
            recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), DividerItemDecoration2.VERTICAL));
            recyclerView.addOnItemTouchListener(new SupreRecyclerTouchListener(getContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position indexes videoArraylist, the same list the adapter was built
                    // from in recyclerviewData.
                    final Video video = videoArraylist.get(position);

                    // The video and offset are stored before the branch, so they are set even when
                    // the ad branch runs and no activity is started here.
                    MainActivity.currentVideo = video;
                    MainActivity.currentOffset = offset;
                    try {
                        // Only a loaded interstitial is shown; otherwise the tap falls through to
                        // opening the player directly.
                        if (MainActivity.mInterstitialAd2 != null && MainActivity.mInterstitialAd2.isLoaded()) {
                            MainActivity.mInterstitialAd2.show();
                        } else {
                            // This null check guards only the direct-open branch, not the ad
                            // branch.
                            if (video == null) {
                                Toast.makeText(getContext(), "Video not found. It can be deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            // putExtra with a Video compiles only because Video is Parcelable or
                            // Serializable; the player gets it under "Video" and the paging
                            // position under "offset".
                            intent.putExtra("Video", video);
                            intent.putExtra("offset", offset);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception raised while showing the ad or starting the activity shows
                        // the same "not found" message.
                        Toast.makeText(getActivity(), "Video not found. It can be deleted", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } catch (Exception e) {
        }
        recyclerviewData();

        return rootView;
    }

    private void recyclerviewData() {
        // Each full load starts again from the first page.
        offset = 0;

        if (apiService == null) {
            apiService = ApiClient.getClient().create(ApiService.class);
        }
        // MainActivity.filterKeyword is read when the call is made, so a changed filter applies on
        // the next refresh or load-more.
        apiService.getTrendingVideos(offset, MainActivity.filterKeyword).enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // A null body keeps the old list, shown again, so offset counts it again.
                videoArraylist = response.body() != null ? response.body() : videoArraylist;
                // Still null only when the first response has no body and no earlier list exists.
                if (videoArraylist != null) {
                    offset += videoArraylist.size();
                    // A new adapter replaces the list shown instead of appending to it, which is
                    // why offset was reset before the call.
                    adapter = new VideoAdapter(getActivity(), videoArraylist);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                // The response can arrive after the fragment is detached; getResources() would
                // then throw, so the toast is skipped.
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }


    @Override
    public void onRefresh() {
        // Re-registering the more listener undoes the removal done in onMoreAsked when a page came
        // back empty, and setLoadingMore(false) clears any load in progress.
        recyclerView.setupMoreListener(this, 1);
        recyclerView.setLoadingMore(false);
        recyclerviewData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        if (apiService == null) {
            apiService = ApiClient.getClient().create(ApiService.class);
        }
        apiService.getTrendingVideos(offset, MainActivity.filterKeyword).enqueue(new Callback<ArrayList<Video>>() {
            @Override
            public void onResponse(Call<ArrayList<Video>> call, Response<ArrayList<Video>> response) {
                // A null body is ignored: offset and the list stay unchanged.
                if (response.body() != null) {

                    if (response.body().size() > 0) {
                        // For example, offset 20 plus a page of 20 gives 40, and the adapter
                        // appends that page.
                        offset = offset + response.body().size();
                        adapter.add(response.body());
                    } else {
                        // An empty page marks the end of the list; no more pages are requested
                        // until onRefresh registers the listener again.
                        recyclerView.removeMoreListener();
                        recyclerView.hideMoreProgress();
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Video>> call, Throwable t) {
                if (isAdded() && getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }
}
