/*
 * Writes the grid as space-separated text in Cp850. The lines are, in order: a title cut to 80
 * characters, the construct and element counts, one line per construct with both poles cut to 19
 * characters and joined by "/", one element name per line cut to 40 characters, and the rating
 * rows. Unrated cells appear as -99.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;
import zalmevel.tools.Toolkit;

import java.io.IOException;

/**
 * GridStatExport: Export to GridStat format
 */
public class GridStatExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {

        // -99: disable non-empty cell and fill empty cell
        // all non-empty cells must be higher or equal zero to be accepted

        char separator = ' ';
        StringBuffer text = new StringBuffer();
        // Topic, client and comment are joined first and the whole result is cut to 80 characters,
        // so a long topic can push the comment out.
        text.append(left(grid.getTopic() + " - " + grid.getClientName() + " - " + grid.getComment(), 80) + Toolkit.lineSep());
        text.append("" + grid.getConstructCount() + separator + grid.getElementCount() + Toolkit.lineSep());
        // --- construct table ---
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            // Each pole is cut to 19 characters and has any "/" turned into a space, so the
            // joining "/" is the only slash on the line. For example, "hot/cold" becomes "hot
            // cold".
            text.append(left(grid.getConstructAt(i - 1).getPole1().toString(), 19).replace('/', ' ')
                      + "/" + left(grid.getConstructAt(i - 1).getPole2().toString(), 19).replace('/', ' ')
                      + Toolkit.lineSep());
        }
        // --- element table ---
        for (int i = 1; i <= grid.getElementCount(); i++) {
            text.append(left(grid.getElementAt(i - 1).toString(), 40) + Toolkit.lineSep());
        }
        // --- rating table ---
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            for (int j = 1; j <= grid.getElementCount(); j++) {
                // A cell equal to the inherited noRating value is written as -99; all other
                // ratings are written as they are.
                if (grid.getRatingAt(i - 1, j - 1) == noRating) {
                    text.append("-99" + separator); // not rated!
                } else {
                    text.append("" + grid.getRatingAt(i - 1, j - 1) + separator);
                }
            }
            text.append(Toolkit.lineSep());
        }

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename, "Cp850");
    }

    /**
     * Math.min keeps the substring in range, so strings shorter than n come back whole.
     */
    private String left(String inp, int n) {
        return inp.substring(0, Math.min(inp.length(), n));
    }
}
