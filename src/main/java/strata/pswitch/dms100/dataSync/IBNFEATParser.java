/*
 * Collects SSAC codes per LEN from IBNFEAT table lines and returns a map from each LEN to a Vector
 * of codes. An entry starts with a line whose leading text, normalized through OE, gives the
 * current LEN. Later lines are scanned for codes written in parentheses. The mode chosen at
 * construction decides which lines are scanned: with byLEN, collection starts only after a line
 * mentioning SSAC; otherwise, every line of the entry is scanned until one containing "$".
 * processParsedData logs the collected codes at debug level and returns the map.
 */
package strata.pswitch.dms100.dataSync;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.OE;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;

/**
 * Parser for IBNFEAT Table
 */
public class IBNFEATParser extends DMS100DataParser {

    /**
     * Holds the LEN of the entry being read; null or empty means the next line is treated as the
     * start of a new entry.
     */
    private String currentLEN = null;
    private HashMap ssacInfo = new HashMap(); // Key: LEN, Value: Collection of SSAC Codes

    private boolean byLEN = false; // True -- read codes following the SSAC heading of the LEN
    // False -- read codes from each line until '$' ends the LEN

    private boolean foundSSAC = false; // SSAC identifier found

    public IBNFEATParser(String filename, SwitchSummary swSummary, boolean _byLEN) {
        super(filename, swSummary);

        byLEN = _byLEN;
    }

    protected void handleDataLine(String line) {
        if (tableName.equals("IBNFEAT")) {
            if (byLEN) {
                processIBNFEATbyLEN(line);
            } else {
                processIBNFEAT(line);
            }
        }
    }

    private void processIBNFEAT(String line) {
        if (currentLEN == null || currentLEN.equals("")) {
            currentLEN = findLEN(line);
        } else if (currentLEN != null && !currentLEN.equals("")) {
            int position = 0;
            // Each pass takes the text between one "(" and the next ")" and resumes the search at
            // that ")"; for example, "(A1) (B2)" gives index 0 and position 3 (code A1), then
            // index 5 and position 8 (code B2), then no further "(".
            while (line.indexOf("(", position) > -1) {
                int index = line.indexOf("(", position);
                position = line.indexOf(")", index);
                if (index >= 0 && position > index) {
                    String code = line.substring(index + 1, position).trim();
                    if (code != null && !code.equals("")) {
                        Collection c = (Collection) ssacInfo.get(currentLEN);
                        if (c == null) {
                            c = new Vector();
                            ssacInfo.put(currentLEN, c);
                        }
                        c.add(code);
                    }
                }
            }
            // A "$" closes the entry, so the following line is read as a new LEN.
            if (line.indexOf("$") >= 0) {
                currentLEN = null;
            }
        }
    }

    private void processIBNFEATbyLEN(String line) {
        if (currentLEN == null || currentLEN.equals("")) {
            currentLEN = findLEN(line);
        } else if (currentLEN != null && !currentLEN.equals("")) {
            // The line that first mentions SSAC only switches collection on; codes on that same
            // line are not read.
            if (!foundSSAC && line.indexOf("SSAC") > -1) {
                foundSSAC = true;
            } else if (foundSSAC) {
                int position = 0;
                while (line.indexOf("(", position) > -1) {
                    int index = line.indexOf("(", position);
                    position = line.indexOf(")", index);
                    if (index >= 0 && position > index) {
                        String code = line.substring(index + 1, position).trim();
                        if (code != null && !code.equals("")) {
                            Collection c = (Collection) ssacInfo.get(currentLEN);
                            if (c == null) {
                                c = new Vector();
                                ssacInfo.put(currentLEN, c);
                            }
                            c.add(code);
                        }
                    }
                }
            }
        }
    }

    private String findLEN(String line) {
        // The LEN is the trimmed text of at most the first 50 characters, normalized by OE; an
        // empty result or BOTTOM returns null, so the next line is tried as a LEN.
        int maxLength = 50;
        if (line.length() < maxLength) maxLength = line.length();
        String len = line.substring(0, maxLength).trim();

        OE oe = new OE(swSummary, len);
        len = oe.getCode();
        oe = null;
        if (!len.equals("") && !len.equalsIgnoreCase("BOTTOM")) {
            return len;
        } else {
            return null;
        }
    }

    protected Object processParsedData() {
        // The returned map is the field itself, which is never cleared, so repeated parses on one
        // instance add to the same map.
        Iterator i = ssacInfo.keySet().iterator();
        while (i.hasNext()) {
            String len = (String) i.next();
            Log.debug("Endpoint: " + len);
            Collection c = (Collection) ssacInfo.get(len);
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                Log.debug("\tcode: " + iter.next());
            }
        }
        return ssacInfo;
    }
}
