/*
 * Looks up the program's texts by key in one resource bundle, loaded once for the default locale
 * when the class is first used.
 */
package zalmevel.tools.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, read from the bundle zalmevel/tools/i18n/messages.properties.
 */
public class Messages {

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("zalmevel.tools.i18n.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key comes back marked rather than throwing, e.g. key "UI.Foo" gives
			// "!UI.Foo!", so absent texts show up on screen.
			return '!' + key + '!';
		}
	}
}
