/*
 * Drives the elicitation window with synthetic mouse events and answered option panes. The first
 * test runs a whole interview from the main window's File menu to the grid shown in the main
 * window; the second checks that the PEGASUS question names each too-similar pair in turn; the
 * third removes elements and constructs through a label's popup in each phase. Helpers find
 * components by type or message key, press the current view's Next button and answer dialogs by
 * polling for an option pane whose value is still unset. Swing work runs through edt, while
 * actions that open modal panes are posted with invokeLater so the test thread can answer them.
 */
package zalmevel.elicit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zalmevel.UI;
import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.elicit.gui.ConstructLabel;
import zalmevel.elicit.gui.ElementLabel;
import zalmevel.elicit.views.FullContextView;
import zalmevel.elicit.views.IElicitView;
import zalmevel.profiles.Profile;
import zalmevel.profiles.Profile.RealmType;
import zalmevel.tools.i18n.Messages;

public class InterviewTest {

	private ElicitMainFrame frame;

	@After
	public void tearDown() throws Exception {
		// Disposing every window, the main one included, keeps frames and dialogs of one test from
		// being found by the next.
		edt(() -> { for(Window w: Window.getWindows()) w.dispose(); });
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Unlike SwingDriver.find, this collects every match, the root included, in depth-first order.
	 */
	private static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if(type.isInstance(c))
			found.add(type.cast(c));
		if(c instanceof Container)
			for(Component child: ((Container)c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	private static AbstractButton button(Component c, String key) {
		for(AbstractButton b: find(c, AbstractButton.class))
			if(b.getText() != null && b.getText().equals(Messages.getString(key)))
				return b;
		throw new AssertionError(key);
	}

	private AbstractElicitLabel label(String text) {
		for(AbstractElicitLabel l: find(view(), AbstractElicitLabel.class))
			if(l.getText().equals(text))
				return l;
		throw new AssertionError(text);
	}

	private JComponent view() {
		// The current phase's view is the first IElicitView in the frame; loadPanel and Next
		// replace it, so view() is called anew after each change rather than kept.
		return (JComponent)find(frame, IElicitView.class).get(0);
	}

	private void next() throws Exception {
		edt(() -> ((IElicitView)view()).getNextButton().doClick());
	}

	private static MouseEvent mouse(Component c, int id, int x, int y, int clicks, boolean popup) {
		// A popup event uses button 3 with its down mask and the popup-trigger flag, any other
		// event button 1 with no modifiers; the event time is 0.
		return new MouseEvent(c, id, 0, popup ? InputEvent.BUTTON3_DOWN_MASK : 0, x, y, clicks, popup, popup ? 3 : 1);
	}

	/**
	 * Waits for an unanswered option pane, answers it and returns its message.
	 */
	private static String answer(Object input, int value) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
		// Polls up to 200 times at 50 ms, about ten seconds; only a pane whose value is still
		// UNINITIALIZED_VALUE is taken, so an answered pane still on screen is not picked again.
		for(int i = 0; i < 200 && pane.get() == null; i++) {
			Thread.sleep(50);
			edt(() -> {
				for(Window w: Window.getWindows())
					if(w instanceof JDialog && w.isShowing())
						for(JOptionPane p: find(w, JOptionPane.class))
							if(p.getValue() == JOptionPane.UNINITIALIZED_VALUE)
								pane.set(p);
			});
		}
		edt(() -> {
			// For an input pane the typed text must be set before the value, because setting the
			// value closes the dialog and the caller then reads the input.
			if(input != null)
				pane.get().setInputValue(input);
			pane.get().setValue(value);
		});
		// lets the code after the dialog run
		edt(() -> {});
		return pane.get().getMessage().toString();
	}

	/** A click on empty canvas, answered with both poles, null for Cancel. */
	private void construct(int x, int y, String emergent, String opposite) throws Exception {
		JComponent v = view();
		// A click on empty canvas asks for the emergent pole; Cancel on that question ends the
		// step without asking for the opposite.
		SwingUtilities.invokeLater(() -> v.dispatchEvent(mouse(v, MouseEvent.MOUSE_CLICKED, x, y, 1, false)));
		answer(emergent, emergent == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
		if(emergent != null)
			answer(opposite, JOptionPane.OK_OPTION);
	}

	private void rate(int[][] ratings) throws Exception {
		edt(() -> {
			JTable t = find(view(), JTable.class).get(0);
			for(int c = 0; c < ratings.length; c++)
				for(int e = 0; e < ratings[c].length; e++)
					t.setValueAt(ratings[c][e] == 0 ? null : ratings[c][e], c, e + 1);
		});
	}

	private String nextWithQuestion(int value) throws Exception {
		JComponent v = view();
		// Next is posted with invokeLater because it may open a modal question, whose message is
		// returned.
		SwingUtilities.invokeLater(() -> ((IElicitView)v).getNextButton().doClick());
		return answer(null, value);
	}

	@Test(timeout = 60000)
	public void wholeInterviewFromTheMainWindowEndsInTheGrid() throws Exception {
		edt(() -> {
			JMenu file = UI.instance().getJMenuBar().getMenu(0);
			// New interview opens the elicitation frame as the newest window; the first two text
			// fields get "Anna" and "Family", which come back as client name and topic at the end.
			button(file.getPopupMenu(), "UI.NewInterview").doClick();
			frame = find(Window.getWindows()[Window.getWindows().length - 1], ElicitMainFrame.class).get(0);
			List<JTextField> fields = find(view(), JTextField.class);
			fields.get(0).setText("Anna");
			fields.get(1).setText("Family");
		});
		next();

		// elements: Add and a click on the canvas, then a double click in the list
		edt(() -> {
			JLayeredPane canvas = find(view(), JLayeredPane.class).get(0);
			String[] names = { "Sister", "Brother" };
			// Each name is typed, added, and placed by a press on the canvas at (200, 150) and
			// (400, 150); the assertion checks that Sister's label covers its press point.
			for(int i = 0; i < names.length; i++) {
				find(view(), JTextField.class).get(0).setText(names[i]);
				button(view(), "FullContextView.5").doClick();
				canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 200 + 200 * i, 150, 1, false));
			}
			assertTrue(label("Sister").getBounds().contains(200, 150));
			JList<Element> list = frame.getElementList();
			// The double click on the selected list entry at index 2 adds it; its value, read
			// after the task, is expected as the third element of the grid.
			list.setSelectedIndex(2);
			list.dispatchEvent(mouse(list, MouseEvent.MOUSE_CLICKED, 5, 5, 2, false));
		});
		String mother = frame.getElementList().getModel().getElementAt(2).getValue();
		next();

		construct(300, 300, "warm", "cold");
		// Cancel on the first question adds nothing, so three constructs remain before strict -
		// lenient.
		construct(300, 350, null, null);
		construct(300, 400, "loud", "quiet");
		construct(300, 450, "old", "young");
		edt(() -> button(view(), "FullContextView.7").doClick());
		next();
		next();

		// Sister and Brother rated alike: back to the constructs for one that tells them apart
		rate(new int[][] { { 1, 1, 5 }, { 2, 2, 4 }, { 5, 5, 0 } });
		assertTrue(nextWithQuestion(JOptionPane.YES_OPTION).contains("Sister vs. Brother"));
		construct(500, 300, "strict", "lenient");
		next();
		// The new row rates Sister 1 and Brother 5, so the pair now differs and Next asks nothing.
		rate(new int[][] { { 1, 1, 5 }, { 2, 2, 4 }, { 5, 5, 0 }, { 1, 5, 3 } });
		next();

		assertTrue(((FullContextView)view()).isAfterInterview());
		next();
		edt(() -> {});
		assertFalse(frame.isDisplayable());

		Grid g = UI.instance().getGrid();
		assertEquals("Family", g.getTopic());
		assertEquals("Anna", g.getClientName());
		assertEquals("[Sister, Brother, " + mother + "]", g.getElements().toString());
		assertEquals("[warm - cold, loud - quiet, old - young, strict - lenient]", g.getConstructs().toString());
		// Rating (0, 2) is the third element's warm rating 5, (2, 2) was left unrated and reads 0,
		// and (3, 1) is Brother's strict rating 5.
		assertEquals(5, g.getRatingAt(0, 2));
		assertEquals(0, g.getRatingAt(2, 2));
		assertEquals(5, g.getRatingAt(3, 1));
	}

	@Test(timeout = 30000)
	public void repeatedPegasusCheckNamesTheNextPair() throws Exception {
		Grid g = new Grid();
		for(String s: new String[] { "Anna", "Ben", "Carl", "Dora" })
			g.addElement(new Element(0, s));
		// Anna and Ben match on every construct, 100 %; Carl and Dora differ only by 4 against 5
		// on the second construct.
		int[][] r = { { 1, 1, 5, 5 }, { 1, 1, 4, 5 }, { 2, 2, 5, 5 } };
		for(int c = 0; c < r.length; c++) {
			g.addConstruct(new Construct(c, "a" + c, "b" + c));
			for(int e = 0; e < 4; e++)
				g.setRatingAt(c, e, r[c][e]);
		}
		edt(() -> {
			frame = new ElicitMainFrame(g, new Profile("fc"));
			frame.setVisible(true);
			frame.loadPanel(RealmType.rating);
		});
		// No keeps the grid as it is; loading the rating panel again makes the next Next ask about
		// the following pair.
		assertTrue(nextWithQuestion(JOptionPane.NO_OPTION).contains("Anna vs. Ben"));
		edt(() -> frame.loadPanel(RealmType.rating));
		// Carl and Dora match 11 of 12: 91.7 %, above the profile's 90
		assertTrue(nextWithQuestion(JOptionPane.NO_OPTION).contains("Carl vs. Dora"));
		// After the last pair is answered the view is the full-context view marked as after the
		// interview.
		edt(() -> assertTrue(((FullContextView)view()).isAfterInterview()));
	}

	private void removeByPopup(AbstractElicitLabel label) {
		label.dispatchEvent(mouse(label, MouseEvent.MOUSE_PRESSED, 2, 2, 1, true));
		button(frame, "AbstractElicitLabel.Remove").doClick();
	}

	@Test(timeout = 30000)
	public void removeTakesElementsAndBothPolesOut() throws Exception {
		Grid g = new Grid();
		edt(() -> {
			frame = new ElicitMainFrame(g, new Profile("fc"));
			frame.setVisible(true);
			frame.loadPanel(RealmType.elements);
			for(String s: new String[] { "X", "Y", "Z", "W" })
				((IElicitView)view()).add(new Element(0, s), new Point(100, 100));
			// A popup press on Y's label followed by the frame's Remove item takes Y out of the
			// view.
			removeByPopup(label("Y"));
			assertEquals(3, find(view(), ElementLabel.class).size());
		});
		next();
		edt(() -> {
			IElicitView v = (IElicitView)view();
			v.add(new Construct(0, "p", "q"), new Point(300, 300));
			v.add(new Construct(1, "r", "s"), new Point(300, 400));
			// Removing the right pole "s" takes out the whole construct r - s, leaving only p - q.
			removeByPopup(label("s"));
			assertEquals(2, find(view(), ConstructLabel.class).size());
		});
		next();
		// Leaving each phase with Next writes the view's items into the grid g passed to the
		// frame, so g is checked only after next.
		assertEquals("[X, Z, W]", g.getElements().toString());
		assertEquals("[p - q]", g.getConstructs().toString());

		// back in the constructs phase, as after the PEGASUS question, the grid already holds both
		edt(() -> {
			// In the constructs phase element labels are shown too, so X can be removed here, and
			// removing the left pole p drops p - q, leaving Z, W and t - u.
			frame.loadPanel(RealmType.constructs);
			((IElicitView)view()).add(new Construct(2, "t", "u"), new Point(300, 500));
			removeByPopup(label("X"));
			removeByPopup(label("p"));
		});
		next();
		assertEquals("[Z, W]", g.getElements().toString());
		assertEquals("[t - u]", g.getConstructs().toString());
	}
}
