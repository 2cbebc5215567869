/*
 * Stand-in for the app's native library "native-lib" (not in the sources): RetrofitHelper.show()
 * returns the API token that the app sends with every request. Here that is the stub server's
 * token, the setting content_api_token in src/main/res/values/settings.xml, which the build passes
 * in as CONTENT_API_TOKEN.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_drabelix_card_maker_free_greetings_retrofit_RetrofitHelper_show(JNIEnv *env, jobject helper) {
    return (*env)->NewStringUTF(env, CONTENT_API_TOKEN);
}
