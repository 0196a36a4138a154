package strata.common.service.switchtype;

import strata.pswitch.Feature;
import strata.util.Filter;

/**
 *  Filters a list of features and excludes 
 *  features that are marked as "not supported".
 */
public class IsSupportedFilter implements Filter {

    /**
     * Accepts a supported Feature, or a FeatureIndex whose underlying feature is supported.
     * Anything else, null included, fails.
     */
    public boolean meetsCriteria(Object obj) {
        if ((obj instanceof Feature) && ((Feature)obj).isSupported()) 
            return true;
        
        if ((obj instanceof FeatureIndex) && ((FeatureIndex)obj).getFeature().supported) 
            return true;

        return false;
    }
}
