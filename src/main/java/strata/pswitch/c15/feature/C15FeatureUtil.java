/*
 * Builds CS1500 provisioning documents that set or reset the SIP user ID and password of a
 * station's gateway line. Both builders start from C15's empty request document, add one station
 * provisioning request, and name the line through setGatewayLine, which reads it from the
 * station's OE code.
 */
package strata.pswitch.c15.feature;

import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.SIPCredentialsType;
import request.cs1500.nortel.com.StationProvisioningRequestType;
import strata.common.bo.FeatureMember;
import strata.pswitch.c15.C15;

/**
 * The CS1500 requests that set the SIP credentials (SIP_USERID, SIP_PASSWORD) of a SIP station's
 * gateway line, taken from the station's OE code, and that reset them when the line is left.
 */
public class C15FeatureUtil
{
    public static CS1500Document getModifySIPCredentials(FeatureMember instance)
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        StationProvisioningRequestType stType = c15Doc.getCS1500().addNewStationProvisioningRequest();
        SIPCredentialsType credentials = stType.addNewModifySIPCredentials();
        setGatewayLine(credentials, instance);
        credentials.setSIPUserID(instance.getPropertyValue("SIP_USERID"));
        credentials.setSIPPassword(instance.getPropertyValue("SIP_PASSWORD"));
        return c15Doc;
    }

    public static CS1500Document getResetSIPCredentials(FeatureMember instance)
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        StationProvisioningRequestType stType = c15Doc.getCS1500().addNewStationProvisioningRequest();
        // The reset request names only the gateway line and carries no credentials.
        setGatewayLine(stType.addNewResetSIPCredentials(), instance);
        return c15Doc;
    }

    private static void setGatewayLine(SIPCredentialsType credentials, FeatureMember instance)
    {
        String oeCode = instance.getStation().getOECode();
        GatewayLineLocType line = credentials.addNewGatewayLineLocation();
        line.setGatewayNum(C15.getGatewayNum(oeCode));
        line.setGatewayLineNum(C15.getGatewayLineNum(oeCode));
    }
}
