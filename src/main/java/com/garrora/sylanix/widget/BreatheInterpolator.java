/*
 * A time interpolator that splits the input into six units. A sine wave between 0 and 1 runs over
 * the first unit range, and a squared, slower sine runs over the rest.
 */
package com.garrora.sylanix.widget;

import android.animation.TimeInterpolator;

/**
 * @Description: 自定义呼吸插值器
 */
public class BreatheInterpolator implements TimeInterpolator {

  @Override
  public float getInterpolation(float input) {
    double result;
    float dimenWidth = 6;//总分段
    float centBreathe = 0.6666666f;//呼吸占比
    float argTime = input * dimenWidth;//参数时间
    float breatheStart = 0;//呼吸开始时间
    float breatheEnd = dimenWidth * (1 - centBreathe);//呼吸结束时间
    float breatheWidth = 0.33333334f * dimenWidth;//获取每段呼吸宽度
    float zeroStart = breatheEnd;//0到1开始时间
    float zeroEnd = dimenWidth;//0到1结束时间

    double halfRange = 0.5;//减半
    // For example, input 0.25 gives argTime 1.5, so the result is 0.5 + 0.5 * sin(1.5708 * 0.5),
    // about 0.854.
    if (argTime >= breatheStart && argTime < breatheEnd){
      result = halfRange
          + halfRange * Math.sin((3.1416f / breatheWidth) * (argTime - breatheWidth / 2.0f - breatheStart));
      return (float) result;
    } else if(argTime >= zeroStart && argTime < zeroEnd) {
      result = halfRange
          + halfRange * Math.sin((3.1416f / (centBreathe * dimenWidth)) * (argTime - 2.6666667f * dimenWidth / 2.0f - breatheStart));
      // Squaring keeps the result in 0 to 1 but pulls middle values lower; an input of 1.0 reaches
      // neither branch and returns 0.
      return (float) Math.pow(result, 2.0);
    }
    return 0;
  }
}
