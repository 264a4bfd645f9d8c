/*
 * Builds the instructions panel at the top of the interview views and shows help texts in a
 * dialog. The panel puts the text on the left and a help button on the right. The button calls
 * back into the view that asked for the panel, so each view supplies its own help through
 * showCustomHelp, which can in turn use showCustomHelpText.
 */
package zalmevel.core.gui.tools;

import com.jgoodies.forms.factories.Borders;

import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.views.IElicitView;
import zalmevel.profiles.Profile;
import zalmevel.tools.i18n.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Panels shared by the views of the interview.
 */
public class PanelFactory {

	/**
	 * A panel of fixed height that shows the instructions of a phase, with a button for the
	 * view's help.
	 * @param text instructions, wrapped at word ends
	 * @param height height of the panel in pixels
	 * @param view view whose showCustomHelp() the help button calls
	 * @param profile profile of the interview
	 */
	public static JPanel buildInstructionsPanel(String text, int height, final IElicitView view, Profile profile) {
		JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// Not opaque, so the text sits on the panel's background and reads as a label rather than
		// an input field.
		area.setOpaque(false);
		// Follows the FONT_SIZE preference, 14 by default, like the labels on the views' canvases.
		area.setFont(new Font("Dialog", Font.PLAIN, UserPreferences.instance().getFontSize())); //$NON-NLS-1$
		
		JButton help = new JButton(new AbstractAction(Messages.getString("Help")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				view.showCustomHelp();
			}
		});
		JPanel buttonPanel = new JPanel(new BorderLayout());
		// NORTH keeps the button at its own height at the top instead of stretching it over the
		// whole height of the panel.
		buttonPanel.add(help, BorderLayout.NORTH);
		
		JPanel p = new JPanel(new BorderLayout(8, 0));
		p.add(area, BorderLayout.CENTER);
		p.add(buttonPanel, BorderLayout.EAST);
		// The titled border with an empty title draws only the frame line; the JGoodies border
		// adds padding inside it.
		p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), Borders.DLU4_BORDER)); //$NON-NLS-1$
		// The width is only a minimum: the layouts of the views stretch the panel.
		p.setPreferredSize(new Dimension(100, height));
		return p;
	}
	
	
	/**
	 * Shows a help text in a message dialog.
	 */
	public static void showCustomHelpText(Component parent, String text) {
		JOptionPane.showMessageDialog(parent, text, Messages.getString("Help"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
	}
}
