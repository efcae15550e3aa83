/* Stand-in for the native library "initstart" that BrowserActivity loads (System.loadLibrary).
 * Its real work is unknown: browserStart does nothing and returns 0. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_veltetor_BrowserActivity_browserStart(JNIEnv *env, jobject self, jlong browserRef, jobject intent)
{
    return 0;
}
