/*
 * Places the interview's elements on a free canvas and, in a later construct phase, creates
 * constructs where the user clicks. In the interview constructor, Next either rebuilds the grid's
 * elements from the canvas and loads the construct panel, or appends new constructs and loads the
 * rating panel. In the after-interview constructor, the grid's elements are shown and Next closes
 * the main window. Adding an element takes two steps: actionAddElement stores the typed element
 * and arms a one-shot mouse listener, and the next press on the canvas places it there. The
 * constructPhase flag is set by elicitConstructs, and updateView applies it to the instructions,
 * buttons and draggability.
 */
package zalmevel.elicit.views;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.PanelFactory;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.elicit.gui.ConstructLabel;
import zalmevel.elicit.gui.ElementLabel;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.profiles.Profiles;
import zalmevel.tools.Toolkit;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FullContextView extends ElementInputView {

	protected JPanel instructCons;
	protected JPanel instructElem;
	/**
	 * False means the element phase. It is changed only through elicitConstructs and is read by
	 * Next, mouseClicked and updateView.
	 */
	protected boolean constructPhase = false;
	/**
	 * Set to true only by the two-argument constructor.
	 */
	protected boolean afterInterview = false;
	/**
	 * Constructs created on this canvas, in order of creation. Next appends to the grid those not
	 * already in it.
	 */
	protected List<Construct> constructs = new ArrayList<Construct>();
	/**
	 * Id for the next construct made in mouseClicked. It starts at 0 and counts per view instance.
	 */
	private int consId;
	/**
	 * Created in initActions, where it returns to the elements panel. updateView enables it only
	 * in the construct phase before the interview ends.
	 */
	protected AbstractAction actionBack;
	
	
	/**
	 * Constructor for showing the grid's elements after the interview.
	 * @param parent main window
	 * @param grid grid whose elements are shown
	 */
	public FullContextView(ElicitMainFrame parent, Grid grid) {
		// Uses a fresh profile built from "fc" rather than a caller's profile.
		super(parent, grid, new Profile("fc"));
		
		afterInterview = true;
		
		
		// The cast assumes helpPanel uses a BorderLayout. Whatever sits in its NORTH slot is
		// replaced by the after-interview instructions.
		BorderLayout layout = (BorderLayout)helpPanel.getLayout();
		if(layout.getLayoutComponent(BorderLayout.NORTH) != null)
			helpPanel.remove(layout.getLayoutComponent(BorderLayout.NORTH));
		
		helpPanel.add(buildAfterInterviewInstructions(), BorderLayout.NORTH);
		
		// Every element starts at (50, 50). add centres and clamps it, then avoidOverlapping
		// pushes it right in 2-pixel steps until it clears the labels already placed, so the
		// elements spread out to the right.
		for(Element e: grid.getElements()) {
			super.add(e, new Point(50, 50));
		}
		
		// In this mode Next ends the session by disposing the main window.
		actionNext = new AbstractAction(Messages.getString("FullContextView.1")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(final ActionEvent e) {
				parent.dispose();
			}
		};
		
		// The view listens to its own clicks; mouseClicked acts only in the construct phase.
		addMouseListener(this);
	}
	
	
	public FullContextView(ElicitMainFrame main, Grid grid, Profile profile) {
		super(main, grid, profile);
				
		actionNext = new AbstractAction(Messages.getString("FullContextView.2")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(final ActionEvent e) {
				
				// In the element phase the grid's elements are reset and rebuilt from the labels
				// on the canvas. In the construct phase the collected constructs not yet in the
				// grid are appended to it.
				if(!isConstructPhase()) {
					getGrid().setElements(null);
					for(Element elem: getElements())
						getGrid().addElement(elem);
					
						parent.loadPanel(RealmType.constructs);
				}
				else {
					// The contains check stops a construct already in the grid from being added a
					// second time when Next is pressed again.
					for(Construct c: getConstructs())
						if(!getGrid().getConstructs().contains(c))
							getGrid().addConstruct(c);
					
						parent.loadPanel(RealmType.rating);
				}
			}
		};
		
		addMouseListener(this);
	}
	
	
	/**
	 * Builds two linked pole labels for one construct. The emergent label's right edge sits at
	 * pt.x, and the opposite pole starts 1 px to its right. For example, pt (400, 100) with an
	 * 80-px-wide emergent label gives the emergent at (320, 100) and the opposite at (401, 100).
	 */
	@Override
	public void add(Construct c, Point pt) {
		ConstructLabel emergent = new ConstructLabel(layeredPane, true);
		ConstructLabel opposite = new ConstructLabel(layeredPane, false);
		emergent.setOtherPole(opposite);
		opposite.setOtherPole(emergent);
		emergent.setValues(c);
		opposite.setValues(c);

		emergent.setLocation(pt.x - emergent.getWidth(), pt.y);
		opposite.setLocation(emergent.getX() + emergent.getWidth() + 1, emergent.getY());

		constructLabels.add(emergent);
		constructLabels.add(opposite);
		constructs.add(c);
		layeredPane.add(emergent);
		layeredPane.add(opposite);
		// Z-order 0 is the front; the opposite pole is set last, so it ends up above the emergent
		// one.
		layeredPane.setComponentZOrder(emergent, 0);
		layeredPane.setComponentZOrder(opposite, 0);
		layeredPane.repaint();
		
		updateNextButton();
	}
	
	
	@Override
	public void add(Element e, Point p) {
		// contains is inherited; an element already on the canvas is ignored without notice.
		if(contains(e))
			return;

		ElementLabel l = new ElementLabel(e, layeredPane, p.x, p.y);
		l.setDraggable(true);
		// Centers the label on the point, which is a point of the canvas, then clamps it inside
		// the pane. For example, in an 800x600 pane a 100x20 label at (750, -10) ends at (700, 0).
		p.translate(-l.getWidth() / 2, -l.getHeight() / 2);
		
		if(p.y < 0)
			p.y = 0;
		if(p.y > layeredPane.getHeight() - l.getHeight())
			p.y = layeredPane.getHeight() - l.getHeight();
		if(p.x < 0)
			p.x = 0;
		if(p.x > layeredPane.getWidth() - l.getWidth())
			p.x = layeredPane.getWidth() - l.getWidth();
		l.setLocation(p);

		// Runs before the label joins elementLabels, so it is never compared with itself.
		avoidOverlapping(l);
		
		elementLabels.add(l);
		profile.report(parent.getStartTime(), "Element added: " + l.toElement()); //$NON-NLS-1$
		
		// This class's reorderElements does nothing, so the position found above stays.
		reorderElements();
		
		layeredPane.add(l);
		layeredPane.setComponentZOrder(l, 0);
		layeredPane.repaint();
		
		updateNextButton();
	}
	
	
	/**
	 * Each time an overlap is found, the label moves 2 px right and the scan over all placed
	 * labels restarts through recursion. It returns once no placed label overlaps, so the
	 * recursion depth equals the number of steps needed.
	 */
	protected void avoidOverlapping(ElementLabel l) {
		for(ElementLabel el: elementLabels) {
			if(Toolkit.areOverlapping(el, l)) {
				l.setLocation(l.getLocation().x + 2, l.getLocation().y);
				avoidOverlapping(l);
				break;
			}
		}
	}

	
	private Component buildAfterInterviewInstructions() {
		// Stores the panel in the inherited instructPanel field as well as returning it.
		instructPanel = PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.fullcontext), 70, this, profile);
		return instructPanel;
	}
	

	/**
	 * Left half: the element text field and Add button, where Enter in the field runs the same
	 * actionAddElement as the button. Right half: a wizard bar with Back and Next, which uses the
	 * actions and button made in initActions.
	 */
	@Override
	protected Component buildButtons() {
		textElement = new JTextField(20);
         textElement.addActionListener(actionAddElement);
         textElement.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {}
	
				@Override
				public void keyPressed(KeyEvent e) {
					// At each key press, drops the last character if the field already holds more
					// than 20.
					if(textElement.getText().length() > 20) {
						String text =textElement.getText();
						textElement.setText(text.substring(0, text.length() - 1));
					}
				}
	
				@Override
				public void keyReleased(KeyEvent e) {}
			});
         buttonAddElement = new JButton(actionAddElement);
         
         JPanel elemInput = new JPanel(new FormLayout("4dlu,l:p,2dlu,left:pref", "center:pref:grow")); //$NON-NLS-1$ //$NON-NLS-2$
         CellConstraints cc = new CellConstraints();
         elemInput.add(textElement, cc.xy(2, 1));
         elemInput.add(buttonAddElement, cc.xy(4, 1));
         elemInput.setOpaque(true);

		JPanel buttons = ButtonBarFactory.buildWizardBar(new JButton[] {}, new JButton(actionBack), buttonNext, new JButton[] {} );
		buttons.setBorder(Borders.DIALOG_BORDER);
		
		// GridLayout(1, 2) gives both halves equal width.
		JPanel both = new JPanel(new GridLayout(1, 2));
		both.add(elemInput);
		both.add(buttons);
		
		return both;
	}
	
	
	/**
	 * Only stores the flag; the instructions and buttons change on the next updateView.
	 */
	public void elicitConstructs(boolean b) {
		constructPhase = b;
	}
	
	
	/**
	 * Builds the two instruction panels lazily, once, and reuses them. The one matching the
	 * current phase is swapped into the help panel's NORTH slot.
	 */
	protected void elicitConstructsImpl() {
		if(instructCons == null)
			instructCons = PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.fullcontext_constructs), 70, this, profile);
		if(instructElem == null)
			instructElem = PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.fullcontext), 70, this, profile);

		// Container.remove does nothing for a component that is not a child of this panel.
		remove(instructCons);
		remove(instructElem);

		if(isConstructPhase()) {
			// The third flag passed is true only in the construct phase.
			parent.setPhaseButtonStatus(true, true, true, false, false);
			
			BorderLayout layout = (BorderLayout)helpPanel.getLayout();
			if(layout.getLayoutComponent(BorderLayout.NORTH) != null)
				helpPanel.remove(layout.getLayoutComponent(BorderLayout.NORTH));
			helpPanel.add(instructCons, BorderLayout.NORTH);
		}
		else {
			parent.setPhaseButtonStatus(true, true, false, false, false);
			
			BorderLayout layout = (BorderLayout)helpPanel.getLayout();
			if(layout.getLayoutComponent(BorderLayout.NORTH) != null)
				helpPanel.remove(layout.getLayoutComponent(BorderLayout.NORTH));
			helpPanel.add(instructElem, BorderLayout.NORTH);
		}
		// Lays the panel out again after the swap.
		validate();		
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	protected List<Construct> getConstructs() {
		return constructs;
	}
	
	
	@Override
	protected void initActions() {
		super.initActions();
		
		actionAddElement = new AbstractAction(Messages.getString("FullContextView.5")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Empty input is ignored. Otherwise the element waits in elementToAdd until the
				// next press on the canvas.
				if(textElement.getText().length() == 0)
					return;
									
				layeredPane.addMouseListener(addMouseListener);
				// Every element made here gets id 0.
				elementToAdd = new Element(0, textElement.getText());
				layeredPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				
				// blinks the add button until the element has been placed
				blinkThread = new Thread() {
					public void run() {
						// Ends once blinkThread no longer points to this thread, as when
						// mousePressed sets it to null or a new Add starts another thread. One
						// cycle lasts about 800 ms, red then black, with colour changes run on the
						// event thread.
						while(blinkThread == this) {
							SwingUtilities.invokeLater(() -> buttonAddElement.setForeground(Color.RED));
							try {
								Thread.sleep(400);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
							SwingUtilities.invokeLater(() -> buttonAddElement.setForeground(Color.BLACK));
							try {
								Thread.sleep(400);
							} catch (InterruptedException ex) {
								ex.printStackTrace();
							}
						}
					}
				};
				blinkThread.start();
			}
		};
		
		
		actionBack = new AbstractAction(Messages.getString("FullContextView.7")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(final ActionEvent e) {
				parent.loadPanel(RealmType.elements);
			}
		};
	}


	/**
	 * We don't need to do this, it is done by the previous Element view.
	 */
	@Override
	protected void initElements() {}
	

	public boolean isAfterInterview() {
		return afterInterview;
	}
	
	
	public boolean isConstructPhase() {
		return constructPhase;
	}
	
	
	@Override
	public boolean isElementListVisible() {
		// The element list shows only when Profiles holds at least one element in total.
		return Profiles.instance().getAllElements().size() > 0;
	}
	
	
	/**
	 * Set by actionAddElement and used by addMouseListener.
	 */
	private Element elementToAdd;
	/**
	 * volatile so the blink loop sees changes made on the event thread.
	 */
	private volatile Thread blinkThread;
	/**
	 * A one-shot listener installed on the canvas by actionAddElement. On a press it places the
	 * pending element at that point, clears the field, removes itself, stops the blinking and
	 * restores the cursor.
	 */
	private MouseListener addMouseListener = new MouseListener() {
		
		@Override public void mouseReleased(MouseEvent e) {}
		@Override public void mousePressed(MouseEvent e) {
			add(elementToAdd, e.getPoint());
			reorderElements();
			
			textElement.setText(""); //$NON-NLS-1$

			layeredPane.removeMouseListener(addMouseListener);
			blinkThread = null;
			layeredPane.setCursor(Cursor.getDefaultCursor());
		}
		@Override public void mouseExited(MouseEvent e) {}
		@Override public void mouseEntered(MouseEvent e) {}
		@Override public void mouseClicked(MouseEvent e) {}
	};


	/**
	 * Only in the construct phase. It asks for the emergent pole, then the opposite one;
	 * cancelling or leaving either answer empty drops the construct. Otherwise the construct gets
	 * the next consId and is placed at the click point.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		if(isConstructPhase()) {
			String emergent = JOptionPane.showInputDialog(this, profile.getEmergentQuestion(), Messages.getString("FullContextView.8"), JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
			if(emergent != null && emergent.length() > 0) {
				String opposite = JOptionPane.showInputDialog(this, profile.getOppositeQuestion(), 
						Messages.getString("FullContextView.9"), JOptionPane.QUESTION_MESSAGE); //$NON-NLS-1$
				if(opposite != null && opposite.length() > 0) {
					Construct c = new Construct(consId++, emergent, opposite);
					add(c, e.getPoint());
				}
			}
		}
	}
	
	
	@Override
	public void removeContent(Construct c) {
		// Removes the construct from both the view's list and the grid's list, so Next won't add
		// it back.
		constructs.remove(c);
		getGrid().getConstructs().remove(c);
		profile.report(parent.getStartTime(), "Construct removed: " + c); //$NON-NLS-1$
	}	
	
	
	@Override
	protected void reorderElements() {
		//consider overriding for large numbers, e.g. with a grid layout
	}
	
	
	@Override
	public void updateView() {
		super.updateView();
		
		elicitConstructsImpl();
		
		if(actionBack != null)
			actionBack.setEnabled(false);
		
		if(isAfterInterview()) {
			parent.setDividerLocation(0);
			textElement.setVisible(false);
			buttonAddElement.setVisible(false);
			
			// Fixes the canvas at 800x600 before the inherited reorder lays the elements out.
			layeredPane.setSize(800, 600);
			
			super.reorderElements();
		}
		else if(isConstructPhase()) {
			parent.setDividerLocation(0);
			textElement.setVisible(false);
			buttonAddElement.setVisible(false);
			if(actionBack != null)
				actionBack.setEnabled(true);
		}
		else {
			if(textElement != null && buttonAddElement != null) {
				textElement.setVisible(true);
				buttonAddElement.setVisible(true);
			}
		}		
		
		// Element labels can be dragged in the element phase and after the interview, but not
		// during the construct phase.
		for(AbstractElicitLabel l: getAllLabels())
			if(l instanceof ElementLabel)
				l.setDraggable(!isConstructPhase() || isAfterInterview());
	}
}
