/*
 * Checks FileNameKeyFilter in two ways: through a real StyledText fed synthetic key-down events,
 * and directly through isForbidden for each OperatingSystem.
 */
package elrebex.input.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import elrebex.platform.OperatingSystem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class FileNameKeyFilterTest {

    @Test
    void blocksTheCharactersThatFileNamesForbid() {
        var shell = new Shell(Display.getDefault());
        try {
            var text = new StyledText(shell, SWT.SINGLE);
            text.addVerifyKeyListener(new FileNameKeyFilter());

            // The slash is forbidden on every OperatingSystem, so it is blocked whatever system
            // runs the test, while a, b and 1 are typed, giving ab1.
            for (char character : "a/b1".toCharArray()) {
                var event = new Event();
                event.character = character;
                event.keyCode = character;
                text.notifyListeners(SWT.KeyDown, event);
            }
            assertEquals("ab1", text.getText());

            // Left arrow puts the caret between b and 1, then backspace deletes b, which shows
            // that editing keys pass the filter.
            var arrow = new Event();
            arrow.keyCode = SWT.ARROW_LEFT;
            text.notifyListeners(SWT.KeyDown, arrow);
            var backspace = new Event();
            backspace.character = SWT.BS;
            backspace.keyCode = SWT.BS;
            text.notifyListeners(SWT.KeyDown, backspace);
            assertEquals("a1", text.getText());
        } finally {
            shell.dispose();
        }
    }

    @Test
    void followsTheRulesOfEachSystem() {
        var windows = new FileNameKeyFilter(OperatingSystem.WINDOWS);
        var unix = new FileNameKeyFilter(OperatingSystem.UNIX);

        assertTrue(windows.isForbidden(':'));
        assertTrue(windows.isForbidden('\\'));
        assertFalse(unix.isForbidden(':'));
        assertFalse(unix.isForbidden('\\'));
        assertTrue(new FileNameKeyFilter(OperatingSystem.MAC).isForbidden(':'));
        // Control characters are left out of the forbidden lists, so NUL passes even the Windows
        // filter.
        assertFalse(windows.isForbidden('\0'));
    }
}
