/*
 * Draws three layers each frame: a background pill across the padded area, a filled pill whose
 * width follows the percent from getPercent, and the percent text centred on top. Colours and the
 * 12sp text size are set once in init, which all constructors share; every setter invalidates, so
 * the next onDraw repaints.
 */
package zxq.ytc.mylibe.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import zxq.ytc.mylibe.R;

/**
 * Rounded horizontal progress bar with its percentage written in the middle. progress runs from 0
 * to MAX_PROGRESS; call from the UI thread.
 */
public class FlikerProgressBar extends View {

    /**
     * Denominator of the percent; zero or below makes the bar show 0%.
     */
    private int MAX_PROGRESS = 100;

    private int progress = 0;

    private Paint bgPaint;

    private Paint progressPaint;

    private Paint textPaint;

    /**
     * Reused by onDraw for both rectangles, so drawing allocates nothing.
     */
    private RectF rectF = new RectF();

    public FlikerProgressBar(Context context) {
        super(context);
        init();
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.dlg_progress_bg_color));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.dlg_progress_color));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.dlg_progress_text_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // No clamping here; getPercent maps negatives to 0 and values above the maximum to 100.
        this.progress = progress;
        invalidate();
    }

    public int getMAX_PROGRESS() {
        return MAX_PROGRESS;
    }

    public void setMAX_PROGRESS(int MAX_PROGRESS) {
        this.MAX_PROGRESS = MAX_PROGRESS;
        invalidate();
    }

    /**
     * Back to 0 (the maximum stays).
     */
    public void reset() {
        progress = 0;
        invalidate();
    }

    /**
     * 0 to 100; 0 while no maximum is set.
     */
    private int getPercent() {
        if (MAX_PROGRESS <= 0 || progress <= 0) {
            return 0;
        }
        // Long arithmetic keeps progress*100 from overflowing int. Example: 45 of 200 gives
        // 4500/200 = 22, truncated; 250 of 200 is capped at 100.
        return (int) Math.min(100L, progress * 100L / MAX_PROGRESS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.6 text heights plus vertical padding: 12sp at density 2 is 24px, so 38px
        // plus padding; resolveSize honours an exact or at-most parent limit.
        int h = (int) (textPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the inner height makes both ends full semicircles.
        float radius = (bottom - top) / 2;
        rectF.set(left, top, right, bottom);
        canvas.drawRoundRect(rectF, radius, radius, bgPaint);
        int percent = getPercent();
        if (percent > 0) {
            // Example: an inner width of 300 at 22% fills 66 px from the left.
            rectF.set(left, top, left + (right - left) * percent / 100f, bottom);
            canvas.drawRoundRect(rectF, radius, radius, progressPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent puts the middle of the
        // glyphs on the middle of the bar.
        float y = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        canvas.drawText(percent + "%", (left + right) / 2, y, textPaint);
    }
}
