package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. It merges the app's own mapper (and, through
 * collectDependencies, the mappers it depends on) so every data-binding layout is found.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.elverio.xiaoxi.DataBinderMapperImpl());
    }
}
