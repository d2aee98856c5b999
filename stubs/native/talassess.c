/* Stands in for the native speech engine libTalAssess: the JNI side of com.garrora.speech.asr.talAsrJni
 * that the app calls. It scores how much of the reference text was spoken: the 10 ms frames of the 16 kHz PCM
 * that are louder than a fixed level count as speech, against about 0.4 s for each word of the text. A word is
 * reached once that much speech covers it: a result names the newest word reached (new_idx) and the sentence it
 * ends (new_sen_idx), or -1 where it reaches none. The licence check always refuses. build/prep.sh builds it into target/native with gcc. */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>

#define FRAME 160
#define LOUD 500.0
#define WORD_SECONDS 0.4

static char text[1024];
static long samples, frameFill, voiced;
static double frameEnergy;
static int lastWord;

JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_VerifyLicense(JNIEnv *env, jclass c, jstring login, jstring pwd) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_SetLogLevel(JNIEnv *env, jclass c, jint level) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_AssessInitial(JNIEnv *env, jclass c, jint end, jstring path) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_AssessFree(JNIEnv *env, jclass c) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_AssessSetParam(JNIEnv *env, jclass c, jint key, jstring value) {
    return 0;
}

/* The text to read; an empty one cannot be scored. */
JNIEXPORT jint JNICALL Java_com_garrora_speech_asr_talAsrJni_AssessBuild(JNIEnv *env, jclass c, jint end, jstring pw) {
    const char *s = (*env)->GetStringUTFChars(env, pw, NULL);
    snprintf(text, sizeof text, "%s", s);
    (*env)->ReleaseStringUTFChars(env, pw, s);
    samples = frameFill = voiced = 0;
    lastWord = -1;
    frameEnergy = 0;
    return strlen(text) > 0 ? 0 : -1;
}

/* "word:score,..." for each word of the text, all with the one score. */
static void wordScores(char *out, size_t size, int score) {
    char copy[1024];
    size_t used = 0;
    snprintf(copy, sizeof copy, "%s", text);
    out[0] = 0;
    for (char *w = strtok(copy, " \t\n,.!?"); w != NULL && used < size; w = strtok(NULL, " \t\n,.!?")) {
        used += snprintf(out + used, size - used, "%s%s:%d", used ? "," : "", w, score);
    }
}

/* Result -30 while audio comes; at the end 1 with the scores, or -4 when nothing was heard. */
JNIEXPORT jstring JNICALL Java_com_garrora_speech_asr_talAsrJni_AssessDecode(JNIEnv *env, jclass c, jint end, jshortArray pcm, jint length, jboolean isEnd) {
    jshort *data = (*env)->GetShortArrayElements(env, pcm, NULL);
    for (int i = 0; i < length; i++) {
        frameEnergy += (double) data[i] * data[i];
        if (++frameFill == FRAME) {
            voiced += sqrt(frameEnergy / FRAME) > LOUD;
            frameFill = 0;
            frameEnergy = 0;
        }
    }
    samples += length;
    (*env)->ReleaseShortArrayElements(env, pcm, data, JNI_ABORT);
    int words = 0;
    for (char *p = text; *p; p++) {
        words += (p == text || strchr(" \t\n", p[-1]) != NULL) && strchr(" \t\n", *p) == NULL;
    }
    long wordFrames = (long) (WORD_SECONDS * 16000 / FRAME + 0.5), expected = (words > 0 ? words : 1) * wordFrames;
    int score = (int) (100 * (voiced < expected ? voiced : expected) / expected);
    int reached = (int) (voiced / wordFrames) - 1, newIdx = -1, newSenIdx = -1;
    if (reached >= words) {
        reached = words - 1;
    }
    if (reached > lastWord) {
        /* a sentence ends at a word closed by . ! or ?, and at the text's last word */
        int word = -1, sentence = 0;
        for (char *p = text; *p; p++) {
            word += (p == text || strchr(" \t\n", p[-1]) != NULL) && strchr(" \t\n", *p) == NULL;
            int ends = strchr(" \t\n", *p) == NULL && strchr(" \t\n", p[1]) != NULL /* NUL too */
                    && (word == words - 1 || strchr(".!?", *p) != NULL);
            if (ends && word > lastWord && word <= reached) {
                newSenIdx = sentence;
            }
            sentence += ends;
        }
        newIdx = lastWord = reached;
    }
    char scores[2048], out[2304];
    wordScores(scores, sizeof scores, score);
    if (isEnd && voiced < 10) {
        snprintf(out, sizeof out, "\"result\":-4,\"total_score\":0,\"nbest\":[\"\"]");
    } else {
        snprintf(out, sizeof out, "\"result\":%d,\"total_score\":%d,\"pron_score\":%d,\"cont_score\":%d,\"level\":%d,"
                "\"new_idx\":%d,\"new_sen_idx\":%d,\"speech_duration\":%.2f,\"nbest\":[\"%s\"]", isEnd ? 1 : -30, score, score, score,
                score >= 80 ? 3 : score >= 60 ? 2 : 1, newIdx, newSenIdx, samples / 16000.0, scores);
    }
    return (*env)->NewStringUTF(env, out);
}
