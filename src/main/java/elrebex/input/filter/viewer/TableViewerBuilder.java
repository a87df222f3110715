/*
 * Fills the inherited ViewerConfig through the ViewerBuilder setters, then build hands that config
 * to a new TableFilteredViewer.
 */
package elrebex.input.filter.viewer;

import org.eclipse.swt.widgets.Composite;

public class TableViewerBuilder<T> extends ViewerBuilder<T, TableFilteredViewer<T>> {

    public TableViewerBuilder(Composite parent) {
        super(parent);
    }

    @Override
    public TableFilteredViewer<T> build() {
        return new TableFilteredViewer<>(config);
    }
}
