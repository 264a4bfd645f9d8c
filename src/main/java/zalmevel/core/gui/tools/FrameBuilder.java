/*
 * Joins a prefix with a grid's topic and client into one title line.
 */
package zalmevel.core.gui.tools;

import zalmevel.core.grid.Grid;

/**
 * Builds window and document titles.
 */
public class FrameBuilder {

	/**
	 * @return one line: the prefix, the grid's topic and its client
	 */
	public static String buildTitle(String prefix, Grid grid) {
		// Empty parts are kept, so a new grid with prefix "Interview" gives "Interview -  - ".
		return prefix + " - " + grid.getTopic() + " - " + grid.getClientName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
