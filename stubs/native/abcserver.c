/* Stands in for the native side of the local caching video server (com.garrora.core.abcserver.sdk.ABCServer, library
 * abcserver) and the media library's version (com.garrora.core.common.ABCVersion): a plain stand-in that lets the
 * app's code run. It caches and serves nothing (the players here play their sources directly) and listens on no
 * port. build/prep.sh builds it into target/native/libabcserver.so with gcc. */
#include <jni.h>

#define SERVER(name) Java_com_garrora_core_abcserver_sdk_ABCServer_##name

JNIEXPORT jstring JNICALL Java_com_garrora_core_common_ABCVersion__1fetch(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT void JNICALL SERVER(native_1init)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL SERVER(native_1setLogLevel)(JNIEnv *env, jclass c, jint level) {}
JNIEXPORT void JNICALL SERVER(native_1setup)(JNIEnv *env, jobject o, jobject self) {}
JNIEXPORT void JNICALL SERVER(native_1finalize)(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL SERVER(_1open)(JNIEnv *env, jobject o, jstring url) {}
JNIEXPORT void JNICALL SERVER(_1close)(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL SERVER(_1closeWait)(JNIEnv *env, jobject o, jint timeout) {}
JNIEXPORT void JNICALL SERVER(_1seekTo)(JNIEnv *env, jobject o, jstring url) {}
JNIEXPORT void JNICALL SERVER(_1setKey)(JNIEnv *env, jobject o, jstring key, jstring val) {}
JNIEXPORT void JNICALL SERVER(_1release)(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL SERVER(_1setWorDir)(JNIEnv *env, jobject o, jstring path) {}
JNIEXPORT void JNICALL SERVER(_1addSource)(JNIEnv *env, jobject o, jstring name, jstring key, jstring value) {}
JNIEXPORT jint JNICALL SERVER(_1listenPort)(JNIEnv *env, jobject o) {
    return 0;
}
JNIEXPORT void JNICALL SERVER(_1setCacheExpired)(JNIEnv *env, jobject o, jint expired) {}
