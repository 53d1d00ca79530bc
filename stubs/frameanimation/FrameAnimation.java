// Stand-in for the frameanimation library (not served here): a named list of drawable frames.
package frameanimation;

import java.util.ArrayList;
import java.util.List;

public class FrameAnimation {

    private final String name;
    private final List<Integer> frames = new ArrayList<>();
    private boolean oneShot;
    private int duration = 100;

    public FrameAnimation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addFrame(int drawableRes) {
        frames.add(drawableRes);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    /** Milliseconds each frame stays on screen. */
    public void setDuration(int millisPerFrame) {
        this.duration = millisPerFrame;
    }

    List<Integer> getFrames() {
        return frames;
    }

    boolean isOneShot() {
        return oneShot;
    }

    int getDuration() {
        return duration;
    }
}
