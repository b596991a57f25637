/*
 * Holds three XML resource IDs, 2132148224 to 2132148226, as consecutive static ints.
 * line_point_formatter_with_labels and its _2 variant are separate values one apart.
 */
package com.elverio.xiaoxi;

public final class R$xml {
    public static int file_paths = 2132148224;
    public static int line_point_formatter_with_labels = 2132148225;
    public static int line_point_formatter_with_labels_2 = 2132148226;

    private R$xml() {
    }
}
