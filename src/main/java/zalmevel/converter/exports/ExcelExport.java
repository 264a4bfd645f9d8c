/*
 * Writes the grid as a one-sheet .xls workbook through Apache POI. Row 0 holds the minimum rating,
 * the element names with an orange fill, and the maximum rating. Each following row holds a
 * construct's left pole, its ratings and its right pole, with both poles in a blue fill. The
 * target path first passes through FileUtils.purifyFilename with the ".xls" extension, and the
 * workbook is written to the resulting file.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileUtils;
import zalmevel.core.grid.Element;
import zalmevel.core.grid.Grid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Excel Exporter<BR>
 * based on Apache POI
 */
public class ExcelExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {
        // The output goes to the purified File, not to the raw filename string.
        File file = FileUtils.purifyFilename(new File(filename), ".xls");

        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        // Fallback sheet name for empty topics and topics longer than 30 characters.
        String sheetName = "Grid";

        if (grid.getTopic() != null) {
            // Only topics of 1 to 30 characters become the sheet name, with the characters that a
            // sheet name bars replaced. Empty or longer topics use "Grid". With a null topic the
            // sheet name is never set.
            if (grid.getTopic().length() > 0 && grid.getTopic().length() < 31) {
                wb.setSheetName(0, WorkbookUtil.createSafeSheetName(grid.getTopic()));
            } else {
                wb.setSheetName(0, sheetName);
            }
        }

        // Create row styles
        HSSFCellStyle elemStyle = wb.createCellStyle();
        // Each of the two styles is created once and shared by every cell of its kind, rather than
        // a new style being made per cell.
        elemStyle.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
        // Without a fill pattern the foreground colour would not show.
        elemStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        HSSFCellStyle consStyle = wb.createCellStyle();
        consStyle.setFillForegroundColor(IndexedColors.LIGHT_CORNFLOWER_BLUE.getIndex());
        consStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        
        // Create body
        HSSFRow row = sheet.createRow(0);
        // Column layout: column 0 holds the minimum, columns 1 to n hold the elements, and column
        // n + 1 holds the maximum. With 3 elements, the maximum lands in column 4.
        row.createCell(0).setCellValue(grid.getMinRating());
        for (int i = 0; i < grid.getElementCount(); i++) {
            Element e = grid.getElementAt(i);
            HSSFCell cell = row.createCell(i + 1);
            cell.setCellValue(e.getValue());
            cell.setCellStyle(elemStyle);
        }
        row.createCell(grid.getElementCount() + 1).setCellValue(grid.getMaxRating());

        // The index starts at 1 because row 0 is the header, so construct i - 1 is written to
        // sheet row i.
        for (int i = 1; i <= grid.getConstructCount(); i++) {
            row = sheet.createRow(i);
            HSSFCell c1 = row.createCell(0);
            c1.setCellValue(grid.getConstructAt(i - 1).getPole1().getValue());
            c1.setCellStyle(consStyle);
            for (int j = 0; j < grid.getElementCount(); j++) {
                // Rating column j + 1 lines up under element j in the header row.
                row.createCell(j + 1).setCellValue(grid.getRatingAt(i - 1, j));
            }
            HSSFCell c2 = row.createCell(grid.getElementCount() + 1);
            c2.setCellValue(grid.getConstructAt(i - 1).getPole2().getValue());
            c2.setCellStyle(consStyle);
        }
        // try-with-resources closes the stream even when the write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
    }
}
