package ratio;

/**
 * One aspect-ratio choice: the label shown on its tab and the ratio x:y it stands for.
 * Used by PuzzleActivity's ratio tabs, EditCropFragment and AddBackgroundFragment.
 */
public class RatioItem {
    private final String name;
    private final int ratioX;
    private final int ratioY;
    private int index;

    public RatioItem(String name, int ratioX, int ratioY) {
        this.name = name;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public String getName() {
        return name;
    }

    /**
     * The label, as getName() (AddBackgroundFragment calls it so).
     */
    public String getText() {
        return name;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    /**
     * height / width; 0 when ratioX is 0 or negative (the "free" choice of the crop page).
     */
    public float getRatio() {
        return ratioX <= 0 ? 0f : (float) ratioY / (float) ratioX;
    }

    /**
     * The item's position in its list (EditCropFragment sets it).
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }
}
