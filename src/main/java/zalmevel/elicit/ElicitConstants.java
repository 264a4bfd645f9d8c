package zalmevel.elicit;

import java.awt.Color;

/**
 * Fixed values of the interview.
 */
public class ElicitConstants {

	/** Background of the form in the prepare phase */
	public static final Color TRIAD_AREA = new Color(235, 242, 250);
}
