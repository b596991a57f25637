package utils;

/**
 * Degree to radian conversion for the shape view's star path.
 */
public final class AngleUtils {

    private AngleUtils() {
    }

    /** 180 degrees gives PI. */
    public static float toRadians(int degrees) {
        return (float) Math.toRadians(degrees);
    }
}
