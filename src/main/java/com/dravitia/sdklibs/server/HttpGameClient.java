package com.dravitia.sdklibs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.androidlibs.Callback;
import com.dravitia.sdklibs.utils.PluginHelper;

import java.util.HashMap;

/**
 * A client of the account server. Its getters are rebound when a login succeeds; the session
 * client is the one of the last successful login. Requests carry the app id and the token as
 * headers, and both outcomes are answered on the UI thread.
 */
public class HttpGameClient {
    private static HttpGameClient sessionClient;

    public static HttpGameClient getSessionClient() {
        return sessionClient;
    }

    public static void setSessionClient(HttpGameClient client) {
        sessionClient = client;
    }

    public String baseUrl = "";
    public Callback.ZeroR<String> getAppId = () -> "";
    public Callback.ZeroR<Boolean> getLogTest = () -> false;
    public Callback.ZeroR<String> getToken = () -> "";
    public Callback.ZeroR<String> getRoleId = () -> "";
    public Callback.ZeroR<String> getOpenId = () -> "";
    public Callback.ZeroR<String> getGameToken = () -> "";

    /**
     * Posts data to baseUrl + url. On a network failure onNetError gets a retry that sends the
     * same request again.
     */
    public <T, R extends HttpResponseData<?>> void request(final String url, final T data, final Callback.One<R> onSuccess, final Callback.One<Callback.Zero> onNetError, final Class<R> responseClass) {
        HashMap<String, String> headMap = new HashMap<>();
        headMap.put("appId", getAppId.execute());
        headMap.put("logTest", String.valueOf(getLogTest.execute()));
        headMap.put("token", getToken.execute());
        HttpClient.postJson(baseUrl + url, data, headMap,
                (call, e) -> PluginHelper.runOnUiThreadSafe(() -> onNetError.execute(() -> request(url, data, onSuccess, onNetError, responseClass))),
                (call, response, body, r) -> {
                    r.rawData = JSON.parseObject(body);
                    PluginHelper.runOnUiThreadSafe(() -> onSuccess.execute(r));
                }, responseClass);
    }

    /**
     * The account server's answer: ok, a message m and the data r.
     */
    public static class HttpResponseData<T> {
        public boolean ok;
        public String m;
        public T r;
        /**
         * The whole answer.
         */
        public transient JSONObject rawData;

        public boolean isSucceed() {
            return ok;
        }

        public T getData() {
            return r;
        }

        public String getMessage() {
            return m;
        }
    }
}
