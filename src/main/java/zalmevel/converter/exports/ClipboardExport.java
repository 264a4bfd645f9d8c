/*
 * Renders a grid as plain text and places it on the system clipboard. getClipboardText first
 * writes labelled header lines as "label: value". It then writes one row per construct: the left
 * pole padded to the widest left pole, the ratings, and the right pole. It ends with a staircase
 * of element labels built by lineForElement. getMaxLeftLength supplies the single padding width
 * that both tables share, so the rating columns and the element markers line up.
 */
package zalmevel.converter.exports;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Grid;
import zalmevel.tools.Toolkit;
import zalmevel.tools.i18n.Messages;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.util.List;

/**
 * ClipboardExport: Export a grid to system's clipboard
 */
public class ClipboardExport extends GridExport {

    /**
     * Ends every header line, every construct row and each of the two lines per element.
     */
    private static final String LINE_SEP = Toolkit.lineSep();

    private static final String SPACER = ": ";

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {
        // The filename is not used; the text goes only to the clipboard and nothing is written to
        // disk. The owner passed to setContents is null.
        Clipboard clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(new StringSelection(getClipboardText(grid)), null);
    }
    
    /**
     * Gets the grid text to be exported to clipboard, as a String
     */
    public static String getClipboardText(Grid grid) {
        // The width is computed once and reused by the construct rows and the element lines, so
        // both start their columns at the same offset.
        int maxLeftSpace = getMaxLeftLength(grid.getConstructs());
        StringBuffer text = new StringBuffer();
        text.append(Messages.getString("PropertiesModel.ID") + SPACER + grid.getId() + LINE_SEP);
        text.append(Messages.getString("Topic") + SPACER + grid.getTopic() + LINE_SEP);
        text.append(Messages.getString("Client") + SPACER + grid.getClientName() + LINE_SEP);
        text.append(Messages.getString("Consultant") + SPACER + grid.getInterviewer() + LINE_SEP);
        text.append(Messages.getString("Elements") + SPACER + grid.getElementCount() + LINE_SEP);
        text.append(Messages.getString("Constructs") + SPACER + grid.getConstructCount() + LINE_SEP);
        text.append(Messages.getString("PropertiesModel.Comment") + SPACER + grid.getComment() + LINE_SEP);
        text.append("Element Comments" + SPACER + grid.getCommentElements() + LINE_SEP);
        text.append(Messages.getString("PropertiesModel.Date") + SPACER + grid.getDate() + LINE_SEP);
        text.append("Min" + SPACER + grid.getMinRating() + LINE_SEP);
        text.append("Max" + SPACER + grid.getMaxRating() + LINE_SEP);
        text.append(grid.getComment() + LINE_SEP);
        text.append(LINE_SEP);
        // --- construct table ---
        for (int i = 0; i < grid.getConstructCount(); i++) {
            String left = grid.getConstructAt(i).getPole1().getValue();
            text.append(left);
            // Pads the left pole to the widest one. With max 8 and left pole "warm" (4
            // characters), this adds 4 spaces, and the " " below puts the first rating at column
            // 9.
            text.append(Toolkit.getSpaces(maxLeftSpace - left.length()));
            text.append(" ");
            for (int j = 0; j < grid.getElementCount(); j++) {
                // Each rating is followed by one space, so single-character ratings sit at a
                // two-column pitch, the same pitch as the ". " markers in lineForElement.
                text.append(grid.getRatingAt(i, j) + " ");
            }
            text.append(grid.getConstructAt(i).getPole2().getValue());
            text.append(LINE_SEP);
        }

        // --- element table ---
        for (int i = grid.getElementCount() - 1; i > -1; i--) {
            text.append(lineForElement(maxLeftSpace, i, grid.getElementAt(i).getValue()));
        }
        text.append(LINE_SEP);
        return text.toString();
    }

    /**
     * Builds two lines for one element, both indented by maxLeftSpace + 1 to match the construct
     * rows. The first line has element + 1 markers. The second has element markers followed by the
     * label, so the label starts under this element's rating column. For element 2, the lines are
     * ". . . " and ". . label".
     */
    private static String lineForElement(int maxLeftSpace, int element, String text) {
        StringBuffer line = new StringBuffer();
        line.append(Toolkit.getSpaces(maxLeftSpace + 1));
        for (int i = 0; i < element; i++) {
            line.append(". ");
        }
        line.append(". ");
        line.append(LINE_SEP);
        line.append(Toolkit.getSpaces(maxLeftSpace + 1));
        for (int i = 0; i < element; i++) {
            line.append(". ");
        }
        line.append(text);
        line.append(LINE_SEP);
        return line.toString();
    }

    /**
     * @return The maximum number of columns needed for the left part of the constructs.
     */
    private static int getMaxLeftLength(List<Construct> constructs) {

        // Starting from 0 means an empty construct list gives a width of 0.
        int max = 0;
        for (Construct c : constructs) {
            int size = c.getPole1().getValue().length();
            if (size > max) {
                max = size;
            }
        }
        return max;
    }
}
