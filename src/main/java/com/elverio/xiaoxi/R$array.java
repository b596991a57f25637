/*
 * Holds the IDs of array resources, one public static int per named list, such as the date and
 * time format lists, the filter lists and language_array. The fields are not final, so every
 * reader sees the current value and any assignment is shared across the program.
 */
package com.elverio.xiaoxi;

public final class R$array {
    /**
     * The thirteen values here run without gaps, from date_formats (2130903040) to time_formats
     * (2130903052), and each field is one above the one before it.
     */
    public static int date_formats = 2130903040;
    public static int filter_image_gather = 2130903041;
    public static int filter_image_type = 2130903042;
    public static int filters = 2130903043;
    public static int group_filter_image_type = 2130903044;
    public static int language_array = 2130903045;
    public static int stickers_type = 2130903046;
    public static int technologies = 2130903047;
    public static int temperature_units = 2130903048;
    public static int text_pattern = 2130903049;
    public static int text_style = 2130903050;
    /**
     * time_format_descriptions (2130903051) and time_formats (2130903052) are separate IDs.
     * Nothing in this class ties one to the other beyond their names.
     */
    public static int time_format_descriptions = 2130903051;
    public static int time_formats = 2130903052;

    private R$array() {
    }
}
