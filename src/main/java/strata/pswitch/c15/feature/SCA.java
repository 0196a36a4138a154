/*
 * Builds the CS1500 provisioning requests that add, change or remove the SCA option on a C15 line,
 * and checks a feature member's properties before that. The activate, modify and delete entry
 * points each look for a "MADN" feature member. If one is found they use a MADN variant, which
 * adds a gateway and gateway-line location parsed from the station's OE code to each request.
 * Otherwise they use a station variant keyed only by the formatted directory number. Activate and
 * modify return an ordered CS1500Document array of the option, then call-list entries, then
 * activation state; delete returns a single document.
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
 * Extends SC with SCA-specific validation and request building; the Object returned by the message
 * methods is either a CS1500Document array or a single CS1500Document, depending on the action.
 */
public class SCA extends SC {
	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int at = 0;
		try{
			at = instance.getAction().getActionTypeCode();
		}
		catch(NullPointerException npe){
			at = 3;
		}
		// action type codes 2 and 3 need no required properties
		if(at == 2 || at == 3){
			return;
		}
		// The properties collection is raw, so each element is cast to Property; anything else in
		// it throws ClassCastException.
		Iterator i = instance.getProperties().iterator();
		while(i.hasNext()){
			Property p = (Property)i.next();
			// DN_LIST is exempt because the build methods accept a blank call list and then send
			// no list entries. Any other property whose value equals "" fails. For example, an
			// empty "LIST SIZE" raises VLD_REQPRP with arguments {"LIST SIZE", feature code}.
			if(!p.getName().equals("DN_LIST") && p.valueEquals("")){
				FeatureActionMsg msg = new FeatureActionMsg(
					"VLD_REQPRP",
					new String[]{
						p.getName(),
						instance.getFeatureCode()
					}
				);
				// Only the first empty property found is reported, because the throw ends the
				// loop.
				throw new RuleViolationException(msg);
			}
		}
	}

	@Override
	protected Object getActivateMessage(FeatureMember instance) {
		// The presence of a MADN feature member alone picks the request shape; the SCA settings
		// themselves are the same in both branches.
		if (instance.findFeatureMember("MADN") != null) {
			return getMADNActivateMessage(instance);
		}
		else{
			return getStationActivateMessage(instance);
		}
	}
	
	/**
	 * Builds one document for the SCA option with its list size, one per active call-list entry,
	 * and one for activation if STATUS is "ACTIVE", in that order.
	 */
	protected Object getStationActivateMessage(FeatureMember instance){
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
		
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        AddOptionType addOption = stType.addNewAddStationOption();
        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
        request.cs1500.nortel.com.SCA sca = addOption.addNewSCA();
        // LIST SIZE is parsed as an int and then narrowed to a byte, so values above 127 wrap (200
        // becomes -56). A null or non-numeric value throws NumberFormatException before any
        // document is returned.
        sca.setSCAListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
        commands.add(c15Doc);
        
        String dnList = instance.getPropertyValue("DN_LIST");
        // A null or empty DN_LIST skips the call list, so getDNList is not called at all in that
        // case.
        if(dnList != null && !dnList.equals("")){
        	// The inherited getDNList result is cast to ArrayList, so it must return one or this
        	// throws ClassCastException.
        	ArrayList<CallListEntry> dns = (ArrayList<CallListEntry>)getDNList(instance);
		    for(int i = 0; i < dns.size(); i++){
		    	CallListEntry entry = (CallListEntry)dns.get(i);
		    	// Inactive entries are dropped and each active entry becomes its own document;
		    	// three entries with two active yield two list documents.
		    	if(entry.isActive()){
		        	CS1500Document entryDoc = C15.getStartOfProvisioningRequestDoc();
		        	CS1500Type entryC15 = entryDoc.getCS1500();
		        	StationProvisioningRequestType entryStType = entryC15.addNewStationProvisioningRequest();
		        	AddNumberListType numberList = entryStType.addNewAddNumberToFeatureList();
		        	numberList.setDirectoryNumber(C15.getFormattedDN(instance));
		        	numberList.addNewSCAList();
		        	// The parent line uses the formatted directory number, while the list entry's
		        	// number is passed as the entry holds it.
		        	numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
		        	commands.add(entryDoc);
		    	}
		    }
        }
        
		String status = instance.getPropertyValue("STATUS");
		// A null STATUS throws NullPointerException here. Any value other than "ACTIVE" just
		// leaves out the activation document, since activation never sends a deactivate.
		if(status.equals("ACTIVE")){
			CS1500Document statusDoc = C15.getStartOfProvisioningRequestDoc();
	        CS1500Type statusC15 = statusDoc.getCS1500();
	        StationProvisioningRequestType statusStType = statusC15.addNewStationProvisioningRequest();
	        ActivateType activateFeature = statusStType.addNewActivateFeature();
	        activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
	        activateFeature.addNewActivateSCA();
	        commands.add(statusDoc);
		}
        // Copies the list into an array in insertion order; size, two active entries and ACTIVE
        // give a length of 4.
        CS1500Document commandArray[] = new CS1500Document[commands.size()];
        for(int i = 0; i < commands.size(); i++){
        	commandArray[i] = (CS1500Document)commands.get(i);
        }
		return commandArray;
	}
	
	/**
	 * Same sequence as the station variant, but every request type is the MADN form and carries
	 * the station location.
	 */
	protected Object getMADNActivateMessage(FeatureMember instance){
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
		
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
        madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));
        // The OE code is split on single spaces. Part 0 is the gateway and part 1 is the gateway
        // line, so "12 7" gives gateway "12" and line "7". A code with no space throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = instance.getStation().getOECode().split(" ");
        String gateway = parts[0];
        String gatewayLine = parts[1];
        MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        request.cs1500.nortel.com.SCA sca = madnAddOption.addNewSCA();
        sca.setSCAListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
        commands.add(c15Doc);
        
        String dnList = instance.getPropertyValue("DN_LIST");
        if(dnList != null && !dnList.equals("")){
        	ArrayList<CallListEntry> dns = (ArrayList<CallListEntry>)getDNList(instance);
		    for(int i = 0; i < dns.size(); i++){
		    	CallListEntry entry = (CallListEntry)dns.get(i);
		    	if(entry.isActive()){
		        	CS1500Document entryDoc = C15.getStartOfProvisioningRequestDoc();
		        	CS1500Type entryC15 = entryDoc.getCS1500();
		        	StationProvisioningRequestType entryStType = entryC15.addNewStationProvisioningRequest();
		        	ANUMMADNType madnType = entryStType.addNewAddMADNtoList();
		        	madnType.setDirectoryNumber(C15.getFormattedDN(instance));
		        	// The location variables are reused, but each entry document gets its own
		        	// newly added location element holding the same gateway values.
		        	stnloc = madnType.addNewStationLocation();
		        	locType = stnloc.addNewGatewayLineLocation();
		        	locType.setGatewayNum(NumberUtil.getInt(gateway));
		        	locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		        	madnType.addNewSCAList();
		        	madnType.setShortDirectoryNumber(entry.getDirectoryNumber());
		        	commands.add(entryDoc);
		    	}
		    }
        }
        
		String status = instance.getPropertyValue("STATUS");
		if(status.equals("ACTIVE")){
			CS1500Document statusDoc = C15.getStartOfProvisioningRequestDoc();
	        CS1500Type statusC15 = statusDoc.getCS1500();
	        StationProvisioningRequestType statusStType = statusC15.addNewStationProvisioningRequest();
	        // The MADN activation also needs the station location, unlike the station activation,
	        // which uses only the directory number.
	        ACTMADNType madnActivateFeature = statusStType.addNewActivateMADNFeature();
	        madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
	        stnloc = madnActivateFeature.addNewStationLocation();
	        locType = stnloc.addNewGatewayLineLocation();
	        locType.setGatewayNum(NumberUtil.getInt(gateway));
	        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
	        madnActivateFeature.addNewActivateSCA();
	        commands.add(statusDoc);
		}
        CS1500Document commandArray[] = new CS1500Document[commands.size()];
        for(int i = 0; i < commands.size(); i++){
        	commandArray[i] = (CS1500Document)commands.get(i);
        }
		return commandArray;
	}

	@Override
	protected Object getModifyMessage(FeatureMember instance) {
		// Same routing rule as activate, so a member's modify requests match the shape its
		// activate requests used.
		if(instance.findFeatureMember("MADN") != null){
			return getMADNModifyMessage(instance);
		}
		else{
			return getStationModifyMessage(instance);
		}
	}
	
	/**
	 * Emits documents only for properties that changed. With no changes to LIST SIZE, DN_LIST or
	 * STATUS it returns an empty array rather than null.
	 */
	protected Object getStationModifyMessage(FeatureMember instance){
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
		
		// A new list size is sent by adding the SCA option again with the new size, not by a
		// separate change request.
		if(instance.didPropertyChange("LIST SIZE")){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
	        CS1500Type c15 = c15Doc.getCS1500();
	        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
	        AddOptionType addOption = stType.addNewAddStationOption();
	        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
	        request.cs1500.nortel.com.SCA sca = addOption.addNewSCA();
	        sca.setSCAListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
	        commands.add(c15Doc);
		}
		
		if(instance.didPropertyChange("DN_LIST")){
			// All removals go into the array ahead of all additions. Unlike activation, entries
			// here are not filtered by isActive; whatever the inherited diff methods return is
			// sent.
			Collection<CallListEntry> deletes = calculateCallListRemovals(instance);
			Iterator<CallListEntry> deleteIter = deletes.iterator();
			while(deleteIter.hasNext()){
				CallListEntry entry = (CallListEntry)deleteIter.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		        CS1500Type c15 = c15Doc.getCS1500();
		        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		        DeleteNumberListType numberList = stType.addNewDeleteNumberFromList();
		        numberList.setDirectoryNumber(C15.getFormattedDN(instance));
		        numberList.addNewSCAList();
		        numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
		        commands.add(c15Doc);
			}
			Collection<CallListEntry> adds = calculateCallListAdditions(instance);
			Iterator<CallListEntry> addIter = adds.iterator();
			while(addIter.hasNext()){
				CallListEntry entry = (CallListEntry)addIter.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		        CS1500Type c15 = c15Doc.getCS1500();
		        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		        AddNumberListType numberList = stType.addNewAddNumberToFeatureList();
		        numberList.setDirectoryNumber(C15.getFormattedDN(instance));
		        numberList.addNewSCAList();
	        	numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
		        commands.add(c15Doc);
			}
		}
		
		// A STATUS change to "ACTIVE" activates SCA and a change to any other value deactivates
		// it; a null STATUS throws NullPointerException.
		if(instance.didPropertyChange("STATUS")){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
	        String status = instance.getPropertyValue("STATUS");
	        CS1500Type c15 = c15Doc.getCS1500();
	        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
	        if(status.equals("ACTIVE")){
		        ActivateType activateFeature = stType.addNewActivateFeature();
		        activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		        activateFeature.addNewActivateSCA();
	        }
	        else{
		        DeactivateType deactivateFeature = stType.addNewDeactivateFeature();
		        deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		        deactivateFeature.addNewDeactivateSCA();
	        }
	        commands.add(c15Doc);
		}
		
		CS1500Document commandArray[] = new CS1500Document[commands.size()];
        for(int i = 0; i < commands.size(); i++){
        	commandArray[i] = (CS1500Document)commands.get(i);
        }
		return commandArray;
	}
	
	/**
	 * The MADN counterpart of station modify, with the station location added to every request it
	 * builds.
	 */
	protected Object getMADNModifyMessage(FeatureMember instance){
		ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();

		// The OE code is parsed before any change check, so a malformed code throws even when no
		// property changed.
		String[] parts = instance.getStation().getOECode().split(" ");
        String gateway = parts[0];
        String gatewayLine = parts[1];
		
		if(instance.didPropertyChange("LIST SIZE")){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
	        CS1500Type c15 = c15Doc.getCS1500();
	        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
			MADNAddOptionType addOption = stType.addNewAddMADNStationOption();
	        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
	        MADNEquipmentLocType stnloc = addOption.addNewStationLocation();
	        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
	        locType.setGatewayNum(NumberUtil.getInt(gateway));
	        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
	        request.cs1500.nortel.com.SCA sca = addOption.addNewSCA();
	        sca.setSCAListSize((byte)Integer.parseInt(instance.getPropertyValue("LIST SIZE")));
	        commands.add(c15Doc);
		}
		
		if(instance.didPropertyChange("DN_LIST")){
			Collection<CallListEntry> deletes = calculateCallListRemovals(instance);
			Iterator<CallListEntry> deleteIter = deletes.iterator();
			while(deleteIter.hasNext()){
				CallListEntry entry = (CallListEntry)deleteIter.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		        CS1500Type c15 = c15Doc.getCS1500();
		        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		        // Deletes from a MADN list use the MADN delete form, which must carry the same
		        // gateway location as the additions below.
		        DNUMMADNType numberList = stType.addNewDeleteMADNfromList();
		        numberList.setDirectoryNumber(C15.getFormattedDN(instance));
		        MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
		        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		        locType.setGatewayNum(NumberUtil.getInt(gateway));
		        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		        numberList.addNewSCAList();
		        numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
		        commands.add(c15Doc);
			}
			Collection<CallListEntry> adds = calculateCallListAdditions(instance);
			Iterator<CallListEntry> addIter = adds.iterator();
			while(addIter.hasNext()){
				CallListEntry entry = (CallListEntry)addIter.next();
				CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		        CS1500Type c15 = c15Doc.getCS1500();
		        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		        ANUMMADNType numberList = stType.addNewAddMADNtoList();
		        numberList.setDirectoryNumber(C15.getFormattedDN(instance));
		        MADNEquipmentLocType stnloc = numberList.addNewStationLocation();
		        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		        locType.setGatewayNum(NumberUtil.getInt(gateway));
		        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		        numberList.addNewSCAList();
		        numberList.setShortDirectoryNumber(entry.getDirectoryNumber());
		        commands.add(c15Doc);
			}
		}
		
		if(instance.didPropertyChange("STATUS")){
			CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
	        String status = instance.getPropertyValue("STATUS");
	        CS1500Type c15 = c15Doc.getCS1500();
	        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
	        // As in the station variant, any non-"ACTIVE" status leads to the MADN deactivate
	        // form, with location.
	        if(status.equals("ACTIVE")){
		        ACTMADNType activateFeature = stType.addNewActivateMADNFeature();
		        activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		        MADNEquipmentLocType stnloc = activateFeature.addNewStationLocation();
		        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		        locType.setGatewayNum(NumberUtil.getInt(gateway));
		        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		        activateFeature.addNewActivateSCA();
	        }
	        else{
		        DACTMADNType deactivateFeature = stType.addNewDeactivateMADNFeature();
		        deactivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		        MADNEquipmentLocType stnloc = deactivateFeature.addNewStationLocation();
		        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		        locType.setGatewayNum(NumberUtil.getInt(gateway));
		        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		        deactivateFeature.addNewDeactivateSCA();
	        }
	        commands.add(c15Doc);
		}
		
		CS1500Document commandArray[] = new CS1500Document[commands.size()];
        for(int i = 0; i < commands.size(); i++){
        	commandArray[i] = (CS1500Document)commands.get(i);
        }
		return commandArray;
	}

	@Override
	protected Object getDeleteMessage(FeatureMember instance) {
		// Delete follows the same MADN test as activate and modify.
		if(instance.findFeatureMember("MADN") != null){
			return getMADNDeleteMessage(instance);
		}
		else{
			return getStationDeleteMessage(instance);
		}
	}

	/**
	 * Returns a single document, not an array. It removes the SCA option from the line by
	 * directory number, with no separate list deletes or deactivation.
	 */
	protected Object getStationDeleteMessage(FeatureMember instance) {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        DeleteOptionType delOption = stType.addNewDeleteStationOption();
        delOption.setDirectoryNumber(C15.getFormattedDN(instance));
        delOption.addNewSCA();
		return c15Doc;
	}
	
	/**
	 * The MADN delete also identifies the line by gateway location; a malformed OE code throws
	 * ArrayIndexOutOfBoundsException before the document is returned.
	 */
	protected Object getMADNDeleteMessage(FeatureMember instance) {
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
        madnDeleteOption.addNewSCA();
		return c15Doc;
	}
}
