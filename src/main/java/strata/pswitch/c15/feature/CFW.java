/*
 * Builds the CS1500 provisioning requests that add, activate, modify and remove the call-forward
 * (CFW) option on a directory number. Each public path checks whether the instance has a "MADN"
 * feature member and picks a plain-station or a MADN form of the request. Activation returns a
 * two-document array: the first adds the CFW option and the second activates it with the
 * "ForwardToNumber" property as the forward-to number. The MADN forms also split the station's OE
 * code into gateway and gateway-line numbers and put them in a station location on every document.
 * Deletion returns one document that removes the option.
 */
package strata.pswitch.c15.feature;

import request.cs1500.nortel.com.ACTMADNType;
import request.cs1500.nortel.com.ActivateType;
import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.FeatureMember;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;

/**
 * Feature Handler for Call Forward.
 */
public class CFW extends SimpleFeature
{
	/**
	 * getModifyMessage also routes through here, so modifying call forward sends the same
	 * add-and-activate pair as activating it.
	 */
	protected Object getActivateMessage(FeatureMember instance)
	{
		if (instance.findFeatureMember("MADN") != null)
			return getMADNActivateMessage(instance);
		else
			return getStationActivateMessage(instance);
	}
	
	/**
	 * The add-option document sits at index 0 and the activate document at index 1. The directory
	 * number is formatted by C15.getFormattedDN in both documents.
	 */
	protected Object getStationActivateMessage(FeatureMember instance)
	{
                CS1500Document[] commandArray = new CS1500Document[2];
                
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		AddOptionType addOption = stType.addNewAddStationOption();
		addOption.setDirectoryNumber(C15.getFormattedDN(instance));
		addOption.addNewCFW();

		commandArray[0] = c15Doc;
		
		CS1500Document c15Doc_2 = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15_2 = c15Doc_2.getCS1500();
		StationProvisioningRequestType stType_2 = c15_2.addNewStationProvisioningRequest();
		ActivateType activateFeature = stType_2.addNewActivateFeature();
		activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		activateFeature.addNewActivateCFW();
		// The forward-to number is passed exactly as stored in the property, with no formatting,
		// unlike the directory number above.
		activateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));

		commandArray[1] = c15Doc_2;
		return commandArray;
	}
	
	protected Object getMADNActivateMessage(FeatureMember instance)
	{
                CS1500Document[] commandArray = new CS1500Document[2];
                
		CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15 = c15Doc.getCS1500();
		StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
		MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
		madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));
		String[] parts = instance.getStation().getOECode().split(" ");
		String gateway = parts[0];
		String gatewayLine = parts[1];
		MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
		GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
		locType.setGatewayNum(NumberUtil.getInt(gateway));
		locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		madnAddOption.addNewCFW();

		commandArray[0] = c15Doc;
		
		// The second document carries its own copy of the same gateway and line location, because
		// each CS1500 request stands alone.
		CS1500Document c15Doc_2 = C15.getStartOfProvisioningRequestDoc();
		CS1500Type c15_2 = c15Doc_2.getCS1500();
		StationProvisioningRequestType stType_2 = c15_2.addNewStationProvisioningRequest();
		ACTMADNType madnActivateFeature = stType_2.addNewActivateMADNFeature();
		madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
		stnloc = madnActivateFeature.addNewStationLocation();
		locType = stnloc.addNewGatewayLineLocation();
		locType.setGatewayNum(NumberUtil.getInt(gateway));
		locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
		madnActivateFeature.addNewActivateCFW();
		madnActivateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));

		commandArray[1] = c15Doc_2;
		return commandArray;	}
        
	/**
	 * For a MADN line both branches reach the MADN activate pair, so a modification resends the
	 * add and activate documents rather than a separate change request.
	 */
	protected Object getModifyMessage(FeatureMember instance)
	{
		if (instance.findFeatureMember("MADN") != null)
			return getMADNActivateMessage(instance);
		else
			return getActivateMessage(instance);
	}
        
	/**
	 * The plain-station branch returns a single document rather than an array, so callers of the
	 * delete path receive either form.
	 */
	protected Object getDeleteMessage(FeatureMember instance)
	{
		if (instance.findFeatureMember("MADN") != null)
                    return getMADNDeleteMessage(instance);
                else {
                    CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
                    CS1500Type c15 = c15Doc.getCS1500();
                    StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
                    DeleteOptionType delOption = stType.addNewDeleteStationOption();
                    delOption.setDirectoryNumber(C15.getFormattedDN(instance));
                    delOption.addNewCFW();
                    
                    return c15Doc;
                }
	}
        
	/**
	 * Mirrors the add half of the MADN activation, with the same OE-code parsing, and returns one
	 * document that removes the CFW option at that gateway line.
	 */
	protected Object getMADNDeleteMessage(FeatureMember instance)
	{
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
		madnDeleteOption.addNewCFW();

		return c15Doc;
	}
}
