/*
 * Stand-in for the game engine, the native library that the app loads as "engine". The real one
 * (the rules, the drawing and the sounds it picks) is not here. Every native method of
 * com.galsatix.spider1.j logs its name and arguments through android.util.Log, tag "engine";
 * native_start returns true.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define J(name) JNICALL Java_com_galsatix_spider1_j_##name

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"),
                                (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into text, "null" for null. */
static const char *text(JNIEnv *env, jstring value, char *buffer, size_t size)
{
    if (value == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buffer, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buffer;
}

#define NO_ARGS(mangled, name) \
    JNIEXPORT void J(mangled)(JNIEnv *env, jclass j) { say(env, name "()"); }
#define INT_ARG(mangled, name) \
    JNIEXPORT void J(mangled)(JNIEnv *env, jclass j, jint a) { say(env, name "(%d)", a); }
#define TWO_INTS(mangled, name) \
    JNIEXPORT void J(mangled)(JNIEnv *env, jclass j, jint a, jint b) { say(env, name "(%d, %d)", a, b); }
#define BOOL_ARG(mangled, name) \
    JNIEXPORT void J(mangled)(JNIEnv *env, jclass j, jboolean a) { say(env, name "(%s)", a ? "true" : "false"); }

NO_ARGS(native_1pause, "native_pause")
NO_ARGS(native_1resume, "native_resume")
NO_ARGS(native_1gl_1render, "native_gl_render")
NO_ARGS(native_1gl_1resume, "native_gl_resume")
NO_ARGS(native_1back_1pressed, "native_back_pressed")
NO_ARGS(native_1menu_1pressed, "native_menu_pressed")
NO_ARGS(native_1music_1complete, "native_music_complete")
NO_ARGS(native_1Show_1Consent, "native_Show_Consent")
NO_ARGS(native_1GameCircleInited, "native_GameCircleInited")
NO_ARGS(nativeConsentStateReady, "nativeConsentStateReady")
NO_ARGS(nativeConsentVerified, "nativeConsentVerified")
NO_ARGS(nativeConsentError, "nativeConsentError")
INT_ARG(native_1key_1up, "native_key_up")
INT_ARG(native_1key_1down, "native_key_down")
TWO_INTS(native_1setAdsHeight, "native_setAdsHeight")
TWO_INTS(native_1gl_1resize, "native_gl_resize")
TWO_INTS(native_1buy_1result, "native_buy_result")
BOOL_ARG(native_1set_1support_1keyboard, "native_set_support_keyboard")
BOOL_ARG(native_1set_1state, "native_set_state")

JNIEXPORT void J(native_1on_1touch)(JNIEnv *env, jclass j, jint action, jfloat x, jfloat y)
{
    say(env, "native_on_touch(%d, %g, %g)", action, x, y);
}

JNIEXPORT void J(native_1update_1promo)(JNIEnv *env, jclass j, jstring first, jstring second)
{
    char a[512], b[512];
    say(env, "native_update_promo(%s, %s)", text(env, first, a, sizeof a), text(env, second, b, sizeof b));
}

JNIEXPORT jboolean J(native_1start)(JNIEnv *env, jclass j, jstring place, jobject assets,
                                    jstring cache, jstring files, jstring hash)
{
    char p[128], c[512], f[512], h[128];
    say(env, "native_start(%s, %s, %s, %s, %s)", text(env, place, p, sizeof p),
        assets == NULL ? "null" : "assets", text(env, cache, c, sizeof c),
        text(env, files, f, sizeof f), text(env, hash, h, sizeof h));
    return JNI_TRUE;
}
