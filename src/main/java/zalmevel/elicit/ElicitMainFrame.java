/*
 * Runs one interview on a grid in its own window, switching between phase views that all write
 * into the same grid and profile. The button bar drives loadPanel, which cleans up the current
 * view, puts the next one in the right half of a split pane, and shows or hides the list of
 * suggested elements as that view asks. Some state outlives single views: the shared element and
 * construct view, the pegasus data handed to every rating view, and the start time. Views call
 * back into the frame to enable phase buttons, move the divider and reach the element list.
 */
package zalmevel.elicit;

import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.elicit.views.FullContextView;
import zalmevel.elicit.views.IElicitView;
import zalmevel.elicit.views.PegasusData;
import zalmevel.elicit.views.PrepareView;
import zalmevel.elicit.views.RatingView;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.profiles.Profiles;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The interview window: a bar with a button per phase and buttons for the help and for saving
 * the view as PNG, then the suggested elements beside the view of the phase. It opens on the
 * prepare phase.
 */
public class ElicitMainFrame extends JFrame {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The order must match the button array and the parameters of setPhaseButtonStatus, which both
	 * go by index.
	 */
	private static final RealmType[] PHASES = { RealmType.prepare, RealmType.elements, 
		RealmType.constructs, RealmType.rating, RealmType.fullcontext };
	/**
	 * Divider position in pixels while the list is shown.
	 */
	private static final int LIST_WIDTH = 180;

	private Grid grid;
	private Profile profile;
	/**
	 * Taken when the frame is built, not when the first phase starts.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * Null only until the constructor's first call of loadPanel.
	 */
	private RealmType phase;
	private IElicitView view;
	// The views of the element and construct phases are one, so the labels stay between them.
	private FullContextView fullContextView;
	// One for the whole interview, so that a repeated check moves on to the next pair.
	private PegasusData pegasus;
	private JButton[] phaseButtons = new JButton[PHASES.length];
	private JPanel phaseBar;
	private JList<Element> elementList;
	private JScrollPane listPane;
	private JSplitPane splitPane;
	
	
	/**
	 * Constructor.
	 * @param grid grid the interview fills
	 * @param profile profile of the interview
	 */
	public ElicitMainFrame(Grid grid, Profile profile) {
		super(Messages.getString("ElicitMainFrame.Title")); //$NON-NLS-1$
		this.grid = grid;
		this.profile = profile;
		// Made before any view, so every rating view of this window gets the same object.
		pegasus = new PegasusData(grid, profile);
		// Closing disposes the window, which fires windowClosed for listeners such as the one the
		// main window adds.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Filled once from Profiles.getAllElements(); the list's content does not change while the
		// window is open.
		elementList = new JList<Element>(Profiles.instance().getAllElements().toArray(new Element[0]));
		elementList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click puts the chosen element in the middle of the view.
				if(e.getClickCount() == 2)
					view.add(elementList.getSelectedValue(), 
							new Point(view.getPanel().getWidth() / 2, view.getPanel().getHeight() / 2));
			}
		});
		listPane = new JScrollPane(elementList);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPane, new JPanel());
		
		add(buildPhaseBar(), BorderLayout.NORTH);
		add(splitPane, BorderLayout.CENTER);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		
		// Opening on the prepare phase also sets view, so the help and PNG buttons have a target
		// from the start.
		loadPanel(RealmType.prepare);
	}
	
	
	private JPanel buildPhaseBar() {
		JPanel phases = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for(int i = 0; i < PHASES.length; i++) {
			final RealmType realm = PHASES[i];
			// The message key is built from the enum name, e.g. "ElicitMainFrame.rating".
			phaseButtons[i] = new JButton(new AbstractAction(Messages.getString("ElicitMainFrame." + realm)) { //$NON-NLS-1$
				@Override
				public void actionPerformed(ActionEvent e) {
					loadPanel(realm);
				}
			});
			phases.add(phaseButtons[i]);
		}
		
		JPanel tools = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tools.add(new JButton(new AbstractAction(Messages.getString("Help")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both tool buttons act on the view that is current at the click.
				view.showCustomHelp();
			}
		}));
		tools.add(new JButton(new AbstractAction(Messages.getString("SavePNG")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				view.saveAsPNG();
			}
		}));
		
		phaseBar = new JPanel(new BorderLayout());
		phaseBar.add(phases, BorderLayout.WEST);
		phaseBar.add(tools, BorderLayout.EAST);
		return phaseBar;
	}
	
	
	public JList<Element> getElementList() {
		return elementList;
	}
	
	
	/**
	 * @return height of the bar of phase buttons
	 */
	public int getInnerFrameHeight() {
		// Zero until the window has been laid out.
		return phaseBar.getHeight();
	}
	
	
	/**
	 * @return the phase loaded last
	 */
	public RealmType getPhase() {
		return phase;
	}
	
	
	/**
	 * @return start of the interview in milliseconds, for the profile's protocol
	 */
	public long getStartTime() {
		return startTime;
	}
	
	
	/**
	 * Cleans up the view shown and shows the view of the phase. The element and construct phases
	 * share one view; the overview after the interview (fullcontext) gets a view of its own.
	 */
	public void loadPanel(RealmType realm) {
		// The outgoing view is cleaned up even when the same view comes back, as when moving
		// between the element and construct phases.
		if(view != null)
			view.cleanUp();
		phase = realm;
		
		switch(realm) {
		case prepare:
			view = new PrepareView(this, grid, profile);
			break;
		case elements:
		case constructs:
			// Made on first use and then kept; elicitConstructs switches it between the two phases
			// without losing its labels.
			if(fullContextView == null)
				fullContextView = new FullContextView(this, grid, profile);
			fullContextView.elicitConstructs(realm == RealmType.constructs);
			view = fullContextView;
			break;
		case rating:
			// A new rating view each time, sharing the pegasus data with the earlier ones.
			view = new RatingView(this, grid, profile, pegasus);
			break;
		case fullcontext:
			// A new view each time, built with the two-argument constructor, which takes no
			// profile.
			view = new FullContextView(this, grid);
		}
		
		splitPane.setRightComponent(view.getPanel());
		// The list is hidden and disabled together, so a double click cannot reach a view that
		// does not use it.
		listPane.setVisible(view.isElementListVisible());
		elementList.setEnabled(view.isElementListVisible());
		if(view.isElementListVisible())
			splitPane.setDividerLocation(LIST_WIDTH);
		// Lays out the new panel before updateView runs and before the repaint.
		validate();
		
		view.updateView();
		repaint();
	}
	
	
	public void setDividerLocation(int location) {
		splitPane.setDividerLocation(location);
	}
	
	
	/**
	 * Enables the phase buttons: prepare, elements, constructs, rating, overview.
	 */
	public void setPhaseButtonStatus(boolean prepare, boolean elements, boolean constructs, boolean rating, boolean overview) {
		boolean[] status = { prepare, elements, constructs, rating, overview };
		// Argument i enables button i, in the order of PHASES.
		for(int i = 0; i < status.length; i++)
			phaseButtons[i].setEnabled(status[i]);
	}
}
