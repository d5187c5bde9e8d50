package com.dravitia.emojicn;

import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.parser.ParserConfig;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.utils.PluginHelper;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import gameservers.GameServers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (MyApplication, then the main activity), with the account and
 * log server stand-in running and the stand-ins' records emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected GameServers servers;

    @Before
    public void startApp() throws Exception {
        // fastjson turns its bytecode generation off on Android's VM; not on this JVM by itself
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        servers = new GameServers();
        servers.start(Uri.parse(PluginHelper.getAppInfo().getAccountServerUrl()).getPort());
        GDTAction.calls.clear();
        TurboAgent.calls.clear();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s of real time.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /**
     * The result of a call that answers on the main looper: the value, or the ErrorInfo.
     */
    protected static class Answer<T> implements TaskCallback<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onSuccess(T result) {
            value.set(result);
        }

        @Override
        public void onFailed(ErrorInfo error) {
            value.set(error);
        }

        @SuppressWarnings("unchecked")
        T get() {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("failed: " + value.get(), value.get() instanceof ErrorInfo);
            return (T) value.get();
        }

        ErrorInfo error() {
            shadowOf(Looper.getMainLooper()).idle();
            return (ErrorInfo) value.get();
        }
    }
}
