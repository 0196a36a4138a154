package strata.pswitch.ss5e.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import strata.util.Parser;
import strata.util.ParserException;

/**
 * Tells whether a BRCS feature group report file carries the CDRSTRCT column: parse(fileName)
 * gives Boolean.TRUE when a line of the report (wrapped rows rejoined when concatLines) names
 * CDRSTRCT, else Boolean.FALSE.
 */
public class BFG_CDRSTRCTParser implements Parser
{
    private final boolean concatLines;

    public BFG_CDRSTRCTParser(boolean concatLines)
    {
        this.concatLines = concatLines;
    }

    public Object parse(Object fileName) throws ParserException
    {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader((String) fileName));
            String line;
            while ((line = in.readLine()) != null) {
                if (concatLines && line.length() >= 80) {
                    String next = in.readLine();
                    line += (next == null) ? "" : next;
                }
                if (line.toUpperCase().indexOf("CDRSTRCT") != -1) {
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        } catch (IOException e) {
            throw new ParserException("Could not read BFG report " + fileName + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public void reset()
    {
    }
}
