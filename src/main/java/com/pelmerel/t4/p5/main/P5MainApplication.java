/*
 * Initializes HeroSDK with the application object when the process starts, which is before any
 * activity is created.
 */
package com.pelmerel.t4.p5.main;

import android.app.Application;

import com.dramevex.gamesdk.HeroSDK;

public class P5MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        HeroSDK.initApplication(this);
    }
}
