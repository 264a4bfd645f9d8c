/*
 * Paints the rating cells of a table on a color scale: integer values get a fresh colored label,
 * everything else gets the table's usual rendering. Hue, saturation and brightness come from the
 * CONSTRUCT_ preference keys through the static helpers here, which the label calls again on every
 * paint.
 */
package zalmevel.core.gui.renderer;

import zalmevel.core.preferences.UserPreferences;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colors a rating cell by its value on the grid's scale: the hue and saturation of the
 * preferences, bright at the minimum and dark at the maximum. Cells that hold no rating stay
 * plain.
 */
public class ColoredCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private int min;
	private int max;

	public ColoredCellRenderer(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Text cells such as pole names, and null, go to the default renderer.
		if(!(value instanceof Integer))
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// A new label is made for each call; selection and focus both give it a border.
		JLabel label = new ConstructsCellRenderer((Integer)value, min, max, isSelected || hasFocus);
		label.setText(value.toString());
		return label;
	}

	public static float getCellHue() {
		// The preferences hold degrees and percent, while HSB colors take 0..1, so 210 becomes
		// about 0.583.
		return UserPreferences.instance().getFloatProperty("CONSTRUCT_HUE") / 360f; //$NON-NLS-1$
	}

	public static float getCellSaturation() {
		return UserPreferences.instance().getFloatProperty("CONSTRUCT_SATURATION") / 100f; //$NON-NLS-1$
	}

	/**
	 * @return CONSTRUCT_BRIGHTNESS_MAX / 100 at min, falling linearly to CONSTRUCT_BRIGHTNESS_MIN
	 *         / 100 at max
	 */
	public static float getCellBrightness(float value, float min, float max) {
		float bright = UserPreferences.instance().getFloatProperty("CONSTRUCT_BRIGHTNESS_MAX") / 100f; //$NON-NLS-1$
		float dark = UserPreferences.instance().getFloatProperty("CONSTRUCT_BRIGHTNESS_MIN") / 100f; //$NON-NLS-1$
		// With the defaults 100 and 30 on a 1..5 scale, value 3 gives 1.0 − 0.7 × 2 / 4 = 0.65.
		return bright - (bright - dark) * (value - min) / (max - min);
	}
}
