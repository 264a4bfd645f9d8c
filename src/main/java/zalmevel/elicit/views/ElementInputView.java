/*
 * Runs the element phase of an interview: element and construct-pole labels sit on a layered
 * canvas with no layout manager, above a panel of instructions and buttons. The constructor calls
 * initActions, then the subclass's buildButtons, then its initElements, so these subclass
 * overrides run before the subclass's own field initializers. Adding an element spreads all
 * element labels over the canvas in a near-square grid. Removing a label drops it from its list
 * and from the canvas, and a construct pole takes its partner along. After each change Next is
 * enabled once two elements are shown, and updateView puts the current actionNext on that button.
 */
package zalmevel.elicit.views;

import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.PanelFactory;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.elicit.gui.ConstructLabel;
import zalmevel.elicit.gui.ElementLabel;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.tools.Toolkit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of the views that place element labels on a canvas. The canvas fills the view above the
 * help panel, which holds the instructions and the buttons. Subclasses bring the buttons, the
 * actions and the elements of their phase.
 */
public abstract class ElementInputView
extends JPanel
implements IElicitView, MouseListener {
	
	protected ElicitMainFrame parent;
	protected Grid grid;
	protected Profile profile;
	protected JPanel helpPanel;
	protected JPanel instructPanel;
	protected JLayeredPane layeredPane;
	/**
	 * Element labels in the order they were added; this order drives both getElements and the cell
	 * each label gets in reorderElements.
	 */
	protected List<ElementLabel> elementLabels = new ArrayList<ElementLabel>();
	/**
	 * Never filled in this class. Both poles of a construct sit in this list, which is why
	 * removeWidget takes the partner out too.
	 */
	protected List<ConstructLabel> constructLabels = new ArrayList<ConstructLabel>();
	protected JTextField textElement;
	protected JButton buttonAddElement;
	protected JButton buttonNext;
	protected Action actionNext;
	protected Action actionAddElement;
	
	
	/**
	 * Constructor.
	 * @param parent main window
	 * @param grid grid of the interview
	 * @param profile profile of the interview
	 */
	public ElementInputView(ElicitMainFrame parent, Grid grid, Profile profile) {
		this.parent = parent;
		this.grid = grid;
		this.profile = profile;
		setLayout(new BorderLayout());
		
		// Must run before buildButtons, which needs the actions and the Next button.
		initActions();
		
		instructPanel = PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.elements), 70, this, profile);
		helpPanel = new JPanel(new BorderLayout());
		helpPanel.add(instructPanel, BorderLayout.NORTH);
		helpPanel.add(buildButtons(), BorderLayout.SOUTH);
		
		// No layout manager: the labels keep the places they are given. The canvas starts at the
		// view's origin, so clicks that reach the view's own listeners are canvas points.
		layeredPane = new JLayeredPane();
		layeredPane.setBackground(Color.WHITE);
		layeredPane.setOpaque(true);
		add(layeredPane, BorderLayout.CENTER);
		add(helpPanel, BorderLayout.SOUTH);
		
		// initElements runs last, after the canvas exists, so subclasses can place labels on
		// layeredPane there.
		initElements();
	}
	
	
	/**
	 * Places a label of the element at the point and spreads the labels again.
	 */
	@Override
	public void add(Element e, Point p) {
		// The point only sets where the label starts out. reorderElements, called right after,
		// moves every element label to its grid cell, so the given position is not kept.
		ElementLabel l = new ElementLabel(e, layeredPane, p.x, p.y);
		elementLabels.add(l);
		layeredPane.add(l);
		
		reorderElements();
		updateNextButton();
	}
	
	
	protected abstract Component buildButtons();
	
	
	/**
	 * Nothing to release: the labels stay for the next phase.
	 */
	@Override
	public void cleanUp() {
	}
	
	
	public boolean contains(Element e) {
		// Membership goes through List.contains on a fresh list of the labels' elements, so it
		// uses Element.equals.
		return getElements().contains(e);
	}
	
	
	/**
	 * @return the labels of the elements, then those of the construct poles
	 */
	public List<AbstractElicitLabel> getAllLabels() {
		List<AbstractElicitLabel> labels = new ArrayList<AbstractElicitLabel>(elementLabels);
		labels.addAll(constructLabels);
		return labels;
	}
	
	
	/**
	 * @return the elements of the labels shown, in the order they were added
	 */
	public List<Element> getElements() {
		List<Element> elements = new ArrayList<Element>();
		for(ElementLabel l: elementLabels)
			elements.add(l.toElement());
		return elements;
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
	
	
	/**
	 * Makes the Next button. It gets the action that actionNext holds when updateView runs, as
	 * subclasses set actionNext only after this constructor.
	 */
	protected void initActions() {
		buttonNext = new JButton();
	}
	
	
	protected abstract void initElements();
	
	
	@Override
	public boolean isWidgetPopupAllowed() {
		return true;
	}
	
	
	/**
	 * Spreads the element labels evenly over the canvas: row by row in a grid of nearly square
	 * cells, each label centred in its cell. For example, five labels fill three cells of the
	 * first row and two of the second.
	 */
	protected void reorderElements() {
		int n = elementLabels.size();
		// With no labels the method returns before the divisions, which would otherwise divide by
		// zero columns.
		if(n == 0)
			return;
		// Worked example: five labels on a 600 by 400 canvas give cols = ceil(sqrt 5) = 3, rows =
		// (5 + 2) / 3 = 2, and cells of 200 by 200. Label 4 lands in column 1 of row 1, and if it
		// is 80 pixels wide it sits at x = 200 + (200 - 80) / 2 = 260.
		int cols = (int)Math.ceil(Math.sqrt(n));
		int rows = (n + cols - 1) / cols;
		int w = layeredPane.getWidth() / cols;
		int h = layeredPane.getHeight() / rows;
		for(int i = 0; i < n; i++) {
			ElementLabel l = elementLabels.get(i);
			l.setLocation((i % cols) * w + (w - l.getWidth()) / 2, (i / cols) * h + (h - l.getHeight()) / 2);
		}
		layeredPane.repaint();
	}
	
	
	/**
	 * Takes the removed element out of the grid and reports it to the profile's protocol.
	 */
	@Override
	public void removeContent(Element e) {
		// The element leaves the grid's element list, not just the canvas, and the report is
		// stamped with the main window's start time.
		getGrid().getElements().remove(e);
		profile.report(parent.getStartTime(), "Element removed: " + e); //$NON-NLS-1$
	}
	
	
	/**
	 * Takes the label off the canvas, and for a construct pole the other pole as well.
	 */
	@Override
	public void removeWidget(AbstractElicitLabel label) {
		// The label is in at most one of the two lists, so removing it from both needs no type
		// check; remove on a list that lacks it changes nothing.
		elementLabels.remove(label);
		constructLabels.remove(label);
		layeredPane.remove(label);
		if(label instanceof ConstructLabel) {
			ConstructLabel other = ((ConstructLabel)label).getOtherPole();
			constructLabels.remove(other);
			layeredPane.remove(other);
		}
		layeredPane.repaint();
		
		updateNextButton();
	}
	
	
	@Override
	public void saveAsPNG() {
		Toolkit.showAndSavePNG(this);
	}
	
	
	/**
	 * Shows the profile's help text for the phase the main window shows.
	 */
	@Override
	public void showCustomHelp() {
		PanelFactory.showCustomHelpText(parent, profile.getHelpText(parent.getPhase()));
	}
	
	
	/**
	 * Next is enabled while at least two elements are shown.
	 */
	protected void updateNextButton() {
		// For example, one shown element keeps Next disabled and two enable it; construct labels
		// do not count.
		buttonNext.setEnabled(elementLabels.size() > 1);
	}
	
	
	/**
	 * Puts the current actionNext on the Next button.
	 */
	@Override
	public void updateView() {
		// Must run after the subclass has set actionNext, since initActions only makes a bare
		// button. setAction also copies the action's enabled state, so updateNextButton follows to
		// apply the element count again.
		buttonNext.setAction(actionNext);
		updateNextButton();
	}
	
	
	@Override public void mousePressed(MouseEvent e) {}
	@Override public void mouseReleased(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}
}
