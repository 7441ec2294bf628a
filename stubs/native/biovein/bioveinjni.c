/*
 * Stand-in for libbioveinjni.so, the finger-vein reader's library (vendor, a device; not served by
 * any registry) behind the natives of com.calroro.BioVein. Built by the Maven build
 * (build/native-fingerprint.sh) into target/native. A plain simulated reader, no vendor algorithm:
 *
 * - One reader is attached, named "BVSIM0001-USB" (names starting with 'B' are USB readers; the
 *   callers log its first 11 characters).
 * - The finger on the reader is the Java system property "bioveinjni.finger": set (non-empty) it
 *   is placed, cleared it is lifted. The same name is the same finger.
 * - A grab renders a 320x240 grey vein image for that finger (its veins, placed a few pixels off
 *   each time, fresh noise), and extracts a 512-byte feature from it: "SVF1", 20, 24, 0, then the
 *   mean grey around each of 20x24 cells of 16x10 pixels.
 * - Two features score 0..100 by the correlation of their cells; 65 or more is the same finger.
 *
 * Results follow the callers in com.draratra.biofinglerlibrary: 0 success, negative errors.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FV_OK 0
#define FV_ERR_FAIL (-1)
#define FV_ERR_PARAM (-2)
#define FV_ERR_NO_DEVICE (-3)
#define FV_ERR_NOT_OPEN (-4)
#define FV_ERR_NO_FINGER (-5)
#define FV_ERR_NOT_MATCH (-6)
#define FV_ERR_BUFFER (-7)
#define FV_ERR_NOT_SUPPORT (-8)

#define DEVICE_NAME "BVSIM0001-USB"
#define FINGER_PROPERTY "bioveinjni.finger"
#define WIDTH 320
#define HEIGHT 240
#define CELL_W 16
#define CELL_H 10
#define COLS (WIDTH / CELL_W)
#define ROWS (HEIGHT / CELL_H)
#define FEATURE_SIZE 512
#define HEAD 8
#define MATCH_SCORE 65
#define BMP_HEAD (14 + 40 + 1024)
#define BMP_SIZE (BMP_HEAD + WIDTH * HEIGHT)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static int opened = 0;
static int led = 0;
static uint64_t noise_state = 0;

static uint64_t next(uint64_t *s) { /* splitmix64 */
    uint64_t z = (*s += 0x9E3779B97F4A7C15ULL);
    z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
    z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
    return z ^ (z >> 31);
}

static int between(uint64_t *s, int lo, int hi) {
    return lo + (int) (next(s) % (uint64_t) (hi - lo + 1));
}

static int is_device(JNIEnv *env, jbyteArray name) {
    if (name == NULL)
        return 0;
    char buf[64] = {0};
    jsize n = (*env)->GetArrayLength(env, name);
    if (n > 63)
        n = 63;
    (*env)->GetByteArrayRegion(env, name, 0, n, (jbyte *) buf);
    return strcmp(buf, DEVICE_NAME) == 0;
}

/* the finger on the reader, or 0 when none; name gets its text */
static int finger(JNIEnv *env, char *name, size_t cap) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, FINGER_PROPERTY);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, system);
    if (value == NULL)
        return 0;
    const char *c = (*env)->GetStringUTFChars(env, value, NULL);
    size_t n = strlen(c);
    if (n >= cap)
        n = cap - 1;
    memcpy(name, c, n);
    name[n] = 0;
    (*env)->ReleaseStringUTFChars(env, value, c);
    (*env)->DeleteLocalRef(env, value);
    return n > 0;
}

/* vein image of the named finger: dark wavy veins on a lit finger, placed and lit a little
 * differently on each grab */
