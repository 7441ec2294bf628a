// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): the image work behind FaceEngine, done on the frame's own pixels.
package com.arcsoft.face;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @describe 帧分析：人脸是与背景（画面四边的亮度中值）明显不同的一块实心区域；特征是人脸框内部
 * 亮度重采样成 24x24 后归一化的向量；相似度是两向量的余弦；红外活体看人脸处是否比背景亮；
 * 可见光活体看人脸处的肤色比例；质量看人脸内部的亮度对比
 */
final class FrameAnalyzer {
    static final int NV21 = 2050;
    static final int BGR24 = 513;
    private static final int GRID = 24;
    private static final int MAGIC = 0x41534631;

    private FrameAnalyzer() {
    }

    /**
     * @return ErrorInfo.MOK 时这一帧可用
     */
    static int check(byte[] data, int width, int height, int format) {
        if (data == null || width <= 0 || height <= 0) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        if (format == NV21) {
            if (width % 4 != 0 || height % 2 != 0) {
                return ErrorInfo.MERR_ASF_IMAGE_WIDTH_HEIGHT_NOT_SUPPORT;
            }
            return data.length < width * height * 3 / 2 ? ErrorInfo.MERR_ASF_EX_INVALID_IMAGE_INFO : ErrorInfo.MOK;
        }
        if (format == BGR24) {
            if (width % 4 != 0) {
                return ErrorInfo.MERR_ASF_IMAGE_WIDTH_HEIGHT_NOT_SUPPORT;
            }
            return data.length < width * height * 3 ? ErrorInfo.MERR_ASF_EX_INVALID_IMAGE_INFO : ErrorInfo.MOK;
        }
        return ErrorInfo.MERR_ASF_COLOR_SPACE_NOT_SUPPORT;
    }

    private static int luma(byte[] d, int w, int format, int x, int y) {
        if (format == NV21) {
            return d[y * w + x] & 0xff;
        }
        int i = (y * w + x) * 3;
        return (114 * (d[i] & 0xff) + 587 * (d[i + 1] & 0xff) + 299 * (d[i + 2] & 0xff)) / 1000;
    }

