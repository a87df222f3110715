/*
 * Stacks a filter text field, a viewer built by the subclass and an item count label in a
 * one-column grid. Edits to the filter text reach onFilterTextChanged, which takes one of two
 * paths. A virtual viewer filters allItems in memory with the matcher and sets the result as the
 * new viewer input. Any other viewer resets its filters and installs a TextSearchFilter, whose
 * callback stores the kept items and updates the count. Viewer selection changes are mirrored into
 * selectedItems and forwarded to the registered listeners, unless runWithoutNotify is running.
 */
package elrebex.input.filter.viewer;

import elrebex.function.TextMatcher;
import elrebex.input.i18n.Messages;
import elrebex.input.util.UiThreads;
import elrebex.input.filter.RunnableModifyListener;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Especialização que disponibiliza um campo de texto para filtrar o conteúdo da view.
 *
 * @param <T> tipo dos itens exibidos
 * @param <V> tipo da view associada, p. ex. TableViewer, TreeViewer, etc.
 */
public abstract class FilteredViewer<T, V extends ColumnViewer, W, R extends FilterableView<T, V, W>> extends Composite implements FilterableView {

    private ViewerConfig<T, V, W, R> config;
    private Text filterText;
    private Label countLabel;
    /**
     * Taken from the SWT.VIRTUAL bit of the viewer style; it picks the filtering path and whether
     * item counts are set explicitly.
     */
    protected boolean virtual;
    /**
     * May be null, in which case filterLocal does nothing.
     */
    private TextMatcher<String, T> matcher;
    private List<T> allItems = Collections.emptyList();
    /**
     * Items kept by the current filter; restoreSelection selects these.
     */
    private List<T> filteredItems = Collections.emptyList();
    private List<T> selectedItems = Collections.emptyList();
    private V viewer;
    private ListenerList<ISelectionChangedListener> selectionListeners = new ListenerList<>();
    private boolean notifyEnabled = true;

