/*
 * Wraps a code and one value into a SystemMessage whose parameter is named "0"; MessageManager
 * parses that as index 0 and substitutes it for {0}.
 */
package strata.common.service.message;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;

public class SystemMessageBuilder {

	public SystemMessageBuilder() { }

    public static SystemMessage buildSystemMessage(String code, String value) 
    {
    	SystemMessageParameter param = new SystemMessageParameter("0", value);
    	BOCollection boc = new BOCollection();
    	boc.add(param);
    	return new SystemMessage(null, code, boc); 
    }

}