static void capture(const char *name, unsigned char *img) {
    uint64_t shape = 0xcbf29ce484222325ULL;
    for (const unsigned char *p = (const unsigned char *) name; *p; p++)
        shape = (shape ^ *p) * 0x100000001b3ULL;
    pthread_mutex_lock(&lock);
    if (noise_state == 0)
        noise_state = (uint64_t) time(NULL) ^ (uint64_t) (uintptr_t) img;
    uint64_t seed = next(&noise_state);
    pthread_mutex_unlock(&lock);
    int dx = between(&seed, -3, 3), dy = between(&seed, -2, 2), light = between(&seed, -15, 15);
    for (int i = 0; i < WIDTH * HEIGHT; i++)
        img[i] = (unsigned char) (190 + light + between(&seed, -20, 20));
    int veins = between(&shape, 5, 8);
    for (int v = 0; v < veins; v++) {
        double y0 = between(&shape, 30, 210), amp = between(&shape, 5, 30);
        double period = between(&shape, 80, 300), phase = between(&shape, 0, 628) / 100.0;
        double slope = between(&shape, -80, 80) / 100.0;
        int half = between(&shape, 2, 4), dark = between(&shape, 60, 90);
        for (int x = 0; x < WIDTH; x++) {
            double sx = x - dx;
            int yc = (int) lround(y0 + slope * (sx - WIDTH / 2) + amp * sin(2 * M_PI * sx / period + phase)) + dy;
            for (int y = yc - half; y <= yc + half; y++) {
                if (y < 0 || y >= HEIGHT)
                    continue;
                int g = img[y * WIDTH + x] - dark;
                img[y * WIDTH + x] = (unsigned char) (g < 0 ? 0 : g);
            }
        }
    }
}

static void extract(const unsigned char *img, int w, int h, unsigned char *f) {
    memset(f, 0, FEATURE_SIZE);
    memcpy(f, "SVF1", 4);
    f[4] = COLS;
    f[5] = ROWS;
    int cw = w / COLS, ch = h / ROWS;
    for (int r = 0; r < ROWS; r++) {
        for (int c = 0; c < COLS; c++) {
            /* each cell is read through a window half a cell wider on every side */
            long sum = 0, n = 0;
            for (int y = r * ch - ch / 2; y < (r + 1) * ch + ch / 2; y++)
                for (int x = c * cw - cw / 2; x < (c + 1) * cw + cw / 2; x++)
                    if (y >= 0 && y < h && x >= 0 && x < w) {
                        sum += img[y * w + x];
                        n++;
                    }
            f[HEAD + r * COLS + c] = (unsigned char) (sum / n);
        }
    }
}

static int valid(const unsigned char *f) {
    return memcmp(f, "SVF1", 4) == 0 && f[4] == COLS && f[5] == ROWS;
}

/* correlation of the cells, as 0..100 */
static int score(const unsigned char *a, const unsigned char *b) {
    if (!valid(a) || !valid(b))
        return 0;
    int n = COLS * ROWS;
    double ma = 0, mb = 0, ab = 0, aa = 0, bb = 0;
    for (int i = 0; i < n; i++) {
        ma += a[HEAD + i];
        mb += b[HEAD + i];
    }
    ma /= n;
    mb /= n;
    for (int i = 0; i < n; i++) {
        double x = a[HEAD + i] - ma, y = b[HEAD + i] - mb;
        ab += x * y;
        aa += x * x;
        bb += y * y;
    }
    if (aa == 0 || bb == 0)
        return 0;
    double r = ab / sqrt(aa * bb);
    return r <= 0 ? 0 : (int) lround(100 * r);
}

/* writes a 320x240 8-bit grey BMP (bottom-up rows) */
static void bmp(const unsigned char *img, unsigned char *out) {
    memset(out, 0, BMP_HEAD);
    uint32_t v[] = {BMP_SIZE, 0, BMP_HEAD, 40, WIDTH, HEIGHT};
    out[0] = 'B';
    out[1] = 'M';
    memcpy(out + 2, &v[0], 4);
    memcpy(out + 10, &v[2], 4);
    memcpy(out + 14, &v[3], 4);
    memcpy(out + 18, &v[4], 4);
    memcpy(out + 22, &v[5], 4);
    out[26] = 1;
    out[28] = 8;
    uint32_t pixels = WIDTH * HEIGHT, colours = 256;
    memcpy(out + 34, &pixels, 4);
    memcpy(out + 46, &colours, 4);
    for (int i = 0; i < 256; i++) {
        unsigned char *q = out + 54 + 4 * i;
        q[0] = q[1] = q[2] = (unsigned char) i;
    }
    for (int y = 0; y < HEIGHT; y++)
        memcpy(out + BMP_HEAD + (HEIGHT - 1 - y) * WIDTH, img + y * WIDTH, WIDTH);
}

/* a grab needs the open reader and a finger on it */
static int grab(JNIEnv *env, jbyteArray dev, unsigned char *img) {
    char name[128];
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    if (!opened)
        return FV_ERR_NOT_OPEN;
    if (!finger(env, name, sizeof name))
        return FV_ERR_NO_FINGER;
    capture(name, img);
    return FV_OK;
}

