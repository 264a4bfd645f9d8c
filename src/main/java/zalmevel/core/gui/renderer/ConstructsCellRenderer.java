/*
 * Draws a centered, opaque label whose background is computed from its value, the ends of the
 * scale and the current preferences, and whose text color follows from that background.
 */
package zalmevel.core.gui.renderer;

import zalmevel.core.gui.tools.Colors;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A label in the color of a value on a rating scale. The color is worked out from the
 * preferences each time it paints, so it follows their changes.
 */
public class ConstructsCellRenderer extends JLabel {

	private static final long serialVersionUID = 1L;

	private float value;
	private float min;
	private float max;

	/**
	 * @param selected draws a border, as for a selected table cell
	 */
	public ConstructsCellRenderer(float value, float min, float max, boolean selected) {
		this.value = value;
		this.min = min;
		this.max = max;
		setOpaque(true);
		setHorizontalAlignment(JLabel.CENTER);
		if(selected)
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
	}

	@Override
	public Color getBackground() {
		// Because the getter is overridden, any color set on the label is never used; every paint
		// computes the color again from the preferences.
		return Color.getHSBColor(ColoredCellRenderer.getCellHue(), ColoredCellRenderer.getCellSaturation(), ColoredCellRenderer.getCellBrightness(value, min, max));
	}

	@Override
	public Color getForeground() {
		// Picks black or white by the brightness of the computed background.
		return Colors.getVisibleForegroundColor(getBackground());
	}
}
