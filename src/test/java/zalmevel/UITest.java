/*
 * Starts the whole program through ZalmeVel.main and drives the main window: it checks the grid
 * text shown at start, exports a small grid through the Export menu's GridCor item into PLOTS_DIR,
 * and tests the exit question both ways. The steps share one UI instance and run in order, each
 * relying on the state the previous one left.
 */
package zalmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zalmevel.SwingDriver.find;
import static zalmevel.SwingDriver.later;
import static zalmevel.SwingDriver.onEdt;
import static zalmevel.SwingDriver.waitForDialog;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.core.preferences.UserPreferences;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The program's start, the Export menu and the exit rule.
 */
public class UITest {

	@Test
	public void startShowsGridExportsAndExits() throws Exception {
		ZalmeVel.main(new String[0]);
		// An empty task on the event thread waits until events queued by main, such as showing the
		// window, have run.
		onEdt(() -> {});
		UI ui = UI.instance();
		assertTrue(ui.isShowing());
		assertTrue(find(ui, JTextArea.class, t -> true).getText().contains("Topic: "));

		// Export > GridCor writes the current grid to the chosen file
		Grid grid = new Grid();
		grid.setTopic("Work");
		grid.addElement(new Element(0, "Boss"));
		grid.addConstruct(new Construct(0, "fair", "unfair"));
		// One rating of 2 for construct 0 and element 0; GridCor writes one digit per element on
		// each construct row, so the file's third line is "2".
		grid.setRatingAt(0, 0, 2);
		onEdt(() -> ui.setGrid(grid));
		// Menu index 1, the count of 9 items and item index 3 pin the menu layout, so reordering
		// Export's items breaks this test.
		JMenu export = ui.getJMenuBar().getMenu(1);
		assertEquals(9, export.getItemCount());
		JMenuItem gridCor = export.getItem(3);
		// The click is posted with later because the file chooser it opens is modal.
		later(() -> gridCor.doClick());
		File file = new File(UserPreferences.instance().getProperty("PLOTS_DIR"), "work.dat");
		JFileChooser chooser = find(waitForDialog(JFileChooser.class), JFileChooser.class, c -> true);
		onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
		// Waits for the export that runs after approval before the file is read.
		onEdt(() -> {});
		assertEquals("2", Files.readAllLines(file.toPath()).get(2));

		// asks while CONFIRM_EXIT is "YES": No keeps the program
		UserPreferences.instance().setProperty("CONFIRM_EXIT", "YES");
		later(() -> ui.exit());
		// The No button is found by its text "No", which depends on the option pane's locale.
		JButton no = find(waitForDialog(JOptionPane.class), JButton.class, b -> "No".equals(b.getText()));
		onEdt(() -> no.doClick());
		onEdt(() -> {});
		// The window is still displayable because No left it undisposed.
		assertTrue(ui.isDisplayable());

		UserPreferences.instance().setProperty("CONFIRM_EXIT", "NO");
		// With "NO" no question is shown, so exit can run synchronously and the window is already
		// disposed when onEdt returns.
		onEdt(() -> ui.exit());
		assertFalse(ui.isDisplayable());
	}
}
