package elrebex.input.model;

import java.util.List;

/**
 * An item of a TreeFilteredViewer.
 */
public interface TreeNode {

    List<? extends TreeNode> getChildren();

    default boolean hasChildren() {
        return !getChildren().isEmpty();
    }
}
