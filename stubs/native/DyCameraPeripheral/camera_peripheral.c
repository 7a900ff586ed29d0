/*
 * Stand-in for libDyCameraPeripheral, the USB-camera native library that
 * com.solbelix.devices.camera.CameraPeripheral loads with System.loadLibrary("DyCameraPeripheral").
 * Instead of a camera it has a test-picture generator: cameras 0 .. N-1 are present, where N is the
 * system property "stub.camera.count" (default 1; set it to 0 for "no camera"), read at each call.
 * openCamera opens camera 0; each processCamera captures one frame: eight vertical colour bars
 * 80 pixels wide, shifted right by 8 pixels per frame (in frame n, counted from 0 since the library
 * loaded, column x shows bar ((x - 8n) mod 640) / 80 of BARS); pixeltobmp copies the last frame into
 * the Bitmap through its Java method Bitmap.setPixels. processCamera's step argument is not used.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define WIDTH 640
#define HEIGHT 480

static int opened;
static unsigned int frameCount;
static jint frame[WIDTH * HEIGHT];

/* white, yellow, cyan, green, magenta, red, blue, black */
static const jint BARS[8] = {
    (jint)0xFFFFFFFF, (jint)0xFFFFFF00, (jint)0xFF00FFFF, (jint)0xFF00FF00,
    (jint)0xFFFF00FF, (jint)0xFFFF0000, (jint)0xFF0000FF, (jint)0xFF000000
};

/* Number of cameras attached, from System.getProperty("stub.camera.count", "1"). */
static int cameraCount(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "stub.camera.count"), (*env)->NewStringUTF(env, "1"));
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    int count = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return count;
}

/* The camera's id if it is attached, -1 if not. */
JNIEXPORT jint JNICALL
Java_com_solbelix_devices_camera_CameraPeripheral_checkDeviceIsExist(JNIEnv *env, jobject thiz, jint id) {
    return id >= 0 && id < cameraCount(env) ? id : -1;
}

/* 0 when camera 0 is attached and now open, -1 otherwise. */
JNIEXPORT jint JNICALL
Java_com_solbelix_devices_camera_CameraPeripheral_openCamera(JNIEnv *env, jobject thiz) {
    opened = cameraCount(env) > 0;
    return opened ? 0 : -1;
}

/* Captures the next frame into the frame buffer: 0, or -1 when the camera is not open or gone. */
JNIEXPORT jint JNICALL
Java_com_solbelix_devices_camera_CameraPeripheral_processCamera(JNIEnv *env, jobject thiz, jint step) {
    if (!opened || cameraCount(env) <= 0) {
        return -1;
    }
    unsigned int shift = (frameCount++ * 8) % WIDTH;
    for (int x = 0; x < WIDTH; x++) {
        frame[x] = BARS[((x + WIDTH - shift) % WIDTH) / (WIDTH / 8)];
    }
    for (int y = 1; y < HEIGHT; y++) {
        memcpy(frame + y * WIDTH, frame, sizeof(jint) * WIDTH);
    }
    return 0;
}

/* Copies the last frame into the bitmap (up to 640x480) with Bitmap.setPixels. */
JNIEXPORT void JNICALL
Java_com_solbelix_devices_camera_CameraPeripheral_pixeltobmp(JNIEnv *env, jobject thiz, jobject bitmap) {
    if (!opened || bitmap == NULL) {
        return;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jintArray pixels = (*env)->NewIntArray(env, WIDTH * HEIGHT);
    if (pixels == NULL) {
        return;
    }
    (*env)->SetIntArrayRegion(env, pixels, 0, WIDTH * HEIGHT, frame);
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, pixels, 0, WIDTH, 0, 0,
            width < WIDTH ? width : WIDTH, height < HEIGHT ? height : HEIGHT);
    (*env)->DeleteLocalRef(env, pixels);
}

JNIEXPORT void JNICALL
Java_com_solbelix_devices_camera_CameraPeripheral_stopCamera(JNIEnv *env, jobject thiz) {
    opened = 0;
}
