package elrebex.input.filter.viewer;

import elrebex.function.TextMatcher;

import java.util.function.UnaryOperator;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.widgets.Composite;

/**
 * Fills a ViewerConfig and builds the viewer from it.
 *
 * @param <T> type of the items shown
 * @param <R> type of the viewer built
 */
public abstract class ViewerBuilder<T, R> {

    protected final ViewerConfig<T, ?, ?, ?> config;

    protected ViewerBuilder(Composite parent) {
        config = new ViewerConfig<>(parent);
    }

    public ViewerBuilder<T, R> style(int style) {
        config.style = style;
        return this;
    }

    public ViewerBuilder<T, R> viewerStyle(int viewerStyle) {
        config.viewerStyle = viewerStyle;
        return this;
    }

    /**
     * The matcher receives the lower-cased filter text and an item.
     */
    public ViewerBuilder<T, R> matcher(TextMatcher<String, T> matcher) {
        config.matcher = matcher;
        return this;
    }

    public ViewerBuilder<T, R> layoutCustomizer(UnaryOperator<GridLayoutFactory> layoutCustomizer) {
        config.layoutCustomizer = layoutCustomizer;
        return this;
    }

    public ViewerBuilder<T, R> filterVisible(boolean filterVisible) {
        config.filterVisible = filterVisible;
        return this;
    }

    public ViewerBuilder<T, R> countVisible(boolean countVisible) {
        config.countVisible = countVisible;
        return this;
    }

    public ViewerBuilder<T, R> linesVisible(boolean linesVisible) {
        config.linesVisible = linesVisible;
        return this;
    }

    public ViewerBuilder<T, R> headerVisible(boolean headerVisible) {
        config.headerVisible = headerVisible;
        return this;
    }

    public abstract R build();
}