static void put_int(JNIEnv *env, jintArray a, jint v) {
    if (a != NULL && (*env)->GetArrayLength(env, a) > 0)
        (*env)->SetIntArrayRegion(env, a, 0, 1, &v);
}

static void put_text(JNIEnv *env, jbyteArray a, const char *text) {
    if (a == NULL)
        return;
    jsize n = (*env)->GetArrayLength(env, a), len = (jsize) strlen(text) + 1;
    (*env)->SetByteArrayRegion(env, a, 0, len < n ? len : n, (const jbyte *) text);
}

#define FN(name) Java_com_calroro_BioVein_FV_1##name

JNIEXPORT jint JNICALL FN(InitDevice)(JNIEnv *env, jclass c, jbyteArray dev) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    initialized = 1;
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(RemoveDevice)(JNIEnv *env, jclass c, jbyteArray dev) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    initialized = 0;
    opened = 0;
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(LoadingDevice)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray param, jint timeout,
                                         jint flag) {
    return FN(InitDevice)(env, c, dev);
}

JNIEXPORT jint JNICALL FN(EnumDevice)(JNIEnv *env, jclass c, jobjectArray names) {
    if (names == NULL || (*env)->GetArrayLength(env, names) < 1)
        return FV_ERR_PARAM;
    jbyteArray first = (jbyteArray) (*env)->GetObjectArrayElement(env, names, 0);
    if (first == NULL || (*env)->GetArrayLength(env, first) <= (jsize) strlen(DEVICE_NAME))
        return FV_ERR_BUFFER;
    put_text(env, first, DEVICE_NAME);
    (*env)->DeleteLocalRef(env, first);
    return FV_OK;
}

/* fd is the USB connection's descriptor; the stand-in has no USB to drive with it */
JNIEXPORT jint JNICALL FN(OpenDevice)(JNIEnv *env, jclass c, jbyteArray dev, jint fd) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    if (!initialized)
        return FV_ERR_FAIL;
    opened = 1;
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(CloseDevice)(JNIEnv *env, jclass c, jbyteArray dev) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    opened = 0;
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(SetLedBeep)(JNIEnv *env, jclass c, jbyteArray dev, jshort flag, jint ledTime,
                                      jint beepTime) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    if (!opened)
        return FV_ERR_NOT_OPEN;
    led = flag;
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(GetSdkVersion)(JNIEnv *env, jclass c, jbyteArray out) {
    put_text(env, out, "BioVein stand-in 1.0");
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(ReadDevVersion)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray out, jint delay) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    put_text(env, out, "BVSIM-1.0");
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(GetDevSerialNum)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray out) {
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    put_text(env, out, "BVSIM0001-0000000000000000000000");
    return FV_OK;
}

/* status[0]: 3 finger placed, 0 none */
JNIEXPORT jint JNICALL FN(FingerDetect)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray status) {
    char name[128];
    if (!is_device(env, dev))
        return FV_ERR_NO_DEVICE;
    if (!opened)
        return FV_ERR_NOT_OPEN;
    if (status == NULL || (*env)->GetArrayLength(env, status) < 1)
        return FV_ERR_PARAM;
    jbyte s = finger(env, name, sizeof name) ? 3 : 0;
    (*env)->SetByteArrayRegion(env, status, 0, 1, &s);
    return FV_OK;
}

static int put_feature(JNIEnv *env, jbyteArray feature, const unsigned char *img) {
    unsigned char f[FEATURE_SIZE];
    if (feature == NULL || (*env)->GetArrayLength(env, feature) < FEATURE_SIZE)
        return FV_ERR_BUFFER;
    extract(img, WIDTH, HEIGHT, f);
    (*env)->SetByteArrayRegion(env, feature, 0, FEATURE_SIZE, (const jbyte *) f);
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(GrabFeature)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray feature, jint timeout) {
    unsigned char img[WIDTH * HEIGHT];
    int r = grab(env, dev, img);
    return r != FV_OK ? r : put_feature(env, feature, img);
}

