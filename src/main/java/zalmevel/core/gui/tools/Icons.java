/*
 * Loads a named PNG from the images folder next to this class on the class path.
 */
package zalmevel.core.gui.tools;

import javax.swing.ImageIcon;

/**
 * The program's images, shipped as PNG resources in the folder images beside this class.
 */
public class Icons {

	/**
	 * @param name file name of the image without ".png", for example "logo"
	 */
	public static ImageIcon get(String name) {
		// getResource resolves the path against this class's package, so "logo" means
		// zalmevel/core/gui/tools/images/logo.png.
		return new ImageIcon(Icons.class.getResource("images/" + name + ".png")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
