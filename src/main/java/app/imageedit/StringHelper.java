package app.imageedit;

import java.util.regex.Pattern;

/**
 * Small text helpers for user-typed chart data and watermark text.
 */
public final class StringHelper {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private StringHelper() {
    }

    /** Replaces every occurrence of target in builder with replacement, in place. */
    public static void replaceAll(StringBuilder builder, String target, String replacement) {
        if (target.isEmpty()) {
            return;
        }
        int index = builder.indexOf(target);
        while (index != -1) {
            builder.replace(index, index + target.length(), replacement);
            index = builder.indexOf(target, index + replacement.length());
        }
    }

    /** True for a plain integer or decimal such as "12", "-3" or "4.5"; false for null or "". */
    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * Trims spaces (also the full-width space) and turns full-width digits, minus and point into
     * ASCII, so "　１２．５ " becomes "12.5". Null gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\uFF10' && c <= '\uFF19') {
                c = (char) ('0' + (c - '\uFF10'));
            } else if (c == '\uFF0E') {
                c = '.';
            } else if (c == '\uFF0D') {
                c = '-';
            } else if (c == '\u3000') {
                c = ' ';
            }
            builder.append(c);
        }
        return builder.toString().trim();
    }

    /**
     * Width of the text in half-width units: a character beyond Latin-1 (CJK, full-width) counts
     * 2, any other 1. Null gives 0.
     */
    public static int visualLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > '\u00FF' ? 2 : 1;
        }
        return length;
    }
}
