/*
 * Holds one provisioning message and builds its text by replacing {0}, {1}, ... with parms;
 * without text it returns the code.
 */
package strata.common.service.message;

import java.io.Serializable;

public class ProvMessage implements Serializable
{
    public String provMsgCode;
    public String provMsgCategory;
    public String provMsgString;
    public String[] parms;
    
    public String getMessage() {
    	if (provMsgString == null) {
    		return provMsgCode;
    	}
    	if (parms != null) {
    		for(int i=0; i<parms.length; i++) {
    			provMsgString = provMsgString.replace("{"+i+"}", parms[i]);
    		}
    	}
    	return provMsgString;
    }
    
}
