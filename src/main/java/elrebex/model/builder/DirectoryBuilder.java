package elrebex.model.builder;

import com.drew.lang.Rational;
import com.drew.metadata.Directory;

import elrebex.model.ImageFile;
import elrebex.model.tags.Tag;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Base class for Directory specific builders
 */
public abstract class DirectoryBuilder<D extends Directory, DM extends DirectoryBuilder<D, DM>> extends BaseBuilder<DM> {
  /**
   * All directory reads go through this wrapper; values are written to the ImageFile held by the
   * base builder.
   */
  private OptionalDirectory<D> directory;

  /**
   * Constructor for DirectoryBuilder
   *
   * @param directory OptionalDirectory to read values from
   * @param imageFile ImageFile to draw Tag values from
   */
  protected DirectoryBuilder(OptionalDirectory<D> directory, ImageFile imageFile) {
    super(imageFile);
    // Rejects a null wrapper up front so the setters need no null check.
    this.directory = Objects.requireNonNull(directory, "OptionalDirectory must be non null");
  }

  public OptionalDirectory<D> getDirectory() {
    return directory;
  }

  /**
   * Sets given Directory tag and Tag subTags value's to value under given Tag id if value is older than previously present value or no
   * value is present
   *
   * @param tagType Directory tag id containing date in Directory
   * @param values  subTags of Tag root to set to Tag value of found date value
   * @return DirectoryBuilder for chaining
   */
  @SafeVarargs
  public final DM setDateTags(int tagType, Tag... values) {
    // The earliest date wins. With isBefore as resolver, a tag holding 10:00 is replaced by 09:00
    // from this directory but keeps 10:00 against 11:00. Each tag is checked against its own root.
    directory.ifDatePresent(tagType, (value) -> {
      for (var tag : values) {
        setValueIf(tag, value, DirectoryBuilder::isBefore);
      }
    });

    // Unchecked self-type cast; it holds as long as each subclass passes itself as DM.
    return (DM) this;
  }

  /**
   * Sets given Directory tag and Tag subTags value's to value under given Tag id if value is older than previously present value or no
   * value is present
   *
   * @param tagType     Directory tag id containing date in Directory
   * @param acceptValue Predicate to filter result by
   * @param values      subTags of Tag root to set to Tag value of found date value
   * @return DirectoryBuilder for chaining
   */
  @SafeVarargs
  public final DM setFilteredDateTags(int tagType, Predicate<LocalDateTime> acceptValue, Tag... values) {
    // The predicate runs before any comparison, so rejected dates never fill or replace a tag.
    directory.getDate(tagType)
      .filter(acceptValue)
      .ifPresent((value) -> {
        for (var tag : values) {
          setValueIf(tag, value, DirectoryBuilder::isBefore);
        }
      });

    return (DM) this;
  }

  /**
   * Arguments follow the resolver's (previous, new) order. Only a strictly earlier date replaces
   * the stored one; an equal date keeps the existing value.
   */
  private static boolean isBefore(LocalDateTime previousDate, LocalDateTime date) {
    return date.isBefore(previousDate);
  }

  /**
   * Sets given subTags of given Tag to Directory String value under Directory tag if present
   *
   * @param tagType Directory tag id containing String
   * @param tag     subTags to set to retrieved String value
   * @return DirectoryBuilder for chaining
   */
  public DM setStringTags(int tagType, Tag... tag) {
    // The same string goes to every given tag, each one first-wins on its root.
    directory.ifStringPresent(tagType, (value) -> setValues(value, tag));
    return (DM) this;
  }

