package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.SwitchMessage;

/**
 * MDNNAME removal rides on the MDN on the same key.
 */
public class MDNNAME extends SimpleFeature
{
    static final long serialVersionUID = 8034805429421501038L;

    /**
     * With a deactivating MDN, its command carries this removal. Without an MDN, no delete message
     * is sent.
     */
    protected SwitchMessage getDeleteMessage(FeatureMember instance)
    {
        // check if MDN on the same key is being deactivated
        // if yes, the command should be delegated to the MDN command
        FeatureMember fm = getMDNFeatureOnSameKey(instance);
        if (fm != null)
        {
            if (fm.isBeingDeactivated())
            {
                fm.addCommandDelegator(instance);
                return null;
            }
            
            return super.getDeleteMessage(instance);
        }
        
        return null;
    }
    
    /**
     * Find MDN feature of the same station on the same key
     * @param instance - feature member instance
     * @return feature member or <code>null</code>
     */
    private FeatureMember getMDNFeatureOnSameKey(FeatureMember instance)
    {
        return instance.findFeatureMember("MDN");
    }
}
