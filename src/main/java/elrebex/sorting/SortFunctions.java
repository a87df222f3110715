package elrebex.sorting;

import elrebex.exception.ExifException;
import elrebex.model.ImageFile;
import elrebex.model.SortedFile;
import elrebex.model.tags.SorterTag;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sort actions of SortMode. The target of a file is the value under SorterTag.NEW_DIRECTORY, else the file's own
 * directory, joined with the value under SorterTag.NEW_FILE_NAME, else the file's own name.
 */
public final class SortFunctions {
  private static final Logger log = LoggerFactory.getLogger(SortFunctions.class);

  @FunctionalInterface
  private interface FileAction {
    Path apply(Path source, Path target, CopyOption... options) throws IOException;
  }

  private SortFunctions() {
  }

  /**
   * Copies each file to its target, creating missing directories; the original stays
   */
  public static List<SortedFile> copy(Stream<ImageFile> files, SortOptions options) {
    return sort(files, options, true, Files::copy);
  }

  /**
   * Moves each file to its target, creating missing directories
   */
  public static List<SortedFile> move(Stream<ImageFile> files, SortOptions options) {
    return sort(files, options, true, Files::move);
  }

  /**
   * Renames each file in its own directory; the new directory is not read
   */
  public static List<SortedFile> rename(Stream<ImageFile> files, SortOptions options) {
    return sort(files, options, false, Files::move);
  }

  private static List<SortedFile> sort(Stream<ImageFile> files, SortOptions options, boolean newDirectory, FileAction action) {
    CopyOption[] copyOptions = options.replaceExisting() ? new CopyOption[] {StandardCopyOption.REPLACE_EXISTING} : new CopyOption[0];

    return files.map(file -> {
      var source = file.getPath().toAbsolutePath();
      Optional<Object> directory = newDirectory ? file.getValue(SorterTag.NEW_DIRECTORY) : Optional.empty();
      var target = directory.map(dir -> Path.of(dir.toString())).orElse(source.getParent())
        .resolve(file.getValue(SorterTag.NEW_FILE_NAME).map(Object::toString).orElse(source.getFileName().toString()));
      try {
        Files.createDirectories(target.getParent());
        return new SortedFile(file, action.apply(source, target, copyOptions));
      } catch (IOException e) {
        log.error(e.getMessage(), e);

        throw new ExifException(e.getMessage(), e);
      }
    }).toList();
  }
}
