/*
 * Looks up control texts in this package's own bundle through the shared lookup, so a missing key
 * comes back as !key! instead of throwing.
 */
package elrebex.input.i18n;

import java.util.ResourceBundle;

/**
 * Texts of the controls, read from elrebex/input/i18n/messages.properties.
 */
public final class Messages {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("elrebex.input.i18n.messages");

    private Messages() {
    }

    public static String getString(String key) {
        return elrebex.i18n.Messages.getString(BUNDLE, key);
    }
}
