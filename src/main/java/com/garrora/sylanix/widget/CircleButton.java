/*
 * A round color swatch that the user can select by clicking. Clicking sets the selected flag,
 * tells the listener and redraws. onDraw then adds a silver ring and a white ring around the
 * filled circle. setSelected lets outside code set or clear the flag, and onSizeChanged keeps the
 * circle centered.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

/**
 * 可选中的圆形颜色按钮
 */
public class CircleButton extends AppCompatImageView {
    private final Paint paint;
    private int color;
    private final int radius;
    private  final int shadow_width;
    private final int init_shadow_width;
    private int centerX;
    private int centerY;
    private final Context mContext;
    private OnSelectedListener mOnSelectedListener;
    Path path = new Path();
    private int defaultColor = 0xff000000;

    public CircleButton(Context context) {
        this(context,null);
    }

    public CircleButton(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    boolean isSelected = false;

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        paint=new Paint();

        // Attributes are read by index in the styleable array: 0 is the color (default opaque
        // blue), 1 is the radius (default 50 px) and 3 is the shadow width (default 15 px).
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        color=a.getColor(0, 0xff0000ff);
        radius=a.getDimensionPixelSize(1, 50);
        shadow_width=a.getDimensionPixelSize(3, 15);
        init_shadow_width=0;
        paint.setColor(color);
        paint.setAntiAlias(true);
        // A click only ever selects. Clicking an already selected button does nothing, and only
        // setSelected(false) clears the state.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics enter and end calls wrap the click handling; the tracking call
                // records the click.
                MethodInfo.onClickEventEnter(v, CircleButton.class);
                if(!isSelected){
                    isSelected = true;
                    if (mOnSelectedListener!=null){
                        mOnSelectedListener.onSelected(v);
                    }
                    invalidate();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        a.recycle();
    }

    /**
     * The new color is only applied to the paint in the next onDraw, so invalidate is needed.
     */
    public void setColor(int color) {
        this.color=color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is halved in integers; for example, a 101 px wide view centers at 50.
        centerX=w/2;
        centerY=h/2;
    }

    @Override
    public void setSelected(boolean selected){
        super.setSelected(selected);
        isSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn back to front as three concentric circles. With radius 50 that is silver at 70,
        // white at 57 and the color at 50, which leaves a 13 px silver ring and a 7 px white ring.
        if (isSelected){
            paint.setColor(mContext.getResources().getColor(R.color.colorSilver));
            paint.setAlpha(0xFF);
            canvas.drawCircle(centerX, centerY, radius+20, paint);

            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(0xFF);
            canvas.drawCircle(centerX, centerY, radius+7, paint);

            paint.setColor(color);
            paint.setAlpha(0xFF);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }else {
            paint.setColor(color);
            paint.setAlpha(0xFF);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }


    /**
     * Callback for selection changes.
     */
    public interface OnSelectedListener {
        void onSelected(View view);
        void onUnselected(View view);
    }
    
    public void setOnSelectedListener(OnSelectedListener listener){
        mOnSelectedListener = listener;
    }
}
