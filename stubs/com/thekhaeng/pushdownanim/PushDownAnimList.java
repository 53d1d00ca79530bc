// Stand-in for the PushDownAnim library's list type (not served here): applies each setting to
// the PushDownAnim of every view it was made for.
package com.thekhaeng.pushdownanim;

import android.animation.TimeInterpolator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PushDownAnimList {

    private final List<PushDownAnim> anims = new ArrayList<>();

    PushDownAnimList(View... views) {
        for (View view : views) {
            anims.add(PushDownAnim.setPushDownAnimTo(view));
        }
    }

    public PushDownAnimList setScale(int mode, float scale) {
        for (PushDownAnim anim : anims) {
            anim.setScale(mode, scale);
        }
        return this;
    }

    public PushDownAnimList setDurationPush(long duration) {
        for (PushDownAnim anim : anims) {
            anim.setDurationPush(duration);
        }
        return this;
    }

    public PushDownAnimList setDurationRelease(long duration) {
        for (PushDownAnim anim : anims) {
            anim.setDurationRelease(duration);
        }
        return this;
    }

    public PushDownAnimList setInterpolatorPush(TimeInterpolator interpolator) {
        for (PushDownAnim anim : anims) {
            anim.setInterpolatorPush(interpolator);
        }
        return this;
    }

    public PushDownAnimList setInterpolatorRelease(TimeInterpolator interpolator) {
        for (PushDownAnim anim : anims) {
            anim.setInterpolatorRelease(interpolator);
        }
        return this;
    }

    public PushDownAnimList setOnClickListener(View.OnClickListener listener) {
        for (PushDownAnim anim : anims) {
            anim.setOnClickListener(listener);
        }
        return this;
    }
}
