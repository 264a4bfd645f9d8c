/*
 * Test helpers that search a Swing tree depth-first for the first component of a type passing a
 * predicate, poll for a showing dialog that holds a given component type, and run code on the
 * event dispatch thread either waiting or not. Tests post a click that opens a modal dialog with
 * later, locate it with waitForDialog, then act on it inside onEdt.
 */
package zalmevel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds components and waits for the modal dialogs that a click opens.
 */
public class SwingDriver {

	public static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		// A matching container is returned before its children are searched; a predicate that
		// always answers false makes the search visit the whole tree, which tests use to collect
		// components.
		for(Component c: root.getComponents()) {
			if(type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if(c instanceof Container) {
				T found = find((Container)c, type, test);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * @return the showing dialog that holds a component of the given type
	 */
	public static JDialog waitForDialog(Class<?> content) throws InterruptedException {
		// Polls up to 100 times with 50 ms pauses, about five seconds, then fails with an
		// AssertionError.
		for(int i = 0; i < 100; i++) {
			for(Window w: Window.getWindows())
				if(w instanceof JDialog && w.isShowing() && find((Container)w, content, c -> true) != null)
					return (JDialog)w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with " + content.getSimpleName());
	}

	public static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run; an empty r therefore waits for all events queued before it, and
		// this must not be called from the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	public static void later(Runnable r) {
		// Needed for clicks that open modal dialogs, because those would block an invokeAndWait
		// until the dialog closes.
		SwingUtilities.invokeLater(r);
	}
}
