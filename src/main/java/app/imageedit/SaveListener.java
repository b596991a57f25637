/*
 * Callbacks reporting a save's start, its saved file, or its IOException.
 */
package app.imageedit;

import java.io.File;
import java.io.IOException;

public interface SaveListener {
        void onStart();

        void onSaved(File result);

        void onFailed(IOException e);
}
