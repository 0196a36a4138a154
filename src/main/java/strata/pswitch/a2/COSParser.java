/*
 * parse passes the inherited list parser the COSs path, a label and the A2_DOMAIN_COS property
 * type. getEntries supplies that parser's rows, one {name, description} pair for each
 * CosDomainData.
 */
package strata.pswitch.a2;

import java.util.Map;

import strata.nortel.service.opi.vo.CosDomainData;
import strata.util.ParserException;

/**
 * Stores the classes of service of each A2 domain as COSs[i] (name, description).
 */
public class COSParser extends A2DomainListParser {

	public void parse(Map map) throws ParserException {
		parse(map, "COSs", "Class Of Service", new String[] { "A2_DOMAIN_COS" });
	}

	@Override
	protected String[][] getEntries(Object items) {
		// A null list gives zero rows rather than a NullPointerException.
		CosDomainData[] coses = items == null ? new CosDomainData[0] : (CosDomainData[]) items;
		String[][] entries = new String[coses.length][];
		for (int i = 0; i < coses.length; i++) {
			entries[i] = new String[] { coses[i].getName(), coses[i].getDescription() };
		}
		return entries;
	}
}
