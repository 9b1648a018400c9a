/*
 * All three AnimationListener methods have empty bodies, so anonymous subclasses can extend it and
 * override a single event.
 */
package zxq.ytc.mylibe.lister;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，只需要重写用到的方法
 */
public class SimeAnimationLister implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
