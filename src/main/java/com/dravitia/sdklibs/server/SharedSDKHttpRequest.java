/*
 * Sends game-server API requests through an HttpGameClient and turns its answers into TaskCallback
 * calls. Every request path here ends in _tryRequest, which reports success directly and, on
 * failure, shows a network-error alert whose button reruns the request. The tryRequest overloads
 * add a default client (the current session client) and an optional loading dialog around that.
 * tryLoginRequest and loginByOpenId install a newly created client as the session client once
 * login succeeds, so later calls through getClient and getToken use its ids and token.
 * bindingAccount and loginByOpenId turn a server-side refusal into an alert followed by onFailed.
 */
package com.dravitia.sdklibs.server;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.androidlibs.Callback;
import com.dravitia.androidlibs.SimpleWidgets;
import com.dravitia.androidlibs.view.LoadingDialog;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindResult;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.LogUtils;
import com.dravitia.sdklibs.utils.PluginHelper;

/**
 * api 服务器
 */
public class SharedSDKHttpRequest {
    public static SharedSDKHttpRequest instance = new SharedSDKHttpRequest();
    public static String TAG="SharedSDKHttpRequest";

    public static SharedSDKHttpRequest getInstance() {
        return instance;
    }

    public String baseUrl = "https://debug-api.example/";


    /**
     * Looked up on every call, so a session client installed by a login is used by later requests
     * without touching this object.
     */
    public HttpGameClient getClient() {
        return HttpGameClient.getSessionClient();
    }

    /**
     * Reads the token through the session client's supplier; after a successful tryLoginRequest
     * that supplier returns the token from the login response.
     */
    public String getToken() {
        return this.getClient().getToken.execute();
    }
    /**
     * This method calls only callback.onSuccess: a failed request does not reach callback.onFailed
     * here but shows an alert with the network-error text, tips title and retry label, and
     * pressing the button runs the retry handed over by the client.
     */
    public <T, R extends HttpGameClient.HttpResponseData<?>> void _tryRequest(
            final HttpGameClient client,
            String url,
            T requestData,
            final TaskCallback<R> callback,
            final Class<R> responseDataClass)
    {

        client.request(url, requestData,
            (R r) -> {
                callback.onSuccess(r);
            },
            (Callback.Zero retry) -> {
                    SimpleWidgets.getInstance().showAlert(new SimpleWidgets.ShowAlertDialogParams(PluginHelper.getMainActivity().getText(com.dravitia.sdklibs.R.string.glee_network_error).toString(),
                                    PluginHelper.getMainActivity().getText(com.dravitia.sdklibs.R.string.glee_tips).toString(),
                                    PluginHelper.getMainActivity().getText(com.dravitia.sdklibs.R.string.glee_network_retry).toString()),
                        () -> {
                            retry.execute();
                        });
            }, responseDataClass);
    }

    /**
     * Uses the current session client and, through the client overload below, shows the loading
     * dialog.
     */
    public <T, R extends HttpGameClient.HttpResponseData<?>> void tryRequest(String url, T requestData, final TaskCallback<R> callback, final Class<R> responseDataClass) {
        this.tryRequest(this.getClient(), url, requestData, callback, responseDataClass);
    }

    /**
     * Same as above, but the caller chooses whether the loading dialog is shown.
     */
    public <T, R extends HttpGameClient.HttpResponseData<?>> void tryRequest(String url, T requestData, final TaskCallback<R> callback, final Class<R> responseDataClass, boolean isshowLoadingView) {
        this.tryRequest(this.getClient(), url, requestData, callback, responseDataClass, isshowLoadingView);
    }

    /**
     * Defaults to showing the loading dialog.
     */
    public <T, R extends HttpGameClient.HttpResponseData<?>> void tryRequest(
            final HttpGameClient client,
            final String url,
            final T requestData,
            final TaskCallback<R> callbacks,
            final Class<R> responseDataClass)
    {
        tryRequest(client,url,requestData,callbacks,responseDataClass,true);
    }

    public <T, R extends HttpGameClient.HttpResponseData<?>> void tryRequest(
            final HttpGameClient client,
            final String url,
            final T requestData,
            final TaskCallback<R> callbacks,
            final Class<R> responseDataClass,
            boolean isShowLoadingView)
    {

        // The id returned by showLoading is kept so that this same dialog is hidden before the
        // caller's callback runs, whichever way the request is answered.
        if (isShowLoadingView) {
            int loadingId = LoadingDialog.showLoading(PluginHelper.getMainActivity());
            this._tryRequest(client, url, requestData, new TaskCallback<R>() {
                @Override
                public void onSuccess(R r) {
                    LoadingDialog.hideLoading(loadingId);
                    callbacks.onSuccess(r);
                }

                @Override
                public void onFailed(ErrorInfo error) {
                    LoadingDialog.hideLoading(loadingId);
                    callbacks.onFailed(error);
                }
            }, responseDataClass);
        }
        else
        {
            _tryRequest(client, url, requestData, callbacks, responseDataClass);
        }
    }

    public <T, R extends HttpGameClient.HttpResponseData<LoginServerResult.ServerData>> void tryLoginRequest(
            final HttpGameClient client,
            String url,
            T requestData,
            final TaskCallback<R> callbacks,
            final Class<R> responseDataClass)
    {
        // Login requests default to no loading dialog, unlike tryRequest.
        this.tryLoginRequest(client,url,requestData,callbacks,responseDataClass,false);
    }

