/*
 * Walks an EditHistory through editing, restoring and saving an ImageState, checking hasChanges
 * after each step. The assertions show three rules: getCurrent hands out a working state apart
 * from the object given to setCurrent; restore goes back to the last saved values; saveState makes
 * the current values the new baseline.
 */
package elrebex.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elrebex.model.tags.SharedTag;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class EditHistoryTest {
  @Test
  void editsAreTrackedRestoredAndSaved() {
    var state = new ImageState();
    state.setValue(SharedTag.DATE_TAKEN, "2020");
    var history = new EditHistory();
    history.setCurrent(state);
    assertFalse(history.hasChanges());

    history.getCurrent().orElseThrow().setValue(SharedTag.DATE_TAKEN, "2021");
    assertTrue(history.hasChanges());
    // The object passed to setCurrent still holds the first value, so edits through getCurrent
    // leave it untouched.
    assertEquals(Optional.of("2020"), state.getValue(SharedTag.DATE_TAKEN));

    history.restore();
    assertFalse(history.hasChanges());
    assertEquals(Optional.of("2020"), history.getCurrent().orElseThrow().getValue(SharedTag.DATE_TAKEN));

    history.getCurrent().orElseThrow().setValue(SharedTag.DATE_TAKEN, "2022");
    history.saveState();
    assertFalse(history.hasChanges());
    history.getCurrent().orElseThrow().setValue(SharedTag.DATE_TAKEN, "2023");
    history.restore();
    // Restore brings back the value saved by saveState, not the one from setCurrent.
    assertEquals(Optional.of("2022"), history.getCurrent().orElseThrow().getValue(SharedTag.DATE_TAKEN));
  }
}
