/*
 * A full-screen guide overlay that dims everything except one rounded rectangle and draws a frog
 * image beside that rectangle. Each onDraw repaints an offscreen bitmap with the dim color, clears
 * the rectangle out of it with a CLEAR-mode paint, copies the bitmap onto the canvas and then
 * draws the frog. A touch down inside the rectangle is not consumed, so it can reach the views
 * beneath, while other touches go to the default View handling.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.garrora.sylanix.R;

public class CoverView extends View {

  private Context mContext;
  /**
   * Sized to the display rather than the view, so that it covers the full screen.
   */
  private Bitmap mEraserBitmap;
  private Canvas mEraserCanvas;
  private Paint mEraser;
  private int mBackgroundColor;
  private RectF mEraseRect;
  private float mDensity;//手机密度
  /**
   * Corner radius for both axes of the cut-out.
   */
  private float mRadius;//圆角

  /**
   * Every constructor runs init, and onDraw needs its bitmap, paint and rect.
   */
  public CoverView(Context context) {
    super(context);
    mContext = context;
    mBackgroundColor = getResources().getColor(R.color.color_cover);
    mEraseRect = new RectF();
    init(null, 0);
  }

  public CoverView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext =  context;
    mBackgroundColor = getResources().getColor(R.color.color_cover);
    mEraseRect = new RectF();
    init(null, 0);
  }

  public CoverView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    mBackgroundColor = getResources().getColor(R.color.color_cover);
    mEraseRect = new RectF();
    init(null, 0);
  }

  private void init(AttributeSet attrs, int defStyle) {
    setWillNotDraw(false);
    mDensity = mContext.getResources().getDisplayMetrics().density;
    //全屏尺寸
    Point size = new Point();
    size.x = mContext.getResources().getDisplayMetrics().widthPixels;
    size.y = mContext.getResources().getDisplayMetrics().heightPixels;
    //初始化背景黑色透明
    mBackgroundColor = mBackgroundColor == Color.WHITE ? Color.parseColor("#55000000") : mBackgroundColor;
    mEraserBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
    mEraserCanvas = new Canvas(mEraserBitmap);
    mEraser = new Paint();
    mEraser.setColor(0xFFFFFFFF);
    // CLEAR mode makes whatever this paint draws fully transparent in the bitmap, which is what
    // cuts the hole.
    mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);
  }

  /**
   * The rect is stored as passed, in this view's coordinates. Until this is called the rect is
   * empty, so nothing is cut out.
   */
  public void setRectAndRaduis(RectF rect, float radius){
    mEraseRect = rect;
    mRadius = radius;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Clearing first stops an earlier cut-out from staying in the reused bitmap.
    mEraserBitmap.eraseColor(Color.TRANSPARENT);
    mEraserCanvas.drawColor(mBackgroundColor);
    //tip-1,抠出一块橡皮区域
    mEraserCanvas.drawRoundRect(mEraseRect, mRadius, mRadius, mEraser);
    //tip-2,将整个图案显示出来
    canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    //tip-3,绘制青蛙
    drawFrog(canvas);
  }

  /**
   * 绘制青蛙
   */
  private void drawFrog(Canvas canvas) {
    Paint poinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Bitmap rawBitmap;
    //设置Bitmap解析质量
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    //设置图像缩放大小
    Matrix matrix = new Matrix();
    // Shrinks the frog to 90% on both axes.
    matrix.postScale(0.9f, 0.9f);
    //获取青蛙资源
    rawBitmap = BitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.guide_pre_frog);
    // Copies the bitmap as a mutable ARGB_8888 bitmap before scaling.
    rawBitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);
    rawBitmap.setDensity(mContext.getResources().getDisplayMetrics().densityDpi);
    //缩放图片
    Bitmap finalBitmap =
        Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
    // Once the scaled copy exists, the decoded bitmap is no longer needed and is recycled.
    rawBitmap.recycle();  // 不再使用
    //画布内 青蛙突破边界也可见
    canvas.drawBitmap(finalBitmap, (int)(mEraseRect.right + 4 * mDensity), (int)(mEraseRect.bottom - finalBitmap.getHeight() - 8 * mDensity), poinPaint);
    finalBitmap.recycle();  // 不再使用
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false for a down event inside the hole means this view takes no part in the
    // gesture, so it passes through to what is beneath.
    if(event.getAction() == MotionEvent.ACTION_DOWN && isInsideEraseArea(event.getX(), event.getY())) {
      return false;
    }
    return super.onTouchEvent(event);
  }
  /**
   * 判断按下区域是否是镂空区，镂空区不允许处理点击事件
   */
  private boolean isInsideEraseArea(float x, float y) {
    // The comparisons are strict, so a touch exactly on an edge counts as outside.
    return x > mEraseRect.left && y > mEraseRect.top && x < mEraseRect.right && y < mEraseRect.bottom;
  }
}
