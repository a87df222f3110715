package elrebex.model;

import elrebex.exception.ExifException;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for storing edit state changes inside ImageState
 */
public class EditHistory {
  private static final Logger log = LoggerFactory.getLogger(EditHistory.class);
  /**
   * Copy of the current edits in the ImageState
   */
  private ImageState current;
  /**
   * Copy of the last loaded or saved ImageState
   */
  private ImageState saved;

  /**
   * @return current edited file metadata
   */
  public Optional<ImageState> getCurrent() {
    return Optional.ofNullable(current);
  }

  /**
   * @param originalState set as current file metadata while clearing the previous saved edit
   */
  public void setCurrent(ImageState originalState) {
    // Setting a new state also resets the saved copy, so hasChanges reports false until the next
    // edit.
    this.current = copyState(originalState);
    saveState();
  }

  /**
   * Saves the current state and keeps the current edits for a callback from the undo action
   */
  public void saveState() {
    this.saved = copyState(current);
  }

  private ImageState copyState(ImageState state) {
    // Null stays null, so getCurrent and getSaved report empty rather than failing.
    if (state == null) return null;

    return new ImageState(state, true);
  }

  /**
   * Returns the saved undo state to current
   */
  public void restore() {
    // Without a saved state the current edits are kept unchanged.
    if (saved != null) {
      current = copyState(saved);
    }
  }

  /**
   * @return true if any field of the current state differs from the saved state
   */
  public boolean hasChanges() {
    // Stays false when either state is missing.
    var changes = false;

    var current = getCurrent();
    var saved = getSaved();

    if (current.isPresent() && saved.isPresent()) {
      var currentState = current.get();
      var savedState = saved.get();
      // Every declared field is compared by reflection, so new ImageState fields count without
      // changes here. The JaCoCo coverage field is skipped because it is not part of the state.
      changes = Stream.of(ImageState.class.getDeclaredFields())
        .filter(f -> !"$jacocoData".equals(f.getName()))
        .anyMatch(f -> {
          try {
            if (!f.canAccess(currentState)) {
              f.setAccessible(true);
            }

            return !Objects.equals(f.get(currentState), f.get(savedState));
          } catch (IllegalArgumentException | IllegalAccessException e) {
            log.error(e.getMessage(), e);

            throw new ExifException(e.getMessage(), e);
          }
        });
    }

    return changes;
  }

  public Optional<ImageState> getSaved() {
    return Optional.ofNullable(saved);
  }
}
