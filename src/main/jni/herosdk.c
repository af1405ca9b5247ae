/*
 * lib10herosdk: the two request signatures behind com.dramevex.gamesdk.jni.JniUtil.
 * Each is the lower-case hex MD5 of the routine's own key followed by the signed string (UTF-8).
 */
#include <jni.h>
#include <stdio.h>

static const char *SIGN_KEY = "herosdk-sign-key";
static const char *DATA_SIGN_KEY = "herosdk-data-sign-key";

static jstring md5Hex(JNIEnv *env, const char *key, jstring data) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jstring text = (jstring) (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, key), concat, data);
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));

    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jobject md5 = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md5, digest, bytes);

    jbyte raw[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, hash, 0, 16, raw);
    for (int i = 0; i < 16; i++) {
        sprintf(hex + 2 * i, "%02x", (unsigned char) raw[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_dramevex_gamesdk_jni_JniUtil_getSignString(JNIEnv *env, jclass clazz, jstring jsonStr) {
    return md5Hex(env, SIGN_KEY, jsonStr);
}

JNIEXPORT jstring JNICALL Java_com_dramevex_gamesdk_jni_JniUtil_getDataSignString(JNIEnv *env, jclass clazz, jstring jsonStr) {
    return md5Hex(env, DATA_SIGN_KEY, jsonStr);
}
