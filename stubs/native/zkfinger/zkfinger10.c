/*
 * Stand-in for libzkfinger10.so, the ZK fingerprint algorithm library (vendor, not served by any
 * registry) behind the natives of com.quanetia.zkfinger.FingerprintService. Built by the Maven build
 * (build/native-fingerprint.sh) into target/native. A plain engine, no vendor algorithm: it keeps
 * the templates saved under their ids in memory, extracts templates from grey images and scores
 * two templates by how many blocks carry the same ridge orientation.
 *
 * Template (the one the simulated sensor SimulatedZKSensor makes): "ZST1", columns, rows,
 * quality (% blocks with ridges), 0, then one byte a block: ridge angle in degrees 0..179, or 0xFF
 * where the block has no ridges.
 *
 * Results: 0 success, or a count/length/score >= 0 where the call returns one; negative errors.
 * identify writes "id\tscore" lines (best first, '\n' between) into the id buffer and returns how
 * many it wrote, 0 when no stored template reaches the wanted score.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ZK_OK 0
#define ZK_ERR_FAIL (-1)
#define ZK_ERR_NOT_INIT (-2)
#define ZK_ERR_PARAM (-3)
#define ZK_ERR_BAD_TEMPLATE (-4)
#define ZK_ERR_NOT_FOUND (-5)
#define ZK_ERR_FULL (-6)
#define ZK_ERR_BUFFER (-7)

#define HEAD 8
#define BLOCK 16
#define NO_RIDGE 0xFF
#define SAME_ANGLE 15 /* degrees two blocks may differ by and still agree */
#define MAX_TEMPLATE 2048
#define MAX_ID 64
#define CAPACITY 10000

typedef struct {
    char id[MAX_ID];
    int len;
    unsigned char t[MAX_TEMPLATE];
} entry;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int initialized = 0;
static entry *store = NULL;
static int stored = 0;
static int params[256];
static jobject callback = NULL;

/* length of a well-formed template of at most avail bytes, else -1 */
static int template_len(const unsigned char *t, int avail) {
    if (avail < HEAD || memcmp(t, "ZST1", 4) != 0 || t[4] == 0 || t[5] == 0)
        return -1;
    int len = HEAD + t[4] * t[5];
    return len <= avail && len <= MAX_TEMPLATE ? len : -1;
}

static int angle_diff(int a, int b) {
    int d = abs(a - b) % 180;
    return d > 90 ? 180 - d : d;
}

/* 0..100: blocks where both have ridges at about the same angle, over blocks where either has ridges */
static int score(const unsigned char *a, const unsigned char *b) {
    if (a[4] != b[4] || a[5] != b[5])
        return 0;
    int n = a[4] * a[5], either = 0, agree = 0;
    for (int i = 0; i < n; i++) {
        int x = a[HEAD + i], y = b[HEAD + i];
        if (x == NO_RIDGE && y == NO_RIDGE)
            continue;
        either++;
        if (x != NO_RIDGE && y != NO_RIDGE && angle_diff(x, y) <= SAME_ANGLE)
            agree++;
    }
    return either == 0 ? 0 : 100 * agree / either;
}

/* copies a Java template into buf; returns its length or an error */
static int get_template(JNIEnv *env, jbyteArray arr, unsigned char *buf) {
    if (arr == NULL)
        return ZK_ERR_PARAM;
    jsize n = (*env)->GetArrayLength(env, arr);
    if (n > MAX_TEMPLATE)
        n = MAX_TEMPLATE;
    (*env)->GetByteArrayRegion(env, arr, 0, n, (jbyte *) buf);
    int len = template_len(buf, n);
    return len < 0 ? ZK_ERR_BAD_TEMPLATE : len;
}

static int get_id(JNIEnv *env, jstring s, char *id) {
    if (s == NULL)
        return ZK_ERR_PARAM;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    size_t n = strlen(c);
    int ok = n > 0 && n < MAX_ID;
    if (ok)
        memcpy(id, c, n + 1);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return ok ? ZK_OK : ZK_ERR_PARAM;
}

static int find(const char *id) {
    for (int i = 0; i < stored; i++)
        if (strcmp(store[i].id, id) == 0)
            return i;
    return -1;
}

