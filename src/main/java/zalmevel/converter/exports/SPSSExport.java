/*
 * Writes SPSS syntax through FileOutput. The output declares a title and a free-format data list
 * with a 30-character string Ele and numeric variables C1 to Cn, then labels each C variable with
 * its construct's left pole. A data block follows, with each element's name on one line and its
 * ratings across all constructs on the next. The file ends by declaring -99, which stands in for
 * unrated cells, as missing and then running Execute.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;
import zalmevel.tools.Toolkit;

import java.io.IOException;
import java.util.Arrays;

/**
 * SPSSExport: Export to SPSS SYNTAX-Format
 */
public class SPSSExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {

        int curRating = 0;
        StringBuffer text = new StringBuffer();
        
        // Single quotes become spaces because the title is a quoted string literal.
        text.append("Title '" + (grid.getTopic() + " - "
                                 + grid.getClientName() + " - " + grid.getComment()).replace('\'', ' ') + "'." + Toolkit.lineSep());
        
        text.append("Data list free / Ele (A30) ");
        text.append("C1 to C" + grid.getConstructCount() + "." + Toolkit.lineSep());

        text.append("Variable Labels ");
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            // Each variable Ci is labelled with only the left pole of construct i - 1, with quotes
            // blanked.
            text.append(Toolkit.lineSep() + space(8) + "C" + i + "  '" + grid.getConstructAt(i - 1).getPole1().toString().replace('\'', ' ') + "'");
        }
        text.append("." + Toolkit.lineSep());

        text.append("Begin Data" + Toolkit.lineSep());
        // --- rating table ---
        for (int j = 1; j <= grid.getElementCount(); j++) {
            // Spaces in names become underscores, because free-format data splits values on
            // blanks; "my father" is written as "my_father".
            text.append("  " + grid.getElementAt(j - 1).toString().replace(' ', '_') + Toolkit.lineSep());

            for (int i = 1; i <= grid.getConstructCount(); i++) {
                // The construct index comes first in getRatingAt, so this inner loop walks one
                // element's ratings across all constructs.
                curRating = grid.getRatingAt(i - 1, j - 1);
                if (curRating == noRating) {
                    curRating = -99; // not rated!
                }

                // Right-aligned in 8 columns: 5 becomes 7 spaces followed by "5", and -99 becomes
                // 5 spaces followed by "-99".
                text.append(expString("" + curRating, 8));
            }
            text.append(Toolkit.lineSep());
        }
        text.append("End Data." + Toolkit.lineSep());

        // Missing Values C1 to C24 (-99).
        text.append("Missing Values C1 to C" + grid.getConstructCount() + " (-99)." + Toolkit.lineSep());
        text.append("Execute." + Toolkit.lineSep());

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename);
    }

    /**
     * Left-pads inp with spaces to n characters and returns longer strings unchanged.
     */
    private String expString(String inp, int n) {
        if (inp.length() >= n) {return inp;}
        return space(n - inp.length()) + inp;
    }
        
    private String space(int n) {
        final char[] chars = new char[n];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }
}
