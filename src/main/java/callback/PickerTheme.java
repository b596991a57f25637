package callback;

import java.util.List;

/**
 * A picker screen that can show a new selection (for example after the preview was left with
 * Back).
 */
public interface PickerTheme {
    void replaceSelected(List selectedImages);
}
