/*
 * A draggable white canvas label that shows one pole of a construct and is paired with the label
 * of the other pole. Dragging one label shifts its partner by the same offset, and removing it
 * takes the whole construct out of the view's content.
 */
package zalmevel.elicit.gui;

import zalmevel.core.grid.Construct;
import zalmevel.elicit.views.IElicitView;

import java.awt.Color;
import java.awt.Container;

/**
 * Label of one pole of a construct. The labels of the two poles are linked and move together.
 */
public class ConstructLabel extends AbstractElicitLabel {
	
	private boolean emergent;
	private Construct construct;
	private ConstructLabel otherPole;
	
	
	/**
	 * Constructor.
	 * @param container canvas the label is placed on
	 * @param emergent true for the emergent pole (pole 1), false for the opposite pole (pole 2)
	 */
	public ConstructLabel(Container container, boolean emergent) {
		super(container);
		this.emergent = emergent;
		setBackground(Color.WHITE);
		setDraggable(true);
	}
	
	
	public ConstructLabel getOtherPole() {
		return otherPole;
	}
	
	
	@Override
	protected void moveBy(int dx, int dy) {
		super.moveBy(dx, dy);
		// setOtherPole must have run before the first drag, since otherPole is used here without a
		// check. The partner is moved with setLocation rather than moveBy, because moveBy on the
		// partner would call back into this label again and again.
		otherPole.setLocation(otherPole.getX() + dx, otherPole.getY() + dy);
	}
	
	
	@Override
	protected void removeContent(IElicitView view) {
		view.removeContent(construct);
	}
	
	
	public void setOtherPole(ConstructLabel label) {
		otherPole = label;
	}
	
	
	/**
	 * Shows the pole of this label and sizes the label to it.
	 */
	public void setValues(Construct c) {
		construct = c;
		setText(emergent ? c.getPole1().getValue() : c.getPole2().getValue());
		setSize(getPreferredSize());
	}
}
