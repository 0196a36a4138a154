package strata.pswitch.dms100.feature;

import java.util.ArrayList;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionChange;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.ModelChangeEvent;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public final class CFS extends SimpleFeature {
	
	static final long serialVersionUID = 4109975021456302264L;
	
	PropertyType type;
	// Inherits Javadoc
    public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
        // NCFUIF, NCFB and NCFD are required only when SIMULT is exactly "Y", and CFXNCOS only
        // when SCREEN is exactly "Y". All other properties are required.
        if ( propertyDef.getName().equals("NCFUIF") ||
        	 propertyDef.getName().equals("NCFB") ||
        	 propertyDef.getName().equals("NCFD") ) {
 
        	if ( instance.getPropertyValue("SIMULT").equals("Y") )
        		return true;
        	else
        		return false;
        } else if ( propertyDef.getName().equals("CFXNCOS") ) {        	
        	if (instance.getPropertyValue("SCREEN").equals("Y") )
        		return true;
        	else
        		return false;
        }
        return true;   // other properties are required
    }
    		
	/**
	* Validates the CFS feature member. On a multibutton station, the CFXNCOS
	* value must be one of the NCOS values of the first line feature.
	*
	* @param instance Feature member to validate
	*/
	public void validate ( FeatureMember instance ) throws RuleViolationException {

		String cfxncos = instance.getPropertyValue("CFXNCOS");
		
		// Only the first line feature on the station is checked, because the loop breaks after it.
		// With no line feature, or an empty CFXNCOS, nothing is checked.
		if ( instance.isMultiButton() && !cfxncos.isEmpty() ) {

			ArrayList members = (ArrayList)instance.getStation().getFeatureMembersOnStation();
			
			for ( int i = 0; i < members.size(); i++ ) {
				FeatureMember mbr = (FeatureMember)members.get(i);

				if ( mbr.isLineFeature() ) {
					Map m = getNCOSValues(mbr);
					// CFXNCOS has to match a key of the NCOS value map, not a value.
					if ( !m.containsKey(cfxncos) ) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_CFS_CFXNCOS");
						throw new RuleViolationException(msg);
					}
					break;
				}
			}
		}
		
		// The generic validation runs after the NCOS check, so a bad CFXNCOS is reported first.
		super.validate(instance);
	}
	
	 public Map getNCOSValues(FeatureMember member)
    {
        FeaturePropertyMember fpm = (FeaturePropertyMember) member.getProperty("NCOS");            
        // The looked-up type is also stored in the type field, replacing whatever it held before
        // on every call.
        type = PropertyTypeManager.getType(4,"NCOS");
        return type.getValues(fpm);           
    }
	
	 /**
	 * Establish references for the Call Forwarding Simultaneous
	 * feature
	 *
	 * @param map List of key groups on the station.
	 *								
     * The model change event listener must be established in order for the
     * CFS features members to be dynamically added to the SCF member list.
	 */
	 public void establishReferences(Map map) {
		SwitchTypeBO switchTypeBO = getSwitchType();
 
		// Registers this feature for SCF feature action changes, which modelChange then handles.
		switchTypeBO.addModelChangeListener("DMS100.SCF.FEATURE_ACTION_CHANGE", this);
	}

	 public void modelChange(ModelChangeEvent event) {
		 if (event instanceof FeatureActionChange) {
			 FeatureActionChange fac = (FeatureActionChange)event;
			 FeatureAction fa = (FeatureAction)fac.getFeatureAction();

			 FeatureMember fm = (FeatureMember)fa.getFeatureMember();
			 /*
			  * Only switches that support CFS/simultaneous button on screen
			  * are handled here.
			  */
			 if (!fm.getSwitchSummary().isScfCsfDependency()) {
				 // Switches without the SCF/CFS dependency get only the inherited handling.
				 super.modelChange(event);
				 return;
			 }
			 
			 //DO NOT do anything if SCF is being removed from an RES line
			 if (fa.getStationAction().isDeactivate() ||
					 "RES".equals(fm.getStationTypeCode())) 
				 return;

			 /* If SCF is being added/removed, SCF is responsible for CFS:
			  *  activate or deactivate CFS depending on case
			  *  (and make sure it doesn't already exist)
			  */
			 if (fm.getFeatureCode().equals ("SCF")) {
				 FeatureMember cfs = fm.findFeatureMember("CFS");
				 StationAction sa = fa.getStationAction();
				 Key key = sa.getTargetStation().getStationKey(fm.getKeyNumber());
				 /* If SCF is being activated and CFS is not present then
				  * we must activate a new CFS
				  */
				 if (fm.isBeingActivated()) {
					 // CFS is auto-added only when SCF is being activated, CFS is absent and the
					 // change is an addition. It is fetched back from the key after activation to
					 // set defaults. SIMULT=Y makes NCFD, NCFB and NCFUIF required, so they are
					 // filled with 2, 1 and 1. SCREEN=N keeps CFXNCOS optional.
					 if ((cfs == null) && (fac.isAdded())) {
						 sa.activate(fm.getKeyNumber(), "CFS");
						 try {
							 cfs = key.findFeatureMember("CFS");
							 if (cfs != null) {
								 cfs.setPropertyValue("SIMULT", "Y");
								 cfs.setPropertyValue("SCREEN", "N");
								 cfs.setPropertyValue("NCFD", "2");
								 cfs.setPropertyValue("NCFB", "1");
								 cfs.setPropertyValue("NCFUIF", "1");
							 }
						 } catch (PropertyTypeException pte) {
					         // A failed set is only logged. CFS stays activated, with any values
					         // set before the failure kept.
					         Log.error(pte, "Exception setting property value during CFS auto-add for SCF");                 
						 }
					 /* If the cfs is not null and CFS was removed then deactivate it */
					 } else if ((cfs !=null) && fac.isRemoved()) {						 
						 sa.deactivate(fm.getKeyNumber(), "CFS");
					 }
				 /* Otherwise, SCF is being deactivated */
				 } else if (fm.isBeingDeactivated() && (cfs != null) && !(fac.isRemoved())) {
					 sa.deactivate(fm.getKeyNumber(), "CFS");
				 }
			 }
		 }
		 
		 // All events, including non-FeatureActionChange ones, reach the inherited handler here.
		 super.modelChange(event);
	}
	
	/*
	 * When SCF is being deactivated, the CFS delete command is delegated
	 * to SCF, so the "delete" command for SCF and CFS is issued together.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance)  {
		FeatureMember scf = instance.getStation().findFeatureMember("SCF");
		if (scf != null)
			if (scf.isBeingDeactivated()) {
				// Returns an empty message and registers this member with SCF, so SCF issues the
				// CFS command together with its own.
				scf.addCommandDelegator(instance);
				return new StringSwitchMessage("");
			}
		return super.getDeleteMessage(instance);
	}
	
	/*
	 * When SCF is being activated, the CFS activate command is delegated
	 * to SCF, so the "activate" command for SCF and CFS is issued together.
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance)  {
		FeatureMember scf = instance.getStation().findFeatureMember("SCF");
		if (scf != null)
			if (scf.isBeingActivated()) {
				scf.addCommandDelegator(instance);
				return new StringSwitchMessage("");
			}
		return super.getActivateMessage(instance);
	}
}
