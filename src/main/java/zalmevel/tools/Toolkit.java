/*
 * Static helpers with no shared state: the platform line separator, space padding, repainting
 * every window, a bounds overlap test, and saving a component as a PNG through a save dialog
 * opened in PLOTS_DIR.
 */
package zalmevel.tools;

import zalmevel.converter.io.FileUtils;
import zalmevel.core.preferences.UserPreferences;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Small helpers shared by all parts of the program.
 */
public class Toolkit {

	public static String lineSep() {
		return System.lineSeparator();
	}

	/**
	 * @return n spaces, the empty string for n below 1
	 */
	public static String getSpaces(int n) {
		// Math.max keeps a negative n from making the array constructor throw
		// NegativeArraySizeException; getSpaces(-3) returns "".
		char[] chars = new char[Math.max(n, 0)];
		Arrays.fill(chars, ' ');
		return new String(chars);
	}

	/**
	 * Repaints every open window, so that open tables and plots follow a color change.
	 */
	public static void updateComponentTree() {
		// Window.getWindows also lists hidden and owned windows; repaint only schedules painting
		// on the event thread.
		for(Window w: Window.getWindows())
			w.repaint();
	}

	/**
	 * @return true if the bounds of a and b intersect
	 */
	public static boolean areOverlapping(Component a, Component b) {
		// getBounds is in each component's parent coordinates, so the result is only meaningful
		// for two components under the same parent.
		return a.getBounds().intersects(b.getBounds());
	}

	/**
	 * Paints the component into an image and writes it as PNG to a file the user chooses, in the
	 * plots directory first.
	 */
	public static void showAndSavePNG(Component component) {
		JFileChooser chooser = new JFileChooser(UserPreferences.instance().getProperty("PLOTS_DIR")); //$NON-NLS-1$
		// Cancelling the dialog returns before anything is painted or written.
		if(chooser.showSaveDialog(component) != JFileChooser.APPROVE_OPTION)
			return;
		// Both sizes are raised to at least 1 because BufferedImage rejects a zero size, as for a
		// component not yet laid out; TYPE_INT_RGB has no alpha, so unpainted areas stay black.
		BufferedImage image = new BufferedImage(Math.max(component.getWidth(), 1), Math.max(component.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
		component.paint(image.getGraphics());
		try {
			ImageIO.write(image, "png", FileUtils.purifyFilename(chooser.getSelectedFile(), ".png")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			// A write failure is shown to the user in a message dialog over the component instead
			// of being thrown.
			JOptionPane.showMessageDialog(component, e.getMessage());
		}
	}
}
