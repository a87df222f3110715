/*
 * Callback that receives the element count before filtering and the elements the filter kept.
 */
package elrebex.input.filter.viewer;

import java.util.List;

@FunctionalInterface
interface FilterResultListener<T> {

    void accept(int size, List<T> filteredItems);
}
