/*
 * Robolectric tests of the advert plugin, driven through AdHelper's static entry points and
 * GleeSDK.getAdvert(). They load and show units, pump the main looper with idle() so posted
 * callbacks run, and check what reached the game through Cocos2dxJavascriptJavaBridge.evaluated,
 * the GDTAction.calls log and the activity's view tree. TTMediationAdSdk.setNextPlay chooses how
 * the next shown ad ends. An Answer collects one task outcome, with get reading a success and
 * error reading a failure. create and createAndLoad build the op info that later calls need.
 */
package com.dravitia.emojicn;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.advert.comon.AdvertEvent;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.qq.gdt.action.GDTAction;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdvertTest extends AppTestBase {
    /**
     * Each of these scripts is sent to the game when a rewarded video closes, with 1 granting the
     * reward and 0 not.
     */
    private static final String REWARDED = "cc[\"SdkHelper\"].adVideoClose(1)";
    private static final String NOT_REWARDED = "cc[\"SdkHelper\"].adVideoClose(0)";

    /**
     * A new process starts with AdHelper empty; the sandbox keeps statics from test to test.
     */
    @Before
    public void emptyAdHelper() throws Exception {
        // Every static field, private ones included, is reset to null so that units loaded by one
        // test are not seen by the next.
        for (Field field : AdHelper.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    private void idle() {
        // Runs everything posted to the main looper so far, so that UI-thread callbacks have
        // landed before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdUnitOpInfo create(AdCreateInfo info) {
        Answer<CreateAdUnitResult> created = new Answer<>();
        GleeSDK.getAdvert().createAdUnit(info, created);
        AdUnitOpInfo op = new AdUnitOpInfo();
        // The created unit's info becomes the op's queryInfo, which identifies the unit in each
        // later call.
        op.queryInfo = created.get().info;
        return op;
    }

    private AdUnitOpInfo createAndLoad(AdCreateInfo info) {
        AdUnitOpInfo op = create(info);
        Answer<Object> loaded = new Answer<>();
        GleeSDK.getAdvert().loadAdUnit(op, (TaskCallback) loaded);
        // The load's answer is read before the op is handed back for showing.
        loaded.get();
        return op;
    }

    @Test
    public void rewardedVideoRewardsAndReloads() {
        // InitAdVideo starts the rewarded unit's load, and idle lets that load's callbacks run.
        assertTrue(AdHelper.InitAdVideo());
        idle();
        assertTrue(AdHelper.PlayAdVideo(1, 2));
        idle();
        assertEquals(Arrays.asList(REWARDED), Cocos2dxJavascriptJavaBridge.evaluated);
        // The GDT log must hold ad events with status 1 and with status 2 for this play.
        assertTrue(GDTAction.calls.stream().anyMatch(c -> c.startsWith("logAction adEvent") && c.contains("\"status\":1")));
        assertTrue(GDTAction.calls.stream().anyMatch(c -> c.startsWith("logAction adEvent") && c.contains("\"status\":2")));
        // reloaded after the show: a second play is served
        assertTrue(AdHelper.PlayAdVideo(1, 2));
        idle();
        assertEquals(Arrays.asList(REWARDED, REWARDED), Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void rewardedVideoSkippedFailedOrNotLoadedGivesNoReward() {
        // Playing before any init returns false but still sends the not-rewarded close to the
        // game.
        assertFalse(AdHelper.PlayAdVideo(1, 2));
        idle();
        assertEquals(Arrays.asList(NOT_REWARDED), Cocos2dxJavascriptJavaBridge.evaluated);

        AdHelper.InitAdVideo();
        idle();
        // Each setNextPlay picks how the next shown video ends: skipped, failed, or failed to
        // show. None of these grants a reward, yet each play call still returns true.
        TTMediationAdSdk.setNextPlay(TTMediationAdSdk.Play.SKIP);
        assertTrue(AdHelper.PlayAdVideo(1, 2));
        idle();
        TTMediationAdSdk.setNextPlay(TTMediationAdSdk.Play.FAIL);
        assertTrue(AdHelper.PlayAdVideo(1, 2));
        idle();
        TTMediationAdSdk.setNextPlay(TTMediationAdSdk.Play.SHOW_FAIL);
        assertTrue(AdHelper.PlayAdVideo(1, 2));
        idle();
        // the finished load was of a unit since replaced, whose own load is still running
        AdHelper.InitAdVideo();
        // The play returns false without waiting for the new load.
        assertFalse(AdHelper.PlayAdVideo(1, 2));
        idle();
        // There are five closes, one for each play: not loaded, skip, fail, show failure and the
        // replaced unit.
        assertEquals(Arrays.asList(NOT_REWARDED, NOT_REWARDED, NOT_REWARDED, NOT_REWARDED, NOT_REWARDED), Cocos2dxJavascriptJavaBridge.evaluated);
        // None of these plays logged an ad event with status 2.
        assertFalse(GDTAction.calls.stream().anyMatch(c -> c.contains("\"status\":2")));
    }

    @Test
    public void feedAdIsCreatedWhenMissingShownAndReloaded() {
        // The first call finds no feed unit, returns false and creates one; after idle its load is
        // done, so the second call shows it.
        assertFalse(AdHelper.showFeedAdVert(1, 3));
        idle();
        assertTrue(AdHelper.showFeedAdVert(1, 3));
        idle();
        // Feed ads are logged under the fullscreen names: Suc for a show and Err for a show
        // failure.
        assertTrue(GDTAction.calls.stream().anyMatch(c -> c.startsWith("logAction FullscreenVideoAdvertSuc")));
        TTMediationAdSdk.setNextPlay(TTMediationAdSdk.Play.SHOW_FAIL);
        // A show failure still returns true; the failure shows up only in the GDT log.
        assertTrue(AdHelper.showFeedAdVert(1, 3));
        idle();
        assertTrue(GDTAction.calls.stream().anyMatch(c -> c.startsWith("logAction FullscreenVideoAdvertErr")));
    }

    @Test
    public void bannerIsShownWhereItsStyleSaysAndHidden() {
        AdCreateInfo info = new AdCreateInfo("BannerAdvert");
        // The placement id is set here because a banner without one is refused at load, as
        // errorPaths checks.
        info.placementId = "banner-placement";
        AdUnitOpInfo op = createAndLoad(info);
        IAdvert advert = GleeSDK.getAdvert();
        assertTrue(advert.isAdUnitReady(op));
        Answer<AdvertEvent> listener = new Answer<>();
        advert.setAdUnitEventListener(op, listener);

        SetAdUnitStyleInfo styleInfo = new SetAdUnitStyleInfo();
        styleInfo.queryInfo = op.queryInfo;
        styleInfo.style = new AdUnitStyle();
        styleInfo.style.x = 10.0;
        styleInfo.style.y = 20.0;
        styleInfo.style.width = 100.0;
        styleInfo.style.height = 50.0;
        // Each double-brace Answer passes itself as the callback in its own initializer, and get
        // then reads that outcome.
        new Answer<AdUnitStyle>() {{ advert.setAdUnitStyle(styleInfo, this); }}.get();
        new Answer<Object>() {{ advert.showAdUnit(op, (TaskCallback) this); }}.get();
        assertEquals("OnAdvertShown", listener.get().name);

        ViewGroup main = activity.findViewById(android.R.id.content);
        // The banner's container is the first child of the activity's content view.
        RelativeLayout container = (RelativeLayout) main.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        // x and y arrive as given, while width and height are scaled by screen density and
        // rounded. At density 1.5, 100 becomes 150 and 50 becomes 75.
        assertEquals(10f, container.getX(), 0);
        assertEquals(20f, container.getY(), 0);
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (100 * density + 0.5f), container.getChildAt(0).getLayoutParams().width);
        assertEquals((int) (50 * density + 0.5f), container.getChildAt(0).getLayoutParams().height);

        new Answer<Object>() {{ advert.hideAdUnit(op, (TaskCallback) this); }}.get();
        // Hiding leaves the container in place with visibility GONE.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void splashLeavesTheMainViewOnDismissAndOnSkip() throws Exception {
        AdUnitOpInfo op = create(new AdCreateInfo("SplashAdvert"));
        IAdvert advert = GleeSDK.getAdvert();
        ViewGroup main = activity.findViewById(android.R.id.content);
        // Each pass loads the same splash and shows it once, first to completion and then skipped.
        for (TTMediationAdSdk.Play play : new TTMediationAdSdk.Play[]{TTMediationAdSdk.Play.COMPLETE, TTMediationAdSdk.Play.SKIP}) {
            Answer<Object> loaded = new Answer<>();
            Answer<Object> again = new Answer<>();
            advert.loadAdUnit(op, (TaskCallback) loaded);
            advert.loadAdUnit(op, (TaskCallback) again);
            // A second load while the first is still pending fails at once with the
            // loading-in-progress message.
            assertEquals("广告正在加载中", again.error().message);
            loaded.get();
            TTMediationAdSdk.setNextPlay(play);
            Answer<ShowAdUnityResult> shown = new Answer<>();
            advert.showAdUnit(op, shown);
            // While the splash is showing, it is the content view's only child; once it ends it
            // has been removed.
            assertEquals(1, main.getChildCount());
            // isEnded is true only for the completed play, not for the skipped one.
            assertEquals(play == TTMediationAdSdk.Play.COMPLETE, shown.get().isEnded);
            assertEquals(0, main.getChildCount());
        }
        // the shown splash is used up
        assertEquals("请先加载广告", new Answer<ShowAdUnityResult>() {{ advert.showAdUnit(op, this); }}.error().message);

        // shown from another thread than the UI's
        new Answer<Object>() {{ advert.loadAdUnit(op, (TaskCallback) this); }}.get();
        Answer<ShowAdUnityResult> shown = new Answer<>();
        // The show is called from a worker thread, and join waits for that call to return before
        // the result is checked.
        Thread thread = new Thread(() -> advert.showAdUnit(op, shown));
        thread.start();
        thread.join();
        assertTrue(shown.get().isEnded);
    }

    @Test
    public void interstitialIsServedByTheFullscreenUnit() {
        AdUnitOpInfo op = createAndLoad(new AdCreateInfo("InterstitialAdvert"));
        // An interstitial create is answered with the fullscreen video unit, its placement id and
        // the topon SDK name.
        assertEquals("FullscreenVideoAdvert", op.queryInfo.advertType);
        assertEquals("fullscreen-placement", op.queryInfo.placementId);
        assertEquals("topon", op.queryInfo.sdkName);

        // Putting the type back to InterstitialAdvert checks that show accepts it and plays it
        // through the fullscreen unit.
        op.queryInfo.advertType = "InterstitialAdvert";
        assertTrue(new Answer<ShowAdUnityResult>() {{ GleeSDK.getAdvert().showAdUnit(op, this); }}.get().isEnded);
    }

    @Test
    public void errorPaths() {
        IAdvert advert = GleeSDK.getAdvert();
        // A NativeAdvert create is refused with the unsupported-type message.
        assertEquals("不支持创建该类型的广告", new Answer<CreateAdUnitResult>() {{ advert.createAdUnit(new AdCreateInfo("NativeAdvert"), this); }}.error().message);

        // no placement id for banners in the settings: the SDK refuses the load
        AdUnitOpInfo banner = create(new AdCreateInfo("BannerAdvert"));
        assertEquals("ad unit id is empty", new Answer<Object>() {{ advert.loadAdUnit(banner, (TaskCallback) this); }}.error().message);

        AdUnitOpInfo fullscreen = create(new AdCreateInfo("FullscreenVideoAdvert"));
        // The load is started but not awaited, so it is still running when the show below is
        // called.
        advert.loadAdUnit(fullscreen, new Answer<>());
        Answer<Object> early = new Answer<>();
        advert.showAdUnit(fullscreen, (TaskCallback) early);
        // The outcome stored in early.value is cast to ErrorInfo to read its message; a null
        // outcome yields null, which fails the comparison.
        assertEquals("正在加载，请等待加载完成", early.value.get() == null ? null : ((ErrorInfo) early.value.get()).message);
    }
}
