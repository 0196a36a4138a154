/*
 * Builds the CS1500 provisioning request documents that set up, change and remove the SCR feature
 * on a C15 station, and checks required properties before that. Activate, modify and delete each
 * look for a "MADN" child feature member and pass control to a plain-station builder or a MADN
 * builder; the MADN builders also attach a gateway and gateway-line location taken from the
 * station's OE code. Activate and modify return an array of documents in build order: the option
 * carrying the list size, then per-number list removals and additions, then activation or
 * deactivation. Delete returns one document, and list contents come from the inherited getDNList,
 * calculateCallListRemovals and calculateCallListAdditions.
 */
package strata.pswitch.c15.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import request.cs1500.nortel.com.ACTMADNType;
import request.cs1500.nortel.com.ANUMMADNType;
import request.cs1500.nortel.com.ActivateType;
import request.cs1500.nortel.com.AddNumberListType;
import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DACTMADNType;
import request.cs1500.nortel.com.DNUMMADNType;
import request.cs1500.nortel.com.DeactivateType;
import request.cs1500.nortel.com.DeleteNumberListType;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.RuleViolationException;

/**
 * C15 implementation of the SCR feature.
 */
public class SCR extends SC {
	
	/**
	 * Validation runs only for action type codes other than 2 and 3; for those two it returns at
	 * once. Otherwise every property except DN_LIST must have a non-empty value, and the first
	 * empty one stops the loop with a VLD_REQPRP message built from the property name and the
	 * feature code.
	 */
	@Override
	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException{
		
		int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();		
		} catch (NullPointerException npe) {
			// A NullPointerException while reading the action code, such as a member with no
			// action, is mapped to code 3, so such members skip validation entirely.
			actionType = 3;
		}
				
