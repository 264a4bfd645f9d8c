/*
 * Writes the grid as comma-separated records ended by a bare "\r", encoded as MacRoman. The
 * records are, in order: a header of fixed codes; topic, comment and client records; a construct
 * block giving counts and the rating range, followed by three lines per construct; an element
 * block followed by one rating record per element across all constructs; and closing weight and
 * priority records.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;

import java.io.IOException;

/**
 * RepGrid2Export: Export to RepGrid2 format
 */
public class RepGrid2Export extends GridExport {

    /**
     * Written in place of every cell that equals the inherited noRating value.
     */
    int noRatingRepGrid2 = -99;

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {

        char separator = ',';
        char version = '2';

        int maxValue = grid.getMaxRatingAsInt();
        int minValue = grid.getMinRatingAsInt();

        StringBuffer text = new StringBuffer();

        text.append(separator);
        text.append("0" + separator);
        text.append("" + version + separator);
        text.append("4" + separator);
        text.append("3" + separator);
        // A literal "\r" is used here and below instead of Toolkit.lineSep, so the record ends do
        // not depend on the platform.
        text.append("0\r");
        text.append("2" + separator + grid.getTopic() + "\r");
        text.append("4" + separator + grid.getComment() + "\r");
        text.append("6" + separator + grid.getClientName() + "\r");
        text.append("8" + separator + "\r");
        text.append("2" + separator + grid.getConstructCount() + separator);
        text.append("" + grid.getConstructCount() + separator);
        text.append("8" + separator + "0" + separator);
        text.append("" + minValue + separator);
        text.append("" + maxValue + separator);
        text.append("construct" + separator + "constructs\r");

        for (int i = 1; i <= grid.getConstructCount(); i++) {
            text.append("0" + separator + (i - 1) + separator + "0" + separator);
            text.append("3" + separator);
            text.append("" + minValue + separator + maxValue);
            text.append(separator + "\r");
            // Each construct has three lines: the left pole, an empty text line, and the right
            // pole. Both poles are joined by string concatenation, so their toString text is
            // written.
            text.append("0" + separator + "0" + separator + grid.getConstructAt(i - 1).getPole1() + "\r");
            text.append("0" + separator + "0" + separator + "" + "\r");
            text.append("0" + separator + "0" + separator + grid.getConstructAt(i - 1).getPole2() + "\r");
        }
        text.append("4" + separator + grid.getElementCount() + separator);
        text.append("" + grid.getElementCount() + separator);
        text.append("0" + separator + "1" + separator);
        text.append("element" + separator + "elements\r");

        // --- rating table ---
        for (int i = 1; i <= grid.getElementCount(); i++) {
            text.append("0" + separator + (i - 1) + separator);
            text.append("1" + separator);
            for (int j = 1; j <= grid.getConstructCount(); j++) {
                // The indices are swapped because getRatingAt takes the construct first. Each
                // record therefore holds one element's ratings; element 2 of a grid with 3
                // constructs reads (0,1), (1,1) and (2,1).
                if (grid.getRatingAt(j - 1, i - 1) == noRating) {
                    text.append("" + noRatingRepGrid2 + separator);
                } else {
                    text.append("" + grid.getRatingAt(j - 1, i - 1) + separator);
                }
            }
            // The element name closes the record, after the comma that followed the last rating.
            text.append(grid.getElementAt(i - 1) + "\r");
        }
        text.append("6" + separator + "1" + separator + "0" + separator + "0" + separator + "99" + separator);
        text.append("weight" + separator + "weights" + "\r");
        text.append("0" + separator + "0" + separator + "99" + separator);
        // Writes one 99 per construct, after the single leading 99 written above.
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            text.append("99" + separator);
        }
        text.append("priority" + "\r");

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename, "MacRoman");
    }
}
