/*
 * Declares static native entry points into the speech engine: general calls for license, log
 * level, freeing, net and tree selection and VAD, plus keyword-spotting, assessment and
 * language-identification groups. In OfflineAssess these run as set param, then initial, then per
 * utterance a build (assessment) or reset (language ID) followed by repeated decode calls, the
 * last with isEnd true. Decode calls take short samples with a count of valid ones.
 */
package com.garrora.speech.asr;


public class talAsrJni {

    public static native int   VerifyLicense(String sLogin, String sPWDPath); // 验证授权
    public static native int   SetLogLevel(int iLevel);
    public static native int   Free();
    public static native int   SetCurrNetTreeID(int iFlashEnd, int iNetId, int iTreeId);
    public static native int   GetVadSt(int iFlashEnd); // 获取VAD头点
    public static native int   GetVadEd(int iFlashEnd); // 获取VAD尾点
    public static native int   InitialVAD(int iFlashEnd, float fStart, float fEnd, float fNB);
    public static native int   ResetVAD(int iFlashEnd);
    public static native int   VADDetect(int iFlashEnd, short[] pcm, int length, boolean isEnd);

    public static native int   KWSInitial(String root);
    public static native int   KWSFree();
    public static native int   KWSSetParam(int iFlashEnd, String sLocalPath);
    public static native int   KWSBuild(int iFlashEnd, String sKeyWord);
    public static native String KWSDecode(int iFlashEnd, short[] pszPcmdata, int length, boolean isEnd);

    public static native int   AssessInitial(int iFlashEnd, String sLocalPath);
    public static native int   AssessFree();
    public static native int   AssessSetParam(int iFlashEnd, String sLocalPath);
    public static native int   AssessBuild(int iFlashEnd, String pw);
    /**
     * length counts valid entries of pcm; OfflineAssess passes size / 2 for each read and 512 for
     * its final block.
     */
    public static native String AssessDecode(int iFlashEnd, short[] pcm, int length, boolean isEnd);

    public static native int   LangIDInitial(String root);
    public static native int   LangIDFree();
    public static native int   LangIDSetParam(int iSt);
    public static native int   LangIDReset(int iFlashEnd);
    public static native String LangIDDecode(int iFlashEnd, short[] data,int length, boolean isEnd);

}
