/*
 * Directory builder for PNG metadata that reads dates from the textual-data key/value pairs.
 * findTextValue picks the first pair whose key matches, and setDateTimeFromKey parses its value as
 * an offset date-time and stores the local part.
 */
package elrebex.model.builder;

import com.drew.lang.KeyValuePair;
import com.drew.metadata.StringValue;
import com.drew.metadata.png.PngDirectory;

import elrebex.model.ImageFile;
import elrebex.model.tags.Tag;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Optional;

public class PngDirectoryBuilder extends DirectoryBuilder<PngDirectory, PngDirectoryBuilder> {
  public PngDirectoryBuilder(OptionalDirectory<PngDirectory> directory, ImageFile imageFile) {
    super(directory, imageFile);
  }

  public static PngDirectoryBuilder create(PngDirectory directory, ImageFile imageFile) {
    return new PngDirectoryBuilder(OptionalDirectory.of(directory), imageFile);
  }

  public <U> PngDirectoryBuilder setDateTimeFromKey(String key, Tag tag) {
    findTextValue(key)
      .ifPresent((valueString) -> {
        try {
          // The offset is dropped rather than applied, so 10:00 at +02:00 is stored as 10:00, and
          // the value is written first-wins through setValues.
          setValues(OffsetDateTime.parse(valueString).toLocalDateTime(), tag);
        } catch (DateTimeParseException e) {
          // A date that is not ISO with an offset is skipped, like a missing one.
        }
      });
    return this;
  }

  private Optional<String> findTextValue(String key) {
    // Key matching is exact and case-sensitive, and a missing textual-data entry or a key with no
    // match yields empty.
    return getDirectory().getKeyValuePairs(PngDirectory.TAG_TEXTUAL_DATA)
      .flatMap(s -> s.stream().filter(e -> e.getKey().equals(key)).findFirst())
      .map(KeyValuePair::getValue)
      .map(StringValue::toString);
  }
}
