/*
 * Integer codes for recording, connection and silence-detection outcomes: 1101 to 1105 cover
 * recording permission, setup, playback, stop and failure, 1131 to 1133 cover websocket and
 * network errors, and 1300 and 1302 cover mute detection. They are a separate range from
 * ResultEntity's status values of 1, 0 and -100.
 */
package com.garrora.speech.speechrecognizer;

public   class  ResultCode {
    /**
     * 没有权限，无法进行录制
     */
    public static final int NO_AUTHORITY = 1101;
    /**
     * 初始化录制失败
     */
    public static final int   INIT_RECORD_ERROR = 1102;
 /**
 * 播放录制失败
 */
    public static final int   PLAY_RECORD_FAIL = 1103;
    /**
     * 停止录制，
     * 如果录制文件存在，不会删除
     */
    public static final int   STOP_RECORD = 1104;
    /**
     * 录制过程中失败，文件会删除
     */
    public static final int   SPEECH_RECORD_FAIL = 1105;

    /**
     * websocket 超时
     */

    public static final int   WEBSOCKET_TIME_OUT = 1131;



    /**
     * 网络异常
     */

    public static final int   NETWORK_FAIL = 1132;
    /**
     * websocket连接拒绝
     */

    public static final int   WEBSOCKET_CONN_REFUSE= 1133;

    /**
     * 静音检测
     */
    public static final int MUTE=1300;

    /**
     * 静音检测的echo信号
     */
    public static final int MUTE_AUDIO=1302;

}
