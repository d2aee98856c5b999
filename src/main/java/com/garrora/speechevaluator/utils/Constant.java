/*
 * Holds string and integer constants for the speech service: a service path, test and production
 * base URLs, a duration-report endpoint path and one assessment parameter value.
 */
package com.garrora.speechevaluator.utils;

public abstract class Constant {
    public static final String LEARN_SERVICE_NAME = "/learnsvr";
    //测试环境
    public static final String TEST_BASE_URL = "https://test-gate.speech-service.example";
    //生产环境
    public static final String PRODUCT_BASE_URL = "https://gate.speech-service.example";
    //评测时长上报接口
    public static final String REPORT_SPEECH_DURATION_INTERFACE = "/v1/learn/buried_data/audio/duration";




    /**
     * 表示最长录音时间 xml 多音字
     */
    public static final int ASSESS_PARAM_VOICE_MULTI = 16;
}
