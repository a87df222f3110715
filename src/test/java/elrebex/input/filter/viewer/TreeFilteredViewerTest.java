/*
 * Checks that a tree viewer built through TreeFilteredViewer lists the top-level nodes, shows
 * their children once expanded, and narrows the top level as text is typed. A count label reports
 * the total, or shown versus total after filtering. The idle, type and count helpers are shared
 * with the table viewer test. Each test builds its viewer on its own shell, which is disposed
 * afterwards.
 */
package elrebex.input.filter.viewer;

import static elrebex.input.filter.viewer.TableFilteredViewerTest.count;
import static elrebex.input.filter.viewer.TableFilteredViewerTest.idle;
import static elrebex.input.filter.viewer.TableFilteredViewerTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import elrebex.input.model.TreeNode;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TreeFilteredViewerTest {

    /**
     * Minimal TreeNode for the tests. The record component is named getChildren, so its accessor
     * is getChildren(). toString gives just the name, and the assertions compare item texts
     * against these names.
     */
    record Node(String name, List<Node> getChildren) implements TreeNode {
        Node(String name, Node... children) {
            this(name, List.of(children));
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * JUnit creates a new instance for each test method by default, so every test gets a fresh
     * shell on the shared default display.
     */
    private final Display display = Display.getDefault();
    private final Shell shell = new Shell(display);

    /**
     * Disposing the shell also disposes the tree and every other widget the viewer created on it,
     * so no widgets carry over into the next run.
     */
    @AfterEach
    void dispose() {
        shell.dispose();
    }

    private static List<String> rows(TreeItem[] items) {
        return Arrays.stream(items).map(TreeItem::getText).toList();
    }

    /**
     * Runs once with a plain bordered tree and once with SWT.VIRTUAL. In the virtual case items
     * are filled on demand, so each read of the items comes after a call to idle.
     */
    @ParameterizedTest
    @ValueSource(ints = {SWT.BORDER, SWT.VIRTUAL})
    void showsAndFiltersTheNodesWithTheirChildren(int style) {
        TreeFilteredViewer<Node> viewer = TreeFilteredViewer.<Node>create(shell)
                .viewerStyle(style)
                .matcher((text, node) -> node.name().startsWith(text))
                .build();
        viewer.setItemsAndRefresh(List.of(new Node("a", new Node("a1"), new Node("a2")), new Node("b"), new Node("ab")));
        idle(display);
        assertEquals(List.of("a", "b", "ab"), rows(viewer.getTree().getItems()));
        // With no filter text the label shows only the total number of top-level items.
        assertEquals("3 items", count(viewer));

        ((TreeViewer) viewer.getViewer()).expandAll();
        idle(display);
        // The children are read only after expandAll, and only those of the first root, which has
        // two.
        assertEquals(List.of("a1", "a2"), rows(viewer.getTree().getItem(0).getItems()));

        // The matcher compares with a case-sensitive startsWith, yet typing "A" keeps "a" and
        // "ab". So the text does not reach the matcher as the upper-case "A".
        type(viewer, "A");
        assertEquals(List.of("a", "ab"), rows(viewer.getTree().getItems()));
        // Two of the three roots start with the filter text, and "b" is dropped; the label shows
        // shown over total.
        assertEquals("2 / 3 items", count(viewer));
    }
}
