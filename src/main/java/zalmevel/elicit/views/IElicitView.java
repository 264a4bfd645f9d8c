/*
 * Operations shared by elicitation views: adding and removing elements and constructs at canvas
 * points, refreshing, exporting as PNG, showing help, and giving access to the grid, profile,
 * frame, Next button and panel.
 */
package zalmevel.elicit.views;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;
import zalmevel.elicit.ElicitMainFrame;
import zalmevel.elicit.gui.AbstractElicitLabel;
import zalmevel.profiles.Profile;

import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface IElicitView {

    void add(Construct c, Point pt);

    void add(Element e, Point p);

    void cleanUp();

    Grid getGrid();

    JButton getNextButton();

    JPanel getPanel();

    ElicitMainFrame getParentFrame();

    Profile getProfile();

    boolean isElementListVisible();

    boolean isWidgetPopupAllowed();

    void removeWidget(AbstractElicitLabel label);

    void removeContent(Construct c);

    void removeContent(Element e);

    void saveAsPNG();

    void showCustomHelp();

    void updateView();
}
