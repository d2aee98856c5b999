/*
 * Starts Flutter engine initialization for the given Application through
 * FlutterMain.startInitialization.
 */
package com.garrora.sylanix.flutter;

import android.app.Application;

import io.flutter.view.FlutterMain;

public class FlutterMediator {
    public static void init(Application application) {
        FlutterMain.startInitialization(application);
    }
}
