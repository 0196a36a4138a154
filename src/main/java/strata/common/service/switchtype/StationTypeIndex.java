/*
 * Indexes one station type: its models by model code and its incompatible-feature entries by
 * feature code, both in TreeMaps filled once in the constructor. compatibleFeature then answers
 * with a single map lookup.
 */
package strata.common.service.switchtype;

import java.io.Serializable;
import java.util.Iterator;
import java.util.TreeMap;

import strata.common.bo.LCCOpt;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.pswitch.Feature;

public class StationTypeIndex implements Serializable{
	static final long serialVersionUID = 1141131269183172089L;
	
	protected TreeMap	stationModels;
	protected TreeMap	incompatibleFeatures;
	protected StationType stationType;
	
	public StationTypeIndex(StationType st){
		
		this.stationType = st;
		
		stationModels = new TreeMap();
		Iterator modelIter = st.stationModels.iterator();
		while (modelIter.hasNext()){
			StationModel m = (StationModel)modelIter.next();
			stationModels.put(m.getKey().modelCode, m);
		}

		incompatibleFeatures = new TreeMap();
		Iterator incIter = st.incompatibleFeatures.iterator();
		while (incIter.hasNext()){
			LCCOpt l = (LCCOpt)incIter.next();
			// Repeated feature codes keep the last entry; only whether a code is present matters
			// below.
			incompatibleFeatures.put(l.getKey().featureCode, l);
		}
		
	}
	
    /**
     * @return Station type associated with this index.
     */
    public StationType getStationType() {
        return stationType;
    }

    public boolean compatibleFeature(Feature feature){
		// The lookup uses the feature's parent code, not its own, so a feature whose parent code
		// is listed is incompatible; a null parent code makes the TreeMap lookup throw
		// NullPointerException.
		LCCOpt l = (LCCOpt)incompatibleFeatures.get(feature.getParentFeatureCode());
		if (l == null){
			return true;
		} else {
			return false;
		}
	}
}
