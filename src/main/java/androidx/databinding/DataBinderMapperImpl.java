package androidx.databinding;

/**
 * DataBindingUtil instantiates androidx.databinding.DataBinderMapperImpl; the runtime AAR does not
 * ship it, the app's build generates it. This is that class, checked in: it merges the modules'
 * mappers (each also brings the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private is enough, because DataBindingUtil, which creates it, is in this same package.
   */
  DataBinderMapperImpl() {
    addMapper(new top.valvanix.airvibration.DataBinderMapperImpl());
    addMapper(new galbedex.lib.DataBinderMapperImpl());
    addMapper(new com.github.dormedor.DataBinderMapperImpl());
  }
}
