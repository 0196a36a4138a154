package strata.pswitch.dms100.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.Parser;

/**
 * Base parser for DMS100 table data captures.
 */

public abstract class DMS100DataParser implements Parser {

    protected String filename;
    protected SwitchSummary swSummary;
    /**
     * Counts the TOP markers seen. It is never reset by this class.
     */
    protected int sectionNum = 0;
    /**
     * Taken from the most recent "TABLE:" line seen outside a table body.
     */
    protected String tableName = "";

    /**
     * Shared with subclasses so that readNextLine can consume continuation lines from the same
     * stream.
     */
    protected BufferedReader in = null;

    public DMS100DataParser(String filename, SwitchSummary swSummary) {
        this.filename = filename;
        this.swSummary = swSummary;
    }

    /**
     * Calling this method may lose the current parsed information holded by this instance.
     * Calling the reset() allows the instance to reset its state to prepare for another
     * parse operation.
     */
    public void reset() {
    }

    protected abstract void handleDataLine(String line);

    protected abstract Object processParsedData();

    /**
     * Parse the Data from the input.  The input can be either a BufferedReader
     * or a Reader.  Otherwise it will default to a BufferedReader
     * with FileReader which reads from the file source
     * that was passed into the DMS100DataParser.
     */
    public Object parse(Object obj) {
        try {

            // A BufferedReader is also a Reader, so the next branch wraps it again. Any non-Reader
            // argument, including null, falls back to reading the file named by filename.
            if (obj instanceof BufferedReader) {
                in = (BufferedReader) obj;
            }

            if (obj instanceof Reader) {
                in = new BufferedReader((Reader) obj);
            } else {
                in = new BufferedReader(new FileReader(filename));
            }

            String line;
            // ignore is true outside a table body. After a TOP line, header lines are skipped up
            // to and including the first line containing "-". Data lines then follow until a line
            // starting with BOTTOM.
            boolean foundEndOfHeader = false, ignore = true;
            while ((line = in.readLine()) != null) {
                if (ignore && line.indexOf("TABLE:") > -1) {
                    // For example, "TABLE: AUTHPART" gives "AUTHPART", which is the text after the
                    // six characters of "TABLE:".
                    tableName = line.substring(line.indexOf("TABLE:") + 6).trim();
                }

                if (ignore) {
                    if (line.indexOf("TOP") >= 0) { // Found Top
                        ignore = false;
                        foundEndOfHeader = false;
                        sectionNum++;
                    } else if (line.equals("EMPTY TABLE")) {
                        // Passed on with the current tableName, even though no TOP line has been
                        // seen.
                        handleDataLine(line);
                    }
                } else if (!foundEndOfHeader) {
                    if (line.indexOf("-") > -1) {
                        foundEndOfHeader = true;
                    }
                } else if (foundEndOfHeader) {
                    // BOTTOM must start the line. An indented BOTTOM reaches handleDataLine, which
                    // is why subclasses check for it themselves.
                    if (line.indexOf("BOTTOM") == 0) {
                        ignore = true;
                    } else {
                        handleDataLine(line);
                    }
                }
            }

            return processParsedData();

        } catch (IOException e) {
            Log.error(e, "Exception during DMS100 Data PArsing");
            // On a read error, processParsedData is not called.
            return null;
        } finally {
            // The reader is closed even when the caller supplied it. Errors while closing are
            // ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Read till the next non-empty line from buffer.
     */
    protected String readNextLine(BufferedReader in) {
        try {
            String line = "";
            do {
                line = in.readLine();
            } while (line.equals(""));
            return line;
        } catch (Exception e) {
            return "";
        }
    }


    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