    public <T, R extends HttpGameClient.HttpResponseData<LoginServerResult.ServerData>> void tryLoginRequest(
            final HttpGameClient client,
            String url,
            T requestData,
            final TaskCallback<R> callbacks,
            final Class<R> responseDataClass,
            boolean isshowLoadingView)
    {
        // Login responses reach callbacks whether or not the server reports success; only a
        // successful one changes the client.
        this.tryRequest(client, url, requestData, new TaskCallback<R>() {
            @Override
            public void onSuccess(R r) {
                if (r.isSucceed()) {
                    // The suppliers capture r, so from now on the client answers token, role id,
                    // open id and game token from this response; the role id is userId turned into
                    // a string. The client then becomes the session client returned by getClient.
                    client.getToken = () -> r.getData().token;
                    client.getRoleId = () -> r.getData().userId + "";
                    client.getOpenId = () -> r.getData().openId;
                    client.getGameToken = () -> r.getData().gametoken;
                    HttpGameClient.setSessionClient(client);
                }
                callbacks.onSuccess(r);
            }

            @Override
            public void onFailed(final ErrorInfo error) {
                callbacks.onFailed(error);
            }
        }, responseDataClass,isshowLoadingView
        );
    }

    /**
     * The new client is not yet the session client. App id and log-test flag are read through
     * suppliers on each use, while the base url is copied once from the account server url.
     */
    public static HttpGameClient createSessionClient() {
        HttpGameClient client = new HttpGameClient();
        client.getAppId = () -> PluginHelper.getAppInfo().getAppId();
        client.getLogTest = () -> PluginHelper.getAppInfo().getLogTest();
        client.baseUrl = PluginHelper.getAppInfo().getAccountServerUrl();
        return client;
    }

    public void loginByOpenId(String openId, ServedLoginInfo loginInfo, final TaskCallback<LoginServerResult> callbacks) {
        RequestData r = new RequestData();
        r.openId = openId;
        r.clientSystemInfo = LogUtils.getSystemInfo();
        // uuId is not filled here.
        r.node = loginInfo.loginNode;

        // A fresh client is used so that the old session stays in place unless this login
        // succeeds.
        final HttpGameClient client = SharedSDKHttpRequest.createSessionClient();
        this.tryLoginRequest(client, "user/v2/loginOpenId", r,
                new TaskCallback<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData resp) {
                        // A response with ok false is shown to the player first; onFailed is
                        // called only after the alert is closed, carrying the same message.
                        if (!resp.ok) {
                            SimpleWidgets.getInstance().showAlert(new SimpleWidgets.ShowAlertDialogParams(resp.m),
                                () -> {
                                    callbacks.onFailed(new ErrorInfo(resp.m));
                                });
                        } else {
                            LoginServerResult result = new LoginServerResult();
                            result.rawData = resp.rawData;
                            result.serverData = resp.r;
                            // The client becomes the session client on an ok response, whatever
                            // the isSucceed check in tryLoginRequest decided.
                            HttpGameClient.setSessionClient(client);
                            callbacks.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(ErrorInfo errorInfo) {
                        callbacks.onFailed(errorInfo);
                    }
                }, ResponseData.class);
    }

    public static class RequestData {
        public String openId;
        public JSONObject clientSystemInfo;
        public String uuId;
        public String node;
    }

    public static class ResponseData extends HttpGameClient.HttpResponseData<LoginServerResult.ServerData> {

    }

    public void bindingAccount(HttpGameClient httpGameClient,
                               BindAccountRequsetData bindAccountRequsetData,
                               TaskCallback<ServedBindResult> callbacks) {
        // System info is filled in on every call, replacing the empty JSONObject the data starts
        // with.
        bindAccountRequsetData.clientSystemInfo = LogUtils.getSystemInfo();
        // This overload shows the loading dialog while the request runs.
        this.tryRequest(httpGameClient, "user/bindingAccount", bindAccountRequsetData,
                new TaskCallback<BindResponseData>() {
                    @Override
                    public void onSuccess(BindResponseData bindResponseData) {
                        // A refused binding is shown as an alert, and onFailed follows once it is
                        // closed; on success the caller gets only the data payload, not the
                        // response wrapper.
                        if (!bindResponseData.isSucceed()) {
                            SimpleWidgets.getInstance().showAlert(new SimpleWidgets.ShowAlertDialogParams(bindResponseData.getMessage()),
                            () -> {
                                callbacks.onFailed(new ErrorInfo(bindResponseData.getMessage()));
                            });
                        } else {
                            callbacks.onSuccess(bindResponseData.getData());
                        }
                    }

                    @Override
                    public void onFailed(ErrorInfo errorInfo) {
                        callbacks.onFailed(errorInfo);
                    }
                }, BindResponseData.class);

    }


    public static class BindAccountRequsetData {
        public int type;
        //openid
        public String openId;
        //token
        public String token;
        //游客OpenId
        public String visitorOpenId;
        //账号
        public String account;
        //密码
        public String password;
        //手机号
        public String phone;
        //短信验证码
        public String code;

        /**
         * Starts as an empty object so it is not null before bindingAccount fills it.
         */
        public JSONObject clientSystemInfo = new JSONObject();

    }

    public static class BindResponseData extends HttpGameClient.HttpResponseData<ServedBindResult> {
    }


}
