package elrebex.model.builder;

import com.drew.metadata.Directory;

import elrebex.model.ImageFile;

public class GenericDirectoryBuilder<D extends Directory> extends DirectoryBuilder<D, GenericDirectoryBuilder<D>> {
  protected GenericDirectoryBuilder(OptionalDirectory<D> tagTarget, ImageFile imageFile) {
    super(tagTarget, imageFile);
  }

  /**
   * Wraps any Directory subtype so the shared DirectoryBuilder setters can read from it.
   */
  public static <D extends Directory> GenericDirectoryBuilder<D> create(D tagTarget, ImageFile imageFile) {
    return new GenericDirectoryBuilder<>(OptionalDirectory.of(tagTarget), imageFile);
  }
}
