package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;

/**
 * WebView subclass that registers the "sylaNix" JS namespace from both constructors and lets a
 * state listener take over the back key.
 */
public class NotifyWebview extends BaseWebview {
    private final String CLASS_NAME = getClass().getName();

    Context mContext;
    String mH5Url;

    public NotifyWebview(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public NotifyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init(){
        setJSNamespace("sylaNix");
    }

    public void setH5Url(String url){
        mH5Url = url;
        setH5Urls(mH5Url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ToastUtils.getInstance().showToastShort("onKeyDown");
        // With a listener set, back is passed to it and true is returned without the WebView's
        // own handling. Without a listener, the superclass decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebviewStateListener != null) {
                mWebviewStateListener.backTouched();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout, measure and draw each log on every pass, so these messages are frequent.
        super.onLayout(changed, left, top, right, bottom);
        MLogUtils.d("onLayout");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MLogUtils.d("onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MLogUtils.d("onDraw");
    }
}
