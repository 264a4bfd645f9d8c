/*
 * A canvas label for one element of the grid, sized to its text and coloured by the ELEMENT_COLOR
 * preference. Removing it takes that element out of the view's content, and toElement hands the
 * element back to the view that collects the labels.
 */
package zalmevel.elicit.gui;

import zalmevel.core.grid.Element;
import zalmevel.core.preferences.UserPreferences;
import zalmevel.elicit.views.IElicitView;

import java.awt.Container;

/**
 * Label of an element, in the element color of the preferences.
 */
public class ElementLabel extends AbstractElicitLabel {
	
	private Element element;
	
	
	/**
	 * Constructor. The label is sized to its text at once, so its width and height can be read
	 * right after.
	 * @param element element shown
	 * @param container canvas the label is placed on
	 * @param x left edge on the canvas
	 * @param y top edge on the canvas
	 */
	public ElementLabel(Element element, Container container, int x, int y) {
		super(container);
		this.element = element;
		setText(element.getValue());
		setBackground(UserPreferences.instance().getColorProperty("ELEMENT_COLOR")); //$NON-NLS-1$
		// The label is sized before it is placed, so layout code such as reorderElements can
		// centre it by its width and height.
		setSize(getPreferredSize());
		setLocation(x, y);
	}
	
	
	@Override
	protected void removeContent(IElicitView view) {
		view.removeContent(element);
	}
	
	
	public Element toElement() {
		return element;
	}
}
