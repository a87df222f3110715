package elrebex.input.filter.viewer;

import elrebex.function.TextMatcher;

import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * ViewerFilter that keeps the elements the matcher accepts and reports the outcome to a callback
 * on each filter pass.
 */
class TextSearchFilter<T> extends ViewerFilter {

    private String text;
    private TextMatcher<String, T> matcher;
    private FilterResultListener<T> callback;

    public TextSearchFilter(String text, TextMatcher<String, T> matcher, FilterResultListener<T> callback) {
        this.text = text;
        this.matcher = matcher;
        this.callback = callback;
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        return matcher.apply(text, (T) element);
    }

    @Override
    public Object[] filter(Viewer viewer, Object parent, Object[] elements) {
        var result = super.filter(viewer, parent, elements);
        // Reports the count before filtering and the kept elements, for example 10 and a list of
        // 3. Only the top level is reported: a tree filters the children of its nodes too.
        if (parent == viewer.getInput()) {
            callback.accept(elements.length, (List<T>) List.of(result));
        }
        return result;
    }
}
