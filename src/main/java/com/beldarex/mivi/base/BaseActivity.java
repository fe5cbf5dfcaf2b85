/*
 * Common base for the app's activities. It keeps the screen on, exposes the shared ScreenSize
 * instance and small resource helpers, and asks AdHelper about an ad both when an activity is
 * created and after back is pressed.
 */
package com.beldarex.mivi.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import flutter.android.helper.AdHelper;
import flutter.android.utils.ScreenSize;

public class BaseActivity extends AppCompatActivity {


    public ScreenSize fontManager = ScreenSize.getInstance();


    public int colorOf(int id) {
        return getResources().getColor(id);
    }

    public String stringOf(int id) {
        return getResources().getString(id);
    }

    public void showToast(String m) {
        try {
            // The custom typeface needs the toast's default view to be a LinearLayout whose first
            // child is the text. When the view is null or shaped differently, the cast or call
            // throws and the catch shows a plain toast, so only one toast ever appears.
            Toast toast = Toast.makeText(this, m, Toast.LENGTH_SHORT);
            LinearLayout group = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTypeface(ScreenSize.getInstance().typeface);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The back navigation runs first, and AdHelper is consulted afterwards.
        super.onBackPressed();
        AdHelper.getInstance().maybeShowAd(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdHelper.getInstance().maybeShowAd(this, false);
    }
}