static int put_image(JNIEnv *env, jbyteArray image, const unsigned char *img, jlongArray ts, jintArray w,
                     jintArray h) {
    static unsigned char out[BMP_SIZE];
    if (image == NULL || (*env)->GetArrayLength(env, image) < BMP_SIZE)
        return FV_ERR_BUFFER;
    pthread_mutex_lock(&lock);
    bmp(img, out);
    (*env)->SetByteArrayRegion(env, image, 0, BMP_SIZE, (const jbyte *) out);
    pthread_mutex_unlock(&lock);
    if (ts != NULL && (*env)->GetArrayLength(env, ts) > 0) {
        jlong now = (jlong) time(NULL) * 1000;
        (*env)->SetLongArrayRegion(env, ts, 0, 1, &now);
    }
    put_int(env, w, WIDTH);
    put_int(env, h, HEIGHT);
    return FV_OK;
}

JNIEXPORT jint JNICALL FN(GrabFeatureAndImage)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray feature,
                                               jbyteArray image, jlongArray ts, jintArray w, jintArray h,
                                               jint timeout, jshortArray quality) {
    unsigned char img[WIDTH * HEIGHT];
    int r = grab(env, dev, img);
    if (r == FV_OK)
        r = put_feature(env, feature, img);
    if (r == FV_OK)
        r = put_image(env, image, img, ts, w, h);
    if (r == FV_OK && quality != NULL && (*env)->GetArrayLength(env, quality) > 0) {
        long sum = 0;
        for (int i = 0; i < WIDTH * HEIGHT; i++)
            sum += img[i];
        jshort mean = (jshort) (sum / (WIDTH * HEIGHT));
        (*env)->SetShortArrayRegion(env, quality, 0, 1, &mean);
    }
    return r;
}

JNIEXPORT jint JNICALL FN(GrabImage)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray image, jlongArray ts,
                                     jintArray w, jintArray h) {
    unsigned char img[WIDTH * HEIGHT];
    int r = grab(env, dev, img);
    return r != FV_OK ? r : put_image(env, image, img, ts, w, h);
}

/* feature of a raw grey image; returns the feature length. result[0] 0 ok, result[1] mean grey */
JNIEXPORT jint JNICALL FN(ExtractFeature)(JNIEnv *env, jclass c, jbyteArray image, jbyteArray feature, jint w,
                                          jint h, jbyteArray result, jint rotateMask) {
    if (image == NULL || w < COLS || h < ROWS || (*env)->GetArrayLength(env, image) < w * h)
        return FV_ERR_PARAM;
    jbyte *img = (*env)->GetByteArrayElements(env, image, NULL);
    unsigned char f[FEATURE_SIZE];
    extract((const unsigned char *) img, w, h, f);
    long sum = 0;
    for (int i = 0; i < w * h; i++)
        sum += (unsigned char) img[i];
    (*env)->ReleaseByteArrayElements(env, image, img, JNI_ABORT);
    if (feature == NULL || (*env)->GetArrayLength(env, feature) < FEATURE_SIZE)
        return FV_ERR_BUFFER;
    (*env)->SetByteArrayRegion(env, feature, 0, FEATURE_SIZE, (const jbyte *) f);
    if (result != NULL && (*env)->GetArrayLength(env, result) >= 2) {
        jbyte r[2] = {0, (jbyte) (sum / (w * h))};
        (*env)->SetByteArrayRegion(env, result, 0, 2, r);
    }
    return FEATURE_SIZE;
}

/* best score of feature against count features back to back in feats; -1 when none is readable */
static int best(JNIEnv *env, jbyteArray probe, jbyteArray feats, int count, int *worst) {
    unsigned char p[FEATURE_SIZE], f[FEATURE_SIZE];
    if (probe == NULL || feats == NULL || (*env)->GetArrayLength(env, probe) < FEATURE_SIZE)
        return -1;
    (*env)->GetByteArrayRegion(env, probe, 0, FEATURE_SIZE, (jbyte *) p);
    int stored = (*env)->GetArrayLength(env, feats) / FEATURE_SIZE;
    if (count > stored)
        count = stored;
    int top = -1;
    *worst = 101;
    for (int k = 0; k < count; k++) {
        (*env)->GetByteArrayRegion(env, feats, k * FEATURE_SIZE, FEATURE_SIZE, (jbyte *) f);
        int s = score(p, f);
        if (s > top)
            top = s;
        if (s < *worst)
            *worst = s;
    }
    return top;
}

/* feature1 against the length1 features of feature2; result/resultSize would carry an updated
 * template, which the stand-in does not make (resultSize[0] = 0) */
