package strata.common.property;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class NumericStringStartsWithPlus extends SimplePropertyType{
    
	static final long serialVersionUID = -3125164180800563226L;

	/**
     * Validate that a string optionally starts with "+" and is followed by one or
     *  more numeric characters. If the value
     * is invalid, a PropertyTypeException will be thrown.
     * 
    * @param value value to validate
     * @param context context to execute in
     * 
     * @exception PropertyTypeException if value invalid
    */
    public void validateValue(String value, Object context) throws PropertyTypeException {
       
        // The whole string must be at most one "+" followed by one or more digits. "+", "++1",
        // "-1" and " 12" all fail. \d matches ASCII digits only.
        if(!value.matches("\\+?\\d+")) { //$NON-NLS-1$
            throw new PropertyTypeException("Bad Numeric Format", value, buildSystemMessage(value,"VLD_TRC_NO_ALPHA")); //$NON-NLS-2$ //$NON-NLS-1$
        }
    }
    
    /**
     * Builds a SystemMessage for the given code with the value as its parameter.
     * @param value1 the value to report
     * @param value2 the message code
     */
    private SystemMessage buildSystemMessage(String value1, String value2) {
     
        SystemMessageParameter smp = null;
            
            // The rejected value becomes message parameter "0", so the message text can show it.
            smp = new SystemMessageParameter("0", value1);  //$NON-NLS-1$
            
        
        BOCollection boc = new BOCollection();
        boc.add(smp);
     
        return new SystemMessage(null, value2, boc);            
               
    } 

}
