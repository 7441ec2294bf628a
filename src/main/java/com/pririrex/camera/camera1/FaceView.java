/*
 * Draws the face rectangles handed over by CameraHelper as thin green outlines over whatever lies
 * beneath the view. Each setFace call swaps the list and asks for a redraw.
 */
package com.pririrex.camera.camera1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FaceView extends View {
    private Paint paint;
    List<RectF> rectFS;

    public FaceView(Context context) {
        this(context, null);
    }

    public FaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectFS != null) {
            for (RectF rectF : rectFS) {
                canvas.drawRect(rectF, paint);
            }
        }
    }

    /**
     * The list is kept by reference, not copied, and replaces the previous one; passing null or an
     * empty list clears the drawing on the next onDraw.
     */
    public void setFace(List<RectF> rectFs) {
        this.rectFS = rectFs;
        invalidate();
    }
}
