/*
 * Holds the colors, construct line width and font for a PCA plot as public mutable fields, with
 * three static factories. Field initializers give every new instance the default look, and they
 * read the element and scale background colors from the user preferences. defaultColors and
 * blackAndWhite start from such an instance and overwrite its fields, and getCopy takes the values
 * of another instance field by field. Every construction, a copy included, queries UserPreferences
 * twice through the initializers. The class is Serializable, so a settings object can be written
 * out and read back with its field values.
 */
package zalmevel.eval.pca.settings;

import zalmevel.core.gui.renderer.ColoredCellRenderer;
import zalmevel.core.gui.tools.Colors;
import zalmevel.core.preferences.UserPreferences;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * 
 * Color related things stored in here.
 *
 */
public class PlotSettings implements Serializable {
	
	/**
	 * Fixed serialization id, so previously written instances still match the class as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = 2916429752792740330L;
	
	/*Element names*/
	public Color ELEMENT_LABEL_COLOR = Color.BLACK;
	/**
	 * Looked up when each instance is created, so it follows the preference value at that moment.
	 */
	public Color ELEMENT_LABEL_BG_COLOR = UserPreferences.instance().getColorProperty("ELEMENT_COLOR");
	public Color ELEMENT_POINT_COLOR = Colors.PCA_ELEMENT;
	/*Construct names*/
	public Color CONSTRUCT_LABEL_COLOR_MIN = Color.getHSBColor(ColoredCellRenderer.getCellHue(), ColoredCellRenderer.getCellSaturation(), ColoredCellRenderer.getCellBrightness(1, 1f, 5f));
	/**
	 * Black text goes with the MIN color.
	 */
	public Color CONSTRUCT_TEXT_COLOR_MIN =  Color.BLACK;
	/**
	 * Uses the same hue and saturation as the MIN color. It differs only in the first argument to
	 * getCellBrightness, 5 instead of 1, and keeps the same 1f and 5f arguments.
	 */
	public Color CONSTRUCT_LABEL_COLOR_MAX = Color.getHSBColor(ColoredCellRenderer.getCellHue(), ColoredCellRenderer.getCellSaturation(), ColoredCellRenderer.getCellBrightness(5, 1f, 5f));
	/**
	 * White text goes with the MAX color, mirroring the black text for MIN.
	 */
	public Color CONSTRUCT_TEXT_COLOR_MAX = Color.WHITE;
	public Color CONSTRUCT_POINT_COLOR = Colors.PCA_CONSTRUCT;
	public Color CONSTRUCT_LINE_COLOR = Color.LIGHT_GRAY;
	/*Axis*/
	public Color AXIS_COLOR = Colors.PCA_AXIS;
	/**
	 * Read from the scale color preference, which is the second preference lookup made per
	 * instance.
	 */
	public Color AXIS_LABEL_BG_COLOR = UserPreferences.instance().getColorProperty("SCALE_COLOR");
	public Color AXIS_LABEL_COLOR = Colors.PCA_INFO;
	/*Info labels*/
	public Color MEMO_COLOR = Color.BLACK;
	public Color MEMO_LABEL_BG_COLOR = Color.LIGHT_GRAY;
	/*Border*/
	public Color BORDER_COLOR = Colors.PCA_BORDER;
	/*Plot*/
	public Double CONSTRUCT_LINE_WIDTH = Double.valueOf(1.0);
	/*FONTS*/
	public Font DEFAULT_FONT= new Font("Dialog", Font.PLAIN, 12);
	
	/**
	 * The default colors. User preferences are used for certain values.
	 * @return object of type PlotSettings.
	 */
	public static PlotSettings defaultColors() {
		// The initializers have already run for p. The assignments below set each field to the
		// same value again and repeat both preference lookups.
		PlotSettings p = new PlotSettings();
		p.ELEMENT_LABEL_COLOR = Color.BLACK;
		p.ELEMENT_LABEL_BG_COLOR = UserPreferences.instance().getColorProperty("ELEMENT_COLOR");
		p.ELEMENT_POINT_COLOR = Colors.PCA_ELEMENT;
		
		p.CONSTRUCT_LABEL_COLOR_MIN = Color.getHSBColor(ColoredCellRenderer.getCellHue(), ColoredCellRenderer.getCellSaturation(), ColoredCellRenderer.getCellBrightness(1, 1f, 5f));
		p.CONSTRUCT_TEXT_COLOR_MIN = Color.BLACK;
		p.CONSTRUCT_LABEL_COLOR_MAX = Color.getHSBColor(ColoredCellRenderer.getCellHue(), ColoredCellRenderer.getCellSaturation(), ColoredCellRenderer.getCellBrightness(5, 1f, 5f));
		p.CONSTRUCT_TEXT_COLOR_MAX = Color.WHITE;
		p.CONSTRUCT_POINT_COLOR = Colors.PCA_CONSTRUCT;
		p.CONSTRUCT_LINE_COLOR =  Color.LIGHT_GRAY;
		
		p.AXIS_COLOR = Colors.PCA_AXIS;
		p.AXIS_LABEL_BG_COLOR = UserPreferences.instance().getColorProperty("SCALE_COLOR");
		p.AXIS_LABEL_COLOR = Colors.PCA_INFO;
		
		p.MEMO_COLOR = Color.BLACK;
		p.MEMO_LABEL_BG_COLOR = Color.LIGHT_GRAY;
		
		p.BORDER_COLOR = Colors.PCA_BORDER;
		
		p.CONSTRUCT_LINE_WIDTH = Double.valueOf(1.0);
		
		p.DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
		
		return p;
	}
	