JNIEXPORT jint JNICALL FN(MatchFeature)(JNIEnv *env, jclass c, jbyteArray f1, jbyteArray f2, jint length1,
                                        jint length2, jint rotateMask, jintArray score_out, jbyteArray result,
                                        jintArray resultSize) {
    int worst;
    int top = best(env, f1, f2, length1, &worst);
    if (top < 0)
        return FV_ERR_PARAM;
    put_int(env, score_out, top);
    put_int(env, resultSize, 0);
    return top >= MATCH_SCORE ? FV_OK : FV_ERR_NOT_MATCH;
}

/* 0 when feature matches every one of the count features in olds */
JNIEXPORT jint JNICALL FN(IsSameFinger)(JNIEnv *env, jclass c, jbyteArray feature, jbyteArray olds, jint count,
                                        jint filePathLen) {
    int worst;
    if (count < 1 || best(env, feature, olds, count, &worst) < 0)
        return FV_ERR_PARAM;
    return worst >= MATCH_SCORE ? FV_OK : FV_ERR_NOT_MATCH;
}

/* the reader's own template store, batch matching and signing are not simulated */
JNIEXPORT jint JNICALL FN(MatchFeatureEx)(JNIEnv *env, jclass c, jbyteArray s1, jbyteArray s2, jint l1,
                                          jbyteArray s3, jint l2, jint l3, jint mode, jintArray sc1,
                                          jintArray sc2) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(BatchMatchInit)(JNIEnv *env, jclass c, jintArray id, jint count, jint sc, jint mask) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(BatchMatchAddFinger)(JNIEnv *env, jclass c, jint id, jint idx, jbyteArray r,
                                               jbyteArray t, jint len) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(BatchMatchRun)(JNIEnv *env, jclass c, jint id, jbyteArray f, jint len, jintArray idx,
                                         jintArray sc, jbyteArray r, jintArray rs) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(BatchMatchRelease)(JNIEnv *env, jclass c, jint id) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DeviceMatch)(JNIEnv *env, jclass c, jbyteArray f1, jbyteArray f2, jint len,
                                       jbyteArray same) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DirectMatch)(JNIEnv *env, jclass c, jbyteArray f, jint len, jint count, jintArray idx) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(UploadFingerList)(JNIEnv *env, jclass c, jbyteArray dev, jintArray idx, jint count,
                                            jintArray r) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(UploadFinger)(JNIEnv *env, jclass c, jbyteArray dev, jint idx, jbyteArray f,
                                        jbyteArray v, jbyteArray reg, jbyteArray r) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DownloadFinger)(JNIEnv *env, jclass c, jbyteArray dev, jint len, jbyteArray msg,
                                          jint idx, jint size, jbyteArray f) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DeleteFinger)(JNIEnv *env, jclass c, jbyteArray dev, jint all, jint idx) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(UploadUser)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray name, jbyteArray uid,
                                      jbyteArray priv, jbyteArray status, jbyteArray r) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DownloadUser)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray name, jbyteArray uid,
                                        jbyte priv, jbyte status, jbyteArray idx) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(DownloadMatch)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray f, jint len,
                                         jint precision, jintArray r) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(SetDevParam)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray p) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(GetDevParam)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray p) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(SetDevSign)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray sign, jint len) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(GetDevSign)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray p, jshortArray len) {
    return FV_ERR_NOT_SUPPORT;
}

JNIEXPORT jint JNICALL FN(ReadUUID)(JNIEnv *env, jclass c, jbyteArray dev, jbyteArray uuid, jshortArray len,
                                    jint type) {
    return FV_ERR_NOT_SUPPORT;
}

#ifdef BIOVEIN_SELFTEST
/* gcc -DBIOVEIN_SELFTEST: prints same-finger and other-finger scores */
#include <stdio.h>
int main(void) {
    unsigned char img[WIDTH * HEIGHT], a[FEATURE_SIZE], b[FEATURE_SIZE];
    int minSame = 101, maxOther = 0;
    char n1[32], n2[32];
    for (int k = 0; k < 300; k++) {
        snprintf(n1, sizeof n1, "f%d", k);
        snprintf(n2, sizeof n2, "g%d", k);
        capture(n1, img);
        extract(img, WIDTH, HEIGHT, a);
        capture(n1, img);
        extract(img, WIDTH, HEIGHT, b);
        int s = score(a, b);
        if (s < minSame)
            minSame = s;
        capture(n2, img);
        extract(img, WIDTH, HEIGHT, b);
        s = score(a, b);
        if (s > maxOther)
            maxOther = s;
    }
    printf("min same %d, max other %d\n", minSame, maxOther);
    return 0;
}
#endif
