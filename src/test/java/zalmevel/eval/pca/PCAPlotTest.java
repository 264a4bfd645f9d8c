/*
 * Drives the PCA plot through the real Swing UI. openPlot loads a fixed four-by-five grid into the
 * main window, clicks the first item of the Evaluation menu and takes the newest frame as the plot
 * window. render paints a component off-screen, and count and gray inspect its pixels, so the
 * tests can tell a colour plot from a black-and-white one and can check the PNG that the save
 * button writes. tearDown resets the preferences a test changes and disposes every window except
 * the main one.
 */
package zalmevel.eval.pca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalmevel.SwingDriver.find;
import static zalmevel.SwingDriver.later;
import static zalmevel.SwingDriver.onEdt;
import static zalmevel.SwingDriver.waitForDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalmevel.UI;
import zalmevel.core.preferences.UserPreferences;
import zalmevel.eval.pca.math.PCATest;
import zalmevel.tools.i18n.Messages;

public class PCAPlotTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Pure magenta and pure cyan have unequal channels, so pixels of these colours can only come
	 * from the colour mode and never pass gray.
	 */
	static final Color ELEMENT = new Color(255, 0, 255), SCALE = new Color(0, 255, 255);

	@After
	public void tearDown() {
		UserPreferences.instance().initStdColors();
		UserPreferences.instance().setProperty("PCA_UNROTATED", "NO");
		// Disposing the other windows keeps one test's plot frame and chooser dialog from
		// lingering into the next test.
		for (Window w : Window.getWindows())
			if (w != UI.instance())
				w.dispose();
	}

	Frame openPlot(String unrotated) throws Exception {
		UserPreferences.instance().setProperty("PCA_UNROTATED", unrotated);
		UI ui = UI.instance();
		ui.setGrid(PCATest.grid(new int[][] { { 1, 2, 4, 5, 3 }, { 2, 1, 5, 4, 1 }, { 4, 2, 2, 4, 5 }, { 1, 4, 3, 5, 2 } }));
		// Menu index 2 is assumed to be Evaluation, and the assert checks its label before its
		// first item is clicked.
		JMenu evaluation = ui.getJMenuBar().getMenu(2);
		assertEquals(Messages.getString("UI.Evaluation"), evaluation.getText());
		onEdt(() -> evaluation.getItem(0).doClick());
		// The plot frame is taken as the last entry of Frame.getFrames, so it must be the newest
		// frame.
		Frame f = Frame.getFrames()[Frame.getFrames().length - 1];
		assertTrue(f.isVisible());
		return f;
	}

	static BufferedImage render(Component c) throws Exception {
		// The image takes the component's current size, so a component with zero width or height
		// makes the BufferedImage constructor throw.
		BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> c.paint(image.getGraphics()));
		return image;
	}

	static int count(BufferedImage image, Color color) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == color.getRGB())
					n++;
		return n;
	}

	static boolean gray(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				Color c = new Color(image.getRGB(x, y));
				if (c.getRed() != c.getGreen() || c.getGreen() != c.getBlue())
					return false;
			}
		return true;
	}

	@Test
	public void plotFromMenuInColorAndBlackAndWhiteAndSaved() throws Exception {
		UserPreferences.instance().setProperty("ELEMENT_COLOR", String.valueOf(ELEMENT.getRGB()));
		UserPreferences.instance().setProperty("SCALE_COLOR", String.valueOf(SCALE.getRGB()));
		Frame f = openPlot("NO");
		assertTrue(f.getTitle().contains(Messages.getString("PCAPlot.Varimax")));
		PCAPlot plot = find(f, PCAPlot.class, p -> true);
		assertTrue(count(render(plot), ELEMENT) > 100 && count(render(plot), SCALE) > 100);

		// The plot window's first check box switches it to black and white, after which every
		// painted pixel must have equal red, green and blue.
		onEdt(() -> find(f, JCheckBox.class, b -> true).doClick());
		assertTrue(gray(render(plot)));

		AbstractButton save = find(f, JButton.class, b -> true);
		// The click opens a file chooser, so it goes through later rather than onEdt, and the test
		// then waits for the dialog.
		later(() -> save.doClick());
		JFileChooser chooser = find(waitForDialog(JFileChooser.class), JFileChooser.class, c -> true);
		File file = new File(tmp.getRoot(), "plot.png");
		// The name is given without an extension, and the test expects the file to be written as
		// plot.png.
		onEdt(() -> { chooser.setSelectedFile(new File(tmp.getRoot(), "plot")); chooser.approveSelection(); });
		// An empty EDT task runs only after the events queued before it, so the save set off by
		// approveSelection has run before the file is read.
		onEdt(() -> {});
		BufferedImage saved = ImageIO.read(file);
		assertEquals(plot.getWidth(), saved.getWidth());
		assertTrue(gray(saved));
		assertTrue(count(saved, Color.BLACK) > 100);
	}

	@Test
	public void unrotatedWhenPreferred() throws Exception {
		Frame f = openPlot("YES");
		assertTrue(f.getTitle().contains(Messages.getString("PCAPlot.Unrotated")));
	}
}
