/*
 * Writes the grid as a plain-text file through FileOutput. The first line holds the construct
 * count, element count and maximum rating. The second line holds a title built by
 * FrameBuilder.buildTitle. Then come one rating line per construct, one line per element, all left
 * poles, and finally all right poles.
 */
package zalmevel.converter.exports;

import zalmevel.converter.io.FileOutput;
import zalmevel.core.grid.Grid;
import zalmevel.core.gui.tools.FrameBuilder;
import zalmevel.tools.Toolkit;

import java.io.IOException;

/**
 * GridCorExport: Export to GridCor format
 */
public class GridCorExport extends GridExport {

    @Override
    public void exportFile(String filename, Grid grid) throws IOException {
        StringBuffer text = new StringBuffer();

        text.append(" ");
        text.append(grid.getConstructCount());
        text.append(" ");
        text.append(grid.getElementCount());
        text.append(" ");
        text.append(grid.getMaxRating());
        text.append(Toolkit.lineSep());
    
        text.append(FrameBuilder.buildTitle("ZalmeVel Grid", grid));
        text.append(Toolkit.lineSep());
        for (int i = 0; i < grid.getConstructCount(); i++) {
          for (int j = 0; j < grid.getElementCount(); j++) {
              // Ratings are joined with no separator, so a row of 3, 5, 1 becomes "351", and
              // multi-digit ratings run together.
              text.append(grid.getRatingAt(i, j));
          }
          text.append(Toolkit.lineSep());
        }
        for (int i = 0; i < grid.getElementCount(); i++) {
          // The Element object itself is appended, so its toString text is written, whereas the
          // poles below use getValue.
          text.append(grid.getElementAt(i));
          text.append(Toolkit.lineSep());
        }
        for (int i = 0; i < grid.getConstructCount(); i++) {
            text.append(grid.getConstructAt(i).getPole1().getValue());
            text.append(Toolkit.lineSep());
        }
        for (int i = 0; i < grid.getConstructCount(); i++) {
            text.append(grid.getConstructAt(i).getPole2().getValue());
            text.append(Toolkit.lineSep());
        }

        FileOutput fileOut = new FileOutput();
        fileOut.writeStringBufferToFile(text, filename);
    }
}
