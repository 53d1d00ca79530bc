// Stand-in for the PushDownAnim library (not served here): the view shrinks while pressed and
// springs back on release; the touch is not consumed, so the view's own click still happens.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class PushDownAnim {

    public static final int MODE_SCALE = 0;
    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View view;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;
    private long durationPush = 50;
    private long durationRelease = 125;
    private TimeInterpolator interpolatorPush = DEFAULT_INTERPOLATOR;
    private TimeInterpolator interpolatorRelease = DEFAULT_INTERPOLATOR;

    private PushDownAnim(View view) {
        this.view = view;
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        animateTo(pressedScale(), durationPush, interpolatorPush);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animateTo(1f, durationRelease, interpolatorRelease);
                        break;
                    // Moves are ignored, so a finger dragged off the view keeps it shrunk until
                    // release or cancel; the library springs the view back as soon as the touch
                    // leaves its bounds.
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public static PushDownAnimList setPushDownAnimTo(View... views) {
        return new PushDownAnimList(views);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setDurationPush(long duration) {
        this.durationPush = duration;
        return this;
    }

    public PushDownAnim setDurationRelease(long duration) {
        this.durationRelease = duration;
        return this;
    }

    public PushDownAnim setInterpolatorPush(TimeInterpolator interpolator) {
        this.interpolatorPush = interpolator;
        return this;
    }

    public PushDownAnim setInterpolatorRelease(TimeInterpolator interpolator) {
        this.interpolatorRelease = interpolator;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    // MODE_STATIC_DP takes `scale` dp off the view's width.
    private float pressedScale() {
        if (mode != MODE_STATIC_DP) {
            return scale;
        }
        int width = view.getWidth();
        if (width <= 0) {
            return 1f;
        }
        float shrinkPx = scale * view.getResources().getDisplayMetrics().density;
        return Math.max(0f, (width - shrinkPx) / width);
    }

    private void animateTo(float target, long duration, TimeInterpolator interpolator) {
        view.animate().cancel();
        view.animate().scaleX(target).scaleY(target).setDuration(duration).setInterpolator(interpolator).start();
    }
}
