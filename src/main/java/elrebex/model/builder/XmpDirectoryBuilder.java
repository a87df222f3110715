package elrebex.model.builder;

import com.drew.metadata.xmp.XmpDirectory;

import elrebex.model.ImageFile;
import elrebex.model.tags.Tag;

import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * Builder for XmpDirectory reading values through XmpReader filter strings in setXmpValue methods
 */
public final class XmpDirectoryBuilder extends DirectoryBuilder<XmpDirectory, XmpDirectoryBuilder> {
  private final XmpReader reader;

  private XmpDirectoryBuilder(OptionalDirectory<XmpDirectory> directory, ImageFile imageFile) {
    super(directory, imageFile);
    // An empty directory wrapper throws NoSuchElementException here, so this builder cannot be
    // made without XMP data.
    reader = new XmpReader(this, directory.asOptional().orElseThrow());
  }

  public static XmpDirectoryBuilder create(XmpDirectory directory, ImageFile imageFile) {
    return new XmpDirectoryBuilder(OptionalDirectory.of(directory), imageFile);
  }

  /**
   * Loads XMP String value stored in the 'Xmp' directory and sets it to the Tag t according to given XmpReader filter string.
   */
  public XmpDirectoryBuilder setXmpValue(String filterString, Tag t) {
    // Nothing is set when the filter string finds no value; an existing value under the root is
    // kept.
    reader.read(filterString)
      .ifPresent((value) -> setValue(t, value));
    return this;
  }

  /**
   * Loads XMP String value stored in the 'Xmp' directory and sets it mapped to the Tag t according to given XmpReader filter string.
   */
  public <U> XmpDirectoryBuilder setMappedXmpValue(String filterString, Tag t, Function<String, U> mapF) {
    return setMappedXmpValueWith(filterString, t, mapF, null);
  }

  /**
   * Loads XMP String value stored in the 'Xmp' directory and sets it mapped to the Tag t according to given XmpReader filter string.
   */
  public <U> XmpDirectoryBuilder setMappedXmpValueWith(String filterString, Tag t, Function<String, U> mapF, UnaryOperator<String> stringF) {
    // The filter string is the key passed to reader.read. The mapped value goes to the root, and
    // the result of stringF goes under t.
    return setFromSource(reader::read, filterString, t, mapF, stringF);
  }

  /**
   * Loads XMP String value stored in the 'Xmp' directory and sets it to the Tag t according to given XmpReader filter string.
   */
  public XmpDirectoryBuilder setFilteredXmpValue(String filterString, Tag t, UnaryOperator<String> stringF) {
    // Identity mapping keeps the raw XMP string at the root.
    return setMappedXmpValueWith(filterString, t, Function.identity(), stringF);
  }
}
