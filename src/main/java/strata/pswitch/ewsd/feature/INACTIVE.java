/*
 * Reuses MOD's subscriber commands to toggle status: activation appends STATUS=INACT to MOD's
 * activate prefix, and deletion appends STATUS=ACT to that same prefix.
 */
package strata.pswitch.ewsd.feature;

import strata.common.bo.FeatureMember;

public class INACTIVE extends MOD {
    static final long serialVersionUID = -8732446294710905656L;
    /**
     * Activate message prefix that sets the subscriber status to inactive.
     *
     * @param instance <code>FeatureMember</code> object
     * @return Full Activate message prefix
     * 
     */
    @Override
    public String getActivateMessagePrefix(FeatureMember instance) {
        StringBuffer activateMessagePrefix = new StringBuffer(100);

        activateMessagePrefix.append(super.getActivateMessagePrefix(instance));
        
        activateMessagePrefix.append(", STATUS=INACT");
        
        return activateMessagePrefix.toString();
    }
    @Override
    protected String getDeleteMessagePrefix(FeatureMember instance) {
        StringBuffer deleteMessagePrefix = new StringBuffer(40);
        // Taking the activate prefix here makes removal a MOD CXSUB status change instead of MOD's
        // CAN CXSFEA cancel.
        deleteMessagePrefix.append(super.getActivateMessagePrefix(instance));    
        deleteMessagePrefix.append(", STATUS=ACT");
        return deleteMessagePrefix.toString();
    }
}
