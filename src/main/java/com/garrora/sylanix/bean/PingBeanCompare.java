/*
 * Wraps a list of PingBean results in one Serializable object. The constructor keeps the caller's
 * list reference as is.
 */
package com.garrora.sylanix.bean;

import java.io.Serializable;
import java.util.List;

public class PingBeanCompare implements Serializable {
    public List<PingBean> pingBeanList;

    public PingBeanCompare(List<PingBean> pingBeanList) {
        this.pingBeanList = pingBeanList;
    }
}
