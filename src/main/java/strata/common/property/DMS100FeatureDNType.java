/*
 * Resolves which feature member the DN value list is built from, then hands it to the parent's
 * getValues. The context may be a FeaturePropertyMember or a FeatureMember. When that member has a
 * station, the station's DN, DLH or MLH member is used in its place. If no member resolves, the
 * unchanged valueMap is returned.
 */
package strata.common.property;

import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;

public class DMS100FeatureDNType extends DMS100DNType {
    
    static final long serialVersionUID = 1843775658171792983L;    
 
    /* (non-Javadoc)
	 * @see strata.util.PropertyType#getValues(java.lang.Object)
	 */
    public Map getValues(Object context) {
        
    	FeatureMember fm=null;
        if(context instanceof FeaturePropertyMember) {
        	fm=((FeaturePropertyMember)context).getFeatureMember();
        }
        if(context instanceof FeatureMember) {
        	fm=(FeatureMember)context;
        }
        if(fm==null) { return valueMap; }
        Station station = fm.getStation();
        if (station!=null) {
        	// When the station has none of the three members, "DN" comes back, findFeatureMember
        	// yields null, and valueMap is returned.
        	String fmName = getDNFeatureMember(station);
        	fm=station.findFeatureMember(fmName);
        	if(fm==null) { return valueMap; }
        }
       	return super.getValues(fm);

    }
    /**
     * Checks members in the order DN, DLH, MLH and returns the first one present.
     */
    public String getDNFeatureMember(Station station) {
    	if(station.findFeatureMember("DN")!=null) {
    		return "DN";
    	}
    	else if(station.findFeatureMember("DLH")!=null) {
    		return "DLH";
    	}
    	else if(station.findFeatureMember("MLH")!=null) {
    		return "MLH";
    	}
    	return "DN";
    }
}
