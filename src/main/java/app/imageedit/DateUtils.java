package app.imageedit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date stamp for file names.
 */
public abstract class DateUtils {

    /** The current local time as "yyyy-MM-dd-HH-mm-ss", e.g. "2026-01-31-09-05-07". */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
    }
}