  /**
   * Sets given subTags of given Tag to mapped String value under Directory tag if present
   *
   * @param tagType Directory tag id to get Tag value from
   * @param tag     subTags to set to retrieved String value
   * @param mapF    String to value mapping function
   * @param <U>     Type the String value will be mapped to
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setMappedString(int tagType, Tag tag, Function<String, U> mapF) {
    return setMappedStringWith(tagType, tag, mapF, null);
  }

  public <U> DM setMappedStringWith(int tagType, Tag tag, Function<String, U> mapF, UnaryOperator<String> stringF) {
    return setFromSource(directory::getString, tagType, tag, mapF, stringF);
  }

  public DM setFilteredString(int tagType, Tag tag, UnaryOperator<String> stringF) {
    // Identity mapping stores the string itself at the root; stringF only shapes the copy stored
    // under the tag.
    return setFromSource(directory::getString, tagType, tag, Function.identity(), stringF);
  }

  /**
   * Sets non-null Directory String value under Directory tag id to given Tag
   *
   * @param tagType Directory tag id containing String
   * @param tag     Tag to set to raw String value
   * @return DirectoryBuilder for chaining
   */
  public DM setString(int tagType, Tag tag) {
    directory.ifStringValuePresent(tagType, (value) -> setValue(tag, value));
    return (DM) this;
  }

  /**
   * Sets raw Directory String value under Directory tag id to given Tag if present
   *
   * @param tagType Directory tag id containing String
   * @param tag     Tag to set to raw String value
   * @param mapF    Filter for raw data
   * @param stringF null-able function producing the String value for the Tag
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setRawStringWith(int tagType, Tag tag, Function<String, U> mapF, UnaryOperator<String> stringF) {
    return setFromSource(directory::getRawString, tagType, tag, mapF, stringF);
  }

  public <U> DM setRawStringMapped(int tagType, Tag tag, Function<String, U> mapF) {
    return setFromSource(directory::getRawString, tagType, tag, mapF, null);
  }

  public DM setRawString(int tagType, Tag tag, UnaryOperator<String> stringF) {
    return setFromSource(directory::getRawString, tagType, tag, Function.identity(), stringF);
  }

  /**
   * Sets Directory Integer value under Directory tag id first or if absent second to given Tag if present
   *
   * @param tagType1 Directory tag id containing Integer or second id as fallback
   * @param tagType2 Second Directory tag id containing Integer
   * @param tag      Tag to set to Integer value
   * @return DirectoryBuilder for chaining
   */
  public DM setIntegerWithFallback(int tagType1, int tagType2, Tag tag) {
    // The second id is read only when the first yields nothing, so a value under the first id
    // always takes precedence.
    directory.getInteger(tagType1)
      .or(() -> directory.getInteger(tagType2))
      .ifPresent((value) -> setValue(tag, value));

    return (DM) this;
  }

  /**
   * Sets given Directory Integer subTags value's to given Tag if present
   *
   * @param tagType Directory tag id containing Integer
   * @param values  Tag's to set to Integer value
   * @return DirectoryBuilder for chaining
   */
  public DM setIntegerTags(int tagType, Tag... values) {
    directory.ifIntegerPresent(tagType, (value) -> setValues(value, values));
    return (DM) this;
  }

  /**
   * Sets given subTags of given Tag to mapped Directory Integer value under Directory tag if present
   *
   * @param tagType Directory tag id to get Tag value from
   * @param tag     subTags to set to retrieved value
   * @param mapF    Integer to U mapping function
   * @param <U>     U to map Integer to
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setMappedInteger(int tagType, Tag tag, Function<Integer, U> mapF) {
    // No string function, so no string form is stored.
    return setMappedIntegerWith(tagType, tag, mapF, null);
  }

  public <U> DM setMappedIntegerWith(int tagType, Tag tag, Function<Integer, U> mapF, Function<Integer, String> stringF) {
    return setFromSource(directory::getInteger, tagType, tag, mapF, stringF);
  }

  /**
   * Sets given subTags of given Tag to Directory Long value under Directory tag if present
   *
   * @param tagType Directory tag id containing Long
   * @param tag     subTags to set to retrieved Long value
   * @return DirectoryBuilder for chaining
   */
  public DM setLongTags(int tagType, Tag... tag) {
    directory.ifLongPresent(tagType, (value) -> setValues(value, tag));
    return (DM) this;
  }

