/*
 * Runs the main window as one shared frame that holds the current grid, shows it as clipboard text
 * and sends menu commands to it. The constructor builds the File, Export and Evaluation menus
 * once. Each action reads the grid field only when it fires, so exports and the PCA always use
 * whichever grid setGrid installed last. A new interview fills a fresh grid in its own window and
 * hands it to setGrid when that window closes. The close button and the Exit entry both go through
 * exit(), which may ask first and then disposes every window.
 */
package zalmevel;

import zalmevel.converter.exports.ClipboardExport;
import zalmevel.converter.exports.ExcelExport;
import zalmevel.converter.exports.FlexiGridExport;
import zalmevel.converter.exports.GridCorExport;
import zalmevel.converter.exports.GridExport;
import zalmevel.converter.exports.GridStatExport;
import zalmevel.converter.exports.IdioGridExport;
import zalmevel.converter.exports.RTFExport;
import zalmevel.converter.exports.RepGrid2Export;
import zalmevel.converter.exports.SPSSExport;
import zalmevel.core.grid.Grid;
import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.eval.pca.PCAPlot;
import zalmevel.eval.pca.math.PCAInterface;
import zalmevel.eval.pca.math.PCAUnrotated;
import zalmevel.eval.pca.math.VarimaxImpl;
import zalmevel.profiles.Profile;
import zalmevel.tools.i18n.Messages;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The main window: shows the current grid as text, with the menus that export it, edit the
 * preferences and end the program.
 */
