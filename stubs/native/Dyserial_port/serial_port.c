/*
 * Stand-in for libDyserial_port, the serial-port native library that
 * com.solbelix.devices.serialport.SerialPort loads with System.loadLibrary("Dyserial_port").
 * open() opens a device node and sets it up through termios (raw mode, baud rate, data bits,
 * stop bits, parity); close() closes the descriptor held in the object's mFd field.
 */
#include <fcntl.h>
#include <jni.h>
#include <termios.h>
#include <unistd.h>

/* Bxxx constant for a baud rate, or B0 for a rate this library does not support. */
static speed_t baud_constant(jint baudrate)
{
    switch (baudrate) {
    case 1200: return B1200;
    case 2400: return B2400;
    case 4800: return B4800;
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 115200: return B115200;
    case 230400: return B230400;
    case 460800: return B460800;
    case 500000: return B500000;
    case 576000: return B576000;
    case 921600: return B921600;
    default: return B0;
    }
}

/* Applies raw mode and the line settings to tty; returns 0, or -1 on a bad setting or error. */
static int configure(int fd, speed_t speed, jint databits, jint stopbits, jint parity)
{
    struct termios cfg;

    if (tcgetattr(fd, &cfg) != 0)
        return -1;
    cfmakeraw(&cfg);
    if (cfsetispeed(&cfg, speed) != 0 || cfsetospeed(&cfg, speed) != 0)
        return -1;
    cfg.c_cflag |= CLOCAL | CREAD;

    cfg.c_cflag &= ~CSIZE;
    switch (databits) {
    case 5: cfg.c_cflag |= CS5; break;
    case 6: cfg.c_cflag |= CS6; break;
    case 7: cfg.c_cflag |= CS7; break;
    case 8: cfg.c_cflag |= CS8; break;
    default: return -1;
    }

    switch (stopbits) {
    case 1: cfg.c_cflag &= ~CSTOPB; break;
    case 2: cfg.c_cflag |= CSTOPB; break;
    default: return -1;
    }

    switch (parity) {
    case 'N': case 'n':
        cfg.c_cflag &= ~(PARENB | PARODD);
        break;
    case 'E': case 'e':
        cfg.c_cflag |= PARENB;
        cfg.c_cflag &= ~PARODD;
        break;
    case 'O': case 'o':
        cfg.c_cflag |= PARENB | PARODD;
        break;
    default:
        return -1;
    }

    return tcsetattr(fd, TCSANOW, &cfg);
}

JNIEXPORT jobject JNICALL
Java_com_solbelix_devices_serialport_SerialPort_open(JNIEnv *env, jobject thiz, jstring path,
                                                     jint baudrate, jint flags, jint databits,
                                                     jint stopbits, jint parity)
{
    speed_t speed = baud_constant(baudrate);
    const char *cpath;
    int fd;
    jclass fdClass;
    jmethodID ctor;
    jfieldID fdField;
    jobject result;

    if (speed == B0 || path == NULL)
        return NULL;

    cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL)
        return NULL;
    fd = open(cpath, O_RDWR | O_NOCTTY | flags);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    if (fd < 0)
        return NULL;

    if (configure(fd, speed, databits, stopbits, parity) != 0) {
        close(fd);
        return NULL;
    }

    fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    if (fdClass == NULL) {
        close(fd);
        return NULL;
    }
    ctor = (*env)->GetMethodID(env, fdClass, "<init>", "()V");
    fdField = (*env)->GetFieldID(env, fdClass, "fd", "I");
    if (ctor == NULL || fdField == NULL) {
        close(fd);
        return NULL;
    }
    result = (*env)->NewObject(env, fdClass, ctor);
    if (result == NULL) {
        close(fd);
        return NULL;
    }
    (*env)->SetIntField(env, result, fdField, fd);
    return result;
}

JNIEXPORT void JNICALL
Java_com_solbelix_devices_serialport_SerialPort_close(JNIEnv *env, jobject thiz)
{
    jclass portClass = (*env)->GetObjectClass(env, thiz);
    jfieldID mFdField = (*env)->GetFieldID(env, portClass, "mFd", "Ljava/io/FileDescriptor;");
    jobject mFd;
    jclass fdClass;
    jfieldID fdField;
    jint fd;

    if (mFdField == NULL)
        return;
    mFd = (*env)->GetObjectField(env, thiz, mFdField);
    if (mFd == NULL)
        return;
    fdClass = (*env)->GetObjectClass(env, mFd);
    fdField = (*env)->GetFieldID(env, fdClass, "fd", "I");
    if (fdField == NULL)
        return;
    fd = (*env)->GetIntField(env, mFd, fdField);
    /* The streams may already have closed it (fd is then -1). Marking it closed keeps them from
     * closing a number that a later open has reused. */
    if (fd >= 0) {
        close(fd);
        (*env)->SetIntField(env, mFd, fdField, -1);
    }
}
