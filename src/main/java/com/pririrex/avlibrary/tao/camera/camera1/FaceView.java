/*
 * A View that outlines each rectangle from the last list given to setFace with a 1-pixel,
 * anti-aliased green stroke. setFace stores the list and asks for a redraw; until a list is set,
 * nothing is drawn.
 */
package com.pririrex.avlibrary.tao.camera.camera1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class FaceView extends View {
    List<RectF> rectFS;
    private Paint paint;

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
        if (rectFS == null) {
            return;
        }
        for (RectF it : rectFS
        ) {
            canvas.drawRect(it, paint);
        }
    }

    /**
     * The list is stored as given, not copied; an empty list clears the boxes on the next draw.
     */
    public void setFace(List<RectF> rectFS) {
        this.rectFS = rectFS;
        invalidate();
    }
}
