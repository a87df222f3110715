/*
 * Lists the three file actions, copy, move and rename, each bound to the SortFunctions method that
 * turns a stream of ImageFiles plus SortOptions into SortedFile results. Callers fetch that
 * function through getSorter, or use select to pick among three suppliers by mode.
 */
package elrebex.model.sort;

import elrebex.sorting.SortFunctions;
import elrebex.sorting.SortOptions;
import elrebex.model.ImageFile;
import elrebex.model.SortedFile;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Defines possible sort modes enum
 */
public enum SortMode {
  /**
   * File copy action enum value
   */
  COPY(SortFunctions::copy),
  /**
   * File move action enum value
   */
  MOVE(SortFunctions::move),
  /**
   * File rename action enum value
   */
  RENAME(SortFunctions::rename);

  /**
   * Sorting function applied for this mode
   */
  private BiFunction<Stream<ImageFile>, SortOptions, List<SortedFile>> sorter;

  /**
   * Because of this null check, class loading fails if any constant is given no function.
   */
  SortMode(BiFunction<Stream<ImageFile>, SortOptions, List<SortedFile>> sorter) {
    this.sorter = Objects.requireNonNull(sorter, "SortFunction must be non null");
  }

  /**
   * The parameter order is copy, rename, move, unlike the constant order. A null mode, a null
   * supplier for the chosen mode, or a supplier returning null each give an empty Optional.
   */
  public static <T> Optional<T> select(SortMode sortMode,
                                       Supplier<T> copySupplier,
                                       Supplier<T> renameSupplier,
                                       Supplier<T> moveSupplier) {
    T result = null;

    if (sortMode != null) {
      switch (sortMode) {
        case COPY:
          result = copySupplier != null ? copySupplier.get() : null;
          break;
        case MOVE:
          result = moveSupplier != null ? moveSupplier.get() : null;
          break;
        case RENAME:
          result = renameSupplier != null ? renameSupplier.get() : null;
          break;
        default:
          result = null;
      }
    }

    return Optional.ofNullable(result);
  }

  public BiFunction<Stream<ImageFile>, SortOptions, List<SortedFile>> getSorter() {
    return sorter;
  }
}
