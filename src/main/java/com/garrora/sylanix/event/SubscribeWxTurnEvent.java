package com.garrora.sylanix.event;

/**
 * 进入微信页面授权处理
 */
public class SubscribeWxTurnEvent {
}
