/*
 * A station-selection step for the SLA feature reports "SLA" as its feature code and passes the
 * selected stActions to a new SLAPropertyAssignmentStep. It skips service checks at selection.
 * When the group already has a primary, it checks each station's user domain against the primary's
 * domain.
 */
package strata.sa.group.groupwizard.a2;

import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataSetterException;
import strata.common.service.sa.StationAdminManager;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SLASelectStationsStep extends A2SelectStationsStep{
    
    private static String FEATURE_NAME = "SLA";
    
    public SLASelectStationsStep(final Wizard wizard) {
        super(wizard);
    }
    
    public Step next(){ 
		SLAPropertyAssignmentStep toReturn = new SLAPropertyAssignmentStep(getWizard()); 
        toReturn.setStationActions(stActions);; 
        return toReturn; 
    }
    
    protected String getFeatureCode() { 
    	return FEATURE_NAME; 
    }
    
    /**
     * Left empty, so no service check happens at selection; the property step checks the chosen
     * primary instead.
     */
    protected void validateServices(StationAction stnAction) throws DataSetterException {
		
    }
    
    protected void validateDomainCompatibility(StationAction stnAction) 
    								throws DataSetterException {
		String groupType = getTargetGroup().getGroupTypeCode();
		String primarySLA = getTargetGroup().getPropertyValue("PRIMARY_SLA");
		String groupDomain = "";
		String userDomain = stnAction.findFeatureMember("USER").
										getPropertyValue("DOMAIN");
		// Runs only when the group already has a primary. The domain is the text after the first
		// '@', e.g. "abc@dom1" gives "dom1"; with no '@' the whole value is used. The service
		// decides compatibility, and false throws an SLA_DOMAIN_INCOMPAT message.
		if(!StringUtil.isEmpty(primarySLA)) {
			groupDomain = primarySLA.substring(primarySLA.indexOf("@")+1);
			if(!StationAdminManager.getService().
							validateGroupUserDomainCompatibility(
							stnAction.getPkCustomer(), stnAction.getPkSwitch(), 
							groupType, groupDomain, userDomain)) {
				SystemMessage incompatibleServicesOnStation = 
											buildSystemMessage("SLA_DOMAIN_INCOMPAT");
				throw new DataSetterException(incompatibleServicesOnStation);				
						
			}
		}
	}
	
}
