/*
 * Shows a dialog holding a WebView that loads a privacy page chosen by device language, with a
 * close button that dismisses it.
 */
package com.dravitia.sdk.plugins.gleeui.view;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.dravitia.androidlibs.ResUtil;
import com.dravitia.androidlibs.view.DialogBase;
import com.dravitia.sdklibs.utils.PluginHelper;

public class RuleDialog extends DialogBase {

    private WebView mWebView;

    public RuleDialog() {
        super(PluginHelper.getMainActivity(), "Glee.Dialog", "rule_dialog");

        mWebView = this._view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "webview"));

        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setDisplayZoomControls(false);
            // JavaScript and pinch zoom are on while the on-screen zoom buttons stay hidden, and
            // wide viewport and overview mode are off so pages lay out at the view's own width.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);

        }

        String url = "";

        String lang = PluginHelper.getMainActivity().getResources().getConfiguration().locale.getLanguage();

        // getLanguage returns a lowercase code such as "zh" for Chinese locales, which matches
        // here; any other language, for example "en", falls to the default page.
        if (lang.endsWith("zh")) {
            // Each language branch reads its own plugin string parameter key, so the Chinese and
            // default pages can be configured separately.
            url = PluginHelper.getStringParameter("gleeui.privacy_zh-CN", "https://cdn.gamesite.example/p/privacy_zh-cn.html");
        } else {
            url = PluginHelper.getStringParameter("gleeui.privacy_def", "https://cdn.gamesite.example/p/privacy.html");
        }

        mWebView.loadUrl(url);

        Button closeButton = _view.findViewById(ResUtil.getId(PluginHelper.getMainActivity(), "close_button"));
        closeButton.setOnClickListener(v -> {
            this.dismiss();
        });

    }


}
