/*
 * DataBindingUtil looks bindings up through this mapper, which delegates to the app's
 * LayoutBinderMapper added in the constructor.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates. Real data binding generates it in each app; here it is
 * written by hand and names the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.beldarex.mivi.LayoutBinderMapper());
    }
}
