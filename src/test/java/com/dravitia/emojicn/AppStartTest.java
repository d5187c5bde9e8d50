/*
 * Checks what happens when the app starts under Robolectric: plugins initialised, permissions
 * requested in order, and timed log posts sent to the local game servers. Each test relies on
 * AppTestBase having built and resumed the activity and cleared the recorded plugin calls. The
 * tests then answer permission requests by hand and move the main looper's clock forward. After
 * each step they check the servers' request list and the plugin call lists. Waits combine looper
 * time, which drives posted timers, with real time for work done off the main thread.
 */
package com.dravitia.emojicn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    /**
     * Counts recorded server requests whose line begins with the prefix; callers end the prefix
     * with a space so a path can't also match a longer one.
     */
    private long count(String prefix) {
        return servers.requests.stream().filter(r -> r.startsWith(prefix)).count();
    }

    @Test
    public void startLoadsPluginsAndRunsTheirStart() throws Exception {
        // GDT's init is its first recorded call, so it starts during setup; TurboAgent has no
        // calls yet because its start waits for the phone-state answer, as the next tests show.
        assertEquals("init gdt-app-id gdt-secret-key", GDTAction.calls.get(0));
        assertTrue(TurboAgent.calls.isEmpty());
        // Umeng finds its asms classes: no "SDK 初始化失败" toast
        assertTrue(UMConfigure.isInit);
        assertEquals(0, ShadowToast.shownToastCount());

        // the SDK's own permissions go out last, under their own request code
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The SDK's request carries GleeSDK's code, lists write-storage first and holds exactly
        // three permissions, so adding one to that list changes this test.
        assertEquals(GleeSDK.PERMISSIONS_REQUEST_CODE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(3, request.requestedPermissions.length);

        // guide step 1 at once; the activation 30 s later, since READ_PHONE_STATE was asked for
        waitFor(() -> count("POST /log/guide ") == 1);
        // Index 0 means the guide post is the first request the servers received in this test.
        assertTrue(servers.requests.get(0).contains("\"step\":1"));
        // Looper time moves 4 s while the 200 ms real sleep lets any background HTTP call finish,
        // so an early activation would be caught here; 4 + 27 = 31 s then passes the 30 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(200);
        assertEquals(0, count("POST /log/active "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(27));
        waitFor(() -> count("POST /log/active ") == 1);
    }

    @Test
    public void pluginPermissionsAreAskedOnceMoreWhenTheOpenRequestIsAnswered() {
        // Android answers at once, with nothing, a request made while READ_PHONE_STATE's is open
        activity.onRequestPermissionsResult(GleeSDK.PERMISSIONS_REQUEST_CODE, new String[0], new int[0]);
        // This is the request Android dropped; answering request code 1 for READ_PHONE_STATE must
        // send it again as a new request object.
        ShadowActivity.PermissionsRequest dropped = shadowOf(activity).getLastRequestedPermission();
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        activity.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(dropped, again);
        assertEquals(GleeSDK.PERMISSIONS_REQUEST_CODE, again.requestCode);
        assertEquals(3, again.requestedPermissions.length);
        // A second answer to code 1 must not ask again, so the plugin permissions are re-asked
        // only once.
        activity.onRequestPermissionsResult(1, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionAnswerStartsKuaishouWithTheOaidAndOneMoreActivation() throws Exception {
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // One second of looper time is enough for the OAID answer, so TurboAgent starts with a
        // real oaid, not "oaid=null".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, TurboAgent.calls.size());
        assertTrue(TurboAgent.calls.get(0).startsWith("init ks-app-id oaid="));
        assertFalse(TurboAgent.calls.get(0).endsWith("oaid=null"));
        // At 3 s the activation post follows; three more seconds reach 6 s, past the 5 s fallback,
        // which must find the agent started and not init it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> count("POST /log/active ") == 1);
        // the fallback at 5 s finds the SDK started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, TurboAgent.calls.size());
    }

    @Test
    public void eachResumeReachesThePlugins() {
        // Setup's resume already logged one START_APP; pausing and resuming must log another, so
        // every resume reaches GDT, not only the first.
        assertEquals(1, Collections.frequency(GDTAction.calls, "logAction START_APP"));
        controller.pause().resume();
        assertEquals(2, Collections.frequency(GDTAction.calls, "logAction START_APP"));
    }

    @Test
    public void platformUtilsJobsOnTheMainActivity() {
        PlatformUtils utils = PlatformUtils.getInstance();
        // asked for at the start, so never again
        assertFalse(utils.checkSelfPermission());

        utils.save("key", "value");
        assertEquals("value", utils.load("key"));
        // Saving null removes the value, so load then gives null.
        utils.save("key", null);
        assertNull(utils.load("key"));

        // appId is read from the manifest meta-data; an absent key gives null.
        assertEquals("emojicn", utils.getMetaValue("appId"));
        assertNull(utils.getMetaValue("missing"));

        // A valid URL starts an ACTION_VIEW activity with the URL unchanged; a string that isn't a
        // URL returns false.
        assertTrue(utils.openURL("http://127.0.0.1/page?q=1"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/page?q=1", intent.getDataString());
        assertFalse(utils.openURL("not a url"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        utils.showHackWeb("http://127.0.0.1/hack", 5);
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is taken as the last child of the content view, so showHackWeb must add it
        // on top; the idle lets the posted add run.
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://127.0.0.1/hack", shadowOf(web).getLastLoadedUrl());
        // After the 5 s given, the view is only hidden; a later call with 0 removes it from the
        // content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, web.getVisibility());
        utils.showHackWeb("http://127.0.0.1/hack", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, content.indexOfChild(web));

        utils.hideVirtualButton();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Only these three flags are masked out, so other system UI flags may be set as well.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));

        assertEquals("表情大作战", utils.getApplicationName());
    }
}
