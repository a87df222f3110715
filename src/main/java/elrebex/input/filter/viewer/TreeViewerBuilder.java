/*
 * Same as the table builder but for trees: items must be TreeNode, and build passes the filled
 * ViewerConfig to a new TreeFilteredViewer.
 */
package elrebex.input.filter.viewer;

import elrebex.input.model.TreeNode;

import org.eclipse.swt.widgets.Composite;

public class TreeViewerBuilder<T extends TreeNode> extends ViewerBuilder<T, TreeFilteredViewer<T>> {

    public TreeViewerBuilder(Composite parent) {
        super(parent);
    }

    @Override
    public TreeFilteredViewer<T> build() {
        return new TreeFilteredViewer<>(config);
    }
}
