package zalmevel.converter.exports;

import zalmevel.core.grid.Grid;

import java.io.IOException;

/**<B>Abstract class GridExport</B><BR>
 * The basic interface the different export classes are based on. To add a new export format, create a new class that inherits GridExport.
 */

public abstract class GridExport {

    /**
     * The rating an element has if the cell is empty
     */
    protected int noRating = 0;      

    /**
     * Implementations write the grid in their own format. Not every format uses the filename.
     */
    public abstract void exportFile(String filename, Grid grid)
        throws IOException;
    
}
