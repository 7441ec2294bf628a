/*
 * Stand-in for libSerialPort_tao.so, the natives of android.serialport.SerialPort2 (the board's
 * vendor library is not in the tree). open() looks the device path up in the system property
 * "serial.map.<path>" and opens what it names instead:
 *   tcp:<ipv4>:<port>  a TCP connection (a device stand-in listening on loopback);
 *   any other value    a file opened O_RDWR|O_NOCTTY, set raw with the port's settings when it is
 *                      a tty (a pty, say).
 * An unmapped path is never opened: open() returns null and SerialPort2 throws IOException.
 * close() closes the descriptor and marks the FileDescriptor invalid, so the streams built on it
 * do not close the number again.
 */
#include <jni.h>

#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <termios.h>
#include <unistd.h>

#define MAP_PREFIX "serial.map."

static speed_t speed_of(jint baud) {
    switch (baud) {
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
        case 921600: return B921600;
        default: return 0;
    }
}

/* System.getProperty("serial.map." + path), copied into a malloc'ed string; NULL when unset. */
static char *mapped_target(JNIEnv *env, jstring path) {
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL) return NULL;
    size_t len = strlen(MAP_PREFIX) + strlen(cpath) + 1;
    char *key = malloc(len);
    snprintf(key, len, "%s%s", MAP_PREFIX, cpath);
    (*env)->ReleaseStringUTFChars(env, path, cpath);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring jkey = (*env)->NewStringUTF(env, key);
    free(key);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, jkey);
    if ((*env)->ExceptionCheck(env) || value == NULL) return NULL;
    const char *cvalue = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(cvalue);
    (*env)->ReleaseStringUTFChars(env, value, cvalue);
    return copy;
}

/* "tcp:<ipv4 or localhost>:<port>" -> connected socket, or -1. */
static int open_tcp(const char *spec) {
    const char *hostport = spec + 4;
    const char *colon = strrchr(hostport, ':');
    if (colon == NULL || colon == hostport) return -1;
    char host[64];
    size_t hlen = (size_t) (colon - hostport);
    if (hlen >= sizeof host) return -1;
    memcpy(host, hostport, hlen);
    host[hlen] = 0;
    int port = atoi(colon + 1);
    if (port <= 0 || port > 65535) return -1;

    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short) port);
    if (strcmp(host, "localhost") == 0) strcpy(host, "127.0.0.1");
    if (inet_pton(AF_INET, host, &addr.sin_addr) != 1) return -1;

    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0) return -1;
    if (connect(fd, (struct sockaddr *) &addr, sizeof addr) != 0) {
        close(fd);
        return -1;
    }
    int one = 1;
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    return fd;
}

/* A file path: opened read/write; a tty is set raw with baud, data bits, stop bits and parity. */
static int open_file(const char *file, jint baud, jint dataBits, jint stopBits, jchar parity, jint flags) {
    int fd = open(file, O_RDWR | O_NOCTTY | flags);
    if (fd < 0) return -1;
    if (isatty(fd)) {
        struct termios cfg;
        if (tcgetattr(fd, &cfg) != 0) {
            close(fd);
            return -1;
        }
        cfmakeraw(&cfg);
        speed_t speed = speed_of(baud);
        if (speed != 0) {
            cfsetispeed(&cfg, speed);
            cfsetospeed(&cfg, speed);
        }
        cfg.c_cflag &= ~CSIZE;
        switch (dataBits) {
            case 5: cfg.c_cflag |= CS5; break;
            case 6: cfg.c_cflag |= CS6; break;
            case 7: cfg.c_cflag |= CS7; break;
            default: cfg.c_cflag |= CS8; break;
        }
        if (stopBits == 2) cfg.c_cflag |= CSTOPB; else cfg.c_cflag &= ~CSTOPB;
        cfg.c_cflag &= ~(PARENB | PARODD);
        if (parity == 'E' || parity == 'e') cfg.c_cflag |= PARENB;
        if (parity == 'O' || parity == 'o') cfg.c_cflag |= PARENB | PARODD;
        cfg.c_cflag |= CLOCAL | CREAD;
        if (tcsetattr(fd, TCSANOW, &cfg) != 0) {
            close(fd);
            return -1;
        }
    }
    return fd;
}

static jobject file_descriptor(JNIEnv *env, int fd) {
    jclass cls = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jobject fdo = (*env)->NewObject(env, cls, init);
    jfieldID field = (*env)->GetFieldID(env, cls, "fd", "I");
    (*env)->SetIntField(env, fdo, field, fd);
    return fdo;
}

static jobject do_open(JNIEnv *env, jstring path, jint baud, jint dataBits, jint stopBits, jchar parity, jint flags) {
    if (path == NULL) return NULL;
    char *target = mapped_target(env, path);
    if (target == NULL) {
        const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
        fprintf(stderr, "SerialPort_tao: %s is not mapped (-D" MAP_PREFIX "%s=tcp:127.0.0.1:<port> or a file); not opened\n",
                cpath, cpath);
        (*env)->ReleaseStringUTFChars(env, path, cpath);
        return NULL;
    }
    int fd = strncmp(target, "tcp:", 4) == 0
             ? open_tcp(target)
             : open_file(target, baud, dataBits, stopBits, parity, flags);
    if (fd < 0) {
        fprintf(stderr, "SerialPort_tao: cannot open %s: %s\n", target, strerror(errno));
        free(target);
        return NULL;
    }
    free(target);
    return file_descriptor(env, fd);
}

/* private static native FileDescriptor open(String port, int baud, int dataBits, int stopBits, char parity, int flags) */
JNIEXPORT jobject JNICALL
Java_android_serialport_SerialPort2_open__Ljava_lang_String_2IIICI(JNIEnv *env, jclass cls, jstring path, jint baud,
                                                                   jint dataBits, jint stopBits, jchar parity, jint flags) {
    (void) cls;
    return do_open(env, path, baud, dataBits, stopBits, parity, flags);
}

/* private static native FileDescriptor open(String path, int baud, int flags): 8N1 */
JNIEXPORT jobject JNICALL
Java_android_serialport_SerialPort2_open__Ljava_lang_String_2II(JNIEnv *env, jclass cls, jstring path, jint baud, jint flags) {
    (void) cls;
    return do_open(env, path, baud, 8, 1, 'N', flags);
}

/* public native void close() */
JNIEXPORT void JNICALL
Java_android_serialport_SerialPort2_close(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID mFdField = (*env)->GetFieldID(env, cls, "mFd", "Ljava/io/FileDescriptor;");
    if (mFdField == NULL) return;
    jobject mFd = (*env)->GetObjectField(env, thiz, mFdField);
    if (mFd == NULL) return;
    jclass fdCls = (*env)->FindClass(env, "java/io/FileDescriptor");
    jfieldID fdField = (*env)->GetFieldID(env, fdCls, "fd", "I");
    jint fd = (*env)->GetIntField(env, mFd, fdField);
    if (fd >= 0) {
        close(fd);
        (*env)->SetIntField(env, mFd, fdField, -1);
    }
}
