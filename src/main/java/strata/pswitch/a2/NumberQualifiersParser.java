package strata.pswitch.a2;

import java.util.Map;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierDO;

import strata.nortel.service.opi.vo.NumberQualifier;
import strata.util.ParserException;

/**
 * Turns number qualifiers between the AS form and the value objects, and stores the number
 * qualifiers of each A2 domain as NumberQualifiers[i] (name, description).
 */
public class NumberQualifiersParser extends A2DomainListParser {

	public void parse(Map map) throws ParserException {
		parse(map, "NumberQualifiers", "Number Qualifier", new String[] { "A2_PUB_NUM_QUALIFIER", "A2_PRI_NUM_QUALIFIER" });
	}

	public DomainNaturalKeyDO parseToDomainNaturalDO(String domainName) {
		return new DomainNaturalKeyDO(domainName);
	}

	public NumberQualifier parseToNumberQualifier(NumberQualifierDO numberQualifier) {
		return new NumberQualifier(numberQualifier.getName(), null);
	}

	@Override
	protected String[][] getEntries(Object items) {
		NumberQualifier[] qualifiers = items == null ? new NumberQualifier[0] : (NumberQualifier[]) items;
		String[][] entries = new String[qualifiers.length][];
		for (int i = 0; i < qualifiers.length; i++) {
			entries[i] = new String[] { qualifiers[i].getName(), qualifiers[i].getDescription() };
		}
		return entries;
	}
}
