// Stand-in for Flutter's FlutterMain: there is no Flutter engine to load, so initialisation does nothing.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    public static void startInitialization(Context applicationContext) {
    }
}
