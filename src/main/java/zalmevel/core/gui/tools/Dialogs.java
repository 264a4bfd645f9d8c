/*
 * Builds plain file choosers limited to folders or to files, with no filter, title or starting
 * folder set.
 */
package zalmevel.core.gui.tools;

import javax.swing.JFileChooser;

/**
 * Prepared file choosers.
 */
public class Dialogs {

	public static JFileChooser buildDirectoryChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser;
	}

	public static JFileChooser buildExeFileChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		return chooser;
	}
}
