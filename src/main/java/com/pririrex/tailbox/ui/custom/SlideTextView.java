/*
 * Draws its own text at a horizontal offset `startx` instead of letting the TextView draw it, so
 * the text scrolls to the right like a marquee. `run()` adds `speed` to `startx` and reposts
 * itself every 25 ms until `stopScroll()` sets `isStop`, and each tick asks for a redraw. `onDraw`
 * measures the text again whenever it changes. It also draws a second copy to the left of the
 * first, so text leaving the right edge comes back in from the left. Nothing moves until
 * `startScroll()` or `startFor0()` is called.
 */
package com.pririrex.tailbox.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动的TextView
 */
public class SlideTextView extends AppCompatTextView implements Runnable {
    private boolean isStop = false;//是否停止滚动
    private boolean isMeasure = false;
    private String tag = getClass().getSimpleName();
    private int textWidth;//文字宽度
    private int currentScrollX;
    /**
     * Gap in pixels between the trailing copy and the main copy, used only when the text is wider
     * than the view.
     */
    int sp = 100;
    /**
     * Pixels added to `startx` per 25 ms tick, so 2 gives about 80 pixels per second.
     */
    int speed = 2;
    String measureStr;
    int startx = 0;

    public SlideTextView(Context context) {
        super(context);
    }

    public SlideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isMeasure || textChange()) {
            getTextWidth();
            isMeasure = true;
        }
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());//设置颜色

        // This centres the text box vertically. For example, a height of 60 and a text size of 20
        // give top = 20 and baseline = 40.
        int top = (int) ((getMeasuredHeight() - getTextSize()) / 2.0F);
        int baseline = (getMeasuredHeight() - top);//基线
        int measuredWidth = getMeasuredWidth();
        canvas.drawText(measureStr, startx, baseline, paint);

        int offset = startx + textWidth - measuredWidth;
        // When the text fits, the copy at `offset - textWidth` (that is, `startx - measuredWidth`)
        // shows the part that has run past the right edge. For example, with width 300, text 100
        // and startx 250, the copies sit at 250 and -50.
        if (measuredWidth > textWidth) {
            if (startx + textWidth > measuredWidth) {
                canvas.drawText(measureStr, offset - textWidth, baseline, paint);
            }
        } else {
            // When the text is wider than the view, the trailing copy sits `sp` pixels behind the
            // main one. It appears only after `startx` has moved past `sp`.
            if (startx + textWidth > measuredWidth && startx > sp) {
                canvas.drawText(measureStr, startx - sp - textWidth, baseline, paint);
            }
        }
    }

    private boolean textChange() {
        String curText = this.getText().toString();

        // `toString()` never returns null, so this branch is reached only through `measureStr`,
        // which is null before the first measurement.
        if (measureStr == null && curText == null) {
            return false;
        }
        return !(measureStr == null ? curText.equals(null) : measureStr.equals(curText));
    }

    private void getTextWidth() {

        measureStr = this.getText().toString();

        TextPaint paint = this.getPaint();

        textWidth = (int) paint.measureText(measureStr);

        int measuredWidth = getMeasuredWidth();

        // Text that fits starts at the left padding. Wider text starts with its right end on the
        // view's right edge, which makes `startx` negative, for example 300 - 500 = -200.
        startx = measuredWidth >= textWidth ? getPaddingLeft() : measuredWidth - textWidth;

        Log.e(tag, " textWidth:" + textWidth + " measuredWidth:" + measuredWidth);
    }

    @Override
    public void run() {
        // The increment happens before the stop check, so the last tick after `stopScroll()` still
        // moves the text once but schedules nothing more.
        startx += speed;

        if (isStop) {
            return;
        }
        // The wrap happens once the main copy's left edge passes the right edge. Wide text jumps
        // to width - (textWidth + sp). For example, 300 - (500 + 100) gives -300, which is the
        // place where the trailing copy was drawn.
        if (startx > getMeasuredWidth()) {
            if (getMeasuredWidth() > textWidth) {
                startx = 0;
            } else {
                startx = getMeasuredWidth() - (textWidth + sp);
            }
        }

        // Rescheduling keeps the loop going. Only the `isStop` return above ends it.
        this.postDelayed(this, 25);
        postInvalidate();//强制画面重绘
    }

    public void startScroll() {
        //开始滚动
        isStop = false;
        // Removing pending callbacks first keeps repeated `startScroll()` calls from running
        // parallel loops that would multiply the speed.
        this.removeCallbacks(this);//移除
        this.post(this);

    }

    public void stopScroll() {
        // Only sets the flag. The pending `run()` sees it and does not post itself again.
        isStop = true;
    }

    /*
    * 设置位置为0,即文字居右
    * */
    public void startFor0() {
        // Puts the text's right end on the view's right edge. It relies on `textWidth` from the
        // last draw, which is 0 before the first draw.
        startx = getMeasuredWidth() - textWidth;

        startScroll();
    }

}