  /**
   * Sets given subTags of given Tag to Directory Long value under Directory tag id mapped to U if present
   *
   * @param tagType Directory tag id containing Long
   * @param tag     subTags to set to retrieved value
   * @param mapF    Long to U mapping function
   * @param stringF null-able function producing the String value for the Tag
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setMappedLongWith(int tagType, Tag tag, Function<Long, U> mapF, Function<Long, String> stringF) {
    return setFromSource(directory::getLong, tagType, tag, mapF, stringF);
  }

  public <U> DM setMappedLong(int tagType, Tag tag, Function<Long, U> mapF) {
    // As in setMappedInteger, no string form is stored.
    return setMappedLongWith(tagType, tag, mapF, null);
  }

  /**
   * Sets Directory Long value under one of two Directory tag ids to given Tag
   *
   * @param tagType1 Directory tag id containing Long or second id as fallback
   * @param tagType2 Second Directory tag id containing Long
   * @param tag      Tag to set to retrieved Long value
   * @return DirectoryBuilder for chaining
   */
  public DM setLongWithFallback(int tagType1, int tagType2, Tag tag) {
    directory.getLong(tagType1)
      .or(() -> directory.getLong(tagType2))
      .ifPresent((value) -> setValue(tag, value));

    return (DM) this;
  }

  /**
   * Sets the value under Directory tag id to given Tags if present
   *
   * @param tagType Directory tag id containing the value
   * @param tag     Tags to set to the value
   * @return DirectoryBuilder for chaining
   */
  public DM setObjectTags(int tagType, Tag... tag) {
    directory.ifObjectPresent(tagType, (value) -> setValues(value, tag));
    return (DM) this;
  }

  /**
   * Tags sharing one root take only the first write. Later tags in the array change nothing once
   * the root holds a value.
   */
  protected <E> void setValues(E value, Tag... values) {
    for (var tag : values) {
      setValue(tag, value);
    }
  }

  /**
   * Sets mapped double value to Tag
   *
   * @param tagType Directory tag id containing Double
   * @param tag     Tag to set to mapped value
   * @param mapF    Double to U mapping function
   * @param <U>     U to map double to
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setMappedDouble(int tagType, Tag tag, Function<Double, U> mapF) {
    // mapF runs only when a double is present. A null result becomes empty, so nothing is set.
    directory.getDouble(tagType).map(mapF).ifPresent((value) -> setValue(tag, value));

    return (DM) this;
  }

  /**
   * Combines multiple Tag's already present in given ImageFile with combine function and sets the result under given Tag result
   *
   * @param tag1     Tag containing input value for combine operation
   * @param tag2     Tag containing second input value for combine operation
   * @param tag      Tag to set to combined value
   * @param combineF function combining both values
   * @param <R>      Result for combined value
   * @param <V>      Type of input value for combine operation
   * @return DirectoryBuilder for chaining
   */
  public <R, V> DM combineTags(Tag tag1, Tag tag2, Tag tag, BiFunction<V, V, R> combineF) {
    // The key is unused. Both inputs come from values already stored in the ImageFile, so this
    // must run after the setters that fill tag1 and tag2. Nothing is set unless both are present
    // and combineF returns non-null.
    return setFromSource((ignore) -> {
      var imageFile = getImageFile();
      Optional<V> value1 = imageFile.getValue(tag1);
      Optional<V> value2 = imageFile.getValue(tag2);
      return value1.isPresent() && value2.isPresent() ?
        Optional.ofNullable(combineF.apply(value1.get(), value2.get())) : Optional.empty();
    }, null, tag, Function.identity(), null);
  }

  /**
   * Combines multiple Directory values in one go and runs combineF with the found values
   *
   * @param tagType1 first Directory tag id
   * @param tagType2 second Directory tag id
   * @param tag      Tag to set to combined value
   * @param combineF function combining both values
   * @param sourceF  function reading a value for a tag id
   * @param <R>      Type of combined value
   * @param <T>      Type of input values
   * @return DirectoryBuilder for chaining
   */
  private <R, T> DM combineValues(int tagType1, int tagType2, Tag tag, BiFunction<T, T, R> combineF, Function<Integer, Optional<T>> sourceF) {
    // Both ids are read on each call. If either is missing, combineF is not called and the tag is
    // left as it is.
    return setFromSource((ignore) -> {
      var value1 = sourceF.apply(tagType1);
      var value2 = sourceF.apply(tagType2);
      return value1.isPresent() && value2.isPresent() ?
        Optional.ofNullable(combineF.apply(value1.get(), value2.get())) : Optional.empty();
    }, null, tag, Function.identity(), null);
  }

