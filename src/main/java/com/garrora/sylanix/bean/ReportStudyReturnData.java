/*
 * Holds one public trace_id string, which stays null until assigned.
 */
package com.garrora.sylanix.bean;

public class ReportStudyReturnData {
    public String trace_id;                       //用户学习id
}
