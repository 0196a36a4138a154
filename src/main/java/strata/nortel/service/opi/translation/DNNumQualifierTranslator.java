package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierDO;

import strata.nortel.service.opi.vo.DNNumQualifier;

/**
 * Converts the A2 directory numbers and number qualifiers of a user to the strata value object.
 * A null input gives null.
 */
public class DNNumQualifierTranslator {

	public static DNNumQualifier toAPIDNNumQualifier(DNNumQualifierDO dnDO) {
		if (dnDO == null) {
			return null;
		}
		DNNumQualifier dn = new DNNumQualifier();
		dn.setPrivateDN(name(dnDO.getPrivateDN()));
		dn.setPrivateNumberQualifier(name(dnDO.getPrivateNQName()));
		dn.setPublicDN(name(dnDO.getPublicDN()));
		dn.setPublicNumberQualifier(name(dnDO.getPublicNQName()));
		return dn;
	}

	private static String name(NaturalKeyDO key) {
		return key == null ? null : key.getName();
	}
}