	/**
	 * Black and white colors for everything.
	 * @return object of type PlotSettings
	 */
	public static PlotSettings blackAndWhite() {
		// Overrides element, construct and label colors with black, white or light gray.
		PlotSettings p = new PlotSettings();
		
		p.ELEMENT_LABEL_COLOR = Color.BLACK;
		p.ELEMENT_LABEL_BG_COLOR = Color.WHITE;
		p.ELEMENT_POINT_COLOR = Color.BLACK;
		
		p.CONSTRUCT_LABEL_COLOR_MIN = Color.WHITE;
		p.CONSTRUCT_LABEL_COLOR_MAX = Color.BLACK;
		p.CONSTRUCT_TEXT_COLOR_MIN = Color.BLACK;
		p.CONSTRUCT_TEXT_COLOR_MAX = Color.WHITE;
		p.CONSTRUCT_POINT_COLOR = Color.BLACK;
		p.CONSTRUCT_LINE_COLOR =  Color.BLACK;
		
		// The axis and border colors keep the same Colors constants as the defaults, and the memo
		// background stays light gray, so not every field becomes black or white.
		p.AXIS_COLOR = Colors.PCA_AXIS;
		p.AXIS_LABEL_BG_COLOR = Color.WHITE;
		p.AXIS_LABEL_COLOR = Color.BLACK;
		
		p.MEMO_COLOR = Color.BLACK;
		p.MEMO_LABEL_BG_COLOR = Color.LIGHT_GRAY;
		
		p.BORDER_COLOR = Colors.PCA_BORDER;
		
		p.CONSTRUCT_LINE_WIDTH = Double.valueOf(1.0);
		
		p.DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

		return p;
	}
	
	/**
	 * Returns a copy of a PlotSettings object o.
	 * @param o The object to copy
	 * @return A copy sharing the same color, width and font values
	 */
	public static PlotSettings getCopy(PlotSettings o) {
		// Shallow copy: p ends up holding the same Color, Double and Font references as o.
		// Assigning a new value to a field of either object leaves the other unchanged.
		PlotSettings p = new PlotSettings();
		
		p.ELEMENT_LABEL_COLOR = o.ELEMENT_LABEL_COLOR;
		p.ELEMENT_LABEL_BG_COLOR = o.ELEMENT_LABEL_BG_COLOR;
		p.ELEMENT_POINT_COLOR = o.ELEMENT_POINT_COLOR;

		p.CONSTRUCT_LABEL_COLOR_MIN = o.CONSTRUCT_LABEL_COLOR_MIN;
		p.CONSTRUCT_LABEL_COLOR_MAX = o.CONSTRUCT_LABEL_COLOR_MAX;
		p.CONSTRUCT_TEXT_COLOR_MIN = o.CONSTRUCT_TEXT_COLOR_MIN;
		p.CONSTRUCT_TEXT_COLOR_MAX = o.CONSTRUCT_TEXT_COLOR_MAX;
		p.CONSTRUCT_POINT_COLOR = o.CONSTRUCT_POINT_COLOR;
		p.CONSTRUCT_LINE_COLOR = o.CONSTRUCT_LINE_COLOR;

		p.AXIS_COLOR = o.AXIS_COLOR;
		p.AXIS_LABEL_BG_COLOR = o.AXIS_LABEL_BG_COLOR;
		p.AXIS_LABEL_COLOR = o.AXIS_LABEL_COLOR;

		p.MEMO_COLOR = o.MEMO_COLOR;
		p.MEMO_LABEL_BG_COLOR = o.MEMO_LABEL_BG_COLOR;

		p.BORDER_COLOR = o.BORDER_COLOR;
		
		// The Double is shared, not re-created, like the other values.
		p.CONSTRUCT_LINE_WIDTH = o.CONSTRUCT_LINE_WIDTH;

		p.DEFAULT_FONT = o.DEFAULT_FONT;
		
		return p;
	}
}
