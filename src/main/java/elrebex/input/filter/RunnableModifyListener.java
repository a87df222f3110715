package elrebex.input.filter;

import java.util.Objects;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * ModifyListener that runs the given Runnable on every change of the text.
 */
public class RunnableModifyListener implements ModifyListener {

    private final Runnable runnable;

    public RunnableModifyListener(Runnable runnable) {
        this.runnable = Objects.requireNonNull(runnable, "The runnable must be non null");
    }

    @Override
    public void modifyText(ModifyEvent event) {
        runnable.run();
    }
}
