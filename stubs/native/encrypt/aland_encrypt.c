/* Stand-in for libaland_encrypt-lib.so (the natives of com.pririrex.EncryptJNI, not served anywhere):
 * SM4 (GB/T 32907) and TEA, both ECB over zero-padded blocks, words big-endian.
 *
 * sm4_byte16_encrypt / sm4_byte16_decrypt(data, key): 16-byte key; data is padded with zeros to a
 *   multiple of 16 (AlandLocker passes 8 or 16 bytes and reads back 16).
 * encrypt(data, key): TEA, 32 rounds, delta 0x9E3779B9, 16-byte key; data padded to a multiple of 8.
 * Empty data gives an empty array; a null argument or a key of another length gives null.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static uint32_t get32(const uint8_t *p) {
    return ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3];
}

static void put32(uint8_t *p, uint32_t v) {
    p[0] = (uint8_t)(v >> 24); p[1] = (uint8_t)(v >> 16); p[2] = (uint8_t)(v >> 8); p[3] = (uint8_t)v;
}

/* ---------------- SM4 ---------------- */

static const uint8_t SBOX[256] = {
    0xd6,0x90,0xe9,0xfe,0xcc,0xe1,0x3d,0xb7,0x16,0xb6,0x14,0xc2,0x28,0xfb,0x2c,0x05,
    0x2b,0x67,0x9a,0x76,0x2a,0xbe,0x04,0xc3,0xaa,0x44,0x13,0x26,0x49,0x86,0x06,0x99,
    0x9c,0x42,0x50,0xf4,0x91,0xef,0x98,0x7a,0x33,0x54,0x0b,0x43,0xed,0xcf,0xac,0x62,
    0xe4,0xb3,0x1c,0xa9,0xc9,0x08,0xe8,0x95,0x80,0xdf,0x94,0xfa,0x75,0x8f,0x3f,0xa6,
    0x47,0x07,0xa7,0xfc,0xf3,0x73,0x17,0xba,0x83,0x59,0x3c,0x19,0xe6,0x85,0x4f,0xa8,
    0x68,0x6b,0x81,0xb2,0x71,0x64,0xda,0x8b,0xf8,0xeb,0x0f,0x4b,0x70,0x56,0x9d,0x35,
    0x1e,0x24,0x0e,0x5e,0x63,0x58,0xd1,0xa2,0x25,0x22,0x7c,0x3b,0x01,0x21,0x78,0x87,
    0xd4,0x00,0x46,0x57,0x9f,0xd3,0x27,0x52,0x4c,0x36,0x02,0xe7,0xa0,0xc4,0xc8,0x9e,
    0xea,0xbf,0x8a,0xd2,0x40,0xc7,0x38,0xb5,0xa3,0xf7,0xf2,0xce,0xf9,0x61,0x15,0xa1,
    0xe0,0xae,0x5d,0xa4,0x9b,0x34,0x1a,0x55,0xad,0x93,0x32,0x30,0xf5,0x8c,0xb1,0xe3,
    0x1d,0xf6,0xe2,0x2e,0x82,0x66,0xca,0x60,0xc0,0x29,0x23,0xab,0x0d,0x53,0x4e,0x6f,
    0xd5,0xdb,0x37,0x45,0xde,0xfd,0x8e,0x2f,0x03,0xff,0x6a,0x72,0x6d,0x6c,0x5b,0x51,
    0x8d,0x1b,0xaf,0x92,0xbb,0xdd,0xbc,0x7f,0x11,0xd9,0x5c,0x41,0x1f,0x10,0x5a,0xd8,
    0x0a,0xc1,0x31,0x88,0xa5,0xcd,0x7b,0xbd,0x2d,0x74,0xd0,0x12,0xb8,0xe5,0xb4,0xb0,
    0x89,0x69,0x97,0x4a,0x0c,0x96,0x77,0x7e,0x65,0xb9,0xf1,0x09,0xc5,0x6e,0xc6,0x84,
    0x18,0xf0,0x7d,0xec,0x3a,0xdc,0x4d,0x20,0x79,0xee,0x5f,0x3e,0xd7,0xcb,0x39,0x48
};

static const uint32_t FK[4] = {0xa3b1bac6, 0x56aa3350, 0x677d9197, 0xb27022dc};

static const uint32_t CK[32] = {
    0x00070e15,0x1c232a31,0x383f464d,0x545b6269,0x70777e85,0x8c939aa1,0xa8afb6bd,0xc4cbd2d9,
    0xe0e7eef5,0xfc030a11,0x181f262d,0x343b4249,0x50575e65,0x6c737a81,0x888f969d,0xa4abb2b9,
    0xc0c7ced5,0xdce3eaf1,0xf8ff060d,0x141b2229,0x30373e45,0x4c535a61,0x686f767d,0x848b9299,
    0xa0a7aeb5,0xbcc3cad1,0xd8dfe6ed,0xf4fb0209,0x10171e25,0x2c333a41,0x484f565d,0x646b7279
};

