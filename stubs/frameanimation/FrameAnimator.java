// Stand-in for the frameanimation library (not served here): plays a named FrameAnimation on an
// ImageView as an AnimationDrawable.
package frameanimation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class FrameAnimator {

    private final ImageView imageView;
    private final Map<String, FrameAnimation> animations = new HashMap<>();
    private Context context;

    public FrameAnimator(ImageView imageView) {
        this.imageView = imageView;
    }

    public void addAnimation(FrameAnimation animation) {
        animations.put(animation.getName(), animation);
    }

    public FrameAnimator with(Context context) {
        this.context = context;
        return this;
    }

    public void start(String name) {
        FrameAnimation animation = animations.get(name);
        if (animation == null) {
            throw new IllegalArgumentException("No animation named " + name);
        }
        Context ctx = context != null ? context : imageView.getContext();
        AnimationDrawable drawable = new AnimationDrawable();
        for (int res : animation.getFrames()) {
            drawable.addFrame(ctx.getResources().getDrawable(res, ctx.getTheme()), animation.getDuration());
        }
        drawable.setOneShot(animation.isOneShot());
        imageView.setImageDrawable(drawable);
        drawable.start();
    }
}
