/*
 * Runs the app's start screen: it inflates the splash layout, stores the screen size, a typeface
 * from assets and an adaptive banner size in the inherited screenSize object, and then picks a
 * route. When BaseApplication.getImageEffect() is true, it marks ads as removed and waits two
 * seconds. Otherwise it starts ad loading and the StartApp SDK, then either fetches remote config
 * on a background executor or, when offline, waits two seconds. Config results arrive in
 * onConfigLoaded, which may show a blocking dialog. Every path toward the main screen goes through
 * proceedToMain, which opens MainActivity only once storage permissions are granted and otherwise
 * hands off to onRequestPermissionsResult.
 */
package com.beldarex.mivi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.beldarex.mivi.base.BaseApplication;
import com.beldarex.mivi.base.StartActivity;
import com.beldarex.mivi.databinding.SplashBinding;
import com.google.android.gms.ads.AdSize;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.ads.net.ConfigFetcher;
import flutter.android.helper.AdHelper;

/**
 * Implements ConfigListener so that the ConfigFetcher started in onCreate reports back through
 * onConfigLoaded and onConfigError.
 */
public class SplashActivity extends StartActivity implements ConfigFetcher.ConfigListener {

    /**
     * Both storage permissions must be granted before MainActivity opens; they are checked and
     * requested together.
     */
    private final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Computes the banner width in density-independent pixels from the default display. For
     * example, 1080 pixels at density 2.75 gives 392.7, which the cast truncates to 392. The
     * returned size fits that width in the current orientation, so it reflects the orientation at
     * the moment onCreate runs.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Stops at the first permission that is not granted; an empty array counts as granted.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (
                    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
            ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a dialog that back presses and outside taps cannot dismiss. Go opens the store entry
     * for appId, falling back to the web store page when no app handles the market scheme, and
     * closes the splash either way. Only mode 0 adds Later, which continues toward the main
     * screen; any other mode leaves Go as the only way out.
     */
    private void showNewAppDialog(int mode, String appId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("New App!");
        builder.setMessage("There is new upgraded app available, Please install that app and enjoy amazing effects!");
        builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId));
                    startActivity(intent);
                }
                finish();
            }
        });
        if (mode == 0) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    proceedToMain();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();

        // The title and message views exist only after show(), so the typeface is applied
        // afterwards, and the title id is looked up by name in the platform package.
        // screenSize.typeface is set in onCreate, so all three dialogs rely on onCreate having run
        // first.
        int textViewAlertId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewAlert = dialog.findViewById(textViewAlertId);
        textViewAlert.setTypeface(screenSize.typeface);

        TextView textViewMsg = dialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(screenSize.typeface);

        Button textViewNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        textViewNegative.setTypeface(screenSize.typeface);
    }

    /**
     * Its single button, Ok, closes the splash, so a server error ends this start without reaching
     * MainActivity.
     */
    private void showServerErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("Server Error!!");
        builder.setMessage("There was a problem in our server, Please try again after some time!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        int textViewAlertId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewAlert = dialog.findViewById(textViewAlertId);
        textViewAlert.setTypeface(screenSize.typeface);

        TextView textViewMsg = dialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(screenSize.typeface);

        Button textViewNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        textViewNegative.setTypeface(screenSize.typeface);
    }

    /**
     * Follows the same pattern as showNewAppDialog, but both store links point at this app's own
     * package name.
     */
    private void showUpdateDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false).setTitle("Update");
        builder.setMessage("There is new version of this application available, Please update now.");
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                finish();
            }
        });
        if (mode == 0) {
            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    proceedToMain();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();

        int textViewAlertId = getResources().getIdentifier("alertTitle", "id", "android");
        TextView textViewAlert = dialog.findViewById(textViewAlertId);
        textViewAlert.setTypeface(screenSize.typeface);

        TextView textViewMsg = dialog.findViewById(android.R.id.message);
        textViewMsg.setTypeface(screenSize.typeface);

        Button textViewNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        textViewNegative.setTypeface(screenSize.typeface);
    }

    private void requestPermissions(String[] permissions) {
        // Request code 0 is not checked in onRequestPermissionsResult, which treats every result
        // the same way.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * The single gate to MainActivity in the splash flow. When permissions are missing it only
     * starts the request, and the next step happens in onRequestPermissionsResult.
     */
    private void proceedToMain() {
        if (hasPermissions(storagePermissions)) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            requestPermissions(storagePermissions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashBinding binding = DataBindingUtil.setContentView(this, R.layout.splash_activity);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenSize.height = displayMetrics.heightPixels;
        screenSize.width = displayMetrics.widthPixels;
        screenSize.typeface = Typeface.createFromAsset(getAssets(), "font/f4.otf");

        screenSize.adMobAdSize = createAdSize();

        // On this branch neither ads nor the config fetch start. After 2000 ms the handler,
        // created on the main thread in onCreate, runs proceedToMain.
        if (BaseApplication.getImageEffect()) {
            BaseApplication.adsRemoved = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            proceedToMain();
                        }
                    });
                }
            }, 2000);
        } else {
            // Ad loading and SDK setup run before the config fetch. An exception from the StartApp
            // calls is printed, and the flow continues.
            AdHelper.getInstance().loadAllAds(this);
            try {
                StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
                StartAppAd.disableAutoInterstitial();
                StartAppAd.disableSplash();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (screenSize.isNetworkAvailable(this)) {
                // executeOnExecutor with the thread pool lets the fetch run in parallel with other
                // AsyncTasks instead of on the default serial executor; its result comes back
                // through onConfigLoaded.
                new ConfigFetcher(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                proceedToMain();
                            }
                        });
                    }
                }, 2000);

            }
        }
    }

    /**
     * Only the first result is checked. If it was granted, the main screen opens; otherwise the
     * splash closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, which the platform delivers when the request is interrupted,
        // counts as a denial and closes the splash.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Overridden with an empty body and no super call, so the back key does nothing while the
     * splash is shown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * When success is true, one of three dialogs is chosen by version, with mode and message
     * passed on; when it is false, the flow goes straight to proceedToMain. An exception raised
     * while showing a dialog is printed and not rethrown, and no navigation follows it.
     */
    @Override
    public void onConfigLoaded(boolean success, int version, String message, int mode) {
        try {
            if (success) {
                // 501 offers another app, 503 reports a server error, any other code asks for an update
                if (version == 501) {
                    showNewAppDialog(mode, message);
                } else if (version == 503) {
                    showServerErrorDialog();
                } else {
                    showUpdateDialog(mode);
                }
            } else {
                proceedToMain();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, so a config fetch error triggers no dialog and no navigation from this
     * class.
     */
    @Override
    public void onConfigError() {

    }
}
