/*
 * Runs each SortMode's sorter over real files in a temporary folder. It checks where the files
 * land, which sources remain, and how an existing target is handled. The image helper writes a
 * file and points NEW_DIRECTORY at a subfolder. The target is then that subfolder plus
 * NEW_FILE_NAME, or the original name when none is set.
 */
package elrebex.model.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elrebex.exception.ExifException;
import elrebex.model.ImageFile;
import elrebex.model.SortedFile;
import elrebex.model.tags.SorterTag;
import elrebex.sorting.SortOptions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

class SortModeTest {
  @TempDir
  Path folder;

  /**
   * Each file gets distinct content, so a copied or moved file can be told apart by its text.
   */
  private ImageFile image(String name, String content) throws IOException {
    var imageFile = new ImageFile(Files.writeString(folder.resolve(name), content));
    imageFile.setValue(SorterTag.NEW_DIRECTORY, folder.resolve("2020/01").toString());
    return imageFile;
  }

  @ParameterizedTest
  @EnumSource(SortMode.class)
  void putsTheFilesWhereTheirTagsSay(SortMode mode) throws IOException {
    var renamed = image("a.jpg", "A");
    renamed.setValue(SorterTag.NEW_FILE_NAME, "holiday.jpg");
    var kept = image("b.jpg", "B");

    var sorted = mode.getSorter().apply(Stream.of(renamed, kept), new SortOptions(false));

    // RENAME ignores NEW_DIRECTORY and keeps files in their own folder, while the other modes use
    // the subfolder. The original a.jpg remains only for COPY.
    var directory = mode == SortMode.RENAME ? folder : folder.resolve("2020/01");
    var aTarget = directory.resolve("holiday.jpg");
    var bTarget = directory.resolve("b.jpg");
    assertEquals(List.of(new SortedFile(renamed, aTarget), new SortedFile(kept, bTarget)), sorted);
    assertEquals("A", Files.readString(aTarget));
    assertTrue(Files.exists(bTarget));
    assertEquals(mode == SortMode.COPY, Files.exists(folder.resolve("a.jpg")));
  }

  @Test
  void anExistingTargetIsReplacedOnlyWhenAsked() throws IOException {
    var first = image("a.jpg", "A");
    var second = image("b.jpg", "B");
    second.setValue(SorterTag.NEW_FILE_NAME, "a.jpg");
    SortMode.COPY.getSorter().apply(Stream.of(first), new SortOptions(false));

    assertThrows(ExifException.class, () -> SortMode.MOVE.getSorter().apply(Stream.of(second), new SortOptions(false)));
    assertEquals("A", Files.readString(folder.resolve("2020/01/a.jpg")));

    SortMode.MOVE.getSorter().apply(Stream.of(second), new SortOptions(true));
    assertEquals("B", Files.readString(folder.resolve("2020/01/a.jpg")));
    assertFalse(Files.exists(folder.resolve("b.jpg")));
  }

  @Test
  void selectsTheSupplierOfTheMode() {
    // RENAME picks the second supplier and MOVE the third; a null mode yields empty instead of
    // throwing.
    assertEquals(Optional.of("rename"), SortMode.select(SortMode.RENAME, () -> "copy", () -> "rename", () -> "move"));
    assertEquals(Optional.of("move"), SortMode.select(SortMode.MOVE, () -> "copy", () -> "rename", () -> "move"));
    assertEquals(Optional.empty(), SortMode.select(null, () -> "copy", () -> "rename", () -> "move"));
  }
}
