package com.dravitia.sdklibs.server;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dravitia.androidlibs.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * A thin wrapper over OkHttp. enqueue runs both callbacks on OkHttp's background thread, not the
 * UI thread. A new OkHttpClient is built for every call.
 */
public class HttpClient {
    public static void request(String method, String url, RequestBody body, HashMap<String, String> headMap, Callback.Two<Call, IOException> onFailure, Callback.Two<Call, Response> onResponse) {
        Request.Builder builder = new Request.Builder();

        // The method is upper-cased because the OkHttp method checks compare exact upper-case
        // names.
        method = method.toUpperCase();
        // OkHttp rejects a null body for methods such as POST, PUT and PATCH, so an empty
        // JSON-typed body is used in its place.
        if (HttpMethod.requiresRequestBody(method)) {
            if (body == null) {
                body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "");
            }
            builder.method(method, body);
        } else {
            builder.method(method, null);
        }

        if (headMap != null) {
            for (Map.Entry<String, String> kv : headMap.entrySet()) {
                builder.addHeader(kv.getKey(), kv.getValue());
            }
        }

        builder.url(url);

        Request req = builder.build();
        OkHttpClient client = new OkHttpClient();
        String httpMethod = method;
        client.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (onFailure != null) {
                    Log.d("HttpClient", "onFailure: " + url);
                    e.printStackTrace();
                    onFailure.execute(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Anything thrown by the response callback is logged here and handed to onFailure
                // as an IOException, so a caller's error does not reach OkHttp's dispatcher. The
                // response is closed either way.
                try {
                    if (onResponse != null) {
                        onResponse.execute(call, response);
                    }
                } catch (Exception e) {
                    System.err.println("ERROR HttpClient onResponse 回调处理异常，method = " + httpMethod + "; url = " + url + ";");
                    e.printStackTrace();
                    if (onFailure != null) {
                        onFailure.execute(call, new IOException(e));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public static <R> void postJson(String url, Object data, HashMap<String, String> headMap, final Callback.Two<Call, IOException> onFailure, final Callback.Four<Call, Response, String, R> onResponse, final Class<R> responseClass) {
        if (headMap == null) {
            headMap = new HashMap<>();
        }
        // This overwrites any Content-Type the caller gave. It also changes the caller's own map
        // when one was passed.
        headMap.put("Content-Type", "application/json;charset=utf-8");
        String jsonData = JSON.toJSONString(data);
        // Only the url is logged: headers, data and answers carry tokens and passwords.
        System.out.println("HttpClient request postJSON with url: " + url);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonData);
        request("POST", url, body, headMap, onFailure, onResponse == null ? null : (Call call, Response response) -> {
            try {
                // The body can be read only once, so the same string is both handed on and parsed.
                // Parse errors are not IOException and end in the catch in request.
                String resp = response.body().string();
                System.out.println("HttpClient response postJSON with url: " + url);
                R r = JSON.parseObject(resp, responseClass);
                onResponse.execute(call, response, resp, r);
            } catch (IOException e) {
                e.printStackTrace();
                // A body cut short is a network failure.
                if (onFailure != null) {
                    onFailure.execute(call, e);
                }
            }
        });
    }

    public static <R> void getJson(String url, HashMap<String, String> params, HashMap<String, String> headMap, final Callback.Two<Call, IOException> onFailure, final Callback.Three<Call, Response, R> onResponse, final Class<R> responseClass) {
        if (headMap == null) {
            headMap = new HashMap<>();
        }
        headMap.put("Content-Type", "application/json;charset=utf-8");

        if (params != null) {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                // Parameters are appended percent-encoded. The first uses '?' and the rest use '&'.
                // For example, "a/b" with x=1 and y="a b" becomes "a/b?x=1&y=a%20b"; the order
                // follows HashMap iteration.
                if (url.indexOf("?") != -1) {
                    url += "&" + Uri.encode(kv.getKey()) + "=" + Uri.encode(kv.getValue());
                } else {
                    url += "?" + Uri.encode(kv.getKey()) + "=" + Uri.encode(kv.getValue());
                }
            }
        }

        request("GET", url, null, headMap, onFailure, onResponse == null ? null : (Call call, Response response) -> {
            try {
                R r = JSON.parseObject(response.body().string(), responseClass);
                onResponse.execute(call, response, r);
            } catch (IOException e) {
                e.printStackTrace();
                if (onFailure != null) {
                    onFailure.execute(call, e);
                }
            }
        });
    }
}
