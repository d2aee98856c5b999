/*
 * Single-method callback that receives one untyped value, which implementations must cast
 * themselves.
 */
package com.garrora.faceroom.js;

/**
 * jsCall回调接口
 *
 */

public interface JsReturnValue {
    public void returnValue(Object value);
}
