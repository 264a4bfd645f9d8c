/*
 * Paints a PCA biplot of a grid: construct poles and elements are placed by their loadings on the
 * first two components, with one scale for both axes. Labels are kept inside a border, and each
 * axis carries its component's share of the variance. Each paint reads the loadings and
 * percentages from the PCAInterface afresh and takes its colours and font from the current
 * PlotSettings, which setSettings swaps before repainting. showFrame wraps a plot in a window
 * whose checkbox switches between default and black-and-white settings and whose button saves the
 * plot as PNG.
 */
package zalmevel.eval.pca;

import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.FrameBuilder;
import zalmevel.eval.pca.math.PCAInterface;
import zalmevel.eval.pca.math.VarimaxImpl;
import zalmevel.eval.pca.settings.PlotSettings;
import zalmevel.tools.Toolkit;
import zalmevel.tools.i18n.Messages;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Plots the elements and the constructs of a grid on the first two components of its PCA, in
 * the colors and the font of a PlotSettings.
 */
public class PCAPlot extends JPanel {

	private static final long serialVersionUID = 1L;

	/* between the panel's edge and the border, and room kept inside the border */
	private static final int GAP = 10;
	/* around a label's text */
	private static final int PAD = 3;
	/* diameter of a point */
	private static final int POINT = 6;

	private Grid grid;
	private PCAInterface pca;
	private PlotSettings settings;

