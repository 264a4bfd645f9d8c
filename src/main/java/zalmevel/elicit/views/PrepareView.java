/*
 * Opening step of the elicitation. It shows instructions, a logo and two fields, with the client
 * name filled in from the profile and the topic left empty. Next copies both fields into the grid
 * and asks the main frame to load the elements panel. Most IElicitView operations are empty here
 * because this step has no canvas content; the getters, PNG export and custom help do work. initUI
 * runs initActions before building the button bar, since that bar shows the Next button made
 * there.
 */
package zalmevel.elicit.views;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.Icons;
import zalmevel.core.gui.tools.PanelFactory;
import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.ElicitConstants;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.tools.Toolkit;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Basic input of data: client name and discussion topic.
 */
public class PrepareView
extends JPanel
implements IElicitView {
	
	private ElicitMainFrame parent;
	private Profile profile;

	private Grid grid;
	private Action actionNext;
	private JTextField textClientName;
	private JTextField textTopic;
	private JButton buttonNext;
	
	
	/**
	 * Constructor.
	 * @param frame main window
	 */
	public PrepareView(final ElicitMainFrame frame, Grid grid, Profile profile) {
		this.parent = frame;
		this.profile = profile;
		this.grid = grid;
		
		// Only the first phase button is enabled in this step.
		parent.setPhaseButtonStatus(true, false, false, false, false);
		initUI();
	}
	

	@Override
	public void add(Construct c, Point point) {		
	}


	@Override
	public void add(Element e, Point point) {	
	}


	/**
	 * buttonNext comes from initActions, which initUI calls before this.
	 */
	private Component buildButtons() {
		JPanel b = ButtonBarFactory.buildOKBar(getNextButton());
		b.setBorder(Borders.DIALOG_BORDER);
		
		return b;
	}

	
	private Component buildInstructions() {
		return PanelFactory.buildInstructionsPanel(profile.getScreenText(RealmType.prepare), 300, this, profile);
	}
	
	
	private Component buildMain() {
		DefaultFormBuilder b;
		// Labels are right-aligned in the first column and fields left-aligned in the third, with
		// a 2dlu gap; both columns grow.
		b = new DefaultFormBuilder(
			new FormLayout(
				"right:pref:g,2dlu,left:pref:g", "pref:grow,pref,pref:grow,pref,pref:grow")); //$NON-NLS-1$ //$NON-NLS-2$
		
		textClientName = new JTextField(20);
		textClientName.setText(profile.getName());
		textTopic = new JTextField(20);
		JLabel labelClientName = new JLabel(Messages.getString("PrepareView.3")); //$NON-NLS-1$
		JLabel labelTopic = new JLabel(Messages.getString("PrepareView.4")); //$NON-NLS-1$
		
		// The font size comes from the user preferences and applies to both labels and fields.
		Font f = new Font("Dialog", Font.PLAIN, UserPreferences.instance().getFontSize()); //$NON-NLS-1$
		textClientName.setFont(f);
		textTopic.setFont(f);
		labelClientName.setFont(f);
		labelTopic.setFont(f);
		
		
		b.nextRow();
		b.append(labelClientName, textClientName);
		b.append(labelTopic, textTopic);
		// An empty title gives a plain frame around the form.
		b.setBorder(BorderFactory.createTitledBorder(""));   
		b.getPanel().setBackground(ElicitConstants.TRIAD_AREA);
		b.getPanel().setOpaque(true);

		JPanel p = new JPanel(new BorderLayout());
		JLabel pic = new JLabel(Icons.get("logo")); //$NON-NLS-1$
		pic.setHorizontalAlignment(JLabel.CENTER);  
		pic.setHorizontalTextPosition(JLabel.CENTER);
		pic.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""), Borders.DLU14_BORDER)); //$NON-NLS-1$
		pic.setBackground(Color.WHITE);
		pic.setOpaque(true);
		
		p.add(pic, BorderLayout.WEST);
		p.add(b.getPanel(), BorderLayout.CENTER);
		p.setBorder(BorderFactory.createCompoundBorder(
				Borders.TABBED_DIALOG_BORDER, BorderFactory.createEmptyBorder()));
		
		return p;
	}
	

	@Override
	public void cleanUp() {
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
	
	
	private void initActions() {
		actionNext = new AbstractAction(Messages.getString("PrepareView.0")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				// The fields are read when Next is pressed; empty text is passed on as it is.
				grid.setTopic(textTopic.getText());
				grid.setClientName(textClientName.getText());
				
				parent.loadPanel(RealmType.elements);
			}
		};
		actionNext.setEnabled(true);
		
		buttonNext = new JButton(actionNext);
		
		// The main frame's element list stays disabled during this step.
		parent.getElementList().setEnabled(false);
	}
	
	
	private void initUI() {
		setLayout(new BorderLayout());
		initActions();
		
		JPanel helpPanel = new JPanel(new BorderLayout());
		helpPanel.add(buildInstructions(), BorderLayout.NORTH);
		helpPanel.add(buildButtons(), BorderLayout.SOUTH);
		
		// The help panel, with instructions on top and buttons below, goes north and the form
		// fills the centre.
		add(helpPanel, BorderLayout.NORTH);
		add(buildMain(), BorderLayout.CENTER);
	}
	
	
	@Override
	public boolean isElementListVisible() {
		// The element list stays hidden in this step.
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
		// Exports this whole panel.
		Toolkit.showAndSavePNG(this);
	}
	
	
	@Override
	public void showCustomHelp() {
		// Uses the help text for the prepare realm.
		PanelFactory.showCustomHelpText(getParentFrame(), profile.getHelpText(RealmType.prepare));
	}
	
	
	@Override
	public void updateView() {
	}
}