/* block ridge orientation by the structure tensor of the gradients inside each block */
static int extract_image(const unsigned char *img, int w, int h, unsigned char *t, int cap) {
    int cols = w / BLOCK, rows = h / BLOCK;
    if (cols > 255)
        cols = 255;
    if (rows > 255)
        rows = 255;
    if (cols == 0 || rows == 0 || HEAD + cols * rows > cap)
        return ZK_ERR_PARAM;
    memcpy(t, "ZST1", 4);
    t[4] = (unsigned char) cols;
    t[5] = (unsigned char) rows;
    t[7] = 0;
    int ridges = 0;
    for (int by = 0; by < rows; by++) {
        for (int bx = 0; bx < cols; bx++) {
            double gxx = 0, gyy = 0, gxy = 0;
            int n = 0;
            for (int y = by * BLOCK + 1; y < (by + 1) * BLOCK - 1; y++) {
                for (int x = bx * BLOCK + 1; x < (bx + 1) * BLOCK - 1; x++) {
                    int gx = img[y * w + x + 1] - img[y * w + x - 1];
                    int gy = img[(y + 1) * w + x] - img[(y - 1) * w + x];
                    gxx += gx * gx;
                    gyy += gy * gy;
                    gxy += gx * gy;
                    n++;
                }
            }
            double energy = gxx + gyy;
            double coherence = energy == 0 ? 0 : sqrt((gxx - gyy) * (gxx - gyy) + 4 * gxy * gxy) / energy;
            int v = NO_RIDGE;
            if (energy / n >= 400 && coherence >= 0.5) {
                double ridge = 0.5 * atan2(2 * gxy, gxx - gyy) * 180.0 / M_PI + 90;
                v = ((int) lround(ridge) % 180 + 180) % 180;
                ridges++;
            }
            t[HEAD + by * cols + bx] = (unsigned char) v;
        }
    }
    t[6] = (unsigned char) (100 * ridges / (cols * rows));
    return HEAD + cols * rows;
}

#define FN(name) Java_com_quanetia_zkfinger_FingerprintService_##name

JNIEXPORT jint JNICALL FN(init)(JNIEnv *env, jclass c, jintArray nParam) {
    pthread_mutex_lock(&lock);
    if (store == NULL)
        store = calloc(CAPACITY, sizeof(entry));
    if (!initialized)
        stored = 0;
    initialized = store != NULL;
    pthread_mutex_unlock(&lock);
    if (!initialized)
        return ZK_ERR_FAIL;
    if (nParam != NULL && (*env)->GetArrayLength(env, nParam) > 0) {
        jint cap = CAPACITY;
        (*env)->SetIntArrayRegion(env, nParam, 0, 1, &cap);
    }
    return ZK_OK;
}

JNIEXPORT jint JNICALL FN(close)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    initialized = 0;
    stored = 0;
    pthread_mutex_unlock(&lock);
    return ZK_OK;
}

JNIEXPORT jint JNICALL FN(version)(JNIEnv *env, jclass c, jbyteArray out) {
    static const char v[] = "10.0.0-standin";
    if (out == NULL)
        return ZK_ERR_PARAM;
    jsize n = (*env)->GetArrayLength(env, out);
    if (n < (jsize) sizeof(v))
        return ZK_ERR_BUFFER;
    (*env)->SetByteArrayRegion(env, out, 0, sizeof(v), (const jbyte *) v);
    return ZK_OK;
}

JNIEXPORT jint JNICALL FN(extract)(JNIEnv *env, jclass c, jbyteArray image, jint w, jint h,
                                   jbyteArray tmpl, jintArray tmplLen) {
    if (!initialized)
        return ZK_ERR_NOT_INIT;
    if (image == NULL || tmpl == NULL || w < 3 || h < 3 || (*env)->GetArrayLength(env, image) < w * h)
        return ZK_ERR_PARAM;
    unsigned char t[MAX_TEMPLATE];
    jbyte *img = (*env)->GetByteArrayElements(env, image, NULL);
    int len = extract_image((const unsigned char *) img, w, h, t, MAX_TEMPLATE);
    (*env)->ReleaseByteArrayElements(env, image, img, JNI_ABORT);
    if (len < 0)
        return len;
    if ((*env)->GetArrayLength(env, tmpl) < len)
        return ZK_ERR_BUFFER;
    (*env)->SetByteArrayRegion(env, tmpl, 0, len, (const jbyte *) t);
    if (tmplLen != NULL && (*env)->GetArrayLength(env, tmplLen) > 0)
        (*env)->SetIntArrayRegion(env, tmplLen, 0, 1, &len);
    return ZK_OK;
}

JNIEXPORT jint JNICALL FN(verify)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray t2) {
    unsigned char a[MAX_TEMPLATE], b[MAX_TEMPLATE];
    if (!initialized)
        return ZK_ERR_NOT_INIT;
    int r = get_template(env, t1, a);
    if (r < 0)
        return r;
    r = get_template(env, t2, b);
    return r < 0 ? r : score(a, b);
}

