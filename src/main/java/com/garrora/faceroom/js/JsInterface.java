/*
 * Single-method callback that receives a score value as an untyped Object.
 */
package com.garrora.faceroom.js;

public interface JsInterface {
    void uploadScore(Object returnValue);

}
