/*
 * Reads a switch report file line by line and hands each table row to a subclass, working as a
 * small state machine. A line containing "-+-" is taken as the header: its '+' positions are saved
 * in headerIndices, and the lines after it go to handleDataLine. An end-of-job or no-data marker
 * sends the parser back to looking for a header. An interruption marker skips lines until a
 * continuation marker, after which a new header must be found. Once the file is read,
 * processParsedData runs once; an IOException skips it.
 */
package strata.pswitch.ewsd.dataSync;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import strata.common.bo.SwitchSummary;
import strata.pswitch.ewsd.EWSDSyncConstants;
import strata.util.Parser;

public abstract class EWSDDataParser implements Parser, EWSDSyncConstants {

	protected String filename;
	protected SwitchSummary swSummary;
	/**
	 * Character offsets of each '+' in the latest header line, which subclasses use to slice data
	 * lines.
	 */
	protected int[] headerIndices;

	public EWSDDataParser(String filename, SwitchSummary swSummary) {
		this.filename = filename;
		this.swSummary = swSummary;
	}

	public Object parse(Object obj) {
		BufferedReader in = null;
		String str;
		boolean foundHeader = false, betweenPages = false, ignore = false;

		try {
			in = new BufferedReader(new FileReader(filename));
			while ((str = in.readLine()) != null) {
				if (ignore) {
					continue;
				}
				if (betweenPages) {
					if (str.indexOf("CONTINUATION TEXT") > -1) {
						betweenPages = false;
						// Clearing foundHeader after a page break makes the repeated header on the
						// next page be read as a header rather than as data.
						foundHeader = false;
					}
					continue;
				}
				if (!foundHeader) {
					if (str.indexOf(TABLE_HEADER) > -1) {
						handleHeaderLine(str);
						foundHeader = true;
						ignore = false;
					}
					continue;
				} else {
					if (str.indexOf(JOB_END) > -1) {
						foundHeader = false;
						continue;
					}
					if (str.indexOf(TBL_NO_DATA) > -1) {
						foundHeader = false;
						continue;
					}
					if (str.indexOf("INTERRUPTION TEXT") > -1) {
						betweenPages = true;
						continue;
					}
				}
				if (foundHeader) {
					handleDataLine(str);
				}
			}
			processParsedData();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
			}
		}
		return null;
	}

	public void reset() {
	}

	protected abstract void handleDataLine(String str);

	protected abstract void processParsedData();

	protected void handleHeaderLine(String str) {
		StringTokenizer tokenizer = new StringTokenizer(str, "+");
		headerIndices = new int[tokenizer.countTokens()];
		int headerIndex = 0;
		for (int i = 0; i < str.length(); i++) {
			// Offsets are stored left to right; for "AB+CD+EF" the entries are 2 and 5.
			if (str.charAt(i) == TABLE_COL_SEPARATOR) {
				headerIndices[headerIndex] = i;
				headerIndex++;
			}
		}
	}
}