JNIEXPORT jint JNICALL FN(verifyId)(JNIEnv *env, jclass c, jbyteArray t1, jstring jid) {
    unsigned char a[MAX_TEMPLATE];
    char id[MAX_ID];
    int r = get_template(env, t1, a);
    if (r < 0)
        return r;
    if ((r = get_id(env, jid, id)) < 0)
        return r;
    pthread_mutex_lock(&lock);
    int i = initialized ? find(id) : -1;
    r = !initialized ? ZK_ERR_NOT_INIT : i < 0 ? ZK_ERR_NOT_FOUND : score(a, store[i].t);
    pthread_mutex_unlock(&lock);
    return r;
}

typedef struct {
    int index;
    int score;
} hit;

static int by_score(const void *x, const void *y) {
    return ((const hit *) y)->score - ((const hit *) x)->score;
}

/* wantScore: least score that counts as a match; maxRet: most matches written */
JNIEXPORT jint JNICALL FN(identify)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray ids, jint wantScore,
                                    jint maxRet) {
    unsigned char a[MAX_TEMPLATE];
    int r = get_template(env, t1, a);
    if (r < 0)
        return r;
    if (ids == NULL)
        return ZK_ERR_PARAM;
    jsize cap = (*env)->GetArrayLength(env, ids);
    char *out = calloc(1, cap + 1);
    pthread_mutex_lock(&lock);
    if (!initialized) {
        pthread_mutex_unlock(&lock);
        free(out);
        return ZK_ERR_NOT_INIT;
    }
    hit *hits = malloc(sizeof(hit) * (stored > 0 ? stored : 1));
    int nhits = 0;
    for (int i = 0; i < stored; i++) {
        int s = score(a, store[i].t);
        if (s >= wantScore) {
            hits[nhits].index = i;
            hits[nhits].score = s;
            nhits++;
        }
    }
    qsort(hits, nhits, sizeof(hit), by_score);
    int written = 0;
    size_t used = 0;
    for (int k = 0; k < nhits && written < maxRet; k++) {
        char line[MAX_ID + 16];
        int n = snprintf(line, sizeof line, "%s%s\t%d", written ? "\n" : "", store[hits[k].index].id, hits[k].score);
        if (used + n > (size_t) cap)
            break;
        memcpy(out + used, line, n);
        used += n;
        written++;
    }
    pthread_mutex_unlock(&lock);
    free(hits);
    if (cap > 0)
        (*env)->SetByteArrayRegion(env, ids, 0, cap, (const jbyte *) out);
    free(out);
    return written;
}

/* one template from three presses: per block, the mean orientation of those that show ridges */
JNIEXPORT jint JNICALL FN(merge)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray t2, jbyteArray t3,
                                 jbyteArray out) {
    unsigned char t[3][MAX_TEMPLATE], m[MAX_TEMPLATE];
    jbyteArray in[3] = {t1, t2, t3};
    if (!initialized)
        return ZK_ERR_NOT_INIT;
    int len = 0;
    for (int k = 0; k < 3; k++) {
        int r = get_template(env, in[k], t[k]);
        if (r < 0)
            return r;
        if (k > 0 && (t[k][4] != t[0][4] || t[k][5] != t[0][5]))
            return ZK_ERR_BAD_TEMPLATE;
        len = r;
    }
    if (out == NULL || (*env)->GetArrayLength(env, out) < len)
        return ZK_ERR_BUFFER;
    memcpy(m, t[0], HEAD);
    int n = t[0][4] * t[0][5], ridges = 0;
    for (int i = 0; i < n; i++) {
        double sx = 0, sy = 0;
        int k, count = 0;
        for (k = 0; k < 3; k++) {
            int v = t[k][HEAD + i];
            if (v == NO_RIDGE)
                continue;
            sx += cos(2 * v * M_PI / 180);
            sy += sin(2 * v * M_PI / 180);
            count++;
        }
        if (count < 2) {
            m[HEAD + i] = NO_RIDGE;
            continue;
        }
        int v = (int) lround(atan2(sy, sx) * 90 / M_PI);
        m[HEAD + i] = (unsigned char) ((v % 180 + 180) % 180);
        ridges++;
    }
    m[6] = (unsigned char) (100 * ridges / n);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) m);
    return len;
}

