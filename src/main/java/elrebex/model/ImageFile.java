package elrebex.model;

import elrebex.model.tags.Tag;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * Metadata of one image file: the Tag values read from it, and its path
 */
public class ImageFile {
  private final Path path;
  private final Map<Tag, Object> values = new HashMap<>();

  public ImageFile(Path path) {
    this.path = Objects.requireNonNull(path, "Path must be non null");
  }

  public Path getPath() {
    return path;
  }

  /**
   * @return the value stored under the tag itself, empty if none
   */
  public <V> Optional<V> getValue(Tag tag) {
    return Optional.ofNullable((V) values.get(tag));
  }

  public void setValue(Tag tag, Object value) {
    values.put(tag, value);
  }
}
