/*
 * Robolectric tests that pin the filter catalogue to the string resources and the enum ordinals
 * that other classes index by. They check that FilterFactory's groups list every FilterType label
 * in ordinal order at fixed start offsets. They check that FilterHelper builds a two-input filter
 * for ordinals 46 and up only. They also check that each SpecialFilterType has a name and an
 * effects icon asset.
 */
package app.imageedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.elverio.xiaoxi.R;
import com.elverio.xiaoxi.editimage.entity.LakeFilter;
import com.elverio.xiaoxi.editimage.entity.SecondaryMenu;
import com.elverio.xiaoxi.editimage.utils.FilterType;
import com.elverio.xiaoxi.editimage.utils.SpecialFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import imageedit.FilterHelper;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * A fixed 360x640dp screen makes resources resolve with the same qualifiers on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FilterFactoryTest {

    /** FilterFragment turns (group, child) into a FilterType ordinal with these group offsets. */
    @Test
    public void groupsCoverEveryFilterTypeInOrdinalOrderAtTheFragmentsOffsets() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] names = res.getStringArray(R.array.filter_image_type);
        String[] groupTitles = res.getStringArray(R.array.group_filter_image_type);
        List<LakeFilter> groups = FilterFactory.getFilterGroups();

        List<Integer> starts = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int g = 0; g < groups.size(); g++) {
            assertEquals(groupTitles[g], groups.get(g).getTitle());
            // A group's start is the count of labels before it. The first group holds one item, so
            // the second starts at 1, and it holds six, so the third starts at 7.
            starts.add(labels.size());
            for (Object item : groups.get(g).getItems()) {
                labels.add(((SecondaryMenu) item).getLabel());
            }
        }
        assertEquals(8, groupTitles.length);
        // The set has 8 entries only if no group title repeats.
        assertEquals(8, new HashSet<>(java.util.Arrays.asList(groupTitles)).size());
        assertEquals(java.util.Arrays.asList(0, 1, 7, 8, 29, 36, 41, 46), starts);
        assertEquals(FilterType.values().length, names.length);
        // The flattened labels must equal the resource names position by position, which ties each
        // label to the FilterType ordinal at that index.
        assertArrayEquals(names, labels.toArray());
    }

    /** The fragment opens the picker for ordinals from 46 on: exactly those filters blend a second image. */
    @Test
    public void onlyTheLastGroupBlendsASecondImage() {
        // A 4x4 bitmap is enough, since only the class of the created filter is checked. The same
        // 0, 0.5f, 0.5f arguments go to every type.
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (FilterType type : FilterType.values()) {
            boolean blends = FilterHelper.createFilter(type, source, 0, 0.5f, 0.5f) instanceof GPUImageTwoInputFilter;
            // The type name is the failure message, so a mismatch names the filter that broke.
            assertEquals(type.name(), type.ordinal() >= 46, blends);
        }
    }

    /** FilterEffectsFragment pairs list position, SpecialFilterType ordinal, name and icon cedar_(pos+1). */
    @Test
    public void effectsListHasOneNameAndIconPerSpecialFilterType() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = SpecialFilterType.values().length;
        assertEquals(count, res.getStringArray(R.array.filter_image_gather).length);
        for (int i = 1; i <= count; i++) {
            // open throws when the asset is missing, failing the test. The icons are numbered 1 to
            // count.
            res.getAssets().open("effectsIcon/cedar_" + i + ".jpg").close();
        }
    }
}
