package androidx.databinding;

// The mapper DataBindingUtil loads by this name; the data binding compiler writes it in an app
// build. It hands the app's layouts to the app's own mapper.
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galranex.mobile.DataBinderMapperImpl());
  }
}
