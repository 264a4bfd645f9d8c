/*
 * Writes a whole text buffer to a file in one step, in the default charset or a named one; the
 * shorter method passes the default charset's name to the longer.
 */
package zalmevel.converter.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Writes export texts to files.
 */
public class FileOutput {

    /**
     * Writes the text in the platform's default charset.
     */
    public void writeStringBufferToFile(StringBuffer text, String filename) throws IOException {
        writeStringBufferToFile(text, filename, Charset.defaultCharset().name());
    }

    /**
     * Writes the text in the named charset, e.g. "Cp850" or "MacRoman".
     */
    public void writeStringBufferToFile(StringBuffer text, String filename, String encoding) throws IOException {
        // FileOutputStream creates the file or empties an existing one; closing the writer at the
        // end of the block flushes the text.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(filename), encoding)) {
            out.write(text.toString());
        }
    }
}