		if (actionType == 2 || actionType == 3){
			return;
		}else{
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property)i.next();
				if (!p.getName().equals("DN_LIST"))	{ //this one we don't check
					if (p.valueEquals("")){
						//Here we are assuming the error message is okay to just be the prop name
						FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});
						throw new RuleViolationException(msg);
					}
				}
			}
			return;
		}
	}//checkRequiredProperties

	/**
	 * The presence of a MADN child member, not any property, decides which command family is sent.
	 */
	@Override
	protected Object getActivateMessage (FeatureMember instance){
		if (instance.findFeatureMember("MADN") != null) {

			return getMADNActivateMessage(instance);
		} else {

			return getStationActivateMessage(instance);
		}

	}
		/**
		 * Every command gets its own CS1500Document, and all are collected into the list and
		 * returned together as an array.
		 */
		protected Object getStationActivateMessage (FeatureMember instance){
			ArrayList commands = new ArrayList();
			
			//setup the SCR command with the list size
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		    CS1500Type c15 = c15Doc.getCS1500();		
		    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
			AddOptionType addOption = stType.addNewAddStationOption();
			addOption.setDirectoryNumber(C15.getFormattedDN(instance));
			request.cs1500.nortel.com.SCR scr = addOption.addNewSCR();
			// LIST SIZE must parse as a decimal int, and it is then narrowed to a byte. Only
			// values up to 127 arrive unchanged; for example, 200 would be sent as -56.
			scr.setSCRListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
			
			commands.add(c15Doc);
			
			//now add the add number to feature list command(s)
			String dnList = instance.getPropertyValue("DN_LIST");
			
			
			// The DN_LIST string only decides whether to look at the list at all; the entries
			// themselves come from getDNList.
			if (dnList != null && !dnList.equals("")) {
				ArrayList<CallListEntry> dns = (ArrayList<CallListEntry>)getDNList(instance);			
				
				for(int i = 0; i < dns.size(); i++){
					CallListEntry entry = dns.get(i);

					// Inactive entries are skipped, so a list of three entries with one inactive
					// yields two add-number documents.
					if(entry.isActive()){
						
				c15Doc = C15.getStartOfProvisioningRequestDoc();
				c15 = c15Doc.getCS1500();
				stType = c15.addNewStationProvisioningRequest();
				AddNumberListType numberList = stType.addNewAddNumberToFeatureList();
				numberList.setDirectoryNumber(C15.getFormattedDN(instance));
				numberList.addNewSCRList();
				// The station's own formatted DN identifies the line, and the entry's number
				// becomes the short directory number added to the SCR list.
				numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
					}
				}				
			}
			// STATUS must be present, since equals is called on it directly. Only the exact value
			// ACTIVE adds an activation document; any other value adds no command here.
			String status = instance.getPropertyValue("STATUS");
			if (status.equals("ACTIVE")) {				
				c15Doc = C15.getStartOfProvisioningRequestDoc();
				c15 = c15Doc.getCS1500();
				stType = c15.addNewStationProvisioningRequest();
				ActivateType activateFeature = stType.addNewActivateFeature();
				activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
				activateFeature.addNewActivateSCR();
				commands.add(c15Doc);
			}
			
			// For example, a list size of 5, two active entries and STATUS ACTIVE give four
			// documents, in the order option, add, add, activate.
			CS1500Document[] commandArray = new CS1500Document[commands.size()];
			for (int i = 0; i < commands.size(); i++) {
				commandArray[i] = (CS1500Document)commands.get(i);
			}
			return commandArray;

		}

		/**
		 * Follows the same three steps as the station activation, but uses the MADN request types,
		 * each of which needs the equipment location as well as the DN.
		 */
		protected Object getMADNActivateMessage (FeatureMember instance){
			ArrayList commands = new ArrayList();
			
			//setup the SCR command with the list size
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		    CS1500Type c15 = c15Doc.getCS1500();		
		    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
			MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
			madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));
			
    		// The OE code is split on single spaces and must yield at least two tokens: the first
    		// is the gateway and the second the gateway line, each converted by NumberUtil.getInt.
    		String[] parts = instance.getStation().getOECode().split(" ");
			String gateway = parts[0];
			String gatewayLine = parts[1];

			// The location is built again inside each later document, because every document is a
			// standalone request.
			MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
			GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

			locType.setGatewayNum(NumberUtil.getInt(gateway));
			locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		
		
			
			request.cs1500.nortel.com.SCR scr = madnAddOption.addNewSCR();
			// Same byte narrowing of LIST SIZE as in the station activation.
			scr.setSCRListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
			
			commands.add(c15Doc);
			
			//now add the add number to feature list command(s)
			String dnList = instance.getPropertyValue("DN_LIST");
			
			
			if (dnList != null && !dnList.equals("")) {
				ArrayList<CallListEntry> dns = (ArrayList<CallListEntry>)getDNList(instance);			
				
				for(int i = 0; i < dns.size(); i++){
					CallListEntry entry = dns.get(i);

					if(entry.isActive()){
						
				c15Doc = C15.getStartOfProvisioningRequestDoc();
				c15 = c15Doc.getCS1500();
				stType = c15.addNewStationProvisioningRequest();
				
				ANUMMADNType madnType = stType.addNewAddMADNtoList();
				madnType.setDirectoryNumber(C15.getFormattedDN(instance));
				
				// Reuses the stnloc and locType variables for this document's own location nodes;
				// the gateway values parsed earlier are shared by all documents.
				stnloc = madnType.addNewStationLocation();
				locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		
				
				madnType.addNewSCRList();
				madnType.setShortDirectoryNumber(entry.getDirectoryNumber());
				commands.add(c15Doc);
					}
				}				
			}
			String status = instance.getPropertyValue("STATUS");
			// As in the station activation, only ACTIVE produces an activation document, which
			// here also carries the location.
			if (status.equals("ACTIVE")) {				
				c15Doc = C15.getStartOfProvisioningRequestDoc();
				c15 = c15Doc.getCS1500();
				stType = c15.addNewStationProvisioningRequest();
				

				ACTMADNType madnActivateFeature = stType.addNewActivateMADNFeature();
				madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));

				stnloc = madnActivateFeature.addNewStationLocation();
				locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));

				madnActivateFeature.addNewActivateSCR();
				commands.add(c15Doc);
			}
			
			CS1500Document[] commandArray = new CS1500Document[commands.size()];
			for (int i = 0; i < commands.size(); i++) {
				commandArray[i] = (CS1500Document)commands.get(i);
			}
			return commandArray;

		}


	
	/**
	 * Dispatches modify requests in the same way as activation.
	 */
	@Override
	protected Object getModifyMessage (FeatureMember instance){
		if (instance.findFeatureMember("MADN") != null) {

	    	return getMADNModifyMessage(instance);
		} else {

			return getStationModifyMessage(instance);
		}

	}

	
	/**
	 * Each section runs only when its property changed, so an edit that changes none of LIST SIZE,
	 * DN_LIST or STATUS returns an empty array.
	 */
	protected Object getStationModifyMessage (FeatureMember instance){

			ArrayList commands = new ArrayList();
			
			if (instance.didPropertyChange("LIST SIZE")) {
				//list size changed so we send an add option
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			    CS1500Type c15 = c15Doc.getCS1500();		
			    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
				AddOptionType addOption = stType.addNewAddStationOption();
				addOption.setDirectoryNumber(C15.getFormattedDN(instance));
				request.cs1500.nortel.com.SCR scr = addOption.addNewSCR();
				scr.setSCRListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
				commands.add(c15Doc);
			}
			
			//first delete the old list
			if (instance.didPropertyChange("DN_LIST")) {
				// All removals are emitted before any additions, and this order is kept in the
				// returned array.
				Collection deletes = calculateCallListRemovals(instance);
				Iterator deleteIter = deletes.iterator();
				while (deleteIter.hasNext()) {
					CallListEntry entry = (CallListEntry)deleteIter.next();
					CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				    CS1500Type c15 = c15Doc.getCS1500();		
				    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
					DeleteNumberListType numberList = stType.addNewDeleteNumberFromList();
					numberList.setDirectoryNumber(C15.getFormattedDN(instance));
					numberList.addNewSCRList();
					numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
					commands.add(c15Doc);

				}//end of while 

				//now add the new list
				Collection adds = calculateCallListAdditions(instance);
				// Additions hold only the entries calculateCallListAdditions reports, not the full
				// list; this path does not check isActive.
				Iterator addIter = adds.iterator();
				while (addIter.hasNext()) {
					CallListEntry entry = (CallListEntry)addIter.next();
				    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				    CS1500Type c15 = c15Doc.getCS1500();		
				    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
				    AddNumberListType numberList = 	stType.addNewAddNumberToFeatureList();	
					numberList.setDirectoryNumber(C15.getFormattedDN(instance));
					numberList.addNewSCRList();
					numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
					commands.add(c15Doc);
				}//end of while 
			}//did list change
			
			// A changed STATUS equal to ACTIVE sends an activation; any other new value, including
			// an empty one, sends a deactivation.
			if (instance.didPropertyChange("STATUS")) {
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				String status = instance.getPropertyValue("STATUS");
			    CS1500Type c15 = c15Doc.getCS1500();		
			    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

				if (status.equals("ACTIVE")) {
					ActivateType activateFeature = stType.addNewActivateFeature();
					activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
					activateFeature.addNewActivateSCR();

				} else {

					DeactivateType deactivateFeature = stType.addNewDeactivateFeature();
					deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
					deactivateFeature.addNewDeactivateSCR();

				}

				commands.add(c15Doc);

			}//did status change

			// For example, if only STATUS changed to INACTIVE, the array holds a single
			// deactivation document.
			CS1500Document[] commandArray = new CS1500Document[commands.size()];
			for (int i = 0; i < commands.size(); i++) {
				commandArray[i] = (CS1500Document)commands.get(i);
			}
			return commandArray;
	

		}
		
	/**
	 * Mirrors the station modify, with every document carrying the gateway location parsed once at
	 * the start.
	 */
	protected Object getMADNModifyMessage (FeatureMember instance){

			ArrayList commands = new ArrayList();
			
			// The OE code is parsed before any change check, so it must have two space-separated
			// tokens even when nothing changed.
			String[] parts = instance.getStation().getOECode().split(" ");
			String gateway = parts[0];
			String gatewayLine = parts[1];


			
			// The add-option request resends the SCR option with the new list size, and it also
			// carries the location.
			if (instance.didPropertyChange("LIST SIZE")) {
				//list size changed so we send an add option
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
			    CS1500Type c15 = c15Doc.getCS1500();		
			    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
			    MADNAddOptionType addOption = stType.addNewAddMADNStationOption();
				addOption.setDirectoryNumber(C15.getFormattedDN(instance));
				
				MADNEquipmentLocType stnloc = addOption.addNewStationLocation();
				GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

				locType.setGatewayNum(NumberUtil.getInt(gateway));
				locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		

				request.cs1500.nortel.com.SCR scr = addOption.addNewSCR();
				scr.setSCRListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
				
				commands.add(c15Doc);
			}
			
			//first delete the old list
			if (instance.didPropertyChange("DN_LIST")) {
				Collection deletes = calculateCallListRemovals(instance);
				Iterator deleteIter = deletes.iterator();
				while (deleteIter.hasNext()) {
					CallListEntry entry = (CallListEntry)deleteIter.next();
					CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				    CS1500Type c15 = c15Doc.getCS1500();		
				    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
					// Each removed entry gets its own delete-from-list document, addressed by both
					// DN and location.
					DNUMMADNType numberList = stType.addNewDeleteMADNfromList();
					numberList.setDirectoryNumber(C15.getFormattedDN(instance));
					
					MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		

					numberList.addNewSCRList();
					numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
					commands.add(c15Doc);

				}//end of while 

				//now add the new list
				Collection adds = calculateCallListAdditions(instance);
				Iterator addIter = adds.iterator();
				while (addIter.hasNext()) {
					CallListEntry entry = (CallListEntry)addIter.next();
				    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				    CS1500Type c15 = c15Doc.getCS1500();		
				    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
				    // Each added entry gets its own add-to-list document, built in the same way as
				    // the removals.
				    ANUMMADNType numberList = 	stType.addNewAddMADNtoList();	
					numberList.setDirectoryNumber(C15.getFormattedDN(instance));
					
					MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		
	
					numberList.addNewSCRList();
					numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
					commands.add(c15Doc);
				}//end of while 
			}//did list change
			
			if (instance.didPropertyChange("STATUS")) {
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
				String status = instance.getPropertyValue("STATUS");
			    CS1500Type c15 = c15Doc.getCS1500();		
			    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();

				// Activation and deactivation both need the location, so both branches build it.
				if (status.equals("ACTIVE")) {
					ACTMADNType activateFeature = stType.addNewActivateMADNFeature();
					activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
					
					MADNEquipmentLocType stnloc = activateFeature.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		

					activateFeature.addNewActivateSCR();

				} else {

					DACTMADNType deactivateFeature = stType.addNewDeactivateMADNFeature();
					deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
					
					MADNEquipmentLocType stnloc = deactivateFeature.addNewStationLocation();
					GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

					locType.setGatewayNum(NumberUtil.getInt(gateway));
					locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		

					deactivateFeature.addNewDeactivateSCR();

				}

				commands.add(c15Doc);

			}//did status change

			// Documents are returned in the order option, removals, additions, status.
			CS1500Document[] commandArray = new CS1500Document[commands.size()];
			for (int i = 0; i < commands.size(); i++) {
				commandArray[i] = (CS1500Document)commands.get(i);
			}
			return commandArray;
	

		}

	/**
	 * Delete returns a single document, not an array as activate and modify do.
	 */
	@Override
	protected Object getDeleteMessage (FeatureMember instance){
		if (instance.findFeatureMember("MADN") != null) {

			return getMADNDeleteMessage(instance);
		} else {

			return getStationDeleteMessage(instance);
		}

	}
	
		/**
		 * One delete-option request removes the SCR option from the DN; no per-number list
		 * deletions are sent.
		 */
		protected Object getStationDeleteMessage (FeatureMember instance){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		    CS1500Type c15 = c15Doc.getCS1500();		
		    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		    DeleteOptionType delOption = stType.addNewDeleteStationOption();
			delOption.setDirectoryNumber(C15.getFormattedDN(instance));
			delOption.addNewSCR();
			
			return c15Doc;
		}
		
		/**
		 * The MADN delete needs the same two-token OE code as the other MADN builders, and it puts
		 * the location on the delete-option request.
		 */
		protected Object getMADNDeleteMessage (FeatureMember instance){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		    CS1500Type c15 = c15Doc.getCS1500();		
		    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		    MADNDeleteOptionType madnDeleteOption = stType.addNewDeleteMADNStationOption();
		    madnDeleteOption.setDirectoryNumber(C15.getFormattedDN(instance));
			
    		String[] parts = instance.getStation().getOECode().split(" ");
			String gateway = parts[0];
			String gatewayLine = parts[1];

			MADNEquipmentLocType stnloc = madnDeleteOption.addNewStationLocation();
			GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();

			locType.setGatewayNum(NumberUtil.getInt(gateway));
			locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));		
		
			madnDeleteOption.addNewSCR();
						
		    return c15Doc;
		}
	
}
