/* Stand-in for the Huawei Holosens native player library libjvplay: the real one is not served.
   It only has to load; the stand-in JniUtil declares no natives. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
