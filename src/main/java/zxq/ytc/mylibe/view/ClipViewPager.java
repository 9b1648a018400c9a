package zxq.ytc.mylibe.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager narrower than its container (the neighbouring pages stay visible beside it; the
 * container forwards its touches here). setSpeedScroller fixes the duration of page scrolls by
 * replacing ViewPager's private mScroller.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param duration scroll time in milliseconds for every page change
     */
    public void setSpeedScroller(int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new SpeedScroller(getContext(), new DecelerateInterpolator(), duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SpeedScroller extends Scroller {
        private int mDuration;

        SpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
