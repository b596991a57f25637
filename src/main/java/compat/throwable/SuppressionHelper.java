package compat.throwable;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;

/**
 * Uses the platform addSuppressed from API 19, where Throwable has it. Older levels fall back to
 * PlatformImplementations (kotlin-stdlib).
 */
public class SuppressionHelper extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    public final boolean isSdkAtLeast(int required) {
        // sdkInt is null when reflection cannot read the Android build class.
        Integer sdk = SdkVersionHolder.sdkInt;
        // an unknown API level counts as new enough
        return sdk == null || sdk >= required;
    }

    public static final class SdkVersionHolder {

        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        /**
         * Read once through reflection when the holder class is initialised. Because
         * android.os.Build is only reached through reflection, this class still loads on a plain
         * JVM.
         */
        public static final Integer sdkInt = retrieveSdkAPILevel();

        /**
         * @return a positive API level, or {@code null} if unknown.
         */
        private static Integer retrieveSdkAPILevel() {
            Integer sdk;
            try {
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = buildClass.getField("SDK_INT");
                final Object sdkIntValue = sdkIntField.get(null);
                if (sdkIntValue instanceof Integer) {
                    sdk = (Integer) sdkIntValue;
                } else sdk = null;
            } catch (Throwable ignored) {
                sdk = null;
            }
            // Zero or negative readings are treated as unknown, the same as a failed read.
            return sdk != null && sdk > 0 ? sdk : null;
        }
    }
}
