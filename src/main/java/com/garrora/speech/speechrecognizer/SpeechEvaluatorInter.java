/*
 * Contract for a speech evaluator: set parameters, start with a listener (which may throw
 * IOException), stop recording, cancel and discard the result, or resubmit after a websocket drop.
 */
package com.garrora.speech.speechrecognizer;

import java.io.IOException;

public interface SpeechEvaluatorInter {

    /**
     * 设置识别参数
     */
    void setParameter(String key, String value);

    /**
     * 开始识别，设置监听器
     */
    void start(EvaluatorListener mConceptListener) throws IOException;

    /**
     * 停止录音
     */
    void stop();

    /**
     * 取消识别，会舍弃结果
     */
    void cancel();

    /**
     * websocket 断开重 发
     *
     */
    void reSubmit();
}
