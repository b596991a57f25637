/*
 * Wraps a platform InputContentInfo, given as Object, behind an interface so callers use one type.
 * wrap builds the wrapper, each getter and requestPermission forward to the platform object, and
 * unwrap hands it back.
 */
package widget.inputmethod;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final InputContentInfoImpl mImpl;

    public static final class Api25Impl implements InputContentInfoImpl {
        public final InputContentInfo mObject;

        public Api25Impl(Object obj) {
            // Any object that is not an InputContentInfo makes this cast throw ClassCastException.
            this.mObject = (InputContentInfo) obj;
        }

        @Override
        public Uri getContentUri() {
            return this.mObject.getContentUri();
        }

        @Override
        public ClipDescription getDescription() {
            return this.mObject.getDescription();
        }

        @Override
        public Uri getLinkUri() {
            return this.mObject.getLinkUri();
        }

        @Override
        public Object getInfoObject() {
            return this.mObject;
        }

        @Override
        public void requestPermission() {
            // Asks the platform for temporary read access to the content URI.
            this.mObject.requestPermission();
        }
    }

    public interface InputContentInfoImpl {
        Uri getContentUri();

        ClipDescription getDescription();

        Uri getLinkUri();

        Object getInfoObject();

        void requestPermission();
    }

    public InputContentInfoCompat(InputContentInfoImpl inputContentInfoImpl) {
        this.mImpl = inputContentInfoImpl;
    }

    public Uri getContentUri() {
        return this.mImpl.getContentUri();
    }

    public ClipDescription getDescription() {
        return this.mImpl.getDescription();
    }

    public Uri getLinkUri() {
        return this.mImpl.getLinkUri();
    }

    public void requestPermission() {
        this.mImpl.requestPermission();
    }

    /**
     * Returns the same platform object that was passed to wrap.
     */
    public Object unwrap() {
        return this.mImpl.getInfoObject();
    }

    public static InputContentInfoCompat wrap(Object obj) {
        // A null input returns null instead of a wrapper, so callers must check the result.
        if (obj == null) {
            return null;
        }
        return new InputContentInfoCompat(new Api25Impl(obj));
    }
}
