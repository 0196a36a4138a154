/*
 * Builds CS1500 provisioning request documents that add, activate, resend or delete the CFD option
 * on a station's directory number, following the same structure as CFB. Every entry point checks
 * for a MADN feature member. When one is found, the MADN builders run, and they also put the
 * gateway and gateway line taken from the station's OE code into each document; otherwise the
 * plain station builders run. Activate and modify yield an array of two documents, add then
 * activate, and delete yields a single document.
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
 * CFD feature.
 */
public class CFD extends SimpleFeature {

    /**
     * Builds a C15 add station option request doc, along with a C15
     * activate feature request doc, to activate the CFD feature on the
     * station of the passed feature member.
     *
     * @param instance the CFD feature member
     * @return an array of the two request docs
     */
    @Override
    protected Object getActivateMessage(FeatureMember instance) {
        // A MADN member found by findFeatureMember selects the MADN builder; a null lookup falls
        // through to the plain station builder.
        if (instance.findFeatureMember("MADN") != null) {
            return getMADNActivateMessage(instance);
        }
        return getStationActivateMessage(instance);
    }

    /**
     * Slot 0 holds a document adding the CFD option to the DN, and slot 1 a separate document
     * activating it; each starts from its own C15.getStartOfProvisioningRequestDoc call.
     */
    protected Object getStationActivateMessage(FeatureMember instance) {
        CS1500Document[] commandArray = new CS1500Document[2];

        // Add DN - 1st request doc to be saved in array.
        CS1500Document addDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type addCs1500 = addDoc.getCS1500();
        StationProvisioningRequestType addStType = addCs1500.addNewStationProvisioningRequest();
        AddOptionType addOption = addStType.addNewAddStationOption();
        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
        addOption.addNewCFD();
        commandArray[0] = addDoc;

        // Activate Feature - 2nd request doc to be returned in the array.
        CS1500Document activateDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type activateCs1500 = activateDoc.getCS1500();
        StationProvisioningRequestType activateStType = activateCs1500.addNewStationProvisioningRequest();
        ActivateType activateFeature = activateStType.addNewActivateFeature();
        // The DN is formatted again from the same member, so it matches the one in the add
        // document.
        activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
        activateFeature.addNewActivateCFD();
        // The forward-to number is copied from the ForwardToNumber property as returned, with no
        // check here for an empty value.
        activateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));
        commandArray[1] = activateDoc;
        return commandArray;
    }

    protected Object getMADNActivateMessage(FeatureMember instance) {
        CS1500Document[] commandArray = new CS1500Document[2];

        // MADN - Add DN - 1st request doc to be saved in array.
        CS1500Document addDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type addCs1500 = addDoc.getCS1500();
        StationProvisioningRequestType addStType = addCs1500.addNewStationProvisioningRequest();
        MADNAddOptionType madnAddOption = addStType.addNewAddMADNStationOption();
        madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));

        String[] parts = instance.getStation().getOECode().split(" ");
        String gateway = parts[0];
        String gatewayLine = parts[1];
        MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        madnAddOption.addNewCFD();
        commandArray[0] = addDoc;

        // MADN - Activate Feature - 2nd request doc to be returned in the array.
        CS1500Document activateDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type activateCs1500 = activateDoc.getCS1500();
        StationProvisioningRequestType activateStType = activateCs1500.addNewStationProvisioningRequest();
        ACTMADNType madnActivateFeature = activateStType.addNewActivateMADNFeature();
        madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
        // The activate document is built independently, so the station location is added again
        // from the gateway and line parsed above.
        stnloc = madnActivateFeature.addNewStationLocation();
        locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        madnActivateFeature.addNewActivateCFD();
        madnActivateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));
        commandArray[1] = activateDoc;

        return commandArray;
    }


    /**
     * Modify rebuilds the whole add-and-activate pair; the non-MADN path goes through
     * getActivateMessage, which repeats the MADN check and reaches the station builder.
     */
    @Override
    protected Object getModifyMessage(FeatureMember instance) {
        if (instance.findFeatureMember("MADN") != null) {
            return getMADNActivateMessage(instance);
        }
        return getActivateMessage(instance);
    }

    /**
     * Only one document is returned here, unlike the arrays from activate and modify, because
     * removing the option needs no activation step.
     */
    @Override
    protected Object getDeleteMessage(FeatureMember instance) {
        if (instance.findFeatureMember("MADN") != null) {
            return getMADNDeleteMessage(instance);
        }
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        DeleteOptionType delOption = stType.addNewDeleteStationOption();
        delOption.setDirectoryNumber(C15.getFormattedDN(instance));
        delOption.addNewCFD();
        return c15Doc;
    }

     /**
      * Builds just the MADN delete-option document, with the same OE-code parsing and the same
      * requirement of two space-separated tokens.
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
        madnDeleteOption.addNewCFD();

        return c15Doc;

     }
}
