/*
 * Drives two ad units through the Glee SDK: a rewarded video and a fullscreen video. Each Init
 * call creates a unit and, on success, its Preload builds the query and style info, applies the
 * style and starts a load; a successful load fills the load-result field. A play or show call
 * needs that result, and once the show finishes, whether it succeeds or fails, it clears the state
 * and preloads again. Rewarded outcomes reach the Cocos script as adVideoClose(1) or
 * adVideoClose(0), evaluated on the GL thread.
 */
package com.dravitia.emojicn;

import android.util.Log;

import com.dravitia.sdk.isdkplugin.advert.IAdvert;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.EmptyTaskCallback;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.linsh.utilseverywhere.ToastUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Static state for two ad units: rewarded video and fullscreen (the Feed fields). A non-null
 * LoadResult or FeedLoadResult means a load has finished and a show may be tried.
 */
public class AdHelper {



	private static CreateAdUnitResult AdUnitResult;
	private static AnyResult LoadResult;

	private static SetAdUnitStyleInfo setAdUnitStyleInfo;


	private static CreateAdUnitResult FeedAdUnitResult;
	private static AnyResult FeedLoadResult;
	private static AdUnitOpInfo OpInfo;
	private static AdUnitOpInfo OpFeedInfo;
	private static SetAdUnitStyleInfo setFeedAdUnitStyleInfo;


	/**
	 * Returns true at once; creation completes later in the callback. A failure only shows a toast
	 * and leaves no unit, so PreloadAdVideo does nothing until this method is called again.
	 */
	public static boolean InitAdVideo() {
		GleeSDK.getAdvert().createAdUnit(new AdCreateInfo("RewardedVideoAdvert"), new TaskCallback<CreateAdUnitResult>() {
			@Override
			public void onSuccess(CreateAdUnitResult result) {
				AdUnitResult = result;
				PreloadAdVideo();
			}

			@Override
			public void onFailed(ErrorInfo errorInfo) {
				ToastUtils.show("advert create failed: " + errorInfo);
			}
		});

		return true;
	}
	// 初始化给广告
	public static void PreloadAdVideo() {
		// With no created unit nothing happens, unlike PreloadFeedAd, which starts creation. Each
		// run replaces OpInfo and setAdUnitStyleInfo with fresh objects for the same unit.
		if(AdUnitResult != null) {
			final IAdvert advert = GleeSDK.getAdvert();
			OpInfo = new AdUnitOpInfo();
			OpInfo.queryInfo = AdUnitResult.info;

			setAdUnitStyleInfo = new SetAdUnitStyleInfo();
			setAdUnitStyleInfo.queryInfo = AdUnitResult.info;


			advert.setAdUnitStyle(setAdUnitStyleInfo, new EmptyTaskCallback<>());

			advert.loadAdUnit(OpInfo, new TaskCallback<AnyResult>() {

				@Override
				public void onSuccess(AnyResult result) {
					// A failed load leaves LoadResult null, so the next PlayAdVideo takes the
					// reload path.
					LoadResult = result;
				}

				@Override
				public void onFailed(ErrorInfo errorInfo) {
					ToastUtils.show("advert load failed: " + errorInfo);
				}
			});
		}
	}

