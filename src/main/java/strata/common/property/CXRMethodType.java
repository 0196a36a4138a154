/*
 * Enumerated property type whose values are matched case-insensitively against valueMap keys and
 * returned in upper case. For a FeatureMember context on a station that is not multi-button,
 * getValues offers every value except the one coded RLS.
 */
package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

public class CXRMethodType extends SimplePropertyType
{
    static final long serialVersionUID = 4057169297644903876L;

    public void validateValue(String value, Object context) 
        throws PropertyTypeException
    {
        // An empty valueMap means no values are configured, so any value is accepted.
        if(valueMap.size() <= 0)
            return;
        
        if(!valueMap.containsKey(value.toUpperCase()))
            throw new PropertyTypeException("Invalid Value", value); 
    }

    public String formatValue(String value, Object context)
		throws PropertyTypeException
	{
        validateValue(value, context);
        // Validation ran on the same upper-cased text, so the result is a key of valueMap whenever
        // valueMap is non-empty.
        return value.toUpperCase();
    }
    
    public boolean isEnumerated(){
		return true;
	}
    
    public Map getValues(Object context){
        if (context instanceof FeatureMember){
            FeatureMember fm = (FeatureMember)context;
            if (fm.getStation().isMultiButton())
                return valueMap;
            else { // Remove RLS for stations that are not multi-button
                // A new TreeMap keyed by each enum's code, so valueMap itself is left unmodified
                // and the result is sorted by code.
                TreeMap limited = new TreeMap();
                Map map=valueMap;
                
                for (Iterator iter = map.values().iterator(); iter!= null && iter.hasNext();){
                    PropertyTypeEnum  pte = (PropertyTypeEnum)iter.next();
                    if (!pte.getCode().equals("RLS"))
                        limited.put(pte.getCode(), pte);
                }
                return limited;
            }
        }else
            return valueMap;
    }
}
