package elrebex.model.builder;

import elrebex.model.ImageFile;
import elrebex.model.tags.Tag;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Base class for a builder, containing common utilities for sub builders
 *
 * @param <DM> Builder type returned for chaining
 */
public abstract class BaseBuilder<DM extends BaseBuilder<DM>> {
  /**
   * ImageFile containing current Tag information
   */
  private ImageFile imageFile;

  /**
   * Constructs BaseBuilder for reading given ImageFile
   *
   * @param imageFile non null ImageFile to write Tag values to
   */
  public BaseBuilder(ImageFile imageFile) {
    this.imageFile = Objects.requireNonNull(imageFile, "ImageFile must be non null");
  }

  public ImageFile getImageFile() {
    return imageFile;
  }

  /**
   * Map given value under Tag tag in ImageFile
   *
   * @param tag   Tag whose root receives the value
   * @param value value to map, ignored if null
   * @param <U>   Type of tag value
   */
  protected <U> void setValue(Tag tag, U value) {
    // No resolver means an existing value under the root is never replaced.
    setValueIf(tag, value, null);
  }

  /**
   * Map given value under Tag tag in ImageFile if override condition result is true
   *
   * @param tag        Tag whose root receives the value
   * @param value      non null value to map
   * @param overrides  null-able Tag value conflict resolver
   * @param <U>        Type of tag value
   */
  protected <U> void setValueIf(Tag tag, U value, ConflictResolver<U> overrides) {
    // A null value is dropped, so it never clears an existing entry.
    if (value == null) return;

    // Values are keyed by the root Tag, so all tags sharing a root share one slot.
    var root = tag.getRoot();
    var previousValue = imageFile.getValue(root);
    // The first value wins. A later one replaces it only when a resolver is given and returns true
    // for (previous, new).
    if (previousValue.isEmpty() ||
      overrides != null && overrides.override((U) previousValue.get(), value)) {
      imageFile.setValue(root, value);
    }
  }

  /**
   * Generic method for setting values with or without filter map based on Source-provided value, with custom string
   * filter
   *
   * @param sourceFunction function providing the value for the key
   * @param key            key passed to the source function
   * @param tag            Tag to set the values to
   * @param mapFunction    null-able mapping of the source value
   * @param stringFilter   null-able function producing a String value set under the Tag
   * @param <K>            Type of key
   * @param <U>            Type of mapped value
   * @param <V>            Type of source value
   * @return builder for chaining
   */
  protected <K, U, V> DM setFromSource(Function<K, Optional<V>> sourceFunction,
                                       K key,
                                       Tag tag,
                                       Function<V, U> mapFunction,
                                       Function<V, String> stringFilter) {
    // An empty source does nothing. The mapped value goes to the root under first-wins, while the
    // string form is written under the tag itself and always overwrites.
    sourceFunction.apply(key).ifPresent((value) -> {
      setValueIf(tag, mapFunction == null ? value : mapFunction.apply(value), null);

      if (stringFilter != null) {
        var stringValue = stringFilter.apply(value);
        if (stringValue != null) {
          imageFile.setValue(tag, stringValue);
        }
      }
    });

    return (DM) this;
  }
}
