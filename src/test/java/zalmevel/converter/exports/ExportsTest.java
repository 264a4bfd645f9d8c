/*
 * Writes one fixed grid through each GridExport implementation into a temporary folder and reads
 * it back in the charset that exporter writes, comparing the lines with the expected format. setUp
 * builds the grid afresh for every test: topic "Family", client "Eve", elements Anna, Ben and
 * "Carl Sr", and constructs warm/cold and calm/tense rated 1..5, with Ben's calm cell never set.
 * The clipboard and Excel tests skip the helper: one reads the system clipboard, the other a file
 * the exporter names with .xls.
 */
package zalmevel.converter.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalmevel.core.grid.Construct;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each export through exportFile, on a grid of three elements and two constructs with one
 * unrated cell (construct "calm", element "Ben").
 */
public class ExportsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Grid grid;
    private String file;

    @Before
    public void setUp() {
        grid = new Grid();
        grid.setTopic("Family");
        grid.setClientName("Eve");
        for (String e : new String[] {"Anna", "Ben", "Carl Sr"}) {
            grid.addElement(new Element(0, e));
        }
        grid.addConstruct(new Construct(0, "warm", "cold"));
        grid.addConstruct(new Construct(1, "calm", "tense"));
        // Rows are constructs and columns elements; a 0 skips setRatingAt, so Ben stays unrated on
        // calm and each format's marker for a missing value can be checked.
        int[][] ratings = {{1, 3, 5}, {2, 0, 4}};
        for (int c = 0; c < 2; c++) {
            for (int e = 0; e < 3; e++) {
                if (ratings[c][e] != 0) {
                    grid.setRatingAt(c, e, ratings[c][e]);
                }
            }
        }
        // The TemporaryFolder rule gives every test its own folder, so no output file carries over
        // between tests.
        file = new File(folder.getRoot(), "grid.txt").getPath();
    }

    private List<String> export(GridExport export, String charset) throws Exception {
        export.exportFile(file, grid);
        // Splitting on CRLF, CR or LF makes the comparison independent of the line ends each
        // exporter writes.
        return Arrays.asList(new String(Files.readAllBytes(new File(file).toPath()), Charset.forName(charset)).split("\r\n|\r|\n"));
    }

    @Test
    public void clipboard() throws Exception {
        // The clipboard export is given null for the file and puts its text on the system
        // clipboard instead.
        new ClipboardExport().exportFile(null, grid);
        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        List<String> lines = Arrays.asList(text.split("\r\n|\n"));
        assertTrue(lines.contains("Topic: Family"));
        assertTrue(lines.contains("Client: Eve"));
        // Each construct row reads left pole, ratings in element order, right pole; the unset cell
        // appears as 0 in "calm 2 0 4 tense".
        assertTrue(lines.contains("warm 1 3 5 cold"));
        assertTrue(lines.contains("calm 2 0 4 tense"));
        assertTrue(lines.contains("     . . Carl Sr"));
    }

    @Test
    public void excel() throws Exception {
        new ExcelExport().exportFile(new File(folder.getRoot(), "grid").getPath(), grid);
        try (FileInputStream in = new FileInputStream(new File(folder.getRoot(), "grid.xls"))) {
            HSSFWorkbook wb = new HSSFWorkbook(in);
            HSSFSheet sheet = wb.getSheetAt(0);
            assertEquals("Family", wb.getSheetName(0));
            // Row 0 holds the scale minimum "1" in column 0, the element names in columns 1 to 3
            // and the maximum "5" in column 4, all as text cells; construct rows follow.
            assertEquals("1", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Carl Sr", sheet.getRow(0).getCell(3).getStringCellValue());
            assertEquals("5", sheet.getRow(0).getCell(4).getStringCellValue());
            assertEquals("warm", sheet.getRow(1).getCell(0).getStringCellValue());
            // Ratings are numeric cells, and the unset cell in row 2, column 2 holds 0.0.
            assertEquals(3.0, sheet.getRow(1).getCell(2).getNumericCellValue(), 0);
            assertEquals(0.0, sheet.getRow(2).getCell(2).getNumericCellValue(), 0);
            assertEquals("tense", sheet.getRow(2).getCell(4).getStringCellValue());
        }
    }

    @Test
    public void flexiGrid() throws Exception {
        // Rating rows use three-character fields, so the unset cell joins its neighbour as "  2-99
        // 4"; the file is read as Cp850.
        assertEquals(Arrays.asList("3,\"Y\",2,\"Y\",5,\"\",\"Eve\",\"Family\"", "  1  3  5", "  2-99  4",
                "\"warm\",\"cold\"", "\"calm\",\"tense\"", "\"Anna\"", "\"Ben\"", "\"Carl Sr\""),
                export(new FlexiGridExport(), "Cp850"));
    }

    @Test
    public void gridCor() throws Exception {
        // Ratings are written as single digits with 0 for the unset cell ("204"), followed by the
        // element names, then all left poles, then all right poles.
        assertEquals(Arrays.asList(" 2 3 5", "ZalmeVel Grid - Family - Eve", "135", "204",
                "Anna", "Ben", "Carl Sr", "warm", "calm", "cold", "tense"), export(new GridCorExport(), "UTF-8"));
    }

    @Test
    public void gridStat() throws Exception {
        // Poles are joined with "/", and each rating row has a trailing space with -99 for the
        // unset cell.
        assertEquals(Arrays.asList("Family - Eve - ", "2 3", "warm/cold", "calm/tense", "Anna", "Ben", "Carl Sr",
                "1 3 5 ", "2 -99 4 "), export(new GridStatExport(), "Cp850"));
    }

    @Test
    public void idioGrid() throws Exception {
        // ratings are written reflected; the unrated cell is -99, not reflected
        assertEquals(Arrays.asList("Family - Eve", "0         1         5", "2   3   2", "warm", "calm", "cold", "tense",
                "      5      3      1", "      4    -99      2", "Anna", "Ben", "Carl Sr"), export(new IdioGridExport(), "UTF-8"));
    }

    @Test
    public void rtf() throws Exception {
        // The lines are rejoined with \n so the pattern can search the whole document at once.
        String text = String.join("\n", export(new RTFExport(), "Cp1252"));
        assertTrue(text.startsWith("{\\rtf1"));
        assertTrue(text.contains("Export - Family - Eve"));
        // the table's cells in order: min, elements, max, then each construct row
        List<String> cells = new ArrayList<String>();
        // Each match is the text between a control word with its trailing space and the next
        // \cell, so only cells without backslashes or braces in their text are collected.
        Matcher m = Pattern.compile("\\\\[a-z]+\\d* ([^\\\\{}]*)\\\\cell").matcher(text);
        while (m.find()) {
            cells.add(m.group(1));
        }
        // Unlike the text formats, the unset cell appears here as 0.
        assertEquals(Arrays.asList("1", "Anna", "Ben", "Carl Sr", "5", "warm", "1", "3", "5", "cold",
                "calm", "2", "0", "4", "tense"), cells);
    }

    @Test
    public void repGrid2() throws Exception {
        List<String> lines = export(new RepGrid2Export(), "MacRoman");
        assertEquals("2,Family", lines.get(1));
        assertEquals("6,Eve", lines.get(3));
        // The checks use fixed line indexes, so any line added or removed before them shifts every
        // later assertion.
        assertEquals("2,2,2,8,0,1,5,construct,constructs", lines.get(5));
        assertEquals(Arrays.asList("0,0,0,3,1,5,", "0,0,warm", "0,0,", "0,0,cold"), lines.subList(6, 10));
        // Each element line holds its index, its two ratings and its name; Ben's second rating is
        // -99 for the unset calm cell.
        assertEquals(Arrays.asList("0,0,1,1,2,Anna", "0,1,1,3,-99,Ben", "0,2,1,5,4,Carl Sr"), lines.subList(15, 18));
        assertEquals("0,0,99,99,99,priority", lines.get(19));
    }

    @Test
    public void spss() throws Exception {
        // Element names become string values with spaces replaced by underscores (Carl Sr becomes
        // Carl_Sr), each followed by its ratings in eight-wide fields, and -99 is declared as the
        // missing value.
        assertEquals(Arrays.asList("Title 'Family - Eve - '.", "Data list free / Ele (A30) C1 to C2.",
                "Variable Labels ", "        C1  'warm'", "        C2  'calm'.", "Begin Data",
                "  Anna", "       1       2", "  Ben", "       3     -99", "  Carl_Sr", "       5       4",
                "End Data.", "Missing Values C1 to C2 (-99).", "Execute."), export(new SPSSExport(), "UTF-8"));
    }
}
