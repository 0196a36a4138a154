package strata.common.property;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.PropertyTypeEnum;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * DSLCLS property type
 */
public class DSLCLSType extends SimplePropertyType {

    static final long serialVersionUID = 2787217212643444315L;

    /**
     * Checks the value (uppercased) against the values list, if there is one.
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // With an empty values list, every value is accepted.
        if(this.valueMap.size() <= 0) {
            return;
        }

        // The lookup uses the uppercased value, so "pp" passes when the list holds "PP".
        if(!this.valueMap.containsKey(value.toUpperCase())) {
            throw new PropertyTypeException("Invalid Value", value);
        }
    }

    /**
     * Returns the value (dslcls code) in uppercase.
     */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        // Validation happens first, so an invalid value throws and nothing is returned.
        validateValue(value, context); // will throw an exception if incorrect

        return value.toUpperCase();
    }


    /**
     * Overridden to return true for D/SLCLS
     */
    @Override
    public boolean isEnumerated() {
        return true;
    }
	
    /** 
     * Overridden to limit the D/SLCLS values for a feature member:
     * a station model of CUSTOM_ISDN shows only PP and MP,
     * any other station model shows only STD.<br><br>
     * 
     * Other contexts, or a missing station model, get the whole valueMap.
     *     
     * @param context context of the values list
     * @return sorted values map, see limited vs. unlimited usage above
     */
    @Override
    public Map getValues(Object context) {
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            if (fm == null) return this.valueMap;
            
            // The station model decides which subset is returned. A missing or empty model gets
            // the full list.
            String sm = fm.getStation().getStationModelCode();
            if ( sm == null || sm.equals("")) return this.valueMap;
            if ( sm.equals("CUSTOM_ISDN")) {
                // return PP and MP
                TreeMap limited = new TreeMap();
                Map m = this.valueMap;
                // The values are PropertyTypeEnum entries. The subset is re-keyed by code in a
                // TreeMap, so it comes back sorted.
                Iterator iter = m.values().iterator();
                if (iter != null) {
                    while(iter.hasNext()) {
                        PropertyTypeEnum pte = (PropertyTypeEnum) iter.next();
                        String code = pte.getCode();                        
                        if ( code.equals("MP") || code.equals("PP") ) {                           
                            limited.put(pte.getCode(),pte);
                        }
                    }
                }
                return limited;
            } else {
                // return STD
                TreeMap limited = new TreeMap();
                Map m = this.valueMap;
                Iterator iter = m.values().iterator();
                if (iter != null) {
                    while(iter.hasNext()) {
                        PropertyTypeEnum pte = (PropertyTypeEnum) iter.next();
                        String code = pte.getCode();  
    
                        if ( code.equals("STD")) {
                            limited.put(pte.getCode(),pte);
                        }
                    }
                    // The result is empty when the list holds no STD entry.
                    return limited;
                }
            }
            
        }
        // Contexts other than a FeatureMember always receive the whole list.
        return this.valueMap;
    }        
}
