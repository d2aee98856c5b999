/*
 * Integer parameter keys for the native assessment engine, which SpeechManager passes to
 * talAsrJni.AssessSetParam, plus two language values. The keys are not declared in numeric order,
 * so check a new key against every existing value before adding it.
 */
package com.garrora.speech.speechrecognizer;

public class Constants {
    /**
     * 评测语种
     */
    public static final int ASSESS_PARAM_LANGUAGE = 1;
    /**
     * These two are values rather than keys: SpeechManager passes LANGUAGE_CH as the first
     * argument of AssessBuild, and sets key ASSESS_PARAM_LANGUAGE to the string "1", the same as
     * LANGUAGE_EN.
     */
    public static final int ASSESS_PARAM_LANGUAGE_CH = 0;
    public static final int ASSESS_PARAM_LANGUAGE_EN = 1;

    /**
     *  汉字模型位置
     */
    public static final int ASSESS_PARAM_HANZI_FILE = 2;


    /**
     * VAD语音检测最大时长（s）
     */
    public static final int ASSESS_PARAM_VAD_MAX_SEC = 3;

    /**
     *VAD语音检测末端静音时长（s）
     */
    public static final int ASSESS_PARAM_VAD_PAUSE_SEC = 4;


    public static final int ASSESS_PARAM_VAD_ST_SIL_SEC = 11;

    /**
     * 前处理VAD功能未检测到声音超时时间(s)
     */
    public static final int ASSESS_PARAM_EARLY_RETURN_SEC = 8;



    /**
     * 非单段音noProPron模型位置
     */
    public static final int ASSESS_PARAM_NO_PRON_FILE = 5;

    /**
     * f1共现file
     */
    public static final int ASSESS_PARAM_F1_SYN_FILE = 6;


    /**
     *学习阶段
     */
    public  static final int ASSESS_PARAM_LEARNING_STAGE = 7;

    /**
     * 字典文件
     */
    public static final int ASSESS_PARAM_DICT_FILE= 10;

    /**
     * 设置解码器数量
     */
    public static final int ASSESS_PARAM_DECODER_NUM= 0;


    /**
     * 设置返回起始端静音时间
     */
    public static final int ASSESS_PARAM_SIL_TIPS_FRAME= 13;

    /**
     * 设置中文，英文清音减分
     */
    public static final int ASSESS_PARAM_VOICELESS_PENAL= 14;

    /**
     * 设置音素多路清音录制
     */
    public static final int ASSESS_PARAM_VOICE_MULTI= 16;

}
