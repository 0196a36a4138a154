/*
 * Turns the public service identities of ad hoc and MeetMe conferences into one shared PSIData
 * shape, and turns PSIData back into either data object. The per-object and array methods share
 * the alias conversion and the private server key helpers, so both conference kinds map their
 * name, distributing server, distribution servers and aliases the same way. Null inputs give null
 * at every level.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO;
import com.nortelnetworks.ws.common.LocaleNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.psi.PSIAliasDO;
import com.nortelnetworks.ws.meetme.MeetMePSIDO;

import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SessMgrNaturalKey;

/**
 * Converts public service identity (PSI) data of MeetMe and ad hoc conferences between the A2 data objects and the strata value objects. A null input gives null.
 */
public class PSIDataTranslator {

	public static PSIData fromA2AdhocConfPSI(AdhocConfPSIDO value) {
		if (value == null) {
			return null;
		}
		// The distribution servers are passed through without conversion, while the distributing
		// server and the aliases are rebuilt by the helpers below.
		return new PSIData(value.getName(), fromA2Server(value.getDistributingServer()),
				value.getDistributionServers(), fromA2PSIAliases(value.getPsiAlias()));
	}

	public static PSIData[] fromA2AdhocConfPSIs(AdhocConfPSIDO[] values) {
		if (values == null) {
			return null;
		}
		PSIData[] result = new PSIData[values.length];
		// Each element goes through the single-object method, so a null element becomes a null
		// entry at the same index, and the result keeps the input's length.
		for (int i = 0; i < values.length; i++) {
			result[i] = fromA2AdhocConfPSI(values[i]);
		}
		return result;
	}

	public static AdhocConfPSIDO toA2AdhocConfPSI(PSIData value) {
		if (value == null) {
			return null;
		}
		AdhocConfPSIDO result = new AdhocConfPSIDO();
		result.setName(value.getName());
		// Only the server's name goes back through toA2Server, so a round trip keeps the name
		// alone.
		result.setDistributingServer(toA2Server(value.getDistributingServer()));
		result.setDistributionServers(value.getDistributionServers());
		result.setPsiAlias(toA2PSIAliases(value.getPsiAlias()));
		return result;
	}

	public static PSIData fromA2MeetMePSI(MeetMePSIDO value) {
		if (value == null) {
			return null;
		}
		// The same mapping as the ad hoc form, so both conference kinds come out as identical
		// PSIData.
		return new PSIData(value.getName(), fromA2Server(value.getDistributingServer()),
				value.getDistributionServers(), fromA2PSIAliases(value.getPsiAlias()));
	}

	public static PSIData[] fromA2MeetMePSIs(MeetMePSIDO[] values) {
		if (values == null) {
			return null;
		}
		PSIData[] result = new PSIData[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = fromA2MeetMePSI(values[i]);
		}
		return result;
	}

	public static MeetMePSIDO toA2MeetMePSI(PSIData value) {
		if (value == null) {
			return null;
		}
		MeetMePSIDO result = new MeetMePSIDO();
		result.setName(value.getName());
		result.setDistributingServer(toA2Server(value.getDistributingServer()));
		result.setDistributionServers(value.getDistributionServers());
		result.setPsiAlias(toA2PSIAliases(value.getPsiAlias()));
		return result;
	}

	public static PSIAliasDO[] toA2PSIAliases(PSIAlias[] aliases) {
		if (aliases == null) {
			return null;
		}
		PSIAliasDO[] result = new PSIAliasDO[aliases.length];
		for (int i = 0; i < aliases.length; i++) {
			// The alias locale goes out as a LocaleNaturalKeyDO built from the locale value, and a
			// null locale stays null rather than becoming an empty key.
			result[i] = new PSIAliasDO();
			result[i].setName(aliases[i].getName());
			result[i].setLocale(aliases[i].getLocale() == null ? null : new LocaleNaturalKeyDO(aliases[i].getLocale()));
		}
		return result;
	}

	public static PSIAlias[] fromA2PSIAliases(PSIAliasDO[] aliases) {
		if (aliases == null) {
			return null;
		}
		PSIAlias[] result = new PSIAlias[aliases.length];
		for (int i = 0; i < aliases.length; i++) {
			// The reverse of toA2PSIAliases: the locale key is reduced to its name, and a missing
			// key gives a null locale.
			result[i] = new PSIAlias(aliases[i].getName(),
					aliases[i].getLocale() == null ? null : aliases[i].getLocale().getName());
		}
		return result;
	}

	private static SessMgrNaturalKey fromA2Server(SessMgrNaturalKeyDO server) {
		// The key's name fills both constructor arguments, because the A2 key carries nothing
		// else.
		return server == null ? null : new SessMgrNaturalKey(server.getName(), server.getName());
	}

	private static SessMgrNaturalKeyDO toA2Server(SessMgrNaturalKey server) {
		return server == null ? null : new SessMgrNaturalKeyDO(server.getName());
	}
}
