/*
 * Tests logging in by device openId, switching accounts, binding an account, and how failures
 * reach the user, against the local game servers AppTestBase starts. Calls run in the background
 * and answer on the main looper. Each step therefore waits by idling the looper until a script
 * line reaches the Cocos bridge, an alert shows, or the servers have recorded a request. Requests
 * are recorded as "METHOD path body" lines, which the tests filter by prefix and split to read the
 * JSON body. A refused call is shown in an alert first and reaches the caller's callback only when
 * that alert is closed; a network failure offers a retry that sends the request again.
 */
package com.dravitia.emojicn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.plugins.gleesdk.addons.MyUser;
import com.dravitia.sdklibs.server.HttpGameClient;
import com.dravitia.sdklibs.server.SharedSDKHttpRequest;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedBindResult;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.utils.PluginHelper;
import com.qq.gdt.action.GDTAction;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Counts recorded requests starting with the prefix; the trailing space in callers' prefixes
     * keeps paths exact.
     */
    private long count(String prefix) {
        return servers.requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    /**
     * Returns the latest alert once it is showing; to wait for a later alert while an earlier one
     * is still the latest, ShadowAlertDialog must be reset first.
     */
    private AlertDialog waitForAlert() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Presses the positive button and runs what it posts, such as a retry or the held-back
     * callback.
     */
    private void click(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads one request, then writes the given answer and hangs up.
     */
    private static void answer(ServerSocket socket, String reply) {
        // Serves a single connection: header lines are read up to the blank one, the body is
        // skipped by its Content-Length, then the reply is written and the socket closes with the
        // try block.
        try (Socket client = socket.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            long length = 0;
            for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    // 15 is the length of "content-length:", so the substring is the number after
                    // it.
                    length = Long.parseLong(line.substring(15).trim());
                }
            }
            in.skip(length);
            client.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    @Test
    public void logInKeepsTheDeviceOpenIdAndTellsTheScript() throws Exception {
        // System.out is captured for the whole login to check what it prints, and restored in
        // finally so later output goes to the console again.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            LoginHelp.logIn();
            waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("cc[\"SdkHelper\"].AntiSwitch=1"));
        } finally {
            System.setOut(out);
        }
        // The openId is read back from PlatformUtils' store under MyUser.OPEN_ID_KEY, where login
        // keeps it for the device.
        String openId = PlatformUtils.getInstance().load(MyUser.OPEN_ID_KEY);
        // neither the openId sent nor the token answered is logged
        assertFalse(log.toString().contains(openId));
        // The token is taken from the session client after login; it must not appear in the
        // captured output either.
        assertFalse(log.toString().contains(HttpGameClient.getSessionClient().getToken.execute()));
        assertEquals(openId, LoginHelp.openId);
        assertEquals(1, LoginHelp.cpSwitch);
        // The request line splits into method, path and body; the third part is the JSON sent to
        // the server.
        JSONObject login = JSONObject.parseObject(servers.requests.stream().filter(r -> r.startsWith("POST /user/v2/loginOpenId ")).findFirst().get().split(" ", 3)[2]);
        assertEquals(openId, login.getString("openId"));
        HttpGameClient session = HttpGameClient.getSessionClient();
        assertEquals(openId, session.getOpenId.execute());
        // GDT receives the session's role id as its user id.
        assertTrue(GDTAction.calls.contains("setUserUniqueId " + session.getRoleId.execute()));

        // the same device logs in with the same openId, and the server's zero switch turns it off
        servers.cpSwitch = 0;
        LoginHelp.logIn();
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("cc[\"SdkHelper\"].AntiSwitch=0"));
        assertEquals(openId, LoginHelp.openId);
        assertEquals(0, LoginHelp.cpSwitch);
        assertEquals(session.getRoleId.execute(), HttpGameClient.getSessionClient().getRoleId.execute());
    }

    @Test
    public void accountSwitchLogsInWithANewOpenId() throws Exception {
        LoginHelp.logIn();
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("cc[\"SdkHelper\"].AntiSwitch=1"));
        String first = LoginHelp.openId;
        LoginHelp.accountSwitch();
        // Waits for the second login request and for the toast that names the new openId.
        waitFor(() -> count("POST /user/v2/loginOpenId ") == 2 && ShadowToast.shownToastCount() == 1);
        String second = PlatformUtils.getInstance().load(MyUser.OPEN_ID_KEY);
        assertNotEquals(first, second);
        assertEquals("切换登录成功：" + second, ShadowToast.getTextOfLatestToast());
        assertEquals(second, HttpGameClient.getSessionClient().getOpenId.execute());

        // a switch whose login never succeeds leaves the recorded account as it was
        servers.stop();
        LoginHelp.accountSwitch();
        waitForAlert();
        servers.start(Uri.parse(PluginHelper.getAppInfo().getAccountServerUrl()).getPort());
        LoginHelp.logIn();
        waitFor(() -> count("POST /user/v2/loginOpenId ") == 3);
        // reduce keeps the last element, so this checks the third login request.
        assertTrue(servers.requests.stream().filter(r -> r.startsWith("POST /user/v2/loginOpenId ")).reduce((a, b) -> b).get().contains(second));
    }

    @Test
    public void refusedLoginFailsOnlyWhenItsAlertIsClosed() throws Exception {
        Answer<LoginServerResult> answer = new Answer<>();
        // An empty openId is refused: the alert shows the refusal's message, but the callback
        // stays unset until the alert's button is pressed.
        SharedSDKHttpRequest.getInstance().loginByOpenId("", new ServedLoginInfo(), answer);
        AlertDialog alert = waitForAlert();
        assertEquals("openId is empty", message(alert));
        assertNull(answer.value.get());
        click(alert);
        assertEquals("openId is empty", ((ErrorInfo) answer.value.get()).message);
    }

    @Test
    public void networkFailureOffersARetryThatSendsTheRequestAgain() throws Exception {
        servers.stop();
        LoginHelp.logIn();
        AlertDialog alert = waitForAlert();
        assertEquals("网络连接失败，请检查网络后重试", message(alert));
        // The title view is looked up by name in the android package, as AlertDialog gives it no
        // public id.
        assertEquals("提示", ((TextView) alert.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"))).getText().toString());
        assertEquals("重试", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        int port = Uri.parse(PluginHelper.getAppInfo().getAccountServerUrl()).getPort();
        servers.start(port);
        // Pressing retry with the servers back on the same port sends the login again, and that is
        // the only login request they recorded.
        click(alert);
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("cc[\"SdkHelper\"].AntiSwitch=1"));
        assertEquals(1, count("POST /user/v2/loginOpenId "));

        // an answer cut short, or one that is no JSON, is a network failure too
        servers.stop();
        // The first reply promises 100 bytes but sends 6, so the body ends early; the second is
        // complete but isn't JSON; each must give the network failure alert.
        for (String reply : new String[]{"Content-Length: 100\r\n\r\n{\"ok\":", "Content-Length: 4\r\n\r\n<ok>"}) {
            try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
                new Thread(() -> answer(socket, "HTTP/1.1 200 OK\r\n" + reply)).start();
                // Resetting the recorded alerts makes waitForAlert wait for this pass's alert, not
                // the previous one.
                ShadowAlertDialog.reset();
                LoginHelp.logIn();
                assertEquals("网络连接失败，请检查网络后重试", message(waitForAlert()));
            }
        }
        // The servers are started again on the same port so the @After step finds them running.
        servers.start(port);
    }

    @Test
    public void bindingAccountBindsTheSessionUserBehindALoadingDialog() throws Exception {
        LoginHelp.logIn();
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.contains("cc[\"SdkHelper\"].AntiSwitch=1"));
        SharedSDKHttpRequest.BindAccountRequsetData data = new SharedSDKHttpRequest.BindAccountRequsetData();
        data.type = 1;
        data.account = "player1";
        Answer<ServedBindResult> answer = new Answer<>();
        SharedSDKHttpRequest.getInstance().bindingAccount(HttpGameClient.getSessionClient(), data, answer);
        // The loading dialog is already showing when bindingAccount returns, before any answer
        // arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> answer.value.get() != null);
        // It is dismissed by the time the callback has its value.
        assertFalse(loading.isShowing());
        ServedBindResult bound = (ServedBindResult) answer.value.get();
        assertEquals("player1", bound.account);
        // The bound userId is numeric, so it is compared with the role id as a string.
        assertEquals(HttpGameClient.getSessionClient().getRoleId.execute(), String.valueOf(bound.userId));
        // The last recorded request is the bind, and its body carries clientSystemInfo.
        assertTrue(JSONObject.parseObject(servers.requests.get(servers.requests.size() - 1).split(" ", 3)[2]).containsKey("clientSystemInfo"));

        // a client that never logged in has no valid token
        Answer<ServedBindResult> refused = new Answer<>();
        // A fresh session client has never logged in, so its token is refused; again the callback
        // waits until the alert is closed.
        SharedSDKHttpRequest.getInstance().bindingAccount(SharedSDKHttpRequest.createSessionClient(), data, refused);
        AlertDialog alert = waitForAlert();
        assertEquals("token is invalid", message(alert));
        assertNull(refused.value.get());
        click(alert);
        assertEquals("token is invalid", ((ErrorInfo) refused.value.get()).message);
    }
}
