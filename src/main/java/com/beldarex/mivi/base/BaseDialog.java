/*
 * Dialog base that gives subclasses the shared ScreenSize instance and a helper that wraps text in
 * double quotes, so abc becomes "abc".
 */
package com.beldarex.mivi.base;

import android.app.Dialog;
import android.content.Context;

import flutter.android.utils.ScreenSize;

public class BaseDialog extends Dialog {
    public ScreenSize fontManager = ScreenSize.getInstance();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String quote(String m){
        return "\"" + m + "\"";
    }


}
