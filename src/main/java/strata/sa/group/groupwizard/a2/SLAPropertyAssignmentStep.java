/*
 * Holds the station actions and the chosen primary for the SLA wizard, and does the work on
 * finish. For each station action it activates the SLA feature with a PRIMARYNAME parameter taken
 * from the group's PRIMARY_SLA. If that property is empty, it is first filled with the primary's
 * OE code. The loop runs through Foxtrot's Worker.post, which blocks the caller until the task
 * ends while the event thread keeps running. validateServices rejects stations that carry an
 * incompatible service.
 */
package strata.sa.group.groupwizard.a2;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import strata.common.bo.BOCollection;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.DataSetterException;
import strata.common.service.log.Log;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardStep;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class SLAPropertyAssignmentStep extends GroupWizardStep{
    
	private static String FEATURE_NAME = "SLA";
    private List stationActions = new ArrayList();
    private StationAction primStAction;
    /**
     * Static and shared by all instances; its toString is placed in the error message, in no fixed
     * order since it is a HashSet.
     */
    private static HashSet<String> incompatibleServices = new HashSet<String>();

	static {
		incompatibleServices.add("SECCONSOLE");
		incompatibleServices.add("SECSUPPORT");
		incompatibleServices.add("HUNTING");
		incompatibleServices.add("UCD");
		incompatibleServices.add("TR87CLIENTCONTROL");
		incompatibleServices.add("WMC");
	}
    
    public SLAPropertyAssignmentStep(final Wizard wizard) {
        super(wizard);
    }
    
    private void addMembers() throws Exception{
    	Worker.post(new Task() {
            public Object run() throws Exception {	
	  			Iterator iter = getStationActions().iterator();
	    		while(iter.hasNext()){
	                StationAction stAction = (StationAction)iter.next();
					Group group = getTargetGroup();
					// Re-checked each pass, but once written the value is non-empty, so
					// PRIMARY_SLA is set from primStAction at most once per run.
					if(group.getPropertyValue("PRIMARY_SLA").length() == 0 )
						group.setPropertyValue("PRIMARY_SLA",primStAction.getOECode());
    	    		stAction.activate(1, 
															FEATURE_NAME, 
															new String[] {"PRIMARYNAME="+group.getPropertyValue("PRIMARY_SLA")});
	    		}
				return null;
			};
        });
    }
    
    /**
     * A failure is logged and gives the error step; otherwise the function-complete step follows.
     */
    public Step finish() 
    {
    	// Exceptions thrown inside the task are rethrown by Worker.post and caught here.
    	try {
        	addMembers();
    	} catch (Exception e) {
            Log.error("Exception while adding new " + FEATURE_NAME + " members", e);
            return new ErrorOccurredStep(getWizard());
    	}
        return getFunctionComplete();
    }

    /**
     * Returns a fresh step with an empty station list.
     */
    public Step next() { 
        return new SLAPropertyAssignmentStep(getWizard()); 
    }

    public void setStationActions(List stationActions){
        this.stationActions = stationActions;
    }
    
    public List getStationActions(){
        return stationActions;
    }
    
    public StationAction getPrimaryStationAction() {
    	return primStAction;
    }
    
    public void setPrimaryStationAction(StationAction primStAction) {
    	this.primStAction = primStAction;
    }
    
    protected void validateServices(StationAction stnAction) throws DataSetterException {
		// The first incompatible service found throws. WMC is exempt when its PRINCIPALNAME
		// differs from the station's directory number; e.g. DN 4000 with principal 4001 is
		// skipped.
		for(String service : incompatibleServices) {
			if(stnAction.findFeatureMember(service) != null) {
				if(service.equals("WMC") && !stnAction.findFeatureMember(service).
						getPropertyValue("PRINCIPALNAME").equals(stnAction.
														getDirectoryNumber())) {
						continue; 
				}
				
				
				SystemMessage incompatibleServicesOnStation = 
							buildSystemMessage("INVLD_USER_FEAT", 
												stnAction.getDirectoryNumber());
				throw new DataSetterException(incompatibleServicesOnStation); 
			}
		}
	}
	
	/**
	 * Parameter 0 is the directory number and 1 is "SLA"; parameter 2, the incompatible service
	 * list, is added only for INVLD_USER_FEAT.
	 */
	private SystemMessage buildSystemMessage(String mnemonic, String dn) {
		SystemMessageParameter smp0 = 
								new SystemMessageParameter("0", dn);
		SystemMessageParameter smp1 = 
								new SystemMessageParameter("1", "SLA");
		BOCollection boc = new BOCollection();
		boc.add(smp0);
		boc.add(smp1);
		
		if(mnemonic.equals("INVLD_USER_FEAT")) {
			SystemMessageParameter smp2 = 
								new SystemMessageParameter("2", 
														incompatibleServices.toString());
			boc.add(smp2);
		}
		
		return new SystemMessage("Feature SLA oncePerStation or incompatibles", 
															mnemonic, boc);
	}

}
