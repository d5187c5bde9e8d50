package com.dravitia.emojicn;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    @Test
    public void startLoadsPluginsAndRunsTheirStart() throws Exception {
        assertSame(activity, PlatformUtils.getInstance().getMainActivity());
        assertEquals(4, GleeSDK.getPlugins().size());
        ChannelPlugin toutiao = GleeSDK.getPlugins().get(1);
        assertEquals("topon", toutiao.getSDKName());
        assertEquals("kuaishou", GleeSDK.getPlugins().get(3).getSDKName());
        assertSame(toutiao.getAdvert(), GleeSDK.getAdvert());
        assertNotNull(GleeSDK.getUser());
        assertTrue(GDTAction.calls.contains("init gdt-app-id gdt-secret-key"));

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(GleeSDK.PERMISSIONS_REQUEST_CODE, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        waitFor(() -> servers.requests.size() >= 1);
        assertTrue(servers.requests.get(0).startsWith("/log/guide "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> servers.requests.size() >= 2);
        assertTrue(servers.requests.get(1).startsWith("/log/active "));
    }
}
