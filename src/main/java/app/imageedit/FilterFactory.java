/*
 * Builds the filter menu model from two string-array resources. getFilterGroups reads the group
 * titles and splits the filter names into eight contiguous index ranges, each wrapped as a
 * LakeFilter with the same icon. createMenu turns one filter name into an unselected
 * SecondaryMenu, and createMenus repeats that over a range. Both arrays are cached in static
 * fields that each call overwrites.
 */
package app.imageedit;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.LakeFilter;
import com.elverio.xiaoxi.editimage.entity.SecondaryMenu;
import com.elverio.xiaoxi.editimage.widget.XiaoBeautify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FilterFactory {

    public static String[] filterNames;
    public static String[] groupNames;

    public static List<SecondaryMenu> createMenus(final int from, final int to) {

        List<SecondaryMenu> result = new ArrayList<>();
        // The range is half-open, so createMenus(1, 7) gives six menus for positions 1 to 6, and
        // from >= to gives an empty list.
        for (int i = from; i < to; i++) {
            result.add(createMenu(i));
        }

        return result;
    }

    public static LakeFilter createFilter(String title, List<SecondaryMenu> menus) {
        return new LakeFilter(title,
                menus, R.drawable.ic_collect_green);
    }


    public static List<LakeFilter> getFilterGroups() {

        groupNames = XiaoBeautify.getContext().getResources().getStringArray(R.array.group_filter_image_type);
        List<LakeFilter> filters = new ArrayList<>();

        // The groups cover positions 0, 1–6, 7, 8–28, 29–35, 36–40, 41–45 and 46–55. The filter
        // array therefore needs at least 56 entries and the group array eight, or an index error
        // is thrown.
        filters.add(createFilter(groupNames[0], Collections.<SecondaryMenu>singletonList(createMenu(0))));
        filters.add(createFilter(groupNames[1], createMenus(1, 7)));
        filters.add(createFilter(groupNames[2], Collections.<SecondaryMenu>singletonList(createMenu(7))));
        filters.add(createFilter(groupNames[3], createMenus(8, 29)));
        filters.add(createFilter(groupNames[4], createMenus(29, 36)));
        filters.add(createFilter(groupNames[5], createMenus(36, 41)));
        filters.add(createFilter(groupNames[6], createMenus(41, 46)));
        filters.add(createFilter(groupNames[7], createMenus(46, 56)));

        return filters;
    }

    public static SecondaryMenu createMenu(int position) {

        // The whole array is fetched again on every call, so building all the groups loads it 56
        // times.
        filterNames = XiaoBeautify.getContext().getResources().getStringArray(R.array.filter_image_type);

        return new SecondaryMenu(filterNames[position], false);
    }

}
