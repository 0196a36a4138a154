package strata.pswitch.a2;

import java.util.Map;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import strata.util.ParserException;

/**
 * Stores the ring tone service profiles of each A2 domain as RINGTONESPs[i], as the service profile import does.
 */
public class RingToneSPParser extends A2DomainListParser {

	public void parse(Map map) throws ParserException {
		parse(map, "RINGTONESPs", "Ring Tone Service Profile", new String[] { "A2_RINGTONESP" });
	}

	@Override
	protected String[][] getEntries(Object items) {
		SystemSPNaturalKeyDO[] profiles = items == null ? new SystemSPNaturalKeyDO[0] : (SystemSPNaturalKeyDO[]) items;
		String[][] entries = new String[profiles.length][];
		for (int i = 0; i < profiles.length; i++) {
			entries[i] = new String[] { profiles[i].getName(), null };
		}
		return entries;
	}
}
