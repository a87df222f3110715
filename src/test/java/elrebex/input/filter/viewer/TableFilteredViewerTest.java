/*
 * Drives a TableFilteredViewer on a real shell, with both a plain and a virtual table, checking
 * the rows shown and the count label after filtering, replacing items, removing a selected item
 * and clearing columns. Queued async updates are flushed with idle before each assertion. The
 * helpers type and count reach the filter field and the count label by child index, 0 and 2.
 */
package elrebex.input.filter.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TableFilteredViewerTest {

    private final Display display = Display.getDefault();
    private final Shell shell = new Shell(display);

    @AfterEach
    void dispose() {
        shell.dispose();
    }

    static void idle(Display display) {
        // readAndDispatch returns false once the queue is empty, so the loop ends without
        // sleeping.
        while (display.readAndDispatch()) {
            // runs the queued async updates
        }
    }

    static String count(FilteredViewer<?, ?, ?, ?> viewer) {
        // The count label reads "N items" without a filter and "shown / total items" with one.
        return ((Label) viewer.getChildren()[2]).getText();
    }

    static void type(FilteredViewer<?, ?, ?, ?> viewer, String text) {
        ((Text) viewer.getChildren()[0]).setText(text);
        idle(viewer.getDisplay());
    }

    /**
     * i % 4 over 0 to 9 gives three Item0, three Item1, two Item2 and two Item3, which the counts
     * below rely on.
     */
    private TableFilteredViewer<String> viewer(int style) {
        TableFilteredViewer<String> viewer = TableFilteredViewer.<String>create(shell)
                .viewerStyle(style)
                .matcher((text, item) -> item.toLowerCase().contains(text))
                .build();
        viewer.setItemsAndRefresh(IntStream.range(0, 10).mapToObj(i -> "Item" + i % 4).toList());
        idle(display);
        return viewer;
    }

    private static List<String> rows(TableFilteredViewer<String> viewer) {
        return IntStream.range(0, viewer.getTable().getItemCount())
                .mapToObj(i -> viewer.getTable().getItem(i).getText()).toList();
    }

    @ParameterizedTest
    @ValueSource(ints = {SWT.BORDER, SWT.VIRTUAL})
    void filtersTheRowsAndCountsThem(int style) {
        var viewer = viewer(style);
        assertEquals("10 items", count(viewer));

        // Upper-case input still matches the three Item1 rows because the viewer lower-cases the
        // filter text and the matcher lower-cases the item.
        type(viewer, "ITEM1");

        assertEquals(List.of("Item1", "Item1", "Item1"), rows(viewer));
        assertEquals("3 / 10 items", count(viewer));

        type(viewer, "");
        assertEquals(10, rows(viewer).size());
        assertEquals("10 items", count(viewer));
    }

    @ParameterizedTest
    @ValueSource(ints = {SWT.BORDER, SWT.VIRTUAL})
    void setItemsWithoutRefreshShowsTheNewItemsUnderTheFilter(int style) {
        var viewer = viewer(style);
        // The filter stays active across setItems with false, so only Item2 of the two new items
        // shows while the total becomes 2.
        type(viewer, "item2");

        viewer.setItems(List.of("Item2", "Other"), false);
        idle(display);

        assertEquals(List.of("Item2"), rows(viewer));
        assertEquals("1 / 2 items", count(viewer));
    }

    @Test
    void setItemsWithoutRefreshFillsAVirtualViewerWithoutAMatcher() {
        // No matcher is set here; the test expects a virtual viewer to show every item anyway.
        TableFilteredViewer<String> viewer = TableFilteredViewer.<String>create(shell).viewerStyle(SWT.VIRTUAL).build();

        viewer.setItems(List.of("a", "b"), false);
        idle(display);

        assertEquals(List.of("a", "b"), rows(viewer));
    }

    @Test
    void keepsTheSelectionAndDropsTheColumns() {
        var viewer = viewer(SWT.BORDER);
        viewer.setItemsAndRefresh(List.of("a", "b", "c"));
        new TableColumn(viewer.getTable(), SWT.NONE);
        new TableColumn(viewer.getTable(), SWT.NONE);
        idle(display);

        // Removing a selected item keeps the rest of the selection, b, and lowers the count to 2.
        viewer.selectItems(List.of("a", "b"));
        viewer.removeItems(List.of("a"));
        idle(display);
        assertEquals(List.of("b"), viewer.getSelectedItems());
        assertEquals(List.of("b", "c"), rows(viewer));
        assertEquals("2 items", count(viewer));

        var heard = new ArrayList<Object>();
        viewer.addSelectionListener(event -> heard.addAll(event.getStructuredSelection().toList()));
        // Selecting row 1 directly and firing Selection must reach the listener as the model
        // element c, and getFirstSelected must agree with it.
        viewer.getTable().setSelection(1);
        viewer.getTable().notifyListeners(SWT.Selection, new Event());
        assertEquals(List.of("c"), heard);
        assertEquals(Optional.of("c"), viewer.getFirstSelected());

        // Removes both columns added above, leaving the table with none.
        viewer.clearColumns();
        assertEquals(0, viewer.getTable().getColumnCount());
    }
}
