/*
 * Provisions the MCT feature for a SIP user: the user service and per-user data held by
 * MctAdminIF. On activate or modify, processSpecific adds the lowercased feature code as a service
 * when it is absent. It then builds an MctUserDO from the TF and TF1 flags and the caller list
 * produced by getCallerURI, and writes it in one setMctUserData call. Deactivate removes only the
 * service. validate runs the inherited checks first, then rejects CONVMOBILITY and MOBEXTN
 * members.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.mct.MctUserDO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.CallListUtils;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Class MCT encapsulates functionality for the MCT feature.
 */


public class MCT extends SIPSimpleFeature {

	static final long serialVersionUID = 812419231812385010L;

    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException {
    	String sipURI 		= getURI(featureAction);
        String featureCode 	= featureAction.getFeatureCode().toLowerCase();
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        
        if (a2Summary == null)
        return;
        
        MctAdminIF mctAdminIf = null;
        mctAdminIf =  OPIServiceManager.getMctAdminService(a2Summary);
        
        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);
            
        if (featureAction.isActivate() || featureAction.isModify()) {
            // This key object serves both the add call and the user-data write; the enabled check
            // builds its own.
            UserNaturalKeyDO user = new UserNaturalKeyDO(sipURI);
        	
            // Add service to user if service s not there   
            if (! isServiceEnabled (userService, 
            						new UserNaturalKeyDO(sipURI), 
            						featureCode)) {

        		SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
                ssido.setService(new ServiceNaturalKeyDO(featureCode));
                ssido.setVendor(new VendorNaturalKeyDO("nortel"));

	            //Add missing MCT service to user
                userService.addServicesForUser(user, new SystemServiceIdentifierDO[] { ssido });
            }
            
	        // User data is written on every activate or modify, whether or not the service was
	        // just added, so each modify sends the current flags and caller list.
	        MctUserDO mctUserDO = new MctUserDO();
	        // toBoolean gives true only for true, on or yes in any letter case; empty or other
	        // text gives false.
	        mctUserDO.setAutoTrace(BooleanUtils.toBoolean(featureAction.getProperty("TF").getValue()));
	        mctUserDO.setTerminatingTrace(BooleanUtils.toBoolean(featureAction.getProperty("TF1").getValue()));
	        mctUserDO.setMctCallers(getCallerURI(featureAction.getFeatureMember()));
	        
	        mctAdminIf.setMctUserData(user, mctUserDO);
	    	        
	    } else if (featureAction.isDeactivate()) {
	        // Deactivate removes only the service and makes no MCT user-data call.
	        SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureCode));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));
	        
            userService.removeServicesFromUser(
                    new UserNaturalKeyDO(sipURI),  new SystemServiceIdentifierDO[] { ssido });
	    } 
    }
    
    
    /**
     * Unlike MCR, MCT runs the inherited checks before its conflict checks, so their failures are
     * reported first.
     */
    @Override
	public void validate(FeatureMember instance) throws RuleViolationException {
    	//Init checks common for all SIP types
    	super.validate (instance);
    	

        // CONVMOBILITY and MOBEXTN may not be combined with this feature
        if ( instance.findFeatureMember("CONVMOBILITY") != null ) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
                                   new String[] { instance.getFeatureCode(), "CONVMOBILITY"});
            throw new RuleViolationException(msg);
        }

        // CONVMOBILITY is checked before MOBEXTN, so an order with both reports CONVMOBILITY, with
        // the feature code and that member as the VLD_OPTOPT arguments.
        if ( instance.findFeatureMember("MOBEXTN") != null ) {
            FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT",
                                   new String[] { instance.getFeatureCode(), "MOBEXTN"});
            throw new RuleViolationException(msg);
        }

        
        
	}
    
    /**
     * Builds the caller list from the ET property, parsed as call-list XML. When ET is empty, the
     * method returns null rather than an empty array, and setMctCallers receives that null.
     */
    private String[] getCallerURI(FeatureMember featureMember)  {
    	String[] callerURI = null;
    	 
        String URIData =  featureMember.getPropertyValue("ET");

        if (!StringUtil.isEmpty(URIData)) {
			//Populate and order caller list
	    	Collection<CallListEntry> callList =  CallListUtils.generateCallListFromXML(URIData, 0);
	    	
	    	//Remove empty entries
		    Iterator<CallListEntry>  iterator = callList.iterator();
	    	// Blank entries are removed before the array is sized, so it has no null slots; e.g.
	    	// entries 100, blank, 200 give [100, 200] in list order.
	    	while (iterator.hasNext()) {
	    		CallListEntry callListEntry = iterator.next();
	    		if  (StringUtils.isEmpty(callListEntry.dn)){
	    			iterator.remove();
	    		}
	    	}
    		
    		callerURI = new String[callList.size()];
    		
    		int i = 0;
    	    Iterator<CallListEntry>  iterator1 = callList.iterator();
        	while (iterator1.hasNext()) {
        		CallListEntry callListEntry = iterator1.next();
        		// Each dn is copied into a new String, and the array keeps the collection's
        		// iteration order.
        		callerURI[i] = new String(callListEntry.dn);
        		
        		i++;
        	}
        }

        return callerURI;
    	}
}
