package com.dravitia.androidlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dravitia.androidlibs.ResUtil;

/**
 * A dialog of a style and a layout given by name; the inflated layout is in _view.
 */
public class DialogBase extends Dialog {
    protected View _view;

    public DialogBase(Context context, String styleName, String layoutName) {
        super(context, ResUtil.getStyleId(context, styleName));
        _view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, layoutName), null);
        setContentView(_view);
    }
}
