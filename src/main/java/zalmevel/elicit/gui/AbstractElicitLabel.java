/*
 * Gives the labels of the interview views their common look and mouse handling. A press records
 * the grip point, and a drag moves the label by its offset from that point, kept inside the
 * container. Moves go through moveBy so that subclasses can move other labels along. On the popup
 * trigger the label finds its enclosing view, asks whether removing is allowed, and then removes
 * itself and, through removeContent, what it stands for.
 */
package zalmevel.elicit.gui;

import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.views.IElicitView;
import zalmevel.tools.i18n.Messages;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A label on the canvas of a view. While draggable, the mouse moves it over its container. Where
 * the view allows it, a right click offers to remove the label and what it stands for.
 */
public abstract class AbstractElicitLabel
extends JLabel
implements MouseListener, MouseMotionListener {
	
	protected Container container;
	/**
	 * False until a view switches dragging on, so new labels stay where they are put.
	 */
	private boolean draggable = false;
	/**
	 * Set on every press, left or right, so a drag always starts from the latest press.
	 */
	private Point grip;
	
	
	/**
	 * Constructor.
	 * @param container canvas the label is dragged over
	 */
	public AbstractElicitLabel(Container container) {
		this.container = container;
		setOpaque(true);
		setFont(new Font("Dialog", Font.PLAIN, UserPreferences.instance().getFontSize())); //$NON-NLS-1$
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	
	/**
	 * Moves the label by the distance given. ConstructLabel moves its other pole with it.
	 */
	protected void moveBy(int dx, int dy) {
		setLocation(getX() + dx, getY() + dy);
	}
	
	
	/**
	 * Tells the view that the element or construct of this label is removed.
	 */
	protected abstract void removeContent(IElicitView view);
	
	
	public void setDraggable(boolean b) {
		draggable = b;
	}
	
	
	private void showPopup(MouseEvent e) {
		// Looks up the view among the label's ancestors, so the label has to sit inside a
		// component that implements IElicitView.
		final IElicitView view = (IElicitView)SwingUtilities.getAncestorOfClass(IElicitView.class, this);
		if(!view.isWidgetPopupAllowed())
			return;
		
		JPopupMenu menu = new JPopupMenu();
		menu.add(new AbstractAction(Messages.getString("AbstractElicitLabel.Remove")) { //$NON-NLS-1$
			@Override
			public void actionPerformed(ActionEvent ev) {
				// The label is taken off first; removeContent then lets the view drop the element
				// or construct behind it.
				view.removeWidget(AbstractElicitLabel.this);
				removeContent(view);
			}
		});
		menu.show(this, e.getX(), e.getY());
	}
	

	@Override
	public void mouseDragged(MouseEvent e) {
		if(!draggable)
			return;
		// The point where the label was gripped stays under the mouse. The label stays inside
		// its container.
		int x = Math.max(0, Math.min(getX() + e.getX() - grip.x, container.getWidth() - getWidth()));
		int y = Math.max(0, Math.min(getY() + e.getY() - grip.y, container.getHeight() - getHeight()));
		// Moves by the difference rather than to a point, so ConstructLabel can apply the same
		// shift to its other pole.
		moveBy(x - getX(), y - getY());
	}
	
	
	@Override
	public void mousePressed(MouseEvent e) {
		grip = e.getPoint();
		// Platforms differ in whether the popup trigger comes with the press or the release.
		if(e.isPopupTrigger())
			showPopup(e);
	}
	
	
	@Override
	public void mouseReleased(MouseEvent e) {
		if(e.isPopupTrigger())
			showPopup(e);
	}
	
	
	@Override public void mouseMoved(MouseEvent e) {}
	@Override public void mouseClicked(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}
}
