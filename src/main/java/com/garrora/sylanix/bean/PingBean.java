/*
 * Turns a raw ping text held in successStr into a PingNativeBean. initMsg cuts successStr on
 * "######" into two parts and cuts each part on SPLIT_DIVISION. Each piece goes through
 * replaceStr, which swaps English ping words for fixed labels, and is then stored by its position.
 * From the second part, piece 1 is further cut on commas by replaceStrForComma into the send,
 * received, loss and time fields. The exception, ipAdrress and code fields and the PING_CODE
 * constants are not read or written by these methods.
 */
package com.garrora.sylanix.bean;

import android.text.TextUtils;

import com.garrora.sylanix.utils.StringUtils;

import java.io.Serializable;

public class PingBean implements Serializable {


    public static final String SPLIT_DIVISION = "###";
    /**
     * Stays null until initMsg finds exactly two parts, so readers must null-check it.
     */
    public PingNativeBean nativeSuccessBean;


    public String successStr;
    public Exception exception;
    public String ipAdrress;
    public String code;

    public static final String PING_CODE_SUCCESS = "ping成功";
    public static final String PING_CODE_ERROR_NET = "ping 失败--网络失败";
    public static final String PING_CODE_ERROR_EXCEPTION = "ping 失败--异常情况";


    /**
     * successStr must be set before calling. Each successful call replaces nativeSuccessBean with
     * a new object, while an empty or null successStr leaves the old one in place. For example,
     * "a###b######c###d,e###f" splits into "a###b" and "c###d,e###f".
     */
    public void initMsg() {

        if (!TextUtils.isEmpty(successStr)) {

            //注意是双井号
            String[] mPingArray = successStr.split("######");

            // split never returns null, so only the length test matters. Java drops trailing empty
            // strings, so "x######" yields length 1 and the whole parse is skipped, as is any text
            // with two or more "######" separators.
            if (mPingArray != null && mPingArray.length == 2) {

                nativeSuccessBean = new PingNativeBean();


                String pin_1 = mPingArray[0];//获取log 第一部分
                String pin_2 = mPingArray[1];//获取log 第二部分


                //获取第一部分
                if (!StringUtils.isNullOrEmpty(pin_1)) {

                    //注意是三个井号
                    String[] mPg_1 = pin_1.split(SPLIT_DIVISION);//根据 ### 分割字符串
                    // Only indices 0 to 4 are stored; later pieces still pass through replaceStr
                    // but are discarded. Index 0 fills pingIp.
                    if (mPg_1.length > 0) {
                        for (int i = 0; i < mPg_1.length; i++) {

                            //格式替换掉icmp_seq，ttl，packet loss，time
                            String rpStr = replaceStr(mPg_1[i]);
                            switch (i) {
                                case 0:
                                    nativeSuccessBean.pingIp = rpStr;
                                    break;
                                case 1:
                                    nativeSuccessBean.pingPg_1 = rpStr;
                                    break;
                                case 2:
                                    nativeSuccessBean.pingPg_2 = rpStr;
                                    break;
                                case 3:
                                    nativeSuccessBean.pingPg_3 = rpStr;
                                    break;
                                case 4:
                                    nativeSuccessBean.pingPg_4 = rpStr;
                                    break;
                            }


                        }
                    }
                }


                //获取第二部分
                if (!StringUtils.isNullOrEmpty(pin_2)) {

                    //注意是三个井号
                    String[] mPg_2 = pin_2.split(SPLIT_DIVISION);//根据 ### 分割字符串
                    if (mPg_2.length > 0) {
                        for (int i = 0; i < mPg_2.length; i++) {

                            //格式替换掉icmp_seq，ttl，packet loss，time
                            String rpStr = replaceStr(mPg_2[i]);
                            // From the second part only index 1 and index 2 are used. Index 1 is
                            // not stored as a whole but split on commas, and index 0 is dropped.
                            switch (i) {

                                case 1:
                                    replaceStrForComma(rpStr);
                                    break;
                                case 2:
                                    nativeSuccessBean.pgRttTime = rpStr;
                                    break;


                            }


                        }
                    }
                }


            }


        }


    }

    /**
     * Relies on initMsg having created nativeSuccessBean first. There is no trimming, so "a, b"
     * gives pgTfSend "a" and pgTfReceived " b". Only the first four comma pieces are kept.
     */
    private void replaceStrForComma(String rpStr) {

        if (nativeSuccessBean != null && !StringUtils.isNullOrEmpty(rpStr)) {

            String[] stringArrayComma = rpStr.split(",");

            if (stringArrayComma.length > 0) {
                for (int i = 0; i < stringArrayComma.length; i++) {

                    switch (i) {
                        case 0:
                            nativeSuccessBean.pgTfSend = stringArrayComma[i];
                            break;
                        case 1:
                            nativeSuccessBean.pgTfReceived = stringArrayComma[i];
                            break;
                        case 2:
                            nativeSuccessBean.pgLoss = stringArrayComma[i];
                            break;

                        case 3:
                            nativeSuccessBean.pgNetTime = stringArrayComma[i];
                            break;

                    }

                }

            }


        }

    }

    /**
     * Each replacement runs on the output of the one before, so order matters. "time " with its
     * trailing space is replaced before bare "time": "time 2003ms" takes the first label, and a
     * leftover "time=1.2" takes the second. The "rtt" label adds a leading ", " to the text.
     */
    private String replaceStr(String rpStr) {

        if (!StringUtils.isNullOrEmpty(rpStr)) {

            if (rpStr.contains("icmp_seq")) {
                rpStr = rpStr.replace("icmp_seq", "发送包数量");
            }

            if (rpStr.contains("ttl")) {
                rpStr = rpStr.replace("ttl", "经过节点数量");
            }

            if (rpStr.contains("packet loss")) {
                rpStr = rpStr.replace("packet loss", "丢包率");
            }

            if (rpStr.contains("time ")) {
                rpStr = rpStr.replace("time ", "网络波动 ");
            }
            if (rpStr.contains("rtt")) {
                rpStr = rpStr.replace("rtt", ", 波动值");
            }
            if (rpStr.contains("time")) {
                rpStr = rpStr.replace("time", "传输耗时");
            }
            if (rpStr.contains("statistics")) {
                rpStr = rpStr.replace("statistics", "统计");
            }
            if (rpStr.contains("transmitted")) {
                rpStr = rpStr.replace("transmitted", "发送");
            }
            if (rpStr.contains("received")) {
                rpStr = rpStr.replace("received", "packets 接收");
            }


        } else {
            // Empty or null input comes back as null rather than "", so the target field ends up
            // null.
            rpStr = null;
        }

        return rpStr;
    }
}
