/*
 * FilteredViewer backed by a TreeViewer of TreeNode items, with FilterTreeContentProvider
 * supplying the children. A virtual tree uses the provider's lazy methods. An eager tree uses only
 * the provider's tree methods, which it reaches through an anonymous delegate. Counts, item count
 * and column removal work on the top-level items and columns of the Tree widget.
 */
package elrebex.input.filter.viewer;

import java.util.List;

import elrebex.input.model.TreeNode;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class TreeFilteredViewer<T extends TreeNode> extends FilteredViewer {

    TreeFilteredViewer(ViewerConfig config) {
        super(config);
    }

    public static <T extends TreeNode> ViewerBuilder<T, TreeFilteredViewer<T>> create(Composite parent) {
        return new TreeViewerBuilder<>(parent);
    }

    protected TreeViewer createTreeViewer() {
        var config = getConfig();
        var treeViewer = new TreeViewer(this, config.getViewerStyle());
        // One provider instance serves both modes, so both read the same model logic.
        var provider = new FilterTreeContentProvider(this, treeViewer);
        // TreeViewer takes any ILazyTreeContentProvider as lazy, and a lazy provider fills only
        // SWT.VIRTUAL trees, so an eager tree gets the provider's ITreeContentProvider side alone.
        treeViewer.setContentProvider(virtual ? provider : new ITreeContentProvider() {
            @Override
            public Object[] getElements(Object inputElement) {
                return provider.getElements(inputElement);
            }

            @Override
            public Object[] getChildren(Object parentElement) {
                return provider.getChildren(parentElement);
            }

            @Override
            public Object getParent(Object element) {
                return provider.getParent(element);
            }

            @Override
            public boolean hasChildren(Object element) {
                return provider.hasChildren(element);
            }
        });
        // Virtual trees use hash lookup to map elements to their tree items.
        if (virtual) {
            treeViewer.setUseHashlookup(true);
        }

        final var tree = treeViewer.getTree();
        tree.setLinesVisible(config.isLinesVisible());
        tree.setHeaderVisible(config.isHeaderVisible());
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return treeViewer;
    }

    public Tree getTree() {
        return ((TreeViewer) getViewer()).getTree();
    }

    @Override
    protected int getViewerItemCount() {
        // Only top-level items are counted, not their children.
        return getTree().getItemCount();
    }

    @Override
    public void clearColumns() {
        var tree = getTree();
        // The column count is taken once and index 0 is always disposed, since disposing shifts
        // the remaining columns left.
        for (int i = 0, l = tree.getColumnCount(); i < l; i++) {
            tree.getColumn(0).dispose();
        }
    }

    @Override
    protected void setViewerItemCount(int size) {
        // Sets the number of top-level items; the lazy provider then fills each one on demand.
        getTree().setItemCount(size);
    }

    @Override
    protected void removeFromViewer(List items) {
        ((TreeViewer) getViewer()).remove(items.toArray());
    }

    @Override
    protected ColumnViewer createViewer() {
        return createTreeViewer();
    }

    @Override
    public Object getControl() {
        return getTree();
    }
}
