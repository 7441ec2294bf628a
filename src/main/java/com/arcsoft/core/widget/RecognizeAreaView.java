/*
 * Draggable green rectangle over the preview that marks the recognition area. The area is reset to
 * the centered half-size rectangle whenever the view is resized. After each reset and each drag
 * step, the listener receives a copy of the area. A listener set after the first layout misses the
 * initial value until the next change.
 */
package com.arcsoft.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * @describe 在预览上划定识别区域：初始为居中的一半大小，拖动平移；区域变化时回调（界面坐标）
 */
public class RecognizeAreaView extends View {
    private final Rect area = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRecognizeAreaChangedListener onRecognizeAreaChangedListener;
    private float lastX;
    private float lastY;

    public RecognizeAreaView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    public void setOnRecognizeAreaChangedListener(OnRecognizeAreaChangedListener listener) {
        this.onRecognizeAreaChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: an 800x600 view gives the area (200, 150, 600, 450).
        area.set(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
        notifyChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Returning false for a touch outside the area makes Android stop sending the rest
                // of that gesture, so a drag can only start inside the area.
                return area.contains((int) lastX, (int) lastY);
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getX() - lastX);
                int dy = (int) (event.getY() - lastY);
                // Clamps each step so the area stays inside the view. With left at 200 and dx
                // -300, max(-200, min(width - right, -300)) gives -200, so the area stops at the
                // left edge.
                dx = Math.max(-area.left, Math.min(getWidth() - area.right, dx));
                dy = Math.max(-area.top, Math.min(getHeight() - area.bottom, dy));
                area.offset(dx, dy);
                // Records the raw finger position even when the step was clamped, so the clamped
                // remainder is dropped rather than carried into the next step.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                notifyChanged();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChanged() {
        if (onRecognizeAreaChangedListener != null) {
            // Sends a copy so the listener cannot move this view's area.
            onRecognizeAreaChangedListener.onRecognizeAreaChanged(new Rect(area));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(area, paint);
    }

    public interface OnRecognizeAreaChangedListener {
        void onRecognizeAreaChanged(Rect rect);
    }
}
