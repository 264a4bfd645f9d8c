/*
 * Writes the grid in a comma-separated text layout, encoded as Cp850 through FileOutput. A header
 * line comes first, holding the counts, a bound value, and the quoted comment, client and topic.
 * Next comes one fixed-width rating line per construct, produced by appendDataLine. After that
 * come the quoted pole pairs, then one quoted element name per line. The field width is shared by
 * all rating lines: it is set from the digits of the bound value and widened when
 * gridHasEmptyRating finds an unrated cell.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;
import zalmevel.tools.Toolkit;

import java.io.IOException;
import java.util.Arrays;

/**
 * FlexiGridExport: Export to FlexiGrid format
 */
public class FlexiGridExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {

        char separator = ',';
        StringBuffer text = new StringBuffer();

        // --- header information ---
        text.append(Integer.toString(grid.getElementCount()) + separator); // # of rows
        text.append("\"Y\"" + separator); // elements alphabetic
        text.append(Integer.toString(grid.getConstructCount()) + separator); // # of columns
        text.append("\"Y\"" + separator); // constructs alphabetic

        int maxValue;
        // When the minimum is negative, the minimum itself is used as the value, so its minus sign
        // counts toward the width. A range of -3..3 gives "-3" (width 2); a range of 1..7 gives
        // "7" (width 1).
        if (grid.getMinRatingAsInt() < 0) maxValue = grid.getMinRatingAsInt();
        else maxValue = grid.getMaxRatingAsInt();

        int wordLength = Integer.toString(maxValue).length();
        if (gridHasEmptyRating(grid)) {
            // An unrated cell is written as -99, which needs three characters.
            wordLength = Math.max(wordLength, 3); // '-99'
        }

        text.append(Integer.toString(maxValue) + separator); // maximum
        // Double quotes become single quotes and commas become semicolons, so no text can close
        // the quoted field early or split the comma list.
        text.append("\"" + grid.getComment().replace('"', '\'').replace(',', ';') + "\"" + separator); // description
        text.append("\"" + grid.getClientName().replace('"', '\'').replace(',', ';') + "\"" + separator); // client
        text.append("\"" + grid.getTopic().replace('"', '\'').replace(',', ';') + "\"" + Toolkit.lineSep()); // topic
        for (int constr = 0; constr < grid.getConstructCount(); constr++) {
            appendDataLine(text, grid, constr, wordLength);
        }
        for (int constr = 0; constr < grid.getConstructCount(); constr++) {
            text.append("\"" + grid.getConstructAt(constr).getPole1().getValue().replace('"', '\'') + "\"" + separator); // left
            text.append("\"" + grid.getConstructAt(constr).getPole2().getValue().replace('"', '\'') + "\"" + Toolkit.lineSep()); // right
        }
        for (int elem = 0; elem < grid.getElementCount(); elem++) {
            text.append("\"" + grid.getElementAt(elem).getValue().replace('"', '\'') + "\"" + Toolkit.lineSep()); // element
        }

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename, "Cp850");
    }

    /**
     * Writes one construct's ratings with no separators; the fixed width alone delimits the
     * values. Each value is prefixed with wordLength spaces, then only its last wordLength
     * characters are kept. With width 3, rating 5 becomes "   5" and is cut to "  5".
     */
    private void appendDataLine(StringBuffer text, Grid grid, int constr, int wordLength) {
        for (int elem = 0; elem < grid.getElementCount(); elem++) {
            String oneValue;
            // A cell equal to noRating, inherited from GridExport, is treated as empty.
            if (grid.getRatingAt(constr, elem) == noRating) { // no rating!
                oneValue = space(wordLength) + Integer.toString(-99);
            } else {
                oneValue = space(wordLength) + Integer.toString(grid.getRatingAt(constr, elem));
            }
            // Crop by keeping the end of a string !
            oneValue = oneValue.substring(oneValue.length() - wordLength);
            text.append(oneValue);
        }
        text.append(Toolkit.lineSep());
    }

    /**
     * Returns at the first empty cell found. It returns false for a grid with no constructs or no
     * elements.
     */
    private boolean gridHasEmptyRating(Grid grid) {
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            for (int j = 1; j <= grid.getElementCount(); j++) {
                if (grid.getRatingAt(i - 1, j - 1) == noRating) return true; // no rating!
            }
        }
        return false;
    }

    /**
     * Returns a string of n spaces, used as left padding before cropping.
     */
    private String space(int n) {
        final char[] chars = new char[n];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }
}
