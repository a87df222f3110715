/*
 * Contract for a view whose items can be filtered by text: T is the item type, V the viewer
 * returned by getViewerWidget and W the control returned by getControl.
 */
package elrebex.input.filter.viewer;

import java.util.List;
import java.util.Optional;

public interface FilterableView<T, V, W> {

    boolean hasFilterText();

    default void setItemsAndRefresh(List<T> items) {
        setItems(items, true);
    }

    void setItems(List<T> items, boolean refresh);

    void removeItems(List<T> items);

    List<T> getSelectedItems();

    Optional<T> getFirstSelected();

    void clearColumns();

    V getViewerWidget();

    W getControl();
}
