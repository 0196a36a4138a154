/*
 * Folds the switch commands of the RCVD, TERM and PILOT features into the command of another
 * feature on the same key. On delete, a member registers itself as command delegator on a sibling
 * of these codes on the same key. When there is no such sibling, it registers on a DLH, DNH or MLH
 * member instead, and it never issues its own delete message. On activate it does the same with an
 * activating DLH. It also listens for DNH feature action changes and asks the station action to
 * add or remove RCVD on that DNH's key.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;

/**
 *
 * RcvdTermPilot.java
 * <p>
 * RCVD, TERM, and PILOT features are associated to a stations FeatureMember
 * list. The message associated to these features need to be a single command,
 * so a deleted or activated feature delegates its command to an associated
 * feature on the same key.
 * <p>
 */
public class RcvdTermPilot extends SimpleFeature {
    static final long serialVersionUID = 8034805429421501038L;

    /* (non-Javadoc)
     * @see strata.pswitch.dms100.feature.SimpleFeature#getDeleteMessage(strata.common.bo.FeatureMember)
     */
    @Override
    protected SwitchMessage getDeleteMessage(FeatureMember instance) {

        // A station-wide deactivate delegates nothing and produces no command.
        if (instance.getAction().getStationAction().isDeactivate())
            return null;

        // With no sibling on this key, a hunt feature carries the delete; if none exists either,
        // the delete adds to no command.
        FeatureMember fm = getReplacementFeatureMember(instance);
        if (fm == null) {
            FeatureMember f = getHuntMemberOnSameKey(instance);
            if (f != null)
                f.addCommandDelegator(instance);
        } else if (!fm.getAction().isDeactivate()) {
            // A sibling that is itself being deactivated takes no delegator, and in that case
            // there is no fallback to a hunt member.
            fm.addCommandDelegator(instance);
        }

        // Every path returns null; any command for this delete is built by the delegate.
        return null;
    }// getDeleteMessage

    /* (non-Javadoc)
     * @see strata.pswitch.dms100.feature.SimpleFeature#getActivateMessage(strata.common.bo.FeatureMember)
     */
    @Override
    public SwitchMessage getActivateMessage(FeatureMember instance) {
        FeatureMember dlh = instance.findFeatureMember("DLH");

        // An activating DLH takes over this command; otherwise the inherited activate message is
        // used.
        if (dlh != null && dlh.getAction().isActivate()) {
            dlh.addCommandDelegator(instance);
            return null;
        }

        return super.getActivateMessage(instance);

    }

    /**
     * Returns the member on the same key for the other two codes, or null for any other feature
     * code. For RCVD it looks at PILOT and looks at TERM only when the target station has no PILOT
     * at all. A PILOT on a different key therefore leaves a TERM on this key unconsulted.
     */
    private FeatureMember getReplacementFeatureMember(
            FeatureMember instance) {
        String associatedFeatureCode1 = "";
        String associatedFeatureCode2 = "";

        if (instance.getFeatureCode().equals("PILOT")) {
            associatedFeatureCode1 = "RCVD";
            associatedFeatureCode2 = "TERM";
        } else if (instance.getFeatureCode().equals("RCVD")) {
            associatedFeatureCode1 = "PILOT";
            associatedFeatureCode2 = "TERM";
        } else if (instance.getFeatureCode().equals("TERM")) {
            associatedFeatureCode1 = "RCVD";
            associatedFeatureCode2 = "PILOT";
        } else
            return null;

        FeatureAction fa = instance.getAction();
        Station ts = fa.getStationAction().getTargetStation();

        List fmList = ts.getFeatureMembersOnStation(associatedFeatureCode1);

        if (fmList.isEmpty())
            fmList = ts
                    .getFeatureMembersOnStation(associatedFeatureCode2);

        if (fmList.isEmpty())
            return null;

        Iterator i = fmList.iterator();
        while (i.hasNext()) {
            FeatureMember f = (FeatureMember) i.next();
            if (f.getKeyNumber() == instance.getKeyNumber())
                return f;
        }

        return null;
    }

    /**
     * Fixed priority: DLH, then DNH, then MLH; the first found is returned, else null.
     */
    private FeatureMember getHuntMemberOnSameKey(FeatureMember instance) {
        FeatureMember m = instance.findFeatureMember("DLH");

        if (m == null) {
            m = instance.findFeatureMember("DNH");
            if (m == null) {
                m = instance.findFeatureMember("MLH");
            }
        }

        return m;
    }

    /* -----------------------------------
     * establishReferences
     * ---------------------------------*/
    @Override
    public void establishReferences(Map map) {
        // get the switchType
        SwitchTypeBO switchTypeBO = getSwitchType();
        // listen for DNH feature action changes
        switchTypeBO.addModelChangeListener("DMS100.DNH.FEATURE_ACTION_CHANGE", this);
    }

    /* -----------------------------------
     * modelChange
     * ---------------------------------*/
    @Override
    public void modelChange(ModelChangeEvent event) {
        FeatureActionChange fac = (FeatureActionChange) event;
        FeatureAction featureAction = fac.getFeatureAction();

        // Interned so that the == comparison below matches the literal "DNH".
        String featureCode = featureAction.getFeatureCode().intern();

        // PILOT Y on a DNH feature adds or removes RCVD on the same key
        if (featureCode == "DNH") {
        	
        	// A removed activation returns early; a removed deactivation still reaches the checks
        	// below, but its deactivate call is skipped.
        	if(fac.isRemoved())
        	{
        		// a removed activation needs no follow-up
        		if (featureAction.isActivate()) return;
        	}
            FeatureMember dnh = featureAction.getFeatureMember();
            FeatureMember rcvd = dnh.findFeatureMember("RCVD");
            StationAction sa = featureAction.getStationAction();

            if (dnh.isBeingActivated()) {

                if (dnh.getPropertyValue("PILOT").equals("Y")) {
                    // RCVD is added on the DNH's key only for a newly added DNH activation with
                    // PILOT Y and no RCVD already found.
                    if (rcvd == null && fac.isAdded())
                        sa.activate(dnh.getKeyNumber(),"RCVD");
                }
            }// IF being activated

            if (dnh != null) {
                if (dnh.getPropertyValue("PILOT").equals("Y")) {
                }

            }// IF dnh not null

            if (dnh.isBeingDeactivated()) {
                if (rcvd != null) {
                    // RCVD found through the DNH is deactivated with it unless this change is a
                    // removal.
                    if(!fac.isRemoved())
                        sa.deactivate(dnh.getKeyNumber(),"RCVD");
                }
            }// IF being deactive

        }// IF feature code is DNH

    }// method
}
