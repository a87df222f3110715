package elrebex.input.util;

import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the SWT UI thread. On the UI thread, syncExec and syncCall run at once.
 */
public final class UiThreads {

    private UiThreads() {
    }

    public static void asyncExec(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }

    public static void syncExec(Runnable runnable) {
        Display.getDefault().syncExec(runnable);
    }

    public static <T> T syncCall(Supplier<T> supplier) {
        return Display.getDefault().syncCall(supplier::get);
    }
}
