/*
 * Retrofit interface for the video server's PHP endpoints: each method maps to one GET request,
 * with its arguments sent as query parameters relative to the base URL set in ApiClient. Most
 * paths carry a fixed dbname parameter built from the name constant; updateNotificationSeen and
 * the three ad endpoints have none. A returned Call sends nothing until it is enqueued or
 * executed, and calls with a ResponseBody type get the raw body without conversion.
 */
package com.brivatro.sadri.services;

import com.brivatro.sadri.model.Ad;
import com.brivatro.sadri.model.Category;
import com.brivatro.sadri.model.Comment;
import com.brivatro.sadri.model.Favourite;
import com.brivatro.sadri.model.Setting;
import com.brivatro.sadri.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Annotation values must be compile-time constants, so the database name is a constant field,
     * implicitly public static final, that is joined into each path.
     */
    String name = "devaguru_sadrivideo";

    @GET("getHomeVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userid, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getSearchVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userid, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getHomeVideosByCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname=" + name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subCategoryId, @Query("filter") String filter);

    /**
     * PopularFragment calls this for both the first page and load-more, passing the number of
     * videos it has already received as the offset.
     */
    @GET("getTrendingVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getHistoryVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("package") String packageName);

    @GET("getHDVideos.php?dbname=" + name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getFavouriteVideos2.php?dbname=" + name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String packageName);

    @GET("setFavouriteVideo2.php?dbname=" + name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId, @Query("videoid") String videoId, @Query("package") String packageName);

    @GET("insertUserVideo.php?dbname=" + name)
    Call<String> insertUserVideo(@Query("userid") String userid, @Query("videoid") String videoid, @Query("catid") String catid);

    @GET("getCategories.php?dbname=" + name)
    Call<ArrayList<Category>> getCategories();

    @GET("getSuggestedVideos2.php?dbname=" + name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userid, @Query("videoid") String videoid, @Query("categoryid") int categoryId, @Query("package") String packageName);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname=" + name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userid);

    @GET("saveReview.php?dbname=" + name)
    Call<String> saveReview(@Query("userid") String userId, @Query("review") String review);

    @GET("getSettings.php?dbname=" + name)
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int count);

    @GET("getNotificationVideo.php?dbname=" + name)
    Call<Video> getNotificationVideo(@Query("userid") String userId);

    /**
     * notitime is the local "yyyy-MM-dd HH:mm:ss" time string formatted by MyNewIntentService.
     */
    @GET("getNotificationVideo2.php?dbname=" + name)
    Call<Video> getNotificationVideo2(@Query("userid") String userId, @Query("package") String packageName,@Query("notitime") String timestamp);

    @GET("updateNotificationSeen.php")
    Call<ResponseBody> updateNotificationSeen(@Query("userid") String userId, @Query("package") String packageName, @Query("videoid") String videoId);

    @GET("updateVideoError.php?dbname=" + name)
    Call<String> updateVideoError(@Query("reason") String text, @Query("videoid") String id, @Query("userid") String userid);

    @GET("getUserId.php?dbname=" + name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    @GET("getComments.php?dbname=" + name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String userId, @Query("videoid") String videoId);

    @GET("addComment.php?dbname=" + name)
    Call<String> addComment(@Query("userid") String userId,@Query("comment") String comment,@Query("videoid") String videoId);



    /**
     * The ad endpoints name the user parameter "uid" instead of "userid" and carry no dbname.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String userid, @Query("package") String packageName);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String userId, @Query("package") String packageName, @Query("adid") String adid);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String userId, @Query("package") String packageName, @Query("adid") String adid);

}
