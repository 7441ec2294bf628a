/*
 * Transparent overlay that draws one stroked rectangle and one text label per face. Producers on
 * any thread replace the whole face list through drawRealtimeFaceInfo or empty it through
 * clearFaceInfo. Both lock the list and then request a redraw with postInvalidate, and onDraw
 * reads a snapshot of the list under the same lock. Rectangles must already be in this view's
 * coordinates.
 */
package com.arcsoft.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.arcsoft.face.LivenessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 盖在预览上的透明 View，画出各人脸框与名字、活体结果
 */
public class FaceRectView extends View {
    private static final int STROKE_WIDTH = 4;
    /**
     * Shared between callers' threads and the UI thread; every read and write holds this list's
     * monitor.
     */
    private final List<DrawInfo> drawInfoList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FaceRectView(Context context) {
        this(context, null);
    }

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setTextSize(28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<DrawInfo> list;
        // Copies the list under the lock so drawing runs unlocked, and a producer replacing the
        // list during a draw cannot cause a ConcurrentModificationException.
        synchronized (drawInfoList) {
            list = new ArrayList<>(drawInfoList);
        }
        for (DrawInfo drawInfo : list) {
            // Entries without a rectangle are skipped entirely, label included.
            if (drawInfo.getRect() == null) {
                continue;
            }
            paint.setColor(drawInfo.getColor());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(drawInfo.getRect(), paint);
            paint.setStyle(Paint.Style.FILL);
            // A null name prints as the text null; the liveness suffix appears only for the two
            // known states.
            String text = drawInfo.getName() + livenessText(drawInfo.getLiveness());
            // The baseline sits STROKE_WIDTH * 2 = 8 px above the rectangle's top edge, so the
            // label appears just above the box. For a box with top 5 the baseline lands at y = -3,
            // outside the view.
            canvas.drawText(text, drawInfo.getRect().left, drawInfo.getRect().top - STROKE_WIDTH * 2, paint);
        }
    }

    /**
     * Any value other than LivenessInfo.ALIVE or NOT_ALIVE gives an empty suffix.
     */
    private static String livenessText(int liveness) {
        switch (liveness) {
            case LivenessInfo.ALIVE:
                return " ALIVE";
            case LivenessInfo.NOT_ALIVE:
                return " NOT_ALIVE";
            default:
                return "";
        }
    }

    public void clearFaceInfo() {
        synchronized (drawInfoList) {
            drawInfoList.clear();
        }
        postInvalidate();
    }

    /**
     * 换成这一帧的人脸并重画（可在任意线程调用）
     */
    public void drawRealtimeFaceInfo(List<DrawInfo> list) {
        // A null list just clears the overlay. The entries are copied into the internal list, so
        // the caller may reuse or change its own list afterward.
        synchronized (drawInfoList) {
            drawInfoList.clear();
            if (list != null) {
                drawInfoList.addAll(list);
            }
        }
        postInvalidate();
    }

    /**
     * 一个要画的人脸：界面坐标的框、性别、年龄、活体、颜色、名字
     */
    public static class DrawInfo {
        private final Rect rect;
        private final int sex;
        private final int age;
        private final int liveness;
        private final int color;
        private final String name;

        public DrawInfo(Rect rect, int sex, int age, int liveness, int color, String name) {
            this.rect = rect;
            this.sex = sex;
            this.age = age;
            this.liveness = liveness;
            this.color = color;
            this.name = name;
        }

        public Rect getRect() {
            return rect;
        }

        public int getLiveness() {
            return liveness;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }
    }
}
