package com.garrora.faceroom.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

/**
 * The courseware WebView of the partner class: an X5 WebView with the DSBridge JS bridge.
 */
public class CusWebView extends DWebView {

    public CusWebView(Context context) {
        super(context);
    }

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
