/*
 * Precomputes lookups for one feature of a switch type: its properties in a TreeMap keyed by
 * property code, the set of feature codes the switch type lists as incompatible with it, and its
 * category code. Later queries are then single map or set lookups instead of scans over the switch
 * type's collections.
 */
package strata.common.service.switchtype;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import strata.common.bo.Feature;
import strata.common.bo.FeatureCategory;
import strata.common.bo.FeatureProperty;
import strata.common.bo.OptOpt;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.ItemNotFoundException;

public class FeatureIndex implements Serializable{
	static final long serialVersionUID = 2347282073479413609L;
	
	protected Map featureProperties;
	protected HashSet incompatibleFeatures;
	protected Set requiredFeatures;
	/**
	 * Holds one category code, or null when no category entry matches this feature.
	 */
	protected String	featureCategories;
	private Feature feature;
    private String featureCode;
    protected String ftTypeCode;

	public FeatureIndex(SwitchTypeBO st, Feature f){
		
		this.feature = f;
		
        this.featureCode = f.getKey().featureCode;
        
		featureProperties = new TreeMap();
		Iterator propIter = f.featureProperties.iterator();
		while (propIter.hasNext()){
			FeatureProperty fp = (FeatureProperty)propIter.next();
			// If two properties share a code, the later one replaces the earlier.
			featureProperties.put(fp.getKey().featurePropertyCode, fp);
		}


		incompatibleFeatures = new HashSet();
		Iterator incIter = st.incompatibleFeatures.iterator();
		while (incIter.hasNext()){
			OptOpt inc = (OptOpt)incIter.next();
			// Only pairs whose first code is this feature are kept; a pair stored the other way
			// round is not mirrored, so a check from this side can still report compatible.
			if (featureCode.equals(inc.getKey().featureCode)){
				incompatibleFeatures.add(inc.getKey().incompatibleFeatureCode);
			}
		}


		Iterator catIter = st.featureCategories.iterator();
		while (catIter.hasNext()){
			FeatureCategory fc = (FeatureCategory)catIter.next();
			if (fc.featureCode.equals(f.getKey().featureCode)){
				featureCategories = fc.getKey().categoryCode;
				// The first matching category wins; later matches are ignored.
				break;
			}
		}
	}
	
    /**
     * @return Feature associated with this index.
     */
    public Feature getFeature() {
        return feature;
    }

    /**
     * @param featurePropertyCode Name of featureProperty (attribute).
     * @return Returns associated featureProperty object.
     */
    public FeatureProperty getFeatureProperty(String featurePropertyCode) {
		FeatureProperty ret = (FeatureProperty)featureProperties.get(featurePropertyCode);
		// A missing code raises ItemNotFoundException rather than returning null, so callers need
		// not null-check.
		if (ret == null)
		    throw new ItemNotFoundException("Feature property", featurePropertyCode);
		return ret;
   }

	public boolean compatibleWith(String feature){
		// Any code not collected as incompatible, including an unknown one, counts as compatible.
		return (!incompatibleFeatures.contains(feature));
	}
	
	public String featureCategory(String feature){
		return featureCategories;
	}
	
	public boolean requires(String feature){
		return requiredFeatures.contains(feature);
	}
 }
