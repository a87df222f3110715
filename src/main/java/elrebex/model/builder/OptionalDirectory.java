package elrebex.model.builder;

import com.drew.lang.KeyValuePair;
import com.drew.lang.Rational;
import com.drew.metadata.Directory;
import com.drew.metadata.StringValue;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * A Directory that may be null. Each getter reads the Directory's own getter for its type and is empty when there is
 * no directory or no such tag.
 *
 * @param <D> Directory type
 */
public final class OptionalDirectory<D extends Directory> {
  private final D directory;

  private OptionalDirectory(D directory) {
    this.directory = directory;
  }

  public static <D extends Directory> OptionalDirectory<D> of(D directory) {
    return new OptionalDirectory<>(directory);
  }

  public Optional<D> asOptional() {
    return Optional.ofNullable(directory);
  }

  private <V> Optional<V> get(int tagType, BiFunction<D, Integer, V> getter) {
    return asOptional()
      .filter(d -> d.containsTag(tagType))
      .map(d -> getter.apply(d, tagType));
  }

  /**
   * @return the tag's description
   */
  public Optional<String> getString(int tagType) {
    return get(tagType, Directory::getDescription);
  }

  /**
   * @return the tag's raw value as a string
   */
  public Optional<String> getRawString(int tagType) {
    return get(tagType, Directory::getString);
  }

  public Optional<Integer> getInteger(int tagType) {
    return get(tagType, Directory::getInteger);
  }

  public Optional<Long> getLong(int tagType) {
    return get(tagType, Directory::getLongObject);
  }

  public Optional<Double> getDouble(int tagType) {
    return get(tagType, Directory::getDoubleObject);
  }

  /**
   * The Directory reads a date without a time zone as UTC, so taking it back at UTC gives the time as written in the
   * file.
   */
  public Optional<LocalDateTime> getDate(int tagType) {
    return get(tagType, Directory::getDate)
      .map(date -> LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC));
  }

  public Optional<byte[]> getBytes(int tagType) {
    return get(tagType, Directory::getByteArray);
  }

  public Optional<Rational> getRational(int tagType) {
    return get(tagType, Directory::getRational);
  }

  /**
   * @return the list that a text-chunk tag, such as PngDirectory.TAG_TEXTUAL_DATA, holds
   */
  public Optional<List<KeyValuePair>> getKeyValuePairs(int tagType) {
    return get(tagType, (d, t) -> (List<KeyValuePair>) d.getObject(t));
  }

  public void ifStringPresent(int tagType, Consumer<String> consumer) {
    getString(tagType).ifPresent(consumer);
  }

  public void ifStringValuePresent(int tagType, Consumer<String> consumer) {
    get(tagType, Directory::getStringValue).map(StringValue::toString).ifPresent(consumer);
  }

  public void ifIntegerPresent(int tagType, Consumer<Integer> consumer) {
    getInteger(tagType).ifPresent(consumer);
  }

  public void ifLongPresent(int tagType, Consumer<Long> consumer) {
    getLong(tagType).ifPresent(consumer);
  }

  public void ifDoublePresent(int tagType, Consumer<Double> consumer) {
    getDouble(tagType).ifPresent(consumer);
  }

  public void ifDatePresent(int tagType, Consumer<LocalDateTime> consumer) {
    getDate(tagType).ifPresent(consumer);
  }

  public void ifRationalsPresent(int tagType, Consumer<Rational[]> consumer) {
    get(tagType, Directory::getRationalArray).ifPresent(consumer);
  }

  public void ifObjectPresent(int tagType, Consumer<Object> consumer) {
    get(tagType, Directory::getObject).ifPresent(consumer);
  }
}
