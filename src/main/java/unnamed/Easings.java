package unnamed;

/**
 * Cubic easing functions of time, start value, total change and duration.
 */
public final class Easings {

    /**
     * Cubic ease-out.
     */
    public static float easeOutCubic(float time, float start, float change, float duration) {
        // At time 0 this gives start, and at duration it gives start + change. At half the
        // duration it gives start + 0.875 * change.
        return change * ((time = time / duration - 1.0F) * (time * time) + 1.0F) + start;
    }

    /**
     * Cubic ease-in-out.
     */
    public static float easeInOutCubic(float time, float start, float change, float duration) {
        // The first half accelerates to start + change/2 at duration/2, and the second half
        // decelerates to start + change.
        if ((time = time / (duration / 2.0F)) < 1.0F)
            return change / 2.0F * time * time * time + start;
        else
            return change / 2.0F * ((time -= 2.0F) * (time * time) + 2.0F) + start;
    }

}
