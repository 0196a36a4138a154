package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.pswitch.ss5e.Form1v6;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.Filter;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Simple version of the MLHG feature.
 */
public class MLHG extends SimpleFeature {

    /**
     * Uses Form1v6 for all actions and ties into DN: DN actions delegate commands to this member,
     * and MEMBER changes re-evaluate DN.
     */
    static final long serialVersionUID = -8973575558963619123L;
    
    /**
     * Establish references.
     * @param boMap The bos in the current context that this bo is related to
     */
    @Override
    public void establishReferences(Map boMap) {

        // Registers for MLHG property changes on the switch type. Events arrive in propertyChange
        // below.
        SwitchTypeBO switchTypeBO = this.getSwitchType();

        // listen for MLHG property changes on the switch type
        switchTypeBO.addPropertyChangeListener("5ESS.MLHG.PROPERTY_CHANGE", this);

    }

    /**
     * Called when a Property is changed on FeatureActionPropertyChange.
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Other PropertyChangeEvent types from the same source are ignored.
        if(evt instanceof FeatureActionPropertyChange){

            FeatureActionPropertyChange fapc = (FeatureActionPropertyChange)evt;
            FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
            FeatureMember fm = fpm.getFeatureMember();

            // Only a change to MEMBER on an MLHG member triggers re-evaluation. Other properties
            // and features are ignored.
            if(fm.getFeatureCode().equals("MLHG") && fpm.getName().equals("MEMBER")){
                // make sure the DN property required changes accordingly (for NONHUNT property)
                FeatureMember dn = fm.findFeatureMember("DN");
                // Without a DN feature member there is nothing to re-evaluate.
                if(dn != null){
                    dn.reevaluateRequiredProperties();
                }
            }
        }
    }

    /**
     * Gets the form
     * @param fm
     * @return SS5EBaseForm
     */
    @Override
    public SS5EBaseForm getForm(FeatureMember fm) {
        // Always Form1v6, whatever the station or action.
        return new Form1v6(fm);
    }

    /**
     * Evaluate whether a property is required or not.  RAX,LCC,TTC, and CHNG
     * PTY are not required if the DN feature is present.
     * @param propertyDef
     * @param instance
     * @return boolean true if required and false if not required
     */
    @Override
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {

        //if station does not exist return required
        if(instance.getStation() == null){
            // With no station, DN cannot be looked up, so every property is required.
            return true;
        }

        //if DN is present then RAX,LCC,TTC, and CHNG PTY  are not
        //required properties
        if (instance.getStation().findFeatureMember("DN") != null &&
            (propertyDef.getName().equals("RAX")||(propertyDef.getName().equals("LCC")) ||
             (propertyDef.getName().equals("TTC")) || (propertyDef.getName().equals("CHNG PTY")) )) {
            // With DN present, RAX, LCC, TTC and CHNG PTY become optional. Every other property is
            // always required.
            return false;
        }

        return true;
    }

    /**
     * Determines if all properties of this feature except BTN contain a value.
     * @param  instance  The instance of the property's feature
     * @throws RuleViolationException if a required property is not filled
     */
    @Override
    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException{

        FeatureActionMsg msg;
        boolean violation = false;

        Property p;
        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
           p = (Property) i.next();

           /**
            * BTN	User can only choose 1 and not required for building messages
            * otherwise can assume 1 was chosen
            */
           if ((p.getName()).equalsIgnoreCase("BTN")) {
               // BTN is skipped by a case-insensitive match, so it may be empty.
               continue;
           }

         // Reset for each property. The first empty one throws, and its name goes into the
         // message.
         violation = false;

         if (p.valueEquals("")) {
            violation = true;
         }

         if (violation) {
            msg = new FeatureActionMsg("VLD_REQPRP",
                new String[] {p.getName(),instance.getFeatureCode()});
            throw new RuleViolationException(msg);
         }

       } // end while
    }

    @Override
    public void establishActionDependencies(FeatureMember instance) {
        // Needs a non-null action and station action. Every DN activate or modify in the same
        // station action gets this MLHG member as a command delegator.
        StationAction stnAction = instance.getAction().getStationAction();
        Iterator i = stnAction.getFeatureActions(DN_FT_ACTION_FILTER).iterator();
        while (i.hasNext()) {
            FeatureAction ftAction = (FeatureAction)i.next();
            FeatureMember targetDN = ftAction.getTargetFeatureMember();
            targetDN.addCommandDelegator(instance);
        }
    }
               
    /**
     * Accepts only activate or modify actions on DN. Delete actions and other features never pass.
     */
    private static class ActivateModDNFtActionFilter implements Filter {
        @Override
        public boolean meetsCriteria(Object obj) {
            FeatureAction action = (FeatureAction)obj;
            if((action.isActivate() ||  action.isModify()) && (action.getFeatureCode().equals("DN"))){
                return true;
            }
            return false;
        }
    }
    
    /**
     * The filter holds no state, so one shared instance serves all MLHG objects.
     */
    private static ActivateModDNFtActionFilter DN_FT_ACTION_FILTER = new ActivateModDNFtActionFilter();
}