JNIEXPORT jint JNICALL FN(save)(JNIEnv *env, jclass c, jbyteArray t1, jstring jid) {
    unsigned char a[MAX_TEMPLATE];
    char id[MAX_ID];
    int len = get_template(env, t1, a);
    if (len < 0)
        return len;
    int r = get_id(env, jid, id);
    if (r < 0)
        return r;
    pthread_mutex_lock(&lock);
    if (!initialized) {
        r = ZK_ERR_NOT_INIT;
    } else {
        int i = find(id);
        if (i < 0 && stored >= CAPACITY) {
            r = ZK_ERR_FULL;
        } else {
            if (i < 0)
                i = stored++;
            strcpy(store[i].id, id);
            store[i].len = len;
            memcpy(store[i].t, a, len);
            r = ZK_OK;
        }
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL FN(get)(JNIEnv *env, jclass c, jbyteArray out, jstring jid) {
    char id[MAX_ID];
    unsigned char t[MAX_TEMPLATE];
    int r = get_id(env, jid, id);
    if (r < 0)
        return r;
    if (out == NULL)
        return ZK_ERR_PARAM;
    pthread_mutex_lock(&lock);
    int i = initialized ? find(id) : -1;
    r = !initialized ? ZK_ERR_NOT_INIT : i < 0 ? ZK_ERR_NOT_FOUND : store[i].len;
    if (r > 0)
        memcpy(t, store[i].t, r);
    pthread_mutex_unlock(&lock);
    if (r > 0) {
        if ((*env)->GetArrayLength(env, out) < r)
            return ZK_ERR_BUFFER;
        (*env)->SetByteArrayRegion(env, out, 0, r, (const jbyte *) t);
    }
    return r;
}

JNIEXPORT jint JNICALL FN(del)(JNIEnv *env, jclass c, jstring jid) {
    char id[MAX_ID];
    int r = get_id(env, jid, id);
    if (r < 0)
        return r;
    pthread_mutex_lock(&lock);
    int i = initialized ? find(id) : -1;
    r = !initialized ? ZK_ERR_NOT_INIT : i < 0 ? ZK_ERR_NOT_FOUND : ZK_OK;
    if (i >= 0) {
        store[i] = store[stored - 1];
        stored--;
    }
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL FN(clear)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    int r = initialized ? ZK_OK : ZK_ERR_NOT_INIT;
    if (initialized)
        stored = 0;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL FN(count)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    int r = initialized ? stored : ZK_ERR_NOT_INIT;
    pthread_mutex_unlock(&lock);
    return r;
}

JNIEXPORT jint JNICALL FN(setParameter)(JNIEnv *env, jclass c, jint code, jint value) {
    if (code < 0 || code >= 256)
        return ZK_ERR_PARAM;
    params[code] = value;
    return ZK_OK;
}

JNIEXPORT jint JNICALL FN(getTemplateQuality)(JNIEnv *env, jclass c, jbyteArray t1) {
    unsigned char a[MAX_TEMPLATE];
    int r = get_template(env, t1, a);
    return r < 0 ? r : a[6];
}

JNIEXPORT jint JNICALL FN(getTemplateLength)(JNIEnv *env, jclass c, jbyteArray t1) {
    unsigned char a[MAX_TEMPLATE];
    return get_template(env, t1, a);
}

/* the stand-in has one template format, so conversion is a copy */
JNIEXPORT jint JNICALL FN(convertTemplate)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray out) {
    unsigned char a[MAX_TEMPLATE];
    int r = get_template(env, t1, a);
    if (r < 0)
        return r;
    if (out == NULL || (*env)->GetArrayLength(env, out) < r)
        return ZK_ERR_BUFFER;
    (*env)->SetByteArrayRegion(env, out, 0, r, (const jbyte *) a);
    return r;
}

/* no licence is held by the stand-in: no machine code, no licence type */
JNIEXPORT jstring JNICALL FN(getMachineCode)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL FN(getLicenseType)(JNIEnv *env, jclass c) {
    return ZK_ERR_FAIL;
}

/* the sensor-check callback is kept; the stand-in engine has nothing to ask it */
JNIEXPORT void JNICALL FN(SetCallBack)(JNIEnv *env, jclass c, jobject cb) {
    pthread_mutex_lock(&lock);
    if (callback != NULL)
        (*env)->DeleteGlobalRef(env, callback);
    callback = cb == NULL ? NULL : (*env)->NewGlobalRef(env, cb);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(ResetCallBack)(JNIEnv *env, jclass c, jobject cb) {
    pthread_mutex_lock(&lock);
    if (callback != NULL && (cb == NULL || (*env)->IsSameObject(env, callback, cb))) {
        (*env)->DeleteGlobalRef(env, callback);
        callback = NULL;
    }
    pthread_mutex_unlock(&lock);
}
