/*
 * String keys and values for an evaluator's setParameter(key, value); SpeechManager uses
 * EXTRA_AUDIO_PATH to tell the offline evaluator where to write the recording. HEAD_COMPRESS_0 and
 * HEAD_COMPRESS_2 are the two values defined for the head_compress key. The VAD, timeout and
 * learning-stage keys carry the same descriptions as the integer keys in Constants.
 */
package com.garrora.speech.speechrecognizer;

public class EvaluatorConstant {
    /**
     * 音频文件路径
     */
    public static final String EXTRA_AUDIO_PATH = "audio_path";
    /**
     * 要评测的文本
     */
    public static final String EXTRA_ASSESS_REF = "assess_ref";
    /**
     * 首部压缩
     */
    public static final String EXTRA_HEAD_COMPRESS= "head_compress";

    /**
     * 压缩
     */
    public static final String HEAD_COMPRESS_0= "0";//压缩
    /**
     * 不压缩
     */
    public static final String HEAD_COMPRESS_2= "2";//不压缩


    /**
     * VAD语音检测最大时长（s）
     */
    public static final String EXTRA_VAD_MAX_SEC="vad_max_sec";

    /**
     * VAD语音检测末端静音时长（s）
     */
    public static final String EXTRA_VAD_PAUSE_SEC="vad_pause_sec";

    /**
     * 前处理VAD功能未检测到声音超时时间(s)
     */
    public static final String EXTRA_EARLY_RETURN_SEC="early_return_sec";
    /**
     * 学习阶段
     */
    public static final String EXTRA_LEARN_STAGE="learning_stage";
    /**
     * 答题老系统穿下来的mp3地址
     */
    public static final String EXTRA_URL = "extra_url";
    /**
     * 请求的uid
     */
    public static final String EXTRA_USER_ID= "uid";

    /**
     * 请求的pid
     */
    public static final String EXTRA_PID= "pid";




    /**
     * The key string "multiple_ref" has no matching integer key in Constants.
     */
    public static final String EXTRA_MULT_REF="multiple_ref";


}
