/*
 * Supplies TreeNode children to a tree viewer in two ways. Eager trees read them through
 * getElements and getChildren. Virtual trees call updateElement and updateChildCount, which push
 * each child and its child count into the TreeViewer passed to the constructor. A List input is
 * treated as the top level, and getParent returns null for every element.
 */
package elrebex.input.filter.viewer;

import java.util.List;

import elrebex.input.model.TreeNode;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ILazyTreeContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

final class FilterTreeContentProvider implements ILazyTreeContentProvider, ITreeContentProvider {

    private TreeViewer viewer;

    public FilterTreeContentProvider(TreeFilteredViewer viewer, TreeViewer treeViewer) {
        this.viewer = treeViewer;
    }

    @Override
    public boolean hasChildren(Object element) {
        return ((TreeNode) element).hasChildren();
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        ITreeContentProvider.super.inputChanged(viewer, oldInput, newInput);
    }

    @Override
    public Object getParent(Object element) {
        return null;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // The top level comes from ArrayContentProvider, which turns an array or collection input
        // into an element array.
        return ArrayContentProvider.getInstance().getElements(inputElement);
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return ((TreeNode) parentElement).getChildren().toArray();
    }

    @Override
    public void updateElement(Object parent, int index) {
        // The child at the index is placed in the viewer and its own child count is set right
        // away, so the viewer knows whether it can expand; the list branch checks the index
        // against the size first.
        if (parent instanceof TreeNode) {
            var child = ((TreeNode) parent).getChildren().get(index);
            viewer.replace(parent, index, child);
            updateChildCount(child, -1);
        } else if (parent instanceof List && ((List<?>) parent).size() > index) {
            var child = ((List<?>) parent).get(index);
            viewer.replace(parent, index, child);
            updateChildCount(child, -1);
        }

    }

    @Override
    public void updateChildCount(Object element, int currentChildCount) {
        // Counts come from the model rather than currentChildCount; elements that are neither a
        // node nor a list keep their count.
        if (element instanceof TreeNode) {
            var node = (TreeNode) element;
            viewer.setChildCount(node, node.getChildren().size());
        } else if (element instanceof List) {
            var list = (List<?>) element;
            viewer.setChildCount(list, list.size());
        }
    }
}
