/*
 * Builds CS1500 provisioning request documents that add, activate, resend or delete the CFB option
 * on a station's directory number. Each entry point first checks whether the feature member has a
 * MADN feature member. If it does, the MADN path is taken, which also carries the station's
 * gateway and gateway line parsed from its OE code; otherwise the plain station path is used.
 * Activate and modify return a two-document array, add option first and then activate, while
 * delete returns one document.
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

public class CFB extends SimpleFeature {


    /**
     * Builds a C15 add station option request doc, along with a C15
     * activate feature request doc, to activate the CFB feature on the
     * station of the passed feature member.
     *
     * @param instance the CFB feature member
     * @return an array of the two request docs
     */
    @Override
    protected Object getActivateMessage(FeatureMember instance) {
        // A non-null MADN lookup routes to the MADN builder; otherwise the plain station builder
        // is used.
        if (instance.findFeatureMember("MADN") != null) {
            return getMADNActivateMessage(instance);
        }
        return getStationActivateMessage(instance);
    }

    /**
     * Builds two separate documents, each begun by C15.getStartOfProvisioningRequestDoc: slot 0
     * adds the CFB option, and slot 1 activates it with its forward-to number.
     */
    protected Object getStationActivateMessage(FeatureMember instance) {
        CS1500Document[] commandArray = new CS1500Document[2];

        // Add DN - 1st request doc to be saved in array.
        CS1500Document addDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type addCs1500 = addDoc.getCS1500();
        StationProvisioningRequestType addStType = addCs1500.addNewStationProvisioningRequest();
        AddOptionType addOption = addStType.addNewAddStationOption();
        // Both documents call getFormattedDN on the same member, so they name the same station DN.
        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
        addOption.addNewCFB();
        commandArray[0] = addDoc;

        // Activate Feature - 2nd request doc to be returned in the array.
        CS1500Document activateDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type activateCs1500 = activateDoc.getCS1500();
        StationProvisioningRequestType activateStType = activateCs1500.addNewStationProvisioningRequest();
        ActivateType activateFeature = activateStType.addNewActivateFeature();
        activateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
        activateFeature.addNewActivateCFB();
        // The forward-to number is the member's ForwardToNumber property, set as returned with no
        // check here for an empty value.
        activateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));
        commandArray[1] = activateDoc;
        return commandArray;
    }

    protected Object getMADNActivateMessage(FeatureMember instance) {
        CS1500Document[] commandArray = new CS1500Document[2];

        // MADN case - 1st request doc to be saved in array.
        CS1500Document addDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type addCs1500 = addDoc.getCS1500();
        StationProvisioningRequestType addStType = addCs1500.addNewStationProvisioningRequest();
        MADNAddOptionType madnAddOption = addStType.addNewAddMADNStationOption();
        madnAddOption.setDirectoryNumber(C15.getFormattedDN(instance));

        // The OE code is split on single spaces, and the first two tokens become gateway and
        // gateway line; for example, "12 5" gives the strings 12 and 5, which are then converted
        // with NumberUtil.getInt. A code with no space makes parts[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] parts = instance.getStation().getOECode().split(" ");
        String gateway = parts[0];
        String gatewayLine = parts[1];
        MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        madnAddOption.addNewCFB();
        commandArray[0] = addDoc;

        // MADN case - Activate Feature - 2nd request doc to be returned in the array.
        CS1500Document activateDoc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type activateCs1500 = activateDoc.getCS1500();
        StationProvisioningRequestType activateStType = activateCs1500.addNewStationProvisioningRequest();
        ACTMADNType madnActivateFeature = activateStType.addNewActivateMADNFeature();
        madnActivateFeature.setDirectoryNumber(C15.getFormattedDN(instance));
        // The activate document stands alone, so it gets its own station location element, filled
        // from the same parsed gateway and line.
        stnloc = madnActivateFeature.addNewStationLocation();
        locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        madnActivateFeature.addNewActivateCFB();
        madnActivateFeature.setForwardToDN(instance.getPropertyValue("ForwardToNumber"));
        commandArray[1] = activateDoc;
        return commandArray;
    }


    /**
     * Modify resends the full add-plus-activate pair; the non-MADN path goes through
     * getActivateMessage, which checks MADN again and lands on the station builder.
     */
    @Override
    protected Object getModifyMessage(FeatureMember instance) {
        if (instance.findFeatureMember("MADN") != null) {
            return getMADNActivateMessage(instance);
        }
        return getActivateMessage(instance);
    }

    /**
     * Delete returns a single document rather than an array, so its return shape differs from
     * activate and modify.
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
        delOption.addNewCFB();
        return c15Doc;
    }

    /**
     * Removes the option only, so no activate document is built; it parses the OE code the same
     * way and needs the same two tokens.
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
        madnDeleteOption.addNewCFB();

        return c15Doc;

    }




}
