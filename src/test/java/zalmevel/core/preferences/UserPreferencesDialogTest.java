/*
 * Drives the preferences dialog on the shared UserPreferences instance: it flips every yes/no box,
 * picks folders and the reader path through file choosers, moves the colour sliders, sets the
 * scale colour and the font size, then presses OK and reads a fresh UserPreferences to confirm
 * what was saved. A second test presses Restore defaults and expects a new dialog opened on the
 * colour tab. Because prefs is the singleton, settings left by one test are seen by the next and
 * by other test classes.
 */
package zalmevel.core.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalmevel.SwingDriver.find;
import static zalmevel.SwingDriver.later;
import static zalmevel.SwingDriver.onEdt;
import static zalmevel.SwingDriver.waitForDialog;

import zalmevel.tools.i18n.Messages;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JSlider;

import org.junit.Test;

/**
 * The preferences dialog: each control stores its setting, Close writes the file and a new start
 * reads it back.
 */
public class UserPreferencesDialogTest {

	private UserPreferences prefs = UserPreferences.instance();
	private UserPreferencesDialog dialog;

	private AbstractButton button(String text, int index) {
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		// The predicate records each button with that text and then answers false, so find never
		// stops early and visits the whole dialog; index picks among equal labels in tree order,
		// e.g. index 1 of "Select" is PLOTS_DIR's button.
		find(dialog, AbstractButton.class, b -> text.equals(b.getText()) && found.add(b) && false);
		return found.get(index);
	}

	@Test
	public void controlsStoreAndCloseWritesFile() throws Exception {
		String[][] checks = {{"PropertiesDialog.ConfirmExit", "CONFIRM_EXIT"}, {"PropertiesDialog.DockElements", "DOCK_ELEMENTS"},
				{"3_UserPreferencesDialog.TasksShow", "SHOW_TASKBAR"}, {"PropertiesDialog.HideNums", "HIDE_NUMBERS"},
				{"3_UserPreferencesDialog.MedianImputation", "MEDIAN_IMPUTATION"}};
		// Setting every key to YES first means one click per box must yield NO, whatever state
		// earlier runs left.
		for(String[] c: checks)
			prefs.setProperty(c[1], "YES");
		onEdt(() -> dialog = prefs.createPropertiesDialog());
		assertEquals(2, dialog.getTabPane().getTabCount());
		// the demo keeps the startup profile off
		assertFalse(button(Messages.getString("3_UserPreferencesDialog.Start"), 0).isEnabled());
		assertFalse(button(Messages.getString("3_UserPreferencesDialog.3"), 0).isEnabled());

		// doClick fires the action synchronously, so all five settings are stored when this task
		// returns.
		onEdt(() -> { for(String[] c: checks) button(Messages.getString(c[0]), 0).doClick(); });
		for(String[] c: checks)
			assertEquals("NO", prefs.getProperty(c[1]));

		// the four folder choosers and the reader's file chooser
		String[] keys = {"EXAMPLE_DIR", "PLOTS_DIR", "PROFILES_DIR", "REPORTS_DIR", "ADOBE_READER_PATH"};
		// The key order must match the order of the Select buttons in the dialog; the temporary
		// folder is also stored for ADOBE_READER_PATH.
		for(int i = 0; i < keys.length; i++) {
			File dir = new File(System.getProperty("java.io.tmpdir"));
			AbstractButton select = button(Messages.getString("PropertiesDialog.Select"), i);
			// Posted with later because the file chooser is modal.
			later(() -> select.doClick());
			JFileChooser chooser = find(waitForDialog(JFileChooser.class), JFileChooser.class, c -> true);
			onEdt(() -> { chooser.setSelectedFile(dir); chooser.approveSelection(); });
			// Waits for the handling after approval so the path is stored before the assertion.
			onEdt(() -> {});
			assertEquals(dir.getPath(), prefs.getProperty(keys[i]));
		}

		// hue, saturation and the gradient, whose slider shows 100 - CONSTRUCT_BRIGHTNESS_MIN
		List<JSlider> sliders = new ArrayList<JSlider>();
		find(dialog, JSlider.class, s -> sliders.add(s) && false);
		// Sliders come in tree order hue, saturation, gradient; the gradient value 70 is stored
		// inverted as 100 - 70 = 30, which the third assertion checks.
		onEdt(() -> { sliders.get(0).setValue(120); sliders.get(1).setValue(40); sliders.get(2).setValue(70); });
		assertEquals("120", prefs.getProperty("CONSTRUCT_HUE"));
		assertEquals("40", prefs.getProperty("CONSTRUCT_SATURATION"));
		assertEquals("30", prefs.getProperty("CONSTRUCT_BRIGHTNESS_MIN"));

		// the scale color button
		AbstractButton change = button(Messages.getString("PlotSettingsDialog.56"), 1);
		later(() -> change.doClick());
		JDialog colorDialog = waitForDialog(JColorChooser.class);
		onEdt(() -> {
			find(colorDialog, JColorChooser.class, c -> true).setColor(Color.RED);
			// The OK button is found by its English text, so this depends on the colour chooser's
			// locale.
			find(colorDialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		onEdt(() -> {});
		// The colour is stored as the decimal of its packed ARGB int; Color.RED gives -65536.
		assertEquals(String.valueOf(Color.RED.getRGB()), prefs.getProperty("SCALE_COLOR"));

		onEdt(() -> {
			// The first formatted field found is taken to be the font size, and OK is pressed in
			// the same task.
			find(dialog, JFormattedTextField.class, f -> true).setText("17");
			button(Messages.getString("PropertiesDialog.OK"), 0).doClick();
		});
		// A new UserPreferences rather than instance() reads the stored file, so this proves OK
		// saved the values and not only the in-memory ones.
		UserPreferences read = new UserPreferences();
		assertEquals(17, read.getFontSize());
		assertEquals("NO", read.getProperty("CONFIRM_EXIT"));
		assertEquals("NO", read.getProperty("DOCK_ELEMENTS"));
		assertEquals(30, read.getIntegerProperty("CONSTRUCT_BRIGHTNESS_MIN"));
		assertEquals(Color.RED, read.getColorProperty("SCALE_COLOR"));
	}

	@Test
	public void restoreDefaultsReopensOnColors() throws Exception {
		prefs.setProperty("CONSTRUCT_HUE", "7");
		onEdt(() -> { dialog = prefs.createPropertiesDialog(); dialog.setVisible(true); });
		onEdt(() -> button(Messages.getString("RestoreDefaults"), 0).doClick());
		// Restore defaults disposes the open dialog and shows another; it is found by its sliders
		// and must be a UserPreferencesDialog with tab 1 selected.
		UserPreferencesDialog reopened = (UserPreferencesDialog)waitForDialog(JSlider.class);
		assertFalse(dialog.isDisplayable());
		assertEquals(1, reopened.getTabPane().getSelectedIndex());
		// The hue of 7 has been replaced by the default.
		assertTrue(prefs.getIntegerProperty("CONSTRUCT_HUE") != 7);
		// Disposes every window so the reopened dialog is not found by later tests.
		onEdt(() -> { for(Window w: Window.getWindows()) w.dispose(); });
	}
}
