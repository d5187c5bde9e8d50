/*
 * Collects platform helpers around one host activity. A lazily created shared instance keeps the
 * activity passed to init, which also hands it to Utils, PermissionUtil, SimpleWidgets and
 * SafeRunnable, and most methods then use that activity for package queries, dialogs, intents and
 * preferences. init must therefore run before those methods, and initWithApplication must run
 * before the no-argument getApplicationName. Other helpers read manifest meta-data, ask for the
 * phone-state permission once and remember that in preferences, overlay a timed WebView, test
 * foreground and debug state, hide the system bars, list live activities by reflection and store
 * single strings in per-key preference files.
 */
package com.dravitia.androidlibs;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.linsh.utilseverywhere.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformUtils {
    public static String TAG = "PlatformUtils";
    /* ******************************************************************** */
    private static PlatformUtils Ins;
    /**
     * Creates the instance on the first call and returns that same object afterwards; init must
     * still be called on it before any member that uses mAct.
     */
    public static PlatformUtils getInstance() {
        if(Ins == null)
            Ins = new PlatformUtils();
        return Ins;
    }
    /* ******************************************************************** */

    protected Activity mAct;
    /**
     * Set only by initWithApplication and read only by the no-argument getApplicationName.
     */
    protected Application mApp;
    /**
     * 初始化参数
     *
     * @param activity the main activity
     */
    public void init(Activity activity) {
        // mAct is assigned before the library inits run, and each call replaces the stored
        // activity both here and in SafeRunnable.
        mAct = activity;
        Utils.init(mAct);
        PermissionUtil.init(mAct); // 授权
        SimpleWidgets.getInstance().init(mAct);
        SafeRunnable.init(mAct);
    }

    public void initWithApplication(Application app) {
        mApp = app;
    }
    public Activity getMainActivity() {
        return mAct;
    }

    /**
     * Reads a manifest meta-data entry under the fixed prefix. For example, name "appid" looks up
     * "com.dravitia.appconfigs.sdkconfigs.appid". It returns null when the key is absent, or when the
     * application has no meta-data block (the resulting exception is caught).
     */
    public Object getMetaValue(String name)
    {
        String prefix = "com.dravitia.appconfigs.sdkconfigs.";

        Object v = null;
        // Before init this activity is null, so the lookup throws inside the try and the method
        // returns null.
        Activity act = getMainActivity();
        try {
            ApplicationInfo appInfo = act.getPackageManager()
                    .getApplicationInfo(act.getPackageName(),
                            PackageManager.GET_META_DATA);
            v = appInfo.metaData.get(prefix + name);
            if(v != null)
            {
                return v;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

	/**
	 * 检查并申请READ_PHONE_STATE权限（只申请一次）
	 */
    public Boolean checkSelfPermissionEnabled = true;
	/**
	 * Returns true only on the call that actually issues the permission request. The preference
	 * flag is written after the first enabled run whether or not a request was made, so every
	 * later call returns false. When checkSelfPermissionEnabled is false, nothing is read or
	 * written. The request's result arrives in the activity's permission callback with request
	 * code 1.
	 */
	public boolean checkSelfPermission()
	{
        boolean need_check_state = false;
        try {
            // 权限配置检测
            if (!checkSelfPermissionEnabled) {
                return false;
            }
            Log.i("AppLog", "permission grant READ_PHONE_STATE:" + ContextCompat.checkSelfPermission(mAct, Manifest.permission.READ_PHONE_STATE) + " 0");
            SharedPreferences gamePhoneState = mAct.getSharedPreferences("game_phone_state", Context.MODE_PRIVATE);
            Boolean ret = gamePhoneState.getBoolean("game_phone_state", false);
            if (ret) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                need_check_state = true;
            }
            // Stored even when the permission was already granted or later denied, so the prompt
            // is not shown again by this method.
            SharedPreferences.Editor editor = gamePhoneState.edit();
            editor.putBoolean("game_phone_state", true);
            editor.apply();

        } catch (Exception e) {
            Log.e("AppLog", "checkSelfPermission failed:", e);
        }
		return need_check_state;
	}

    /**
     * 打开链接
     *
     * @param url 链接地址
     */
    public boolean openURL(String url) {
        // Stays false unless startActivity returns without throwing.
        boolean ret = false;
        try {
            System.out.println("openURL called001");
            // Parsing through URL and then the multi-argument URI constructor rejects strings
            // without a known protocol and quotes illegal characters. A MalformedURLException or
            // URISyntaxException skips the launch and returns false. The re-encoded form is only
            // printed, and the intent below is built from the original string.
            URL parsedUrl = new URL(url);
            URI uri = new URI(parsedUrl.getProtocol(), parsedUrl.getUserInfo(), parsedUrl.getHost(), parsedUrl.getPort(), parsedUrl.getPath(), parsedUrl.getQuery(), parsedUrl.getRef());
            parsedUrl = uri.toURL();
            System.out.println(parsedUrl.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no app handles the VIEW intent, ActivityNotFoundException is thrown; it is
            // swallowed here and the method returns false.
            mAct.startActivity(intent);
            System.out.println("openURL called");
            ret = true;
        }
        catch (ActivityNotFoundException e) {

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return  ret;
    }

    /**
     * The single overlay WebView, or null. It is only touched on the UI thread inside showHackWeb,
     * which replaces it on each call.
     */
    WebView hackWeb;

    /**
     * duration is in seconds. All view work is posted to the UI thread, so the method returns
     * before the page loads.
     */
    public void showHackWeb(final String url, final int duration) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Activity act = mAct;
                // android.R.id.content is the FrameLayout that holds the activity's content view,
                // so the WebView is layered over that content.
                FrameLayout layout = act.findViewById(android.R.id.content);

                // Removal happens before the duration check, so a duration of 0 or less only
                // removes and destroys the existing view.
                if(hackWeb != null) {
                    layout.removeView(hackWeb);
                    hackWeb.destroy();
                    hackWeb = null;
                }

                if(duration <= 0) {
                    return;
                }
                hackWeb = new WebView(act);

                WebSettings webSettings = hackWeb.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBlockNetworkImage(false);
                // Every navigation, including link clicks, is loaded back into this same WebView
                // rather than handed to another app.
                hackWeb.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d("webview", "url: " + url);
                        view.loadUrl(url);
                        return true;
                    }
                 });

                // Index getChildCount appends the view last, so it is drawn above the existing
                // children.
                layout.addView(hackWeb, layout.getChildCount());
                hackWeb.loadUrl(url);
                // Captured so the delayed hide still targets this view even if a later call has
                // already replaced hackWeb.
                final WebView wv = hackWeb;
                // This Handler is created on the UI thread, so the hide runs there. The delay is
                // in milliseconds: a duration of 5 gives 5000. The view is only made invisible; it
                // stays in the layout until the next call removes and destroys it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        wv.setVisibility(View.INVISIBLE);
                    }
                }, duration * 1000);

            }
        });
    }

    /**
     * 指定的Activity是否正在前台(activity可见activity)
     *
     * @param context       上下文
     * @param activityClass 指定的activity
     * @return true：at front
     */
    public boolean isActivityForeground(Context context, String activityClass) {
        // A null context or an empty class name yields false without querying the system.
        if (context == null || TextUtils.isEmpty(activityClass)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task is requested. Its topActivity class name must match the full name
        // exactly, e.g. "a.b.MainActivity" and not "MainActivity".
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (activityClass.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }
	/**
	 * 判断apk是否为Debug版本
	 * 
	 * @param context 上下文
	 * @return 是否为Debug版本
	 */
	public boolean isApkInDebug(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// FLAG_DEBUGGABLE is a single bit in flags, so the mask is nonzero only when the app
			// is marked debuggable. A null context throws inside the try and reports false.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}
    public void hideVirtualButton() 
	{
        // Needs API 19 or later, where IMMERSIVE_STICKY exists, and an activity from init;
        // otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mAct != null) {
			// 通过反射读取各个 SYSTEM_UI_FLAG 常量
			int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
			int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
			int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
			int SYSTEM_UI_FLAG_FULLSCREEN = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
			int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
			int SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

			// OR-ing the flags gives one mask that hides the status and navigation bars and lays
			// content out beneath them. With it, a swipe shows the bars only briefly before they
			// hide again.
			final int uiOptions = SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| SYSTEM_UI_FLAG_FULLSCREEN
					| SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| SYSTEM_UI_FLAG_LAYOUT_STABLE;

			// The mask is applied to the window's decor view, which spans the whole window.
			ReflectionHelper.invokeInstanceMethod(mAct.getWindow().getDecorView(),
					"setSystemUiVisibility", new Class<?>[] { int.class },
					new Object[] { uiOptions });
        }
    }

    /**
     * 退出App
     */
    public void exitApp() {
        // finish asks the activity to close, then System.exit(0) ends the whole process, so no
        // code after this call runs.
        mAct.finish();
        System.exit(0);
    }

    /**
     * 调试用的弹框
     * @param message 内容
     */
    public void showDebugAlert(final String message) {
        showDebugAlert(message, "提示");
    }

    /**
     * 调试用的弹框
     * @param message 内容
     * @param title 标题
     */
    public void showDebugAlert(final String message, final String title) {
        // The dialog is shown only when the app is debuggable; in other builds the message is
        // dropped without notice.
        if (getInstance().isApkInDebug(mAct)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.show();
        }
    }

    /**
     * 获取manifest中的applicationName
     * @param context 当前上下文
     * @return 返回应用程序名称，如果获取失败则返回null
     */
    public String getApplicationName(Context context) {
        // 包管理器
        PackageManager packageManager = context.getPackageManager();
        //一个封装的Application信息
        ApplicationInfo applicationInfo = null;
        try {
            // flags 为0表示空
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null)
            return null;
        return packageManager.getApplicationLabel(applicationInfo).toString();
    }

    /**
     * Uses the Application from initWithApplication rather than the activity, so that call must
     * come first.
     */
    public String getApplicationName() {
        return getApplicationName(mApp);
    }

    public String getFullMainActivityName(){
        return mAct.getComponentName().getClassName();
    }
    /**
     * Looks up its own package, so a successful result equals context.getPackageName(); any
     * failure prints the trace and returns null. synchronized makes concurrent callers on this
     * instance take turns.
     */
    public synchronized String getAppPackageName() {
        Context context = mAct.getApplicationContext();
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the running ActivityThread's mActivities map by reflection and takes each record's
     * activity field. On any failure it returns the activities gathered so far, which may be none.
     * The order follows the map's iteration order.
     */
    public List<Activity> getAllActivitys() {
        List<Activity> activityList = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object currentActivityThread = method.invoke(null);
            Field a_activities = activityThreadClass.getDeclaredField("mActivities");
            a_activities.setAccessible(true);
            Map acts = (Map) a_activities.get(currentActivityThread);

            for (Object item : acts.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object v = entry.getValue();
                Class activityRecordClass = v.getClass();
                Field f_activity = activityRecordClass.getDeclaredField("activity");
                f_activity.setAccessible(true);
                activityList.add((Activity) f_activity.get(v));
            }

            return activityList;
        } catch (Exception e) {
            e.printStackTrace();
            return activityList;
        }
    }

    /**
     * Each key gets its own private preferences file, named after the key, holding one entry "_".
     * For example, save("score", "10") writes "10" to file "score", and save("score", null)
     * removes it. commit writes synchronously before returning.
     */
    public void save(String key, String value) {
        SharedPreferences keyValueDb = mAct.getSharedPreferences(key, Context.MODE_PRIVATE);
        if(value == null) {
            keyValueDb.edit().remove("_").commit();
        } else{
            keyValueDb.edit().putString("_", value).commit();
        }
    }

    /**
     * Returns null when the key was never saved or was cleared with a null value.
     */
    public String load(String key) {
        SharedPreferences keyValueDb = mAct.getSharedPreferences(key, Context.MODE_PRIVATE);
        return keyValueDb.getString("_", null);
    }
}