    /**
     * @return 该像素是否为肤色（YCbCr 中 Cb 77~127、Cr 133~173）
     */
    private static boolean isSkin(byte[] d, int w, int h, int format, int x, int y) {
        int cb;
        int cr;
        if (format == NV21) {
            int i = w * h + (y >> 1) * w + (x & ~1);
            cr = d[i] & 0xff;
            cb = d[i + 1] & 0xff;
        } else {
            int i = (y * w + x) * 3;
            int b = d[i] & 0xff, g = d[i + 1] & 0xff, r = d[i + 2] & 0xff;
            cb = 128 + (-169 * r - 331 * g + 500 * b) / 1000;
            cr = 128 + (500 * r - 419 * g - 81 * b) / 1000;
        }
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    private static int median(int[] values, int n) {
        int[] copy = Arrays.copyOf(values, n);
        Arrays.sort(copy);
        return copy[n / 2];
    }

    /**
     * 背景亮度：画面四边像素（隔 step 取一个）的中值
     */
    private static int background(byte[] d, int w, int h, int format) {
        int step = Math.max(1, Math.min(w, h) / 60);
        int[] values = new int[2 * (w / step + h / step) + 4];
        int n = 0;
        for (int x = 0; x < w && n + 2 <= values.length; x += step) {
            values[n++] = luma(d, w, format, x, 0);
            values[n++] = luma(d, w, format, x, h - 1);
        }
        for (int y = 0; y < h && n + 2 <= values.length; y += step) {
            values[n++] = luma(d, w, format, 0, y);
            values[n++] = luma(d, w, format, w - 1, y);
        }
        return median(values, n);
    }

    /**
     * 找出与背景明显不同的实心区域，按面积从大到小，最多 maxNum 个
     *
     * @param minSide 人脸框短边的最小像素数
     */
    static List<Rect> findFaces(byte[] d, int w, int h, int format, int minSide, int maxNum) {
        List<Rect> faces = new ArrayList<>();
        int cell = Math.max(2, Math.min(w, h) / 120);
        int gw = w / cell, gh = h / cell;
        if (gw < 3 || gh < 3) {
            return faces;
        }
        // 每格的平均亮度
        int[] grid = new int[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                int sum = 0;
                for (int y = gy * cell; y < (gy + 1) * cell; y++) {
                    for (int x = gx * cell; x < (gx + 1) * cell; x++) {
                        sum += luma(d, w, format, x, y);
                    }
                }
                grid[gy * gw + gx] = sum / (cell * cell);
            }
        }
        // 背景取四边格子的中值，阈值随背景的起伏（中值绝对偏差）放宽
        int[] border = new int[2 * (gw + gh)];
        int n = 0;
        for (int gx = 0; gx < gw; gx++) {
            border[n++] = grid[gx];
            border[n++] = grid[(gh - 1) * gw + gx];
        }
        for (int gy = 1; gy < gh - 1; gy++) {
            border[n++] = grid[gy * gw];
            border[n++] = grid[gy * gw + gw - 1];
        }
        int bg = median(border, n);
        for (int i = 0; i < n; i++) {
            border[i] = Math.abs(border[i] - bg);
        }
        int threshold = Math.max(24, (int) (4.5f * median(border, n)));

        boolean[] fg = new boolean[grid.length];
        for (int i = 0; i < grid.length; i++) {
            fg[i] = Math.abs(grid[i] - bg) > threshold;
        }
        // 四连通区域
        boolean[] seen = new boolean[grid.length];
        int[] queue = new int[grid.length];
        List<int[]> blobs = new ArrayList<>();
        for (int start = 0; start < grid.length; start++) {
            if (!fg[start] || seen[start]) {
                continue;
            }
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int minX = gw, minY = gh, maxX = -1, maxY = -1;
            while (head < tail) {
                int i = queue[head++];
                int x = i % gw, y = i / gw;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? i - 1 : -1, x < gw - 1 ? i + 1 : -1, y > 0 ? i - gw : -1, y < gh - 1 ? i + gw : -1};
                for (int j : next) {
                    if (j >= 0 && fg[j] && !seen[j]) {
                        seen[j] = true;
                        queue[tail++] = j;
                    }
                }
            }
            int bw = maxX - minX + 1, bh = maxY - minY + 1;
            float fill = tail / (float) (bw * bh);
            float ratio = bw / (float) bh;
            boolean solid = fill >= 0.45f && ratio >= 0.5f && ratio <= 2f;
            boolean bigEnough = Math.min(bw, bh) * cell >= minSide;
            boolean notFrame = tail < grid.length * 0.8f;
            if (solid && bigEnough && notFrame) {
                blobs.add(new int[]{minX, minY, maxX, maxY, tail});
            }
        }
        Collections.sort(blobs, (a, b) -> b[4] - a[4]);
        for (int[] blob : blobs) {
            if (faces.size() >= maxNum) {
                break;
            }
            faces.add(refine(d, w, h, format, bg, threshold,
                    new Rect(blob[0] * cell, blob[1] * cell, (blob[2] + 1) * cell, (blob[3] + 1) * cell), cell));
        }
        return faces;
    }

    /**
     * 在整像素上收紧人脸框：行列中前景像素数达到最大值一成处为边
     */
    private static Rect refine(byte[] d, int w, int h, int format, int bg, int threshold, Rect coarse, int cell) {
        Rect box = new Rect(Math.max(0, coarse.left - cell), Math.max(0, coarse.top - cell),
                Math.min(w, coarse.right + cell), Math.min(h, coarse.bottom + cell));
        int[] cols = new int[box.width()];
        int[] rows = new int[box.height()];
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                if (Math.abs(luma(d, w, format, x, y) - bg) > threshold) {
                    cols[x - box.left]++;
                    rows[y - box.top]++;
                }
            }
        }
        int[] xs = edges(cols);
        int[] ys = edges(rows);
        if (xs == null || ys == null) {
            return coarse;
        }
        return new Rect(box.left + xs[0], box.top + ys[0], box.left + xs[1] + 1, box.top + ys[1] + 1);
    }

    private static int[] edges(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        int limit = Math.max(1, max / 10);
        int first = -1, last = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] >= limit) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }

    /**
     * 人脸框内部（去掉四周各 18%，即不含轮廓与背景）
     */
    private static Rect inner(Rect face, int w, int h) {
        int dx = Math.round(face.width() * 0.18f);
        int dy = Math.round(face.height() * 0.18f);
        Rect r = new Rect(face.left + dx, face.top + dy, face.right - dx, face.bottom - dy);
        if (!r.intersect(0, 0, w, h)) {
            return null;
        }
        return r.width() >= 8 && r.height() >= 8 ? r : null;
    }

    /**
     * 人脸特征：内部亮度按面积平均重采样为 24x24，减均值除标准差后化为单位向量
     *
     * @return 人脸内部太平（没有五官细节）或框无效时为 null
     */
    static float[] feature(byte[] d, int w, int h, int format, Rect face) {
        // The SDK extracts features with a trained recognition model; this vector is only the
        // brightness pattern of the face interior, so one person under different lighting can
        // score low against themself and two faces lit alike can score high.
        Rect r = inner(face, w, h);
        if (r == null) {
            return null;
        }
        float[] v = new float[GRID * GRID];
        for (int oy = 0; oy < GRID; oy++) {
            int y0 = r.top + oy * r.height() / GRID;
            int y1 = Math.max(y0 + 1, r.top + (oy + 1) * r.height() / GRID);
            for (int ox = 0; ox < GRID; ox++) {
                int x0 = r.left + ox * r.width() / GRID;
                int x1 = Math.max(x0 + 1, r.left + (ox + 1) * r.width() / GRID);
                int sum = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        sum += luma(d, w, format, x, y);
                    }
                }
                v[oy * GRID + ox] = sum / (float) ((y1 - y0) * (x1 - x0));
            }
        }
        double mean = 0;
        for (float f : v) {
            mean += f;
        }
        mean /= v.length;
        double var = 0;
        for (float f : v) {
            var += (f - mean) * (f - mean);
        }
        double std = Math.sqrt(var / v.length);
        if (std < 3) {
            return null;
        }
        double norm = Math.sqrt(v.length);
        for (int i = 0; i < v.length; i++) {
            v[i] = (float) ((v[i] - mean) / std / norm);
        }
        return v;
    }

    static byte[] encode(float[] feature) {
        ByteBuffer buffer = ByteBuffer.allocate(4 + feature.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(MAGIC);
        for (float f : feature) {
            buffer.putFloat(f);
        }
        return buffer.array();
    }

    /**
     * @return 不是本引擎的特征时为 null
     */
    static float[] decode(byte[] data) {
        if (data == null || data.length != 4 + GRID * GRID * 4) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.getInt() != MAGIC) {
            return null;
        }
        float[] v = new float[GRID * GRID];
        for (int i = 0; i < v.length; i++) {
            v[i] = buffer.getFloat();
        }
        return v;
    }

    /**
     * @return 余弦相似度，负值记 0
     */
    static float similarity(float[] a, float[] b) {
        double dot = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
        }
        return (float) Math.max(0, Math.min(1, dot));
    }

    /**
     * 质量分：人脸内部亮度标准差 / 40，截到 0~1
     */
    static float quality(byte[] d, int w, int h, int format, Rect face) {
        Rect r = inner(face, w, h);
        if (r == null) {
            return 0;
        }
        long sum = 0, sq = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom; y += 2) {
            for (int x = r.left; x < r.right; x += 2) {
                int l = luma(d, w, format, x, y);
                sum += l;
                sq += (long) l * l;
                n++;
            }
        }
        double mean = sum / (double) n;
        double std = Math.sqrt(Math.max(0, sq / (double) n - mean * mean));
        return (float) Math.min(1, std / 40);
    }

    /**
     * 红外活体：真人面部反射红外，人脸处明显亮于背景；照片、屏幕在红外下发暗
     * 分数 = (人脸内部平均亮度 - 背景亮度) / 80，截到 0~1
     */
    static int irLiveness(byte[] d, int w, int h, int format, Rect face, float threshold) {
        // Scores only how much brighter the face interior is than the frame border, so any bright
        // object in front of a darker background passes as alive, unlike the SDK's IR liveness
        // model.
        Rect r = inner(face, w, h);
        if (r == null) {
            return LivenessInfo.FACE_BEYOND_BOUNDARY;
        }
        int bg = background(d, w, h, format);
        long sum = 0;
        int n = 0;
        for (int y = r.top; y < r.bottom; y += 2) {
            for (int x = r.left; x < r.right; x += 2) {
                sum += luma(d, w, format, x, y);
                n++;
            }
        }
        float score = Math.max(0, Math.min(1, (sum / (float) n - bg) / 80f));
        return score >= threshold ? LivenessInfo.ALIVE : LivenessInfo.NOT_ALIVE;
    }

    /**
     * 可见光活体：人脸内部肤色像素的比例；黑白打印或灰度屏幕为 0
     */
    static int rgbLiveness(byte[] d, int w, int h, int format, Rect face, float threshold) {
        // Counts skin-coloured pixels only, so a colour photo or colour screen showing a face can
        // pass as alive here, unlike the SDK's visible-light liveness model.
        Rect r = inner(face, w, h);
        if (r == null) {
            return LivenessInfo.FACE_BEYOND_BOUNDARY;
        }
        int skin = 0, n = 0;
        for (int y = r.top; y < r.bottom; y += 2) {
            for (int x = r.left; x < r.right; x += 2) {
                if (isSkin(d, w, h, format, x, y)) {
                    skin++;
                }
                n++;
            }
        }
        return skin / (float) n >= threshold ? LivenessInfo.ALIVE : LivenessInfo.NOT_ALIVE;
    }
}
