/*
 * An AppCompatActivity base whose only addition is exposing the shared ScreenSize instance to
 * subclasses as screenSize.
 */
package com.beldarex.mivi.base;

import androidx.appcompat.app.AppCompatActivity;

import flutter.android.utils.ScreenSize;

/**
 * Base of the splash screen. Unlike BaseActivity it shows no ad, since the ad SDKs are set up by the
 * splash itself.
 */
public class StartActivity extends AppCompatActivity {

    public ScreenSize screenSize = ScreenSize.getInstance();
}
