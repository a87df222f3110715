package elrebex.sorting;

/**
 * Settings of one sort run
 *
 * @param replaceExisting true replaces a file already present at the target, false fails on it
 */
public record SortOptions(boolean replaceExisting) {
}
