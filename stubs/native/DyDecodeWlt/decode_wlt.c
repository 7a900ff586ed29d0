/*
 * Stand-in for libDyDecodeWlt, the native library behind com.brameza.bluetooth.DecodeWlt.Wlt2Bmp.
 * The real library decompresses the ID card's photo (the 1024-byte WLT block) into a 102x126 BMP;
 * that format is not served by any package, so this stand-in writes a 24-bit BMP of the same size
 * whose pixels cycle through the input file's bytes: a different card gives a different picture.
 * Wlt2Bmp returns 1 on success, -1 when the input file is missing or empty, -2 when the BMP
 * cannot be written.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PHOTO_W 102
#define PHOTO_H 126
#define ROW_SIZE ((PHOTO_W * 3 + 3) & ~3)
#define HEADER_SIZE 54

static void put16(unsigned char *p, unsigned v) { p[0] = v; p[1] = v >> 8; }
static void put32(unsigned char *p, unsigned long v) { p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24; }

static int wlt_to_bmp(const char *wlt_path, const char *bmp_path)
{
    FILE *in = fopen(wlt_path, "rb");
    if (in == NULL)
        return -1;
    unsigned char *wlt = NULL;
    size_t n = 0, cap = 0, got;
    do {
        if (n == cap) {
            cap = cap ? cap * 2 : 4096;
            unsigned char *grown = realloc(wlt, cap);
            if (grown == NULL) {
                free(wlt);
                fclose(in);
                return -1;
            }
            wlt = grown;
        }
        got = fread(wlt + n, 1, cap - n, in);
        n += got;
    } while (got > 0);
    fclose(in);
    if (n == 0) {
        free(wlt);
        return -1;
    }

    unsigned long image_size = (unsigned long) ROW_SIZE * PHOTO_H;
    unsigned char header[HEADER_SIZE];
    memset(header, 0, sizeof header);
    header[0] = 'B';
    header[1] = 'M';
    put32(header + 2, HEADER_SIZE + image_size);
    put32(header + 10, HEADER_SIZE);
    put32(header + 14, 40);
    put32(header + 18, PHOTO_W);
    put32(header + 22, PHOTO_H);
    put16(header + 26, 1);
    put16(header + 28, 24);
    put32(header + 34, image_size);

    FILE *out = fopen(bmp_path, "wb");
    if (out == NULL) {
        free(wlt);
        return -2;
    }
    int ok = fwrite(header, 1, HEADER_SIZE, out) == HEADER_SIZE;
    unsigned char row[ROW_SIZE];
    /* BMP rows go bottom-up; pixel i of the picture (top-down, left to right) takes bytes 3i..3i+2 as B, G, R. */
    for (int y = PHOTO_H - 1; y >= 0 && ok; y--) {
        memset(row, 0, sizeof row);
        for (int x = 0; x < PHOTO_W; x++) {
            size_t i = ((size_t) y * PHOTO_W + x) * 3;
            row[x * 3] = wlt[i % n];
            row[x * 3 + 1] = wlt[(i + 1) % n];
            row[x * 3 + 2] = wlt[(i + 2) % n];
        }
        ok = fwrite(row, 1, ROW_SIZE, out) == ROW_SIZE;
    }
    free(wlt);
    if (fclose(out) != 0 || !ok)
        return -2;
    return 1;
}

JNIEXPORT jint JNICALL
Java_com_brameza_bluetooth_DecodeWlt_Wlt2Bmp(JNIEnv *env, jobject thiz, jstring wltFileName, jstring bmpFileName)
{
    (void) thiz;
    if (wltFileName == NULL || bmpFileName == NULL)
        return -1;
    const char *wlt_path = (*env)->GetStringUTFChars(env, wltFileName, NULL);
    const char *bmp_path = (*env)->GetStringUTFChars(env, bmpFileName, NULL);
    jint ret = (wlt_path && bmp_path) ? wlt_to_bmp(wlt_path, bmp_path) : -1;
    if (wlt_path)
        (*env)->ReleaseStringUTFChars(env, wltFileName, wlt_path);
    if (bmp_path)
        (*env)->ReleaseStringUTFChars(env, bmpFileName, bmp_path);
    return ret;
}
