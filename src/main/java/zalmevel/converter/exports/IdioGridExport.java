/*
 * Writes the grid as a text file through FileOutput. The lines are, in order: a title; a "0"
 * followed by the minimum and maximum, each right-aligned in 9 columns; the construct count with
 * the element count and a "2", each right-aligned in 3 columns; all left poles; all right poles;
 * the rating rows; the element names; and finally the grid comment. Every rated cell passes
 * through Grids.getReflectedRating with the grid's range before it is written.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;
import zalmevel.core.grid.Grids;
import zalmevel.tools.Toolkit;

import java.io.IOException;
import java.util.Arrays;

/**
 * IdioGridExport: Export to IdioGrid format
 */
public class IdioGridExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {

        // Holds the current cell's value, which is then replaced by -99 or by its reflected
        // rating.
        int curRating = 0;
        StringBuffer text = new StringBuffer();
        text.append(grid.getTopic() + " - " + grid.getClientName() + Toolkit.lineSep());
        text.append("0");
        text.append(" " + expString("" + grid.getMinRatingAsInt(), 9));
        text.append(" " + expString("" + grid.getMaxRatingAsInt(), 9) + Toolkit.lineSep());

        text.append("" + grid.getConstructCount());
        text.append(" " + expString("" + grid.getElementCount(), 3));
        text.append(" " + expString("2", 3) + Toolkit.lineSep());

        for (int i = 1; i <= grid.getConstructCount(); i++) {
            text.append(grid.getConstructAt(i - 1).getPole1().toString() + Toolkit.lineSep());
        }
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            text.append(grid.getConstructAt(i - 1).getPole2().toString() + Toolkit.lineSep());
        }
        // --- rating table ---
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            for (int j = 1; j <= grid.getElementCount(); j++) {
                curRating = grid.getRatingAt(i - 1, j - 1);
                // The empty-cell test runs before the reflection, so -99 marks the unrated cells
                // and every rated cell is written reflected.
                if (curRating == noRating) curRating = -99; // not rated!
                else curRating = Grids.getReflectedRating(grid.getMaxRatingAsInt(), grid.getMinRatingAsInt(), curRating); // reverse rating
                // Each value is right-aligned in 7 columns with no separator, so -99 becomes "
                // -99". A value of 7 or more characters is not cut.
                text.append(expString("" + curRating, 7));
            }
            text.append(Toolkit.lineSep());
        }
        for (int i = 1; i <= grid.getElementCount(); i++) {
            text.append(grid.getElementAt(i - 1).toString() + Toolkit.lineSep());
        }
        // The comment closes the file with no line separator after it.
        text.append(grid.getComment());

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename);
    }

    /**
     * Left-pads inp with spaces to n characters and leaves longer strings unchanged; for example,
     * "5" at width 9 gets 8 leading spaces.
     */
    private String expString(String inp, int n) {
        if (inp.length() >= n) {
            return inp;
        }
        return space(n - inp.length()) + inp;
    }

    private String space(int n) {
        final char[] chars = new char[n];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }
}
