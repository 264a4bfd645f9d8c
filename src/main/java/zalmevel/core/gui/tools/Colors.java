/*
 * Holds the fixed colors of the RTF export and the PCA plot, and picks a readable text color for
 * any background.
 */
package zalmevel.core.gui.tools;

import java.awt.Color;

/**
 * The program's fixed colors.
 */
public class Colors {

	/** RTF export: element cells */
	public static final Color ELEMENT_EXPORT = new Color(255, 255, 204);
	/** RTF export: pole cells */
	public static final Color CONSTRUCT_EXPORT = new Color(204, 230, 255);

	/** PCA plot: element points */
	public static final Color PCA_ELEMENT = new Color(0, 102, 0);
	/** PCA plot: construct points */
	public static final Color PCA_CONSTRUCT = new Color(0, 0, 153);
	/** PCA plot: axes */
	public static final Color PCA_AXIS = Color.DARK_GRAY;
	/** PCA plot: axis label text */
	public static final Color PCA_INFO = Color.BLACK;
	/** PCA plot: border */
	public static final Color PCA_BORDER = Color.GRAY;

	/**
	 * @return black on a light background, white on a dark one
	 */
	public static Color getVisibleForegroundColor(Color background) {
		// perceived brightness, 0..255
		double luma = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
		// The weights add up to 1, so white gives 255 and black text, while pure blue (0, 0, 255)
		// gives about 29 and white text.
		return (luma >= 128) ? Color.BLACK : Color.WHITE;
	}
}
