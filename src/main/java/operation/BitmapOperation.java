package operation;

/**
 * The "original picture" flag copied onto the pictures a picker hands on: true while they are
 * handed on unchanged.
 */
public final class BitmapOperation {
    public static boolean EDIT = true;

    private BitmapOperation() {
    }
}
