/*
 * Tests how ad events, logins, registration and purchases reach GDT, Umeng and TurboAgent.
 * Kuaishou tracking data is read and written through a MyAdTracking instance. registeredAt
 * rewrites only the registration time in that data, so a test sets up "registered today" or
 * "registered yesterday" relative to local midnight before calling the code under test. Results
 * are then counted in TurboAgent.calls, GDTAction.calls and the Umeng events ShadowMobclickAgent
 * records.
 */
package com.dravitia.emojicn;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.sdkcrash.params.SimpleLogCustomEventParams;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdk.plugins.kuaishou.addons.MyAdTracking;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.kwai.monitor.log.TurboAgent;
import com.msa.oaid.OaidService;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackingTest extends AppTestBase {
    private final MyAdTracking kuaishou = new MyAdTracking();

    /**
     * Today's 00:00:00.000 in the default time zone, as epoch milliseconds.
     */
    private static long localMidnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    /**
     * Registered a minute after (same day) or a minute before (the day before) this local midnight.
     */
    private void registeredAt(long time) {
        // The saved data is read, changed and saved back, so other fields such as loginCount are
        // kept.
        MyAdTracking.KuaiShouLoginData data = kuaishou.getKuaishouData();
        data.registerTime = time;
        kuaishou.saveKuaishouData(data);
    }

    /**
     * Counts exact matches only, so a call with extra text would not count.
     */
    private int count(String call) {
        return Collections.frequency(TurboAgent.calls, call);
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
    public void eventReachesGdtAndUmengAndAnswersTheCallback() {
        ShadowMobclickAgent.events.clear();
        LoginHelp.openId = "player";
        StatisticsHelper.logTrackEvent("adEvent", "{pos:1,status:1,id:2}");
        StatisticsHelper.sendPlayAdSuc();
        StatisticsHelper.sendPlayAdError();
        // The event keeps the raw data string as Event_desc and adds LoginHelp.openId as userId;
        // each play-ad call sends a total of 1.
        assertEquals(Arrays.asList("adEvent {Event_desc={pos:1,status:1,id:2}, userId=player}",
                "playAdSucTotal {total=1}", "playAdErrorTotal {total=1}"), ShadowMobclickAgent.events);

        String action = GDTAction.calls.get(GDTAction.calls.size() - 1);
        assertTrue(action.startsWith("logAction adEvent {"));
        // GDT gets the lenient data (unquoted keys) parsed and written as standard JSON; key order
        // isn't checked.
        assertTrue(action.contains("\"pos\":1") && action.contains("\"status\":1") && action.contains("\"id\":2"));

        Answer<LogEventResult> callback = new Answer<>();
        SimpleLogCustomEventParams event = new SimpleLogCustomEventParams();
        event.key = "empty";
        event.data = "";
        GleeSDK.logTrackEvent(event, callback);
        // The callback is read without idling the looper, so it must be called during
        // logTrackEvent; empty data is logged as an empty object.
        assertTrue(callback.value.get() instanceof LogEventResult);
        assertEquals("logAction empty {}", GDTAction.calls.get(GDTAction.calls.size() - 1));

        int before = GDTAction.calls.size();
        event.data = "{pos:";
        GleeSDK.logTrackEvent(event, callback);
        // Unparseable data answers with ErrorInfo and sends nothing to GDT.
        assertTrue(callback.value.get() instanceof ErrorInfo);
        assertEquals(before, GDTAction.calls.size());
    }

    @Test
    public void watchedAdIsReportedOnlyOnTheDayOfRegistration() {
        // Registered a minute after today's midnight: the rewarded videos count (index 2 and 11),
        // the interstitial doesn't, giving 2.
        registeredAt(localMidnight() + 60_000);
        StatisticsHelper.logTrackEvent("adEvent", "{advertType:\"RewardedVideoAdvert\",index:\"2\"}");
        StatisticsHelper.logTrackEvent("adEvent", "{advertType:\"InterstitialAdvert\",index:\"11\"}");
        StatisticsHelper.logTrackEvent("adEvent", "{advertType:\"RewardedVideoAdvert\",index:\"11\"}");
        assertEquals(2, count("onWatchAppAd"));

        // Registered the day before, a rewarded video adds nothing.
        registeredAt(localMidnight() - 60_000);
        StatisticsHelper.logTrackEvent("adEvent", "{advertType:\"RewardedVideoAdvert\",index:\"2\"}");
        assertEquals(2, count("onWatchAppAd"));
    }

    @Test
    public void nextDayRetentionIsReportedOnceOnTheDayAfterRegistration() {
        registeredAt(localMidnight() + 60_000);
        // A login on the day of registration reports no next-day stay.
        GleeSDK.onLogin("10001");
        assertEquals(0, count("onNextDayStay"));

        registeredAt(localMidnight() - 60_000);
        // Two logins on the day after report it once; loginCount 3 counts every login, since
        // registeredAt keeps that field.
        GleeSDK.onLogin("10001");
        GleeSDK.onLogin("10001");
        assertEquals(1, count("onNextDayStay"));
        assertEquals(3, kuaishou.getKuaishouData().loginCount);
    }

    @Test
    public void kuaishouRegistrationKeepsItsTime() {
        registeredAt(12345L);
        // Registering keeps the earlier registerTime of 12345 ms instead of taking a new one.
        kuaishou.onRegister(new LogRegisterParams(), null);
        assertEquals(12345L, kuaishou.getKuaishouData().registerTime);
    }

    @Test
    public void gdtReportsThePurchasePriceInFen() {
        LogPurchasedParams purchase = new LogPurchasedParams();
        purchase.price = 0.29;
        // 0.29 × 100 is 28.999999999999996 in double arithmetic, so the fen amount must be
        // rounded, not truncated, to end in " 29".
        new com.dravitia.sdk.plugins.gdtAction.addons.MyAdTracking().onPurchased(purchase, null);
        assertTrue(GDTAction.calls.get(GDTAction.calls.size() - 1).endsWith(" 29"));
    }

    @Test
    public void kuaishouStartsOnceWithoutTheOaidAndReadsItWhenItArrivesLate() {
        // The 8 s OAID delay is in force while the permission answer starts the request; finally
        // restores 1000 ms for the other tests.
        OaidService.answerDelayMillis = 8000;
        try {
            activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        } finally {
            OaidService.answerDelayMillis = 1000;
        }
        // Permission denied: at 5 s the fallback starts TurboAgent once, without an oaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("init ks-app-id oaid=null"), TurboAgent.calls);
        assertNull(TurboAgent.config.oaidProxy.getOAID());
        // At 8 s the OAID arrives: there is no second init, but the agent's proxy now returns it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, TurboAgent.calls.size());
        assertNotNull(TurboAgent.config.oaidProxy.getOAID());
    }
}
