/*
 * Concrete builder that exposes the inherited DirectoryBuilder setters for any metadata-extractor
 * Directory type, adding no setters.
 */
package elrebex.model.builder;

import com.drew.metadata.Directory;

import elrebex.model.ImageFile;

public class GenericDirectoryBuilder<D extends Directory> extends DirectoryBuilder<D, GenericDirectoryBuilder<D>> {
  protected GenericDirectoryBuilder(OptionalDirectory<D> directory, ImageFile imageFile) {
    super(directory, imageFile);
  }

  /**
   * Wraps the raw directory in an OptionalDirectory, the form the DirectoryBuilder constructor
   * requires.
   */
  public static <D extends Directory> GenericDirectoryBuilder<D> create(D directory, ImageFile imageFile) {
    return new GenericDirectoryBuilder<>(OptionalDirectory.of(directory), imageFile);
  }
}
