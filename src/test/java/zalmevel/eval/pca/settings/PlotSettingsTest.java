/*
 * Checks that PlotSettings.defaultColors copies the element and scale colours from the preferences
 * into the element-label and axis-label backgrounds, then restores the standard colours.
 */
package zalmevel.eval.pca.settings;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

import zalmevel.core.preferences.UserPreferences;

public class PlotSettingsTest {

	@Test
	public void defaultColorsFollowPreferences() {
		UserPreferences p = UserPreferences.instance();
		// Using two colours in turn shows the settings follow the preference on each call rather
		// than keeping the first value.
		for (Color c : new Color[] { new Color(10, 20, 30), new Color(200, 100, 50) }) {
			p.setProperty("ELEMENT_COLOR", String.valueOf(c.getRGB()));
			p.setProperty("SCALE_COLOR", String.valueOf(c.darker().getRGB()));
			PlotSettings s = PlotSettings.defaultColors();
			assertEquals(c, s.ELEMENT_LABEL_BG_COLOR);
			assertEquals(c.darker(), s.AXIS_LABEL_BG_COLOR);
		}
		p.initStdColors();
	}
}
