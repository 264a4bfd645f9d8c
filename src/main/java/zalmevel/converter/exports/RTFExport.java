/*
 * Writes the grid as an RTF document through iText's RtfWriter2. The document holds a title
 * paragraph and a table with two more columns than there are elements. fillTable builds the table:
 * a header row with the minimum, the element names and the maximum, then one row per construct
 * with its left pole, its ratings and its right pole. A DocumentException is printed rather than
 * rethrown, so exportFile still closes the document and returns normally.
 */
package zalmevel.converter.exports;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.Colors;
import zalmevel.core.gui.tools.FrameBuilder;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * RTFExport : Export a grid in RTF format<BR>
 * Uses iText API
 */
public class RTFExport extends GridExport {

    /**
     * One shared font is used for the title and for the element and pole cells; rating cells keep
     * the table's default.
     */
    private static Font font = new Font(Font.HELVETICA, 10, Font.NORMAL, Color.BLACK);

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {
        Document document = new Document();
        // The document is bound to a writer on the file stream before open, so the content added
        // afterwards goes to that file.
        RtfWriter2.getInstance(document, new FileOutputStream(filename));
        document.open();
        try {
            Paragraph para = new Paragraph(FrameBuilder.buildTitle("Export", grid), font);
            // The two extra columns hold the left and right poles; in the header row they hold the
            // minimum and maximum ratings.
            Table t = new Table(grid.getElementCount() + 2);
            t.setPadding(2);
            fillTable(t, grid);
            document.add(para);
            document.add(t);
        } catch(DocumentException de) {
            // The error is only printed, and the close below still runs.
            de.printStackTrace();
        }
        document.close();
    }

    /**
     * Fills a table with a given grid
     */
    private void fillTable(Table t, Grid grid) throws BadElementException {

        // Header cells are the minimum rating, the element names and the maximum rating, in that
        // order, so the count matches the column count.
        Cell cell = new Cell(grid.getMinRating());
        cell.setHeader(true);
        t.addCell(cell);

        for (int i = 0; i < grid.getElementCount(); i++) {
            cell = new Cell( new Phrase(grid.getElementAt(i).getValue(), font) );
            cell.setHeader(true);
            cell.setBackgroundColor(Colors.ELEMENT_EXPORT);
            t.addCell(cell);
        }
        cell = new Cell(grid.getMaxRating());
        cell.setHeader(true);

        t.addCell(cell);
        // Ends the header, which consists of the cells added so far.
        t.endHeaders();

        for (int i = 0; i < grid.getConstructCount(); i++) {
            cell = new Cell( new Phrase(grid.getConstructAt(i).getPole1().getValue(), font) );
            cell.setBackgroundColor(Colors.CONSTRUCT_EXPORT);
            t.addCell(cell);
            for (int j = 0; j < grid.getElementCount(); j++) {
                // Ratings are added as plain strings, with no background colour and the default
                // font.
                t.addCell(String.valueOf(grid.getRatingAt(i, j)));
            }
            cell = new Cell( new Phrase(grid.getConstructAt(i).getPole2().getValue(), font) );
            cell.setBackgroundColor(Colors.CONSTRUCT_EXPORT);
            t.addCell(cell);
        }
        t.setTableFitsPage(true);
    }
}
