/*
 * The popup is sized to the text's width and to its height plus a rise distance, and placed so its
 * bottom touches the anchor's top; the text starts at the popup's bottom and slides up that
 * distance while fading, so it never leaves the popup. It takes no focus or touches, so taps reach
 * the window behind, and it dismisses itself once the animation ends.
 */
package zxq.ytc.mylibe.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Floating text (e.g. "+1") that rises from above the anchor view and fades out, in a popup that
 * closes itself when the animation ends.
 */
public class GoodView extends PopupWindow {

    /**
     * Length of the rise-and-fade animation in milliseconds.
     */
    private static final int DURATION = 800;

    private static final int DISTANCE_DP = 60;

    private FrameLayout mLayout;

    private TextView mText;

    /**
     * DISTANCE_DP converted to pixels: 120 px at density 2.
     */
    private int mDistance;

    public GoodView(Context context) {
        super(context);
        mDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_DP,
                context.getResources().getDisplayMetrics());
        mLayout = new FrameLayout(context);
        mText = new TextView(context);
        mText.setIncludeFontPadding(false);
        mText.setText("+1");
        mText.setTextColor(Color.RED);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLayout.addView(mText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(mLayout);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
    }

    /**
     * @param textSize in sp
     */
    public void setTextInfo(String text, int textColor, int textSize) {
        mText.setText(text);
        mText.setTextColor(textColor);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Shows the text centred above the anchor and lets it rise by DISTANCE_DP while fading.
     */
    public void show(View anchor) {
        // A second call while the text is still floating does nothing.
        if (isShowing()) {
            return;
        }
        // UNSPECIFIED specs give the text its natural size for the current string and text size.
        mText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Example: anchor 100×50, text 20 wide and 20 high, distance 120: the popup is 20×140,
        // with x offset 40 and y offset -190 from the anchor's bottom.
        int w = mText.getMeasuredWidth();
        int h = mText.getMeasuredHeight() + mDistance;
        setWidth(w);
        setHeight(h);
        // Bottom of the popup on the top of the anchor.
        showAsDropDown(anchor, (anchor.getWidth() - w) / 2, -anchor.getHeight() - h);

        AnimationSet set = new AnimationSet(true);
        // Measured from the text's start at the popup bottom, so the text ends at the popup top.
        set.addAnimation(new TranslateAnimation(0, 0, 0, -mDistance));
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.setDuration(DURATION);
        // Keeps the text transparent after the end, so it does not flash back before the posted
        // dismiss runs.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Not inside the drawing pass that ends the animation.
                mText.post(new Runnable() {
                    @Override
                    public void run() {
                        // The popup may already have been dismissed by other code in the meantime.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mText.startAnimation(set);
    }
}
