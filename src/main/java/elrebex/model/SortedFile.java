package elrebex.model;

import java.nio.file.Path;

/**
 * Result of sorting one file
 *
 * @param imageFile the file sorted
 * @param target    the path it was copied, moved or renamed to
 */
public record SortedFile(ImageFile imageFile, Path target) {
}
