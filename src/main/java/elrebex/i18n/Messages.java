package elrebex.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display texts of the tags, read from elrebex/i18n/messages.properties.
 */
public final class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("elrebex.i18n.messages");

	private Messages() {
	}

	public static String getString(String key) {
		return getString(BUNDLE, key);
	}

	/**
	 * @return the text of the key in the bundle, or the key marked as !key! when the bundle lacks it
	 */
	public static String getString(ResourceBundle bundle, String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