    public FilteredViewer(ViewerConfig<T, V, W, R> config) {
        super(config.getParent(), config.getStyle());
        this.config = config;
        matcher = this.config.getMatcher();
        // For a style of SWT.VIRTUAL | SWT.MULTI the mask leaves SWT.VIRTUAL, so the result is
        // true.
        virtual = (this.config.getViewerStyle() & SWT.VIRTUAL) == SWT.VIRTUAL;

        var factory = GridLayoutFactory.swtDefaults();
        // An optional customizer may replace the default grid layout factory; without one the SWT
        // defaults are used.
        UnaryOperator<GridLayoutFactory> decorator = this.config.getLayoutCustomizer();
        if (decorator != null) {
            factory = decorator.apply(factory);
        }
        setLayout(factory.numColumns(1).equalWidth(false).create());
        filterText = new Text(this, SWT.BORDER);
        // Excluding the hidden field from the layout keeps it from reserving space; setVisible
        // alone would leave a gap.
        filterText.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).exclude(!this.config.isFilterVisible()).create());
        filterText.setVisible(this.config.isFilterVisible());
        filterText.setMessage(Messages.getString("common.filter"));
        filterText.addModifyListener(new RunnableModifyListener(this::onFilterTextChanged));

        // config, matcher and virtual are already assigned here, because subclasses read them
        // while building their viewer.
        viewer = createViewer();
        viewer.addSelectionChangedListener(event -> {
            // Selections set through runWithoutNotify are neither stored nor forwarded.
            if (!notifyEnabled) {
                return;
            }

            setSelectedItems(event.getStructuredSelection().toList());
            // Listeners receive a new event that carries the stored selection, with the viewer as
            // its source.
            var selectionChangedEvent = new SelectionChangedEvent(viewer,
                    new StructuredSelection(selectedItems));

            selectionListeners.forEach(listener -> listener.selectionChanged(selectionChangedEvent));
        });

        // Created after the viewer, so the grid places it below the viewer.
        countLabel = new Label(this, SWT.NONE);
        countLabel.setLayoutData(GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER)
                .exclude(!this.config.isCountVisible())
                .create());
    }

    private void onFilterTextChanged() {
        if (virtual) {
            filterLocal();
        } else {
            filterAsync();
        }
    }

    /**
     * With allSize 10 and filteredSize 3 the text is "3 / 10" plus the plural item word; with 1
     * and 1 it uses the singular word; with 0 it is empty. The label is updated asynchronously on
     * the UI thread.
     */
    private void updateCountLabel(int allSize, int filteredSize) {
        var text = "";

        if (allSize != 0) {
            text = allSize + " " + Messages.getString(allSize == 1 ? "common.item" : "common.items");
            if (allSize != filteredSize) {
                text = filteredSize + " / " + text;
            }
        }

        // Copied into an effectively final variable so the lambda can capture it.
        var message = text;

        UiThreads.asyncExec(() -> {
            countLabel.setText(message);
            countLabel.getParent().layout();
        });
    }

    private void filterAsync() {
        var filter = getFilterText();

        // Existing viewer filters are removed first so each new filter text replaces, rather than
        // adds to, the previous one.
        resetFilters();

        if (filter.isBlank()) {
            // With a blank filter the count is read from the widget on the UI thread, and every
            // item counts as kept.
            var count = UiThreads.syncCall(this::getViewerItemCount);
            updateCountLabel(count, count);
            filteredItems = getAllItems();
        } else {
            // The count and filteredItems are updated later, when the viewer runs the filter and
            // reaches the top level.
            UiThreads.asyncExec(() -> addFilter(new TextSearchFilter<T>(filter, matcher, (size, items) -> {
                filteredItems = items;
                updateCountLabel(size, items.size());
            })));
        }
    }

    private void filterLocal() {
        // Only a virtual viewer with a matcher filters in memory.
        if (!virtual || matcher == null) {
            return;
        }

        List<T> results;
        var filter = UiThreads.syncCall(this::getFilterText);
        var count = allItems.size();
        var filteredCount = 0;

        if (filter.isBlank()) {
            results = allItems;
            filteredCount = count;
        } else {
            // The matcher gets the lower-cased filter text and each item.
            results = allItems.stream()
                    .filter(item -> matcher.apply(filter, item))
                    .toList();

            filteredCount = results.size();
        }

        filteredItems = Collections.unmodifiableList(results);

        var result = results;
        var resultCount = filteredCount;
        // The filtered list becomes the viewer input, so a virtual viewer shows only the matches,
        // and the label shows the matches against the full count.
        UiThreads.syncExec(() -> {
            applyItems(result, false);
            updateCountLabel(count, resultCount);
        });
    }

    /**
     * Retorna o texto atual do filtro. É convertido para minúsculo.
     */
    private String getFilterText() {
        return UiThreads.syncCall(() -> filterText.getText().toLowerCase());
    }

    /**
     * Atualiza os itens do viewer. Com refresh, limpa o texto do filtro e reaplica os itens informados.
     *
     * @param items
     */
    @Override
    public final void setItems(List items, boolean refresh) {
        // Only the current filter text decides whether this call clears the filter, and only when
        // refresh is true.
        allItems = Collections.unmodifiableList(items);

        if (refresh && hasFilterText()) {
            clearFilterText();
        }

        var size = items.size();
        // The full count is shown first; reapplying the filter below may replace it.
        updateCountLabel(size, size);

        // Without refresh, the current filter text is reapplied to the new items. A virtual viewer
        // with a matcher takes them from filterLocal; any other needs them as its input first.
        if (!refresh) {
            if (!virtual || matcher == null) {
                applyItems(items, false);
            }
            onFilterTextChanged();
        } else {
            applyItems(items, false);
            onFilterTextChanged();
        }
    }

    @Override
    public boolean hasFilterText() {
        return !filterText.getText().isBlank();
    }

    /**
     * Retorna a configuração do viewer
     */
    public ViewerConfig<T, V, W, R> getConfig() {
        return config;
    }

    /**
     * A virtual viewer creates rows lazily, so it also needs the item count set explicitly.
     */
    private void applyItems(List<T> items, boolean updateCount) {
        setViewerInput(items);
        if (virtual) {
            setViewerItemCount(items.size());
        }
        if (updateCount) {
            showAllCount();
        }
    }

    private void setSelectedItems(List<T> items) {
        // A null selection is stored as an empty list.
        selectedItems = items != null ? Collections.unmodifiableList(items) : Collections.emptyList();
    }

    protected boolean isVirtual() {
        return this.virtual;
    }

    private void showAllCount() {
        var count = allItems.size();
        updateCountLabel(count, count);
    }

    private void clearFilterText() {
        filterText.setText("");
    }

    @Override
    public void removeItems(List items) {
        // Removed items leave the selection too; for example, with [a, b, c] and a removal of [b],
        // allItems becomes [a, c].
        setSelectedItems(selectedItems.stream().filter(Predicate.not(items::contains)).toList());

        allItems = allItems.stream()
                .filter(Predicate.not(items::contains))
                .toList();

        // The remaining items are shown with their full count, then the current filter is
        // reapplied to them.
        applyItems(allItems, true);
        onFilterTextChanged();
    }

    /**
     * Retorna o viewer associado
     */
    public final V getViewer() {
        return viewer;
    }

    /**
     * Aplica o filtro informado no viewer
     *
     * @param filter
     */
    protected final void addFilter(ViewerFilter filter) {
        // This call does not switch to the UI thread; filterAsync calls it inside asyncExec.
        viewer.addFilter(filter);
    }

    /**
     * Reseta os filtros atuais do viewer
     */
    protected final void resetFilters() {
        UiThreads.syncExec(viewer::resetFilters);
    }

    /**
     * Retorna o(s) item(ns) selecionado(s) no viewer
     */
    @Override
    public final List<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Seleciona os itens informados no viewer
     *
     * @param items
     */
    public final void selectItems(List<T> items) {
        setSelectedItems(items);

        // The selection is revealed in the viewer, and is set without echoing back to the
        // selection listeners.
        runWithoutNotify(() -> viewer.setSelection(new StructuredSelection(selectedItems), true));
    }

    /**
     * Seleciona os itens filtrados atualmente
     */
    public final void restoreSelection() {
        selectItems(getFilteredItems());
    }

    /**
     * Adiciona um listener para ouvir as mudanças de seleção
     *
     * @param listener
     */
    public final void addSelectionListener(ISelectionChangedListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public final Optional<T> getFirstSelected() {
        // Empty when nothing is selected.
        return selectedItems.stream().findFirst();
    }

    /**
     * Atualiza o conteúdo do viewer sem resetar os filtros
     *
     * @param items
     */
    protected final void setViewerInput(List<T> items) {
        viewer.setInput(items);
    }

    /**
     * Retorna todos os itens recebidos no input
     */
    public final List<T> getAllItems() {
        return allItems;
    }

    private final List<T> getFilteredItems() {
        return filteredItems;
    }

    /**
     * Executa a ação sem notificar os listeners de seleção
     *
     * @param runnable
     */
    public void runWithoutNotify(Runnable runnable) {
        // The finally block turns notification back on even if the action throws.
        try {
            notifyEnabled = false;
            runnable.run();
        } finally {
            notifyEnabled = true;
        }
    }

    /**
     * Called from this constructor, before any subclass field initializers run.
     */
    protected abstract V createViewer();

    protected abstract void removeFromViewer(List<T> items);

    /**
     * Used by applyItems only when the viewer is virtual.
     */
    protected abstract void setViewerItemCount(int size);

    /**
     * Used by filterAsync to count the items when the filter text is blank.
     */
    protected abstract int getViewerItemCount();

    @Override
    public Object getViewerWidget() {
        return getViewer();
    }
}