static uint32_t rotl(uint32_t x, int n) { return (x << n) | (x >> (32 - n)); }

static uint32_t tau(uint32_t a) {
    return ((uint32_t)SBOX[a >> 24] << 24) | ((uint32_t)SBOX[(a >> 16) & 0xff] << 16)
         | ((uint32_t)SBOX[(a >> 8) & 0xff] << 8) | SBOX[a & 0xff];
}

static uint32_t t_enc(uint32_t a) {
    uint32_t b = tau(a);
    return b ^ rotl(b, 2) ^ rotl(b, 10) ^ rotl(b, 18) ^ rotl(b, 24);
}

static uint32_t t_key(uint32_t a) {
    uint32_t b = tau(a);
    return b ^ rotl(b, 13) ^ rotl(b, 23);
}

static void sm4_round_keys(const uint8_t key[16], uint32_t rk[32]) {
    uint32_t k[4];
    for (int i = 0; i < 4; i++) k[i] = get32(key + 4 * i) ^ FK[i];
    for (int i = 0; i < 32; i++) {
        uint32_t next = k[0] ^ t_key(k[1] ^ k[2] ^ k[3] ^ CK[i]);
        k[0] = k[1]; k[1] = k[2]; k[2] = k[3]; k[3] = next;
        rk[i] = next;
    }
}

/* decrypt = encrypt with the round keys in reverse order */
static void sm4_block(uint8_t block[16], const uint32_t rk[32], int decrypt) {
    uint32_t x[4];
    for (int i = 0; i < 4; i++) x[i] = get32(block + 4 * i);
    for (int i = 0; i < 32; i++) {
        uint32_t next = x[0] ^ t_enc(x[1] ^ x[2] ^ x[3] ^ rk[decrypt ? 31 - i : i]);
        x[0] = x[1]; x[1] = x[2]; x[2] = x[3]; x[3] = next;
    }
    for (int i = 0; i < 4; i++) put32(block + 4 * i, x[3 - i]);
}

/* ---------------- TEA ---------------- */

static void tea_block(uint8_t block[8], const uint8_t key[16]) {
    uint32_t v0 = get32(block), v1 = get32(block + 4), sum = 0;
    uint32_t k0 = get32(key), k1 = get32(key + 4), k2 = get32(key + 8), k3 = get32(key + 12);
    for (int i = 0; i < 32; i++) {
        sum += 0x9E3779B9;
        v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >> 5) + k1);
        v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >> 5) + k3);
    }
    put32(block, v0);
    put32(block + 4, v1);
}

/* ---------------- JNI ---------------- */

enum mode { SM4_ENC, SM4_DEC, TEA_ENC };

static jbyteArray run(JNIEnv *env, jbyteArray data, jbyteArray key, enum mode mode) {
    if (data == NULL || key == NULL || (*env)->GetArrayLength(env, key) != 16) return NULL;
    jsize len = (*env)->GetArrayLength(env, data);
    int blockSize = mode == TEA_ENC ? 8 : 16;
    jsize outLen = (len + blockSize - 1) / blockSize * blockSize;

    uint8_t k[16];
    (*env)->GetByteArrayRegion(env, key, 0, 16, (jbyte *)k);
    uint8_t *buf = calloc(outLen + 1, 1);
    if (buf == NULL) return NULL;
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)buf);

    if (mode == TEA_ENC) {
        for (jsize i = 0; i < outLen; i += 8) tea_block(buf + i, k);
    } else {
        uint32_t rk[32];
        sm4_round_keys(k, rk);
        for (jsize i = 0; i < outLen; i += 16) sm4_block(buf + i, rk, mode == SM4_DEC);
    }

    jbyteArray out = (*env)->NewByteArray(env, outLen);
    if (out != NULL) (*env)->SetByteArrayRegion(env, out, 0, outLen, (const jbyte *)buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_pririrex_EncryptJNI_sm4_1byte16_1encrypt(JNIEnv *env, jclass cls,
                                                                               jbyteArray data, jbyteArray key) {
    return run(env, data, key, SM4_ENC);
}

JNIEXPORT jbyteArray JNICALL Java_com_pririrex_EncryptJNI_sm4_1byte16_1decrypt(JNIEnv *env, jclass cls,
                                                                               jbyteArray data, jbyteArray key) {
    return run(env, data, key, SM4_DEC);
}

JNIEXPORT jbyteArray JNICALL Java_com_pririrex_EncryptJNI_encrypt(JNIEnv *env, jclass cls,
                                                                  jbyteArray data, jbyteArray key) {
    return run(env, data, key, TEA_ENC);
}
