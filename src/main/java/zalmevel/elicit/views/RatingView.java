/*
 * Lets the interviewee rate every element on every construct in an editable table; Next then
 * writes the ratings to the grid and runs a PEGASUS check. The constructor copies the grid's
 * ratings into the ratings array, reading 0 as no rating. The table model reads and writes that
 * array, and storeRatings copies it back to the grid, both on Next and on cleanUp when another
 * phase is loaded. If the check names a pair that is too similar and the user agrees, the
 * interview goes back to construct elicitation, otherwise on to full context. Adds, removals and
 * widget popups do nothing here.
 */
package zalmevel.elicit.views;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.core.gui.renderer.ColoredCellRenderer;
import zalmevel.core.gui.tools.PanelFactory;
import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.tools.Toolkit;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Rating of each element on each construct: a table with a row per construct, its left pole, a
 * cell per element and its right pole. A blank cell holds no rating.
 */
public class RatingView
extends JPanel
implements IElicitView {
	
	private ElicitMainFrame parent;
	private Grid grid;
	private Profile profile;
	private PegasusData pegasus;
	private JTable table;
	private JButton buttonNext;
	// [construct][element], null for no rating
	private Integer[][] ratings;
	
	
	/**
	 * Constructor.
	 * @param frame main window
	 * @param pegasus the PEGASUS data of the whole interview, so that a repeated check moves on
	 *            to the next pair
	 */
	public RatingView(ElicitMainFrame frame, Grid grid, Profile profile, PegasusData pegasus) {
		this.parent = frame;
		this.grid = grid;
		this.profile = profile;
		this.pegasus = pegasus;
		
		ratings = new Integer[grid.getConstructCount()][grid.getElementCount()];
		for(int c = 0; c < ratings.length; c++)
			for(int e = 0; e < ratings[c].length; e++)
				if(grid.getRatingAt(c, e) != 0)
					ratings[c][e] = grid.getRatingAt(c, e);
		
		parent.setPhaseButtonStatus(true, true, true, true, false);
		initUI();
	}
	
	
	/**
	 * This view holds no labels, so adds are ignored.
	 */
	@Override
	public void add(Construct c, Point pt) {
	}
	
	
	@Override
	public void add(Element e, Point p) {
	}
	
	
	/**
	 * Keeps the ratings typed so far when another phase is loaded.
	 */
	@Override
	public void cleanUp() {
		storeRatings();
	}
	
	
	@Override
	public Grid getGrid() {
		return grid;
	}
	
	
	@Override
	public JButton getNextButton() {
		return buttonNext;
	}
	
	
	@Override
	public JPanel getPanel() {
		return this;
	}
	
	
	@Override
	public ElicitMainFrame getParentFrame() {
		return parent;
	}
	
	
	@Override
	public Profile getProfile() {
		return profile;
	}
	
	
	private void initUI() {
		setLayout(new BorderLayout());
		
		buttonNext = new JButton(new AbstractAction(Messages.getString("RatingView.Next")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ratings are stored first, including one still being edited, so the grid holds
				// every typed rating before the check and before the next phase loads.
				storeRatings();
				
				// Each check names the most similar pair not named before. Elements come first;
				// constructs are checked only when no element pair is too similar.
				String pair = null;
				// Nothing is checked unless the data are computable. Then element pairs take
				// precedence over construct pairs, and pair stays null when neither kind is too
				// similar.
				if(pegasus.isComputable()) {
					if(pegasus.elementsTooSimilar())
						pair = pegasus.getLastElements();
					else if(pegasus.constructsTooSimilar())
						pair = pegasus.getLastConstructs();
				}
				// Only a named pair together with a Yes leads back to the construct phase; no
				// pair, No, or a closed dialog go on to full context.
				if(pair != null && JOptionPane.showConfirmDialog(RatingView.this, 
						pair + Toolkit.lineSep() + Messages.getString("RatingView.Pegasus"), //$NON-NLS-1$
						Messages.getString("RatingView.PegasusTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) //$NON-NLS-1$
					parent.loadPanel(RealmType.constructs);
				else
					parent.loadPanel(RealmType.fullcontext);
			}
		});
		JPanel buttons = ButtonBarFactory.buildOKBar(buttonNext);
		buttons.setBorder(Borders.DIALOG_BORDER);
		
		JPanel helpPanel = new JPanel(new BorderLayout());
		helpPanel.add(PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.rating), 70, this, profile), BorderLayout.NORTH);
		helpPanel.add(buttons, BorderLayout.SOUTH);
		
		table = new JTable(new RatingModel());
		// Used for the rating columns, which getColumnClass reports as Integer; cells are coloured
		// along the grid's scale from min to max.
		table.setDefaultRenderer(Integer.class, new ColoredCellRenderer(grid.getMinRatingAsInt(), grid.getMaxRatingAsInt()));
		// Ends an open edit when focus leaves the table, so a typed value is not left pending in
		// the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		int size = UserPreferences.instance().getFontSize();
		table.setFont(new Font("Dialog", Font.PLAIN, size)); //$NON-NLS-1$
		// Row height follows the preferred font size plus 10 pixels, so a size of 12 gives rows 22
		// pixels high.
		table.setRowHeight(size + 10);
		
		add(helpPanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
	
	
	@Override
	public boolean isElementListVisible() {
		return false;
	}
	
	
	@Override
	public boolean isWidgetPopupAllowed() {
		return false;
	}
	
	
	@Override
	public void removeContent(Construct c) {
	}
	
	
	@Override
	public void removeContent(Element e) {
	}
	
	
	@Override
	public void removeWidget(AbstractElicitLabel label) {
	}
	
	
	@Override
	public void saveAsPNG() {
		Toolkit.showAndSavePNG(this);
	}
	
	
	@Override
	public void showCustomHelp() {
		PanelFactory.showCustomHelpText(getParentFrame(), profile.getHelpText(RealmType.rating));
	}
	
	
	/**
	 * Ends an edit still open and writes the table's ratings to the grid, 0 for a blank cell.
	 */
	private void storeRatings() {
		if(table.isEditing())
			table.getCellEditor().stopCellEditing();
		for(int c = 0; c < ratings.length; c++)
			for(int e = 0; e < ratings[c].length; e++)
				grid.setRatingAt(c, e, (ratings[c][e] == null) ? 0 : ratings[c][e]);
	}
	
	
	/**
	 * Nothing to refresh: the table reads the grid when the view is made.
	 */
	@Override
	public void updateView() {
	}
	
	
	/**
	 * Column 0 holds the left pole, the last column the right pole, the columns between the
	 * ratings of the elements. The pole columns are headed by the end of the scale they stand for.
	 */
	private class RatingModel extends AbstractTableModel {
		
		private boolean isPole(int col) {
			// With four elements there are six columns: 0 and 5 are poles, and columns 1 to 4 hold
			// element col - 1.
			return col == 0 || col > grid.getElementCount();
		}
		
		@Override
		public int getRowCount() {
			return grid.getConstructCount();
		}
		
		@Override
		public int getColumnCount() {
			return grid.getElementCount() + 2;
		}
		
		@Override
		public String getColumnName(int col) {
			// Column 0 is headed by the minimum rating and the last column by the maximum, so the
			// left pole stands for the low end of the scale.
			if(col == 0)
				return grid.getMinRating();
			if(isPole(col))
				return grid.getMaxRating();
			return grid.getElementAt(col - 1).getValue();
		}
		
		@Override
		public Class<?> getColumnClass(int col) {
			// Declaring the rating columns Integer gives them JTable's number editor and the
			// coloured renderer set in initUI.
			return isPole(col) ? String.class : Integer.class;
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			return !isPole(col);
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			if(col == 0)
				return grid.getConstructAt(row).getPole1().getValue();
			if(isPole(col))
				return grid.getConstructAt(row).getPole2().getValue();
			return ratings[row][col - 1];
		}
		
		/**
		 * Takes whole numbers on the grid's scale, and null for a blank cell; other numbers leave
		 * the cell as it was.
		 */
		@Override
		public void setValueAt(Object value, int row, int col) {
			// Integer columns use JTable's number editor, which hands over an Integer, or null for
			// a cell that was emptied.
			Integer v = (Integer)value;
			// On a scale of 1 to 5, a 7 is dropped and the old rating stays, while 1, 5 or a blank
			// are kept.
			if(v == null || (v >= grid.getMinRatingAsInt() && v <= grid.getMaxRatingAsInt()))
				ratings[row][col - 1] = v;
			// The event fires even for a rejected value, so the cell redraws what ratings still
			// holds.
			fireTableCellUpdated(row, col);
		}
	}
}
