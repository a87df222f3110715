/*
 * Lists the regular files of one folder, the first argument or else the current directory, reads
 * EXIF dates into an ImageFile for each image, and shows name and date taken in a filterable
 * two-column table until the window is closed. Files that cannot be read as images are dropped
 * before the viewer sees them. The same name and dateTaken functions feed both the column labels
 * and the filter matcher, so the filter searches the text the columns show.
 */
package example;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import elrebex.input.filter.viewer.TableFilteredViewer;
import elrebex.model.ImageFile;
import elrebex.model.builder.GenericDirectoryBuilder;
import elrebex.model.tags.ExifTag;
import elrebex.model.tags.SharedTag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Example of the library, not part of it: shows the images of a folder with their date taken in a TableFilteredViewer
 * until the window is closed. Start it with: mvn -q compile exec:java -Dexec.args=FOLDER
 */
public class ImageBrowser {
  public static void main(String[] args) throws IOException {
    var folder = Path.of(args.length > 0 ? args[0] : ".");
    List<ImageFile> images;
    try (var files = Files.list(folder)) {
      // sorted orders the files by Path; read turns each non-image into an empty Optional, which
      // flatMap drops. The try block closes the directory stream that Files.list opens.
      images = files.filter(Files::isRegularFile).sorted().map(ImageBrowser::read).flatMap(Optional::stream).toList();
    }

    var display = new Display();
    var shell = new Shell(display);
    shell.setText("Images in " + folder.toAbsolutePath());
    shell.setLayout(new FillLayout());
    // The matcher lower-cases the row text because the viewer hands it the filter text already
    // lower-cased, so typing in any case finds a match.
    TableFilteredViewer<ImageFile> viewer = TableFilteredViewer.<ImageFile>create(shell)
      .headerVisible(true)
      .linesVisible(true)
      .matcher((text, image) -> (name(image) + " " + dateTaken(image)).toLowerCase().contains(text))
      .build();
    addColumn(viewer, "Name", ImageBrowser::name);
    // The EXIF values are set under ExifTag.DATE_TIME_ORIGINAL but read back under its root
    // SharedTag.DATE_TAKEN, the slot those tags share.
    addColumn(viewer, SharedTag.DATE_TAKEN.getKey(), ImageBrowser::dateTaken);
    viewer.setItemsAndRefresh(images);

    shell.setSize(520, 400);
    shell.open();
    // SWT event loop: dispatch pending events, sleep when there are none, and stop once the shell
    // is disposed; the display is released after.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }

  /**
   * Reads the metadata of one file; the earliest EXIF date becomes its date taken. Empty for a file that is no image.
   */
  private static Optional<ImageFile> read(Path path) {
    Metadata metadata;
    try {
      // A file the library cannot parse or cannot read gives an empty result, so main skips it
      // instead of failing the whole listing.
      metadata = ImageMetadataReader.readMetadata(path.toFile());
    } catch (ImageProcessingException | IOException e) {
      return Optional.empty();
    }
    var image = new ImageFile(path);
    // Both the SubIFD original date and the IFD0 date are fed to the same tag, so an image holding
    // either of them gets a date taken.
    metadata.getDirectoriesOfType(ExifSubIFDDirectory.class).forEach(directory -> GenericDirectoryBuilder.create(directory, image)
      .setDateTags(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL, ExifTag.DATE_TIME_ORIGINAL));
    metadata.getDirectoriesOfType(ExifIFD0Directory.class).forEach(directory -> GenericDirectoryBuilder.create(directory, image)
      .setDateTags(ExifIFD0Directory.TAG_DATETIME, ExifTag.DATE_TIME_ORIGINAL));
    return Optional.of(image);
  }

  private static String name(ImageFile image) {
    return image.getPath().getFileName().toString();
  }

  private static String dateTaken(ImageFile image) {
    // The T of the date-time text becomes a space for display; an image without a date gets an
    // empty cell.
    return image.getValue(SharedTag.DATE_TAKEN).map(date -> date.toString().replace('T', ' ')).orElse("");
  }

  private static void addColumn(TableFilteredViewer<ImageFile> viewer, String title, Function<ImageFile, String> text) {
    // Each column gets a fixed width of 240 pixels and a label provider that applies the given
    // function to the row's ImageFile.
    var column = new TableViewerColumn((TableViewer) viewer.getViewer(), SWT.NONE);
    column.getColumn().setText(title);
    column.getColumn().setWidth(240);
    column.setLabelProvider(new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        return text.apply((ImageFile) element);
      }
    });
  }
}
