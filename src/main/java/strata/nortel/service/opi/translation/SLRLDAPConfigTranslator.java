/*
 * Copies the LDAP read and write response timeouts between the config info object and the
 * web-service DO.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.slrldap.SLRLDAPConfigDO;

import strata.nortel.service.opi.vo.SLRLDAPConfigInfo;

public class SLRLDAPConfigTranslator {

	/**
	 * The argument must be non-null.
	 */
	public static SLRLDAPConfigDO toA2ClassType(SLRLDAPConfigInfo fromScreeningVO){
		SLRLDAPConfigDO translatedToA2DO = new SLRLDAPConfigDO();
		translatedToA2DO.setReadResponseTimeout(fromScreeningVO.getReadResponseTimeout());
		translatedToA2DO.setWriteResponseTimeout(fromScreeningVO.getWriteResponseTimeout());
		
	    return translatedToA2DO;
	}
	
	public static SLRLDAPConfigInfo fromA2ClassType(SLRLDAPConfigDO fromA2ScreeningDO){
		SLRLDAPConfigInfo translatedToVO = new SLRLDAPConfigInfo();
		// A null DO yields an info object with default timeouts, never null.
		if (fromA2ScreeningDO != null) {
			translatedToVO.setReadResponseTimeout(fromA2ScreeningDO.getReadResponseTimeout());
			translatedToVO.setWriteResponseTimeout(fromA2ScreeningDO.getWriteResponseTimeout());
		}
		return translatedToVO;
	}
}
