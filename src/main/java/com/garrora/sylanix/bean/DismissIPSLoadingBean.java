/*
 * Holds one public boolean that is false until assigned. The class has no methods.
 */
package com.garrora.sylanix.bean;

public class DismissIPSLoadingBean {
    public boolean isClose;         //课是否关闭，而引起的消失Loading
}
