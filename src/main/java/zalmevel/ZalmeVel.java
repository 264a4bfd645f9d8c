/*
 * Starts the program by building and showing the main window on the Swing event thread, where
 * invokeLater places the work.
 */
package zalmevel;

import javax.swing.SwingUtilities;

/**
 * Starts the program: shows the main window.
 */
public class ZalmeVel {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				UI.instance().setVisible(true);
			}
		});
	}
}
