/*
 * FilteredViewer backed by a TableViewer whose content comes from ArrayContentProvider. Instances
 * are obtained through the builder that create returns. The package-private constructor passes the
 * config to FilteredViewer, which calls createViewer to build the table. The remaining methods
 * reach the Table widget behind that viewer for counts, column removal and the control.
 */
package elrebex.input.filter.viewer;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class TableFilteredViewer<T> extends FilteredViewer {

    TableFilteredViewer(ViewerConfig config) {
        super(config);
    }

    protected TableViewer createTableViewer() {
        var config = getConfig();
        var tableViewer = new TableViewer(this, config.getViewerStyle());
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        // Virtual tables use hash lookup to map elements to their rows.
        if (virtual) {
            tableViewer.setUseHashlookup(true);
        }

        final var table = tableViewer.getTable();
        table.setLinesVisible(config.isLinesVisible());
        table.setHeaderVisible(config.isHeaderVisible());
        // The table fills and takes the remaining grid space, between the filter field and the
        // count label.
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return tableViewer;
    }

    public Table getTable() {
        return ((TableViewer) getViewer()).getTable();
    }

    public static <T> ViewerBuilder<T, TableFilteredViewer<T>> create(Composite parent) {
        return new TableViewerBuilder<>(parent);
    }

    @Override
    protected void removeFromViewer(List items) {
        ((TableViewer) getViewer()).remove(items.toArray());
    }

    @Override
    protected void setViewerItemCount(int size) {
        ((TableViewer) getViewer()).setItemCount(size);
    }

    @Override
    protected int getViewerItemCount() {
        // For a virtual table this is the count set through setViewerItemCount.
        return getTable().getItemCount();
    }

    @Override
    public void clearColumns() {
        var table = ((TableViewer) getViewer()).getTable();
        // The column count is taken once and index 0 is always disposed, since disposing shifts
        // the rest left; with 3 columns, column 0 is disposed three times.
        for (int i = 0, l = table.getColumnCount(); i < l; i++) {
            table.getColumn(0).dispose();
        }
    }

    @Override
    protected ColumnViewer createViewer() {
        return createTableViewer();
    }

    @Override
    public Object getControl() {
        return getTable();
    }
}
