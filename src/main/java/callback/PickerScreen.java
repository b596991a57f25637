package callback;

import java.util.List;

/**
 * A picker screen that can show a new selection (for example after the preview was left with
 * Back).
 */
public interface PickerScreen {
    void replaceSelected(List selectedImages);
}
