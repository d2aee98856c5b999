/*
 * Receives the pieces parsed by PingBean.initMsg. pingIp and pingPg_1 to pingPg_4 come from the
 * first part and the pg fields from the second; any field not filled stays null.
 */
package com.garrora.sylanix.bean;

import java.io.Serializable;

public class PingNativeBean implements Serializable {

    public String pingIp;
    public String pingPg_1;

    public String pingPg_2;

    public String pingPg_3;

    public String pingPg_4;

    public String pgTfSend;
    public String pgTfReceived;
    public String pgLoss;
    public String pgNetTime;
    public String pgRttTime;
}
