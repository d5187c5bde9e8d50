// Stand-in for the game engine's host part (the engine is not rebuilt here): runs the real app
// under Robolectric, with the account and log server stand-in started, and plays the script's part.
// Each line of the script file is a call "CLASS METHOD ARG...", made as the engine's bridge makes
// it, or "wait SECONDS", which lets the main looper run that long. It prints each call's return
// value, and each evalString command, toast, alert and server request in the order they are seen.
package org.cocos2dx.lib.host;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.parser.ParserConfig;
import com.dravitia.emojicn.AppActivity;
import com.dravitia.sdklibs.utils.PluginHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameservers.GameServers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScriptLauncher {
    private GameServers servers;
    private int commandsSeen, toastsSeen, requestsSeen;
    private final List<Dialog> alertsSeen = new ArrayList<>();

    public static void main(String[] args) {
        // the test runs in Robolectric's own class loader, which has its own statics
        System.setProperty("script", args[0]);
        Result result = new JUnitCore().run(ScriptLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // fastjson turns its bytecode generation off on Android's VM; not on this JVM by itself
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        servers = new GameServers();
        servers.start(Uri.parse(PluginHelper.getAppInfo().getAccountServerUrl()).getPort());
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
                String[] words = line.trim().split("\\s+");
                if (words[0].isEmpty() || words[0].startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                if (words[0].equals("wait")) {
                    for (long ms = 0; ms < Double.parseDouble(words[1]) * 1000; ms += 100) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(100);
                        printEvents();
                    }
                } else {
                    System.out.println("  returned " + call(words));
                    shadowOf(Looper.getMainLooper()).idle();
                    printEvents();
                }
            }
        } finally {
            servers.stop();
        }
    }

    /**
     * Calls the static method of that name and number of arguments, each argument converted to
     * its parameter's type.
     */
    private static Object call(String[] words) throws Exception {
        int count = words.length - 2;
        for (Method method : Class.forName(words[0]).getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words[1]) && method.getParameterCount() == count) {
                Object[] args = new Object[count];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < count; i++) {
                    String word = words[i + 2];
                    args[i] = types[i] == int.class ? Integer.valueOf(word)
                            : types[i] == float.class ? Float.valueOf(word)
                            : types[i] == double.class ? Double.valueOf(word)
                            : types[i] == boolean.class ? Boolean.valueOf(word)
                            : word;
                }
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(words[0] + "." + words[1] + " with " + count + " arguments");
    }

    private void printEvents() {
        List<String> commands = Cocos2dxJavascriptJavaBridge.evaluated;
        for (; commandsSeen < commands.size(); commandsSeen++) {
            System.out.println("  evalString: " + commands.get(commandsSeen));
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !alertsSeen.contains(dialog)) {
                alertsSeen.add(dialog);
                AlertDialog alert = (AlertDialog) dialog;
                Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                System.out.println("  alert: [" + shadowOf(alert).getTitle() + "] " + shadowOf(alert).getMessage()
                        + (button == null || button.getVisibility() != View.VISIBLE ? "" : " [" + button.getText() + "]"));
            }
        }
        for (; requestsSeen < servers.requests.size(); requestsSeen++) {
            System.out.println("  server: " + servers.requests.get(requestsSeen));
        }
    }
}
