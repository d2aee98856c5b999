/*
 * Carries one public boolean, goto_wx, that stays false until set.
 */
package com.garrora.sylanix.bean;

public class SubscribeWxData {

    public boolean goto_wx;
}
