package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by this name, as the data-binding compiler would write
 * it: it hands every lookup to the app's LayoutBinderMapper and the mappers that one depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private, so only code in androidx.databinding can create this mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new app.databinding.LayoutBinderMapper());
    }
}