  /**
   * Combines multiple Directory String values in one go and runs combineF with the found values
   *
   * @param tagType1 first Directory tag id
   * @param tagType2 second Directory tag id
   * @param tag      Tag to set to combined value
   * @param combineF function combining both stripped values
   * @param <R>      Type of combined value
   * @return DirectoryBuilder for chaining
   */
  public <R> DM combineStrings(int tagType1, int tagType2, Tag tag, BiFunction<String, String, R> combineF) {
    // Values are stripped before combining; a blank string becomes empty but still counts as
    // present.
    return combineValues(tagType1, tagType2, tag, combineF, (tagType) -> directory.getString(tagType).map(String::strip));
  }

  /**
   * Combines multiple Directory int values in one go and runs combineF with the found values
   *
   * @param tagType1 first Directory tag id
   * @param tagType2 second Directory tag id
   * @param tag      Tag to set to combined value
   * @param combineF function combining both values
   * @param <R>      Type of combined value
   * @return DirectoryBuilder for chaining
   */
  public <R> DM combineIntegers(int tagType1, int tagType2, Tag tag, BiFunction<Integer, Integer, R> combineF) {
    // Reads through getDirectory(), the same wrapper the other setters use; integers are passed on
    // unconverted.
    return combineValues(tagType1, tagType2, tag, combineF, (tagType) -> getDirectory().getInteger(tagType));
  }

  /**
   * Combines multiple Directory double values in one go and runs combineF with the found values
   *
   * @param tagType1 first Directory tag id
   * @param tagType2 second Directory tag id
   * @param tag      Tag to set to combined value
   * @param combineF function combining both values
   * @param <R>      Type of combined value
   * @return DirectoryBuilder for chaining
   */
  public <R> DM combineDoubles(int tagType1, int tagType2, Tag tag, BiFunction<Double, Double, R> combineF) {
    return combineValues(tagType1, tagType2, tag, combineF, (tagType) -> getDirectory().getDouble(tagType));
  }

  public <U> DM setMappedDoubleWith(int tagType, Tag tag, Function<Double, U> mapF, Function<Double, String> stringF) {
    return setFromSource(directory::getDouble, tagType, tag, mapF, stringF);
  }

  /**
   * Sets the value under Directory tag id into given Tag if present
   *
   * @param tagType Directory tag id containing the value
   * @param tag     Tag to set to retrieved value
   * @return DirectoryBuilder for chaining
   */
  public DM setRationals(int tagType, Tag tag) {
    directory.ifRationalsPresent(tagType, (value) -> setValue(tag, value));
    return (DM) this;
  }

  /**
   * Sets mapped byte array value to Tag
   *
   * @param tagType Directory tag id containing byte[]
   * @param tag     Tag to set to mapped value
   * @param mapF    byte array to U mapping function
   * @param <U>     Type the byte array is mapped to
   * @return DirectoryBuilder for chaining
   */
  public <U> DM setMappedBytes(int tagType, Tag tag, Function<byte[], U> mapF) {
    return setFromSource(directory::getBytes, tagType, tag, mapF, null);
  }

  /**
   * Sets mapped rational value to Tag
   *
   * @param tagType Directory tag id containing Rational
   * @param tag     Tag to set to filtered rational
   * @param mapF    Rational to String mapping function
   * @param stringF null-able function producing the String value for the Tag
   * @return DirectoryBuilder for chaining
   */
  public DM setMappedRationalWith(int tagType, Tag tag, Function<Rational, String> mapF, Function<Rational, String> stringF) {
    // mapF yields a String, so the root receives text rather than the Rational.
    return setFromSource(directory::getRational, tagType, tag, mapF, stringF);
  }

  public DM setDoubleTag(int tagType, Tag tag) {
    directory.ifDoublePresent(tagType, (value) -> setValue(tag, value));
    return (DM) this;
  }

  /**
   * The source is the ImageFile, not the directory. The value already stored under sourceTag is
   * mapped and written to the root of tag, first-wins.
   */
  public <T, R> DM mapTag(Tag sourceTag, Tag tag, Function<T, R> mapF) {
    return setFromSource(getImageFile()::getValue, sourceTag, tag, mapF, null);
  }
}
