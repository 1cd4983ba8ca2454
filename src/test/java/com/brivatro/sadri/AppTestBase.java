/*
 * Gives each test a fresh MockWebServer and points ApiClient.BASE_URL at it before any activity
 * starts; getClient reads BASE_URL at every call. The dispatcher matches each request's path
 * against the queued keys. request reads the recorded traffic, await runs the main looper until a
 * check holds, and video and videos build JSON that Gson maps onto Video.
 */
package com.brivatro.sadri;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatro.sadri.services.ApiClient;

import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Points the app at a MockWebServer that answers a request with the first reply queued under a
 * key that its path holds, else 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final MockWebServer server = new MockWebServer();
    /**
     * The map is concurrent because the dispatcher reads it on server threads while tests add to
     * it.
     */
    private final Map<String, Queue<MockResponse>> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A ConcurrentHashMap has no defined order, so the keys that one request's path
                // can hold should not overlap.
                for (Map.Entry<String, Queue<MockResponse>> e : replies.entrySet()) {
                    if (request.getPath().contains(e.getKey()) && !e.getValue().isEmpty()) {
                        // poll removes the reply, so each queued reply answers exactly one
                        // request. Once its queue is empty, a key falls through to 404.
                        return e.getValue().poll();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        ApiClient.BASE_URL = server.url("/").toString();
        // The static keyword outlives a test, so it is reset here.
        MainActivity.filterKeyword = "";
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected void reply(String key, MockResponse response) {
        // Replies under one key are given out first in, first out.
        replies.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<>()).add(response);
    }

    /**
     * The next request whose path holds key; those before it are passed over.
     */
    protected HttpUrl request(String key) throws InterruptedException {
        RecordedRequest r;
        do {
            // Requests come back in arrival order. A 10 s wait with nothing arriving gives null,
            // which fails the assertion.
            r = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no request with " + key, r);
        } while (!r.getPath().contains(key));
        return r.getRequestUrl();
    }

    /**
     * Runs the main looper until the callbacks make the check true.
     */
    protected static void await(Callable<Boolean> check) throws Exception {
        // Runs at most 500 rounds of 10 ms, about 5 s. Each round, idle runs posted main-thread
        // work such as Retrofit callbacks.
        for (int i = 0; i < 500 && !check.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more turns a timeout into an assertion failure.
        assertTrue(check.call());
    }

    protected static String video(String title) {
        // The title is not escaped, so it must not contain quotes or backslashes.
        return "{\"title\":\"" + title + "\",\"description\":\"About " + title + "\",\"videoCode\":\"code" + title + "\"}";
    }

    protected static MockResponse videos(String... titles) {
        StringBuilder json = new StringBuilder("[");
        for (String title : titles) {
            // A comma is added only once json holds more than "[", that is before every video but
            // the first. videos() with no titles gives "[]".
            json.append(json.length() > 1 ? "," : "").append(video(title));
        }
        return new MockResponse().setBody(json.append("]").toString());
    }
}