public class UI extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Created lazily by instance(); the constructor is private, so every caller shares this one
	 * frame.
	 */
	private static UI instance;

	private Grid grid;
	/**
	 * Read-only and monospaced so that the columns of the clipboard text line up.
	 */
	private JTextArea gridText = new JTextArea();

	private UI() {
		super("ZalmeVel"); //$NON-NLS-1$
		gridText.setEditable(false);
		gridText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(gridText));

		JMenu file = new JMenu(Messages.getString("UI.File")); //$NON-NLS-1$
		file.add(new AbstractAction(Messages.getString("UI.NewInterview")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				// The grid becomes the current one when the interview window closes.
				final Grid interviewGrid = new Grid();
				// The interview writes into interviewGrid directly; the main window shows it only
				// once the interview window has closed, through the listener below.
				ElicitMainFrame frame = new ElicitMainFrame(interviewGrid, new Profile("fc")); //$NON-NLS-1$
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent ev) {
						// By the time the interview window closes, instance() has long returned
						// this frame, so this reaches the same window as UI.this.
						UI.instance().setGrid(interviewGrid);
					}
				});
				frame.setVisible(true);
			}
		});
		file.add(new AbstractAction(Messages.getString("PropertiesDialog.Properties")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				UserPreferences.instance().createPropertiesDialog().setVisible(true);
			}
		});
		file.add(new AbstractAction(Messages.getString("UI.Exit")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});

		JMenu export = new JMenu(Messages.getString("UI.Export")); //$NON-NLS-1$
		// The clipboard export is the only one that asks for no file, so it receives a null file
		// name.
		addExport(export, "Clipboard", new ClipboardExport(), false); //$NON-NLS-1$
		addExport(export, "Excel", new ExcelExport(), true); //$NON-NLS-1$
		addExport(export, "FlexiGrid", new FlexiGridExport(), true); //$NON-NLS-1$
		addExport(export, "GridCor", new GridCorExport(), true); //$NON-NLS-1$
		addExport(export, "GridStat", new GridStatExport(), true); //$NON-NLS-1$
		addExport(export, "IdioGrid", new IdioGridExport(), true); //$NON-NLS-1$
		addExport(export, "RTF", new RTFExport(), true); //$NON-NLS-1$
		addExport(export, "RepGrid2", new RepGrid2Export(), true); //$NON-NLS-1$
		addExport(export, "SPSS", new SPSSExport(), true); //$NON-NLS-1$

		JMenu evaluation = new JMenu(Messages.getString("UI.Evaluation")); //$NON-NLS-1$
		evaluation.add(new AbstractAction(Messages.getString("UI.PCA")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent e) {
				plotPCA();
			}
		});

		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(export);
		bar.add(evaluation);
		setJMenuBar(bar);

		// The close button must not act by itself, so that exit() can cancel the close after its
		// confirmation.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		// Starts with an empty grid so that getGrid(), the exports and the PCA check never see
		// null before the first interview.
		setGrid(new Grid());
		setSize(800, 600);
	}

	/**
	 * Synchronized so that two threads calling at once still get one frame; the first call builds
	 * the whole window.
	 */
	public static synchronized UI instance() {
		if(instance == null)
			instance = new UI();
		return instance;
	}

	public Grid getGrid() {
		return grid;
	}

	/**
	 * Makes the grid the current one and shows it.
	 */
	public void setGrid(Grid grid) {
		this.grid = grid;
		// The text is built from the grid only here, so later changes to the same grid object show
		// only on the next setGrid call.
		gridText.setText(ClipboardExport.getClipboardText(grid));
		// Scrolls back to the top of the new text instead of leaving the view at its end.
		gridText.setCaretPosition(0);
	}

	/**
	 * Adds a menu entry that exports the current grid; askFile lets the user choose the file
	 * first, in the grids directory.
	 */
	private void addExport(JMenu menu, String name, final GridExport export, final boolean askFile) {
		menu.add(new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stays null when askFile is false; otherwise it holds the chosen path exactly as
				// picked, with no extension added here.
				String filename = null;
				if(askFile) {
					JFileChooser chooser = new JFileChooser(UserPreferences.instance().getProperty("EXAMPLE_DIR")); //$NON-NLS-1$
					// Cancelling or closing the chooser exports nothing.
					if(chooser.showSaveDialog(UI.this) != JFileChooser.APPROVE_OPTION)
						return;
					filename = chooser.getSelectedFile().getPath();
				}
				try {
					// Uses the grid that is current at the click, not the one current when the
					// menu was built.
					export.exportFile(filename, grid);
				} catch (IOException ex) {
					// Only an IOException is shown to the user, with its message; other exceptions
					// are not caught here.
					JOptionPane.showMessageDialog(UI.this, ex.getMessage(), Messages.getString("UI.Export"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				}
			}
		});
	}

	/**
	 * Plots the PCA of the current grid, varimax-rotated on two factors unless the preference
	 * PCA_UNROTATED is "YES".
	 */
	private void plotPCA() {
		// Needs at least two constructs and three elements; a grid with 2 constructs and 2
		// elements gets the notice and no plot.
		if(grid.getConstructCount() < 2 || grid.getElementCount() < 3) {
			JOptionPane.showMessageDialog(this, Messages.getString("UI.PCATooSmall"), Messages.getString("UI.PCA"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		PCAUnrotated pca = new PCAUnrotated(grid);
		PCAInterface plotted = pca;
		// The comparison is exact, so only "YES" keeps the plot unrotated; "yes", "NO" or a
		// missing key all lead to the varimax rotation.
		if(!"YES".equals(UserPreferences.instance().getProperty("PCA_UNROTATED"))) { //$NON-NLS-1$ //$NON-NLS-2$
			// Rotates two factors of the unrotated solution; doVarimax has to run before the plot
			// reads the rotated values.
			VarimaxImpl varimax = new VarimaxImpl(pca, 2);
			varimax.doVarimax();
			plotted = varimax;
		}
		// Receives either the unrotated or the rotated solution through their common interface.
		PCAPlot.showFrame(grid, plotted);
	}

	/**
	 * Ends the program by closing all its windows, after asking while CONFIRM_EXIT is "YES".
	 */
	public void exit() {
		// The dialog appears only while CONFIRM_EXIT is "YES"; any answer but Yes, including
		// closing the dialog, keeps the program running.
		if("YES".equals(UserPreferences.instance().getProperty("CONFIRM_EXIT")) //$NON-NLS-1$ //$NON-NLS-2$
				&& JOptionPane.showConfirmDialog(this, Messages.getString("UI.ConfirmExit"), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) //$NON-NLS-1$
			return;
		// Disposes all of the program's windows, interview and plot windows included, not only
		// this frame.
		for(Window w: Window.getWindows())
			w.dispose();
	}
}
