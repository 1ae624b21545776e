/*
 * Runs the more_app call through Retrofit against a local mock server. The fields map must arrive
 * as key=value pairs in a POST body to /more_app, and the JSON reply must come back through Gson
 * as a ResponseList of MoreApps.
 */
package com.apps.maker.nmak.retrofitutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apps.maker.nmak.model.MoreApps;
import com.apps.maker.nmak.model.ResponseList;

import org.junit.Test;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit stands in for the caller and MockWebServer for the server.
 */
public class APIInterfaceTest {

    @Test
    public void getMoreAppsPostsTheFieldsAndParsesTheApps() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"name\":\"One\",\"icon\":\"http://localhost/1.png\",\"link\":\"com.example.one\"},"
                + "{\"name\":\"Two\",\"icon\":\"http://localhost/2.png\",\"link\":\"com.example.two\"}]}"));
        server.start();
        // The base URL is the server's root, so the interface's relative path lands at /more_app.
        APIInterface api = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIInterface.class);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("package", "com.apps.maker.nmak");
        fields.put("platform", "android");

        // execute() runs the call synchronously on this thread, and body() is the parsed reply.
        ResponseList<MoreApps> reply = api.getMoreApps(fields).execute().body();
        // Gives the first request the server received, for checking its method, path and body.
        RecordedRequest request = server.takeRequest();
        server.shutdown();

        assertEquals("POST", request.getMethod());
        assertEquals("/more_app", request.getPath());
        String body = request.getBody().readUtf8();
        // Checked with contains, not equals, because HashMap order is not fixed and the two pairs
        // may come in either order.
        assertTrue(body.contains("package=com.apps.maker.nmak"));
        assertTrue(body.contains("platform=android"));
        // Two entries in the reply give two MoreApps, each field filled from the key of the same
        // name.
        assertEquals(2, reply.data.size());
        assertEquals("One", reply.data.get(0).name);
        assertEquals("http://localhost/2.png", reply.data.get(1).icon);
        assertEquals("com.example.two", reply.data.get(1).link);
    }
}
