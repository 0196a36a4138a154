package strata.pswitch.a2;

import com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO;

import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ParserException;

/**
 * Turns a SIP profile key read from the AS config service into a ServiceNaturalKeyInfo.
 */
public class ConfigAdminServcieParser {

	public Object parse(SIPProfileNaturalKeyDO profile) throws ParserException {
		if (profile == null || profile.getName() == null) {
			throw new ParserException("SIP profile without a name");
		}
		return new ServiceNaturalKeyInfo(profile.getName());
	}
}
