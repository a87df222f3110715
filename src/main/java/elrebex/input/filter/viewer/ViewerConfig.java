package elrebex.input.filter.viewer;

import elrebex.function.TextMatcher;

import java.util.function.UnaryOperator;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Settings of a FilteredViewer, filled by a ViewerBuilder.
 *
 * @param <T> type of the items shown
 * @param <V> type of the viewer
 */
public class ViewerConfig<T, V extends ColumnViewer, W, R extends FilterableView<T, V, W>> {

    private final Composite parent;
    int style = SWT.NONE;
    int viewerStyle = SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION;
    TextMatcher<String, T> matcher;
    UnaryOperator<GridLayoutFactory> layoutCustomizer;
    boolean filterVisible = true;
    boolean countVisible = true;
    boolean linesVisible;
    boolean headerVisible;

    ViewerConfig(Composite parent) {
        this.parent = parent;
    }

    public Composite getParent() {
        return parent;
    }

    /**
     * Style of the composite holding the filter field, the viewer and the count.
     */
    public int getStyle() {
        return style;
    }

    /**
     * Style of the table or tree; SWT.VIRTUAL makes the viewer filter locally.
     */
    public int getViewerStyle() {
        return viewerStyle;
    }

    public TextMatcher<String, T> getMatcher() {
        return matcher;
    }

    public UnaryOperator<GridLayoutFactory> getLayoutCustomizer() {
        return layoutCustomizer;
    }

    public boolean isFilterVisible() {
        return filterVisible;
    }

    public boolean isCountVisible() {
        return countVisible;
    }

    public boolean isLinesVisible() {
        return linesVisible;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }
}