	/**
	 * Returns true when a load had finished and its unit is ready. Otherwise it starts a reload,
	 * reports adVideoClose(0) to the script, and returns false.
	 */
	public static boolean PlayAdVideo(final int pos, final int index) {
		if (LoadResult != null) {
			Log.d("PlayAdVideo","调用播放广告稿~~~~~~~~~~~~~~~~~~"+"位置：" + pos);
			// Status 1 marks a show request; for pos 3 and index 7 the payload is
			// {pos:3,status:1,id:7}. Status 2 is logged only when a reward is granted.
			StatisticsHelper.logTrackEvent("adEvent","{"+"pos:"+pos+",status:1"+",id:"+index+"}");
			final IAdvert advert = GleeSDK.getAdvert();
			if (advert.isAdUnitReady(OpInfo)) {
				advert.showAdUnit(OpInfo, new TaskCallback<ShowAdUnityResult>() {
					@Override
					public void onSuccess(final ShowAdUnityResult result) {
						Log.d("onSuccess", "播放成功回调~~~~~~~~~~~~~~~~~~" + result.isEnded + "&&couldReward" + result.couldReward);
						// The script engine runs on the Cocos GL thread, so the evaluation is
						// posted there rather than run inside this callback.
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Log.d("playAdVideo2", "播放成功回调"+result.couldReward);
								// couldReward alone decides the outcome: adVideoClose(1) grants
								// the reward in script, while adVideoClose(0) reports a close
								// without one.
								if (result.couldReward) {
									String command = "cc[\"SdkHelper\"].adVideoClose(1)";

									Cocos2dxJavascriptJavaBridge.evalString(command);
									StatisticsHelper.sendPlayAdSuc();
									StatisticsHelper.logTrackEvent("adEvent","{"+"pos:"+pos+",status:2"+",id:"+index+"}");

								} else {
									String command = "cc[\"SdkHelper\"].adVideoClose(0)";

									Cocos2dxJavascriptJavaBridge.evalString(command);
									StatisticsHelper.sendPlayAdError();

								}

							}
						});

						// Uses the current style info before PreloadAdVideo swaps in new objects.
						advert.setAdUnitClickZoneStyle(setAdUnitStyleInfo, new EmptyTaskCallback<>());
						// Cleared before preloading, so a call that arrives before the new load
						// succeeds takes the no-ad path.
						LoadResult = null;
						PreloadAdVideo();
					}

					@Override
					public void onFailed(ErrorInfo errorInfo) {
						Log.d("onFailed", "播放失败回调~~~~~~~~~~~~~~~~~~"+errorInfo);
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								String command = "cc[\"SdkHelper\"].adVideoClose(0)";
								Cocos2dxJavascriptJavaBridge.evalString(command);
							}
						});
						LoadResult = null;
						PreloadAdVideo();
					}
				});
			} else {
				// A load that finished but whose unit is no longer ready counts as none.
				LoadResult = null;
				// The recursive call sees LoadResult as null and takes the else branch, so it
				// recurses only once and returns false after starting a reload.
				return PlayAdVideo(pos, index);
			}
			return true;
		} else {
			// The load starts asynchronously; this request still fails, and the script is told
			// that no reward was given.
			PreloadAdVideo();
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					String command = "cc[\"SdkHelper\"].adVideoClose(0)";

					Cocos2dxJavascriptJavaBridge.evalString(command);
				}
			});
			return false;
		}
	}







	// 初始化插屏广告
	public static boolean InitFeedAd()
	{
		Log.d("showFeedAdVert","InitFeedAd");

		// Returns true at once, like InitAdVideo; a successful creation goes straight on to
		// preload.
		GleeSDK.getAdvert().createAdUnit(new AdCreateInfo("FullscreenVideoAdvert"), new TaskCallback<CreateAdUnitResult>() {
			@Override
			public void onSuccess(CreateAdUnitResult result) {
				Log.d("showFeedAdVert","success");
				FeedAdUnitResult = result;

				PreloadFeedAd();
			}

			@Override
			public void onFailed(ErrorInfo errorInfo) {
				Log.d("showFeedAdVert","error");
				ToastUtils.show("advert create failed: " + errorInfo);
			}
		});

		return true;
	}

	public static void PreloadFeedAd()
	{
		// With no unit yet, this starts creation, and the creation callback calls back here, so
		// one call covers both steps.
		if(FeedAdUnitResult != null) {
			Log.d("showFeedAdVert", "开始加载广告 ");
			final IAdvert advert = GleeSDK.getAdvert();

			OpFeedInfo = new AdUnitOpInfo();

			OpFeedInfo.queryInfo = FeedAdUnitResult.info;

			setFeedAdUnitStyleInfo = new SetAdUnitStyleInfo();
			setFeedAdUnitStyleInfo.queryInfo = FeedAdUnitResult.info;


			advert.setAdUnitStyle(setFeedAdUnitStyleInfo, new EmptyTaskCallback<>());

			advert.loadAdUnit(OpFeedInfo, new TaskCallback<AnyResult>() {

				@Override
				public void onSuccess(AnyResult result) {
					Log.d("showFeedAdVert", "jiazaichenggogn ");
					FeedLoadResult = result;
				}

				@Override
				public void onFailed(ErrorInfo errorInfo) {
					Log.d("showFeedAdVert", "error ");
					ToastUtils.show("advert load failed: " + errorInfo);
				}
			});
		}else{
			Log.d("showFeedAdVert","初始化 ");
			InitFeedAd();
		}
	}



	public static boolean showFeedAdVert(final int pos, final int index)
	{
		// The true return depends only on FeedLoadResult; if OpFeedInfo is null, no show is
		// requested. No script callback is sent for this unit in either case.
		if(FeedLoadResult != null) {
			StatisticsHelper.logTrackEvent("FullscreenVideoAdvert", "{" + "pos:" + pos + ",status:1" + ",id:" + index + "}");
			final IAdvert advert = GleeSDK.getAdvert();
			if (OpFeedInfo != null) {
				advert.showAdUnit(OpFeedInfo, new TaskCallback<ShowAdUnityResult>() {
					@Override
					public void onSuccess(ShowAdUnityResult result) {
						StatisticsHelper.logTrackEvent("FullscreenVideoAdvertSuc", "{" + "pos:" + pos + ",status:1" + ",id:" + index + "}");
						advert.setAdUnitClickZoneStyle(setFeedAdUnitStyleInfo, new EmptyTaskCallback<>());
						// Both fields are cleared so later calls return false until the reload
						// finishes; PreloadFeedAd then builds a new OpFeedInfo.
						FeedLoadResult = null;
						OpFeedInfo = null;
						PreloadFeedAd();
					}

					@Override
					public void onFailed(ErrorInfo errorInfo) {
						StatisticsHelper.logTrackEvent("FullscreenVideoAdvertErr", "{" + "pos:" + pos + ",status:1" + ",id:" + index + "}");
						FeedLoadResult = null;
						OpFeedInfo = null;
						PreloadFeedAd();
					}
				});
			}
			return true;
		}else{
			PreloadFeedAd();
			Log.d("showFeedAdVert","显示失败");
			return false;
		}
	}
	/**
	 * Always returns true and has no side effects.
	 */
	public static boolean PlayAdVideoTest(){

		return true;
	}

}