	public PCAPlot(Grid grid, PCAInterface pca, PlotSettings settings) {
		this.grid = grid;
		this.pca = pca;
		this.settings = settings;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(900, 700));
	}

	public void setSettings(PlotSettings settings) {
		this.settings = settings;
		repaint();
	}

	/**
	 * @return "unrotated" or "varimax"
	 */
	private String getMemo() {
		// The text is chosen by the PCAInterface's class: a VarimaxImpl gets the varimax text, and
		// any other implementation the unrotated one.
		return Messages.getString((pca instanceof VarimaxImpl) ? "PCAPlot.Varimax" : "PCAPlot.Unrotated"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setFont(settings.DEFAULT_FONT);
		double[][] c = pca.getConstructLoadings();
		double[][] e = pca.getElementLoadings();
		double[] percent = pca.getEvalsInPercent();

		// One pixel less in each size, so the right and bottom border lines drawn by draw(box)
		// fall inside the panel.
		Rectangle box = new Rectangle(GAP, GAP, getWidth() - 2 * GAP - 1, getHeight() - 2 * GAP - 1);
		int cx = box.x + box.width / 2;
		int cy = box.y + box.height / 2;
		// One scale for both axes: the farthest point 4 gaps below the border, and beside the
		// side borders room for the widest label, up to a quarter of the width.
		FontMetrics fm = g.getFontMetrics();
		int room = 0;
		double maxX = 0.0;
		double maxY = 0.0;
		// Only the first two loading columns are used: column 0 gives x and column 1 gives y.
		for (int i = 0; i < c.length; i++) {
			maxX = Math.max(maxX, Math.abs(c[i][0]));
			maxY = Math.max(maxY, Math.abs(c[i][1]));
			room = Math.max(room, fm.stringWidth(grid.getConstructAt(i).getPole1().getValue()));
			room = Math.max(room, fm.stringWidth(grid.getConstructAt(i).getPole2().getValue()));
		}
		for (int j = 0; j < e.length; j++) {
			maxX = Math.max(maxX, Math.abs(e[j][0]));
			maxY = Math.max(maxY, Math.abs(e[j][1]));
			room = Math.max(room, fm.stringWidth(grid.getElementAt(j).getValue()));
		}
		// Example: a widest text of 100 pixels gives 100 + 6 + 6 + 10 = 122, unless a quarter of
		// the box width is smaller.
		room = Math.min(room + POINT + 2 * PAD + GAP, box.width / 4);
		// Worked example: a box of 880 by 680 with room 122 and largest loadings 0.8 and 0.6 gives
		// min(318 / 0.8, 300 / 0.6) = min(397.5, 500) = 397.5 pixels per unit, so the farthest
		// point in x sits 318 pixels from the centre.
		double scale = Math.min((box.width / 2 - room) / maxX, (box.height / 2 - 4 * GAP) / maxY);

		g.setColor(settings.BORDER_COLOR);
		g.draw(box);
		g.setColor(settings.AXIS_COLOR);
		g.drawLine(box.x, cy, box.x + box.width, cy);
		g.drawLine(cx, box.y, cx, box.y + box.height);

		// each construct a line through the origin, its right pole at the positive end
		for (int i = 0; i < c.length; i++) {
			int px = cx + (int) Math.round(c[i][0] * scale);
			// The minus is needed because screen y grows downward, so a positive loading on
			// component 2 lands above the centre.
			int py = cy - (int) Math.round(c[i][1] * scale);
			// The emergent pole is the mirror of the right pole through the centre, so each
			// construct's line passes through the origin.
			int nx = 2 * cx - px;
			int ny = 2 * cy - py;
			g.setColor(settings.CONSTRUCT_LINE_COLOR);
			g.setStroke(new BasicStroke(settings.CONSTRUCT_LINE_WIDTH.floatValue()));
			g.drawLine(nx, ny, px, py);
			g.setStroke(new BasicStroke());
			point(g, nx, ny, settings.CONSTRUCT_POINT_COLOR);
			point(g, px, py, settings.CONSTRUCT_POINT_COLOR);
			// left is true when the point lies left of the centre, so each label extends away from
			// the centre toward the border.
			label(g, box, grid.getConstructAt(i).getPole1().getValue(), nx, ny, nx < cx, settings.CONSTRUCT_LABEL_COLOR_MIN, settings.CONSTRUCT_TEXT_COLOR_MIN);
			label(g, box, grid.getConstructAt(i).getPole2().getValue(), px, py, px < cx, settings.CONSTRUCT_LABEL_COLOR_MAX, settings.CONSTRUCT_TEXT_COLOR_MAX);
		}
		for (int j = 0; j < e.length; j++) {
			int x = cx + (int) Math.round(e[j][0] * scale);
			int y = cy - (int) Math.round(e[j][1] * scale);
			point(g, x, y, settings.ELEMENT_POINT_COLOR);
			label(g, box, grid.getElementAt(j).getValue(), x, y, x < cx, settings.ELEMENT_LABEL_BG_COLOR, settings.ELEMENT_LABEL_COLOR);
		}

		int h = fm.getHeight();
		// The component 1 label hangs to the left of the right end of the horizontal axis, with
		// its box ending just above the axis line.
		label(g, box, String.format("%s 1: %.1f %%", Messages.getString("PCAPlot.Component"), percent[0]), box.x + box.width, cy - h / 2 - PAD, true, settings.AXIS_LABEL_BG_COLOR, settings.AXIS_LABEL_COLOR); //$NON-NLS-1$ //$NON-NLS-2$
		// The component 2 label goes to the right of the top of the vertical axis, and its y is
		// clamped to PAD below the border.
		label(g, box, String.format("%s 2: %.1f %%", Messages.getString("PCAPlot.Component"), percent[1]), cx, box.y, false, settings.AXIS_LABEL_BG_COLOR, settings.AXIS_LABEL_COLOR); //$NON-NLS-1$ //$NON-NLS-2$
		// The memo sits in the top-left corner, moved PAD inside the border.
		label(g, box, getMemo(), box.x, box.y, false, settings.MEMO_LABEL_BG_COLOR, settings.MEMO_COLOR);
	}

	private void point(Graphics2D g, int x, int y, Color color) {
		g.setColor(color);
		g.fillOval(x - POINT / 2, y - POINT / 2, POINT, POINT);
	}

	/**
	 * Draws text on a filled box beside the point (x, y), to its right or, when left is true, to
	 * its left, moved inside the border where it would cross it.
	 */
	private void label(Graphics2D g, Rectangle box, String text, int x, int y, boolean left, Color background, Color foreground) {
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(text) + 2 * PAD;
		int h = fm.getHeight();
		// A box placed to the left ends POINT pixels before x; a box placed to the right starts
		// POINT pixels after x.
		int lx = left ? x - POINT - w : x + POINT;
		// Clamped so the box stays at least PAD inside each side border; a label that would cross
		// the right border is pushed left even when left is false.
		lx = Math.max(box.x + PAD, Math.min(lx, box.x + box.width - w - PAD));
		// The box is centred vertically on y, then clamped the same way against the top and
		// bottom.
		int ly = Math.max(box.y + PAD, Math.min(y - h / 2, box.y + box.height - h - PAD));
		g.setColor(background);
		g.fillRect(lx, ly, w, h);
		g.setColor(foreground);
		// drawString takes the baseline, so the ascent is added to put the top of the text at the
		// top of the box.
		g.drawString(text, lx + PAD, ly + fm.getAscent());
	}

	/**
	 * Shows the plot in a window, in the default colors, with a black-and-white switch and Save
	 * as PNG.
	 */
	public static JFrame showFrame(Grid grid, PCAInterface pca) {
		final PCAPlot plot = new PCAPlot(grid, pca, PlotSettings.defaultColors());
		JFrame frame = new JFrame(FrameBuilder.buildTitle(Messages.getString("UI.PCA") + ", " + plot.getMemo(), grid)); //$NON-NLS-1$ //$NON-NLS-2$
		final JCheckBox bw = new JCheckBox();
		bw.setAction(new AbstractAction(Messages.getString("PCAPlot.BlackAndWhite")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh settings object is passed each time, so the plot repaints in the scheme
				// the checkbox now selects.
				plot.setSettings(bw.isSelected() ? PlotSettings.blackAndWhite() : PlotSettings.defaultColors());
			}
		});
		JButton save = new JButton(new AbstractAction(Messages.getString("SavePNG")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				Toolkit.showAndSavePNG(plot);
			}
		});
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(bw);
		bar.add(save);
		// The plot goes to the centre of the frame's default BorderLayout with the bar below it.
		// pack then sizes the window from the plot's preferred size of 900 by 700.
		frame.add(plot);
		frame.add(bar, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}
}
