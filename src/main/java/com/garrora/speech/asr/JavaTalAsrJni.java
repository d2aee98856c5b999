/*
 * Wraps talAsrJni's native assessment and keyword-spotting calls, logging before and after each
 * one. The static build methods forward their where argument as the native first argument. The
 * decode instance methods only log where, together with whether this object is the one stored in
 * the static javaTalAsrJni field.
 */
package com.garrora.speech.asr;

public class JavaTalAsrJni {

    private static final String TAG = "JavaTalAsrJni";

    /**
     * Used only for the identity check in the decode log lines; it starts null and this class
     * never assigns it.
     */
    public static JavaTalAsrJni javaTalAsrJni = null;
    public static final Object lockObj = new Object();

    public static int AssessBuild(int where, String pw) {
        SpeechLog.d(TAG, "AssessBuild star");
        int res = talAsrJni.AssessBuild(where, pw);
        SpeechLog.d(TAG, "AssessBuild end");
        return res;
    }

    public String AssessDecode(int where, int iFlashEnd, short[] pcm, int length, boolean isEnd) {
        SpeechLog.d(TAG, "AssessDecode star:where=" + where + ",this=" + (javaTalAsrJni == this));
        // where is not forwarded here, unlike in AssessBuild; iFlashEnd, samples, count and end
        // flag pass through unchanged.
        String res = talAsrJni.AssessDecode(iFlashEnd, pcm, length, isEnd);
        SpeechLog.d(TAG, "AssessDecode end");
        return res;
    }


    public static int KWSBuildJava(int where, String pw) {
        SpeechLog.d(TAG, "KWSBuildJava star");
        int res = talAsrJni.KWSBuild(where, pw);
        SpeechLog.d(TAG, "KWSBuildJava end");
        return res;
    }

    public String KWSDecodeJava(int where, int iFlashEnd, short[] pcm, int length, boolean isEnd) {

        SpeechLog.d(TAG, "KWSDecodeJava star:where=" + where + ",this=" + (javaTalAsrJni == this));
        String res = talAsrJni.KWSDecode(iFlashEnd, pcm, length, isEnd);
        SpeechLog.d(TAG, "KWSDecodeJava end:where=" + where);
        return res;
    }
}
