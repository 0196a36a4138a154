// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class StationProvisioningRequestType implements java.io.Serializable {

    public StationProvisioningRequestType() {
    }

    public request.cs1500.nortel.com.ActivateType addNewActivateFeature() {
        request.cs1500.nortel.com.ActivateType child = new request.cs1500.nortel.com.ActivateType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateFeature", child));
        return child;
    }

    public request.cs1500.nortel.com.ACTMADNType addNewActivateMADNFeature() {
        request.cs1500.nortel.com.ACTMADNType child = new request.cs1500.nortel.com.ACTMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ActivateMADNFeature", child));
        return child;
    }

    public request.cs1500.nortel.com.AddChgDNHHuntGroupType addNewAddDNHHuntGroup() {
        request.cs1500.nortel.com.AddChgDNHHuntGroupType child = new request.cs1500.nortel.com.AddChgDNHHuntGroupType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddDNHHuntGroup", child));
        return child;
    }

    public request.cs1500.nortel.com.MADNAddOptionType addNewAddMADNStationOption() {
        request.cs1500.nortel.com.MADNAddOptionType child = new request.cs1500.nortel.com.MADNAddOptionType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddMADNStationOption", child));
        return child;
    }

    public request.cs1500.nortel.com.ANUMMADNType addNewAddMADNtoList() {
        request.cs1500.nortel.com.ANUMMADNType child = new request.cs1500.nortel.com.ANUMMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddMADNtoList", child));
        return child;
    }

    public request.cs1500.nortel.com.AddMADNType addNewAddMultipleAppearanceDN() {
        request.cs1500.nortel.com.AddMADNType child = new request.cs1500.nortel.com.AddMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddMultipleAppearanceDN", child));
        return child;
    }

    public request.cs1500.nortel.com.AddNumberListType addNewAddNumberToFeatureList() {
        request.cs1500.nortel.com.AddNumberListType child = new request.cs1500.nortel.com.AddNumberListType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddNumberToFeatureList", child));
        return child;
    }

    public request.cs1500.nortel.com.AddStationType addNewAddStation() {
        request.cs1500.nortel.com.AddStationType child = new request.cs1500.nortel.com.AddStationType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddStation", child));
        return child;
    }

    public request.cs1500.nortel.com.AddOptionType addNewAddStationOption() {
        request.cs1500.nortel.com.AddOptionType child = new request.cs1500.nortel.com.AddOptionType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("AddStationOption", child));
        return child;
    }

    public request.cs1500.nortel.com.AddChgDNHHuntGroupType addNewChangeDNHHuntGroup() {
        request.cs1500.nortel.com.AddChgDNHHuntGroupType child = new request.cs1500.nortel.com.AddChgDNHHuntGroupType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ChangeDNHHuntGroup", child));
        return child;
    }

    public request.cs1500.nortel.com.ChangeDNType addNewChangeStationDirectoryNumber() {
        request.cs1500.nortel.com.ChangeDNType child = new request.cs1500.nortel.com.ChangeDNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ChangeStationDirectoryNumber", child));
        return child;
    }

    public request.cs1500.nortel.com.DeactivateType addNewDeactivateFeature() {
        request.cs1500.nortel.com.DeactivateType child = new request.cs1500.nortel.com.DeactivateType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeactivateFeature", child));
        return child;
    }

    public request.cs1500.nortel.com.DACTMADNType addNewDeactivateMADNFeature() {
        request.cs1500.nortel.com.DACTMADNType child = new request.cs1500.nortel.com.DACTMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeactivateMADNFeature", child));
        return child;
    }

    public request.cs1500.nortel.com.DeleteDNHHuntGroupType addNewDeleteDNHHuntGroup() {
        request.cs1500.nortel.com.DeleteDNHHuntGroupType child = new request.cs1500.nortel.com.DeleteDNHHuntGroupType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteDNHHuntGroup", child));
        return child;
    }

    public request.cs1500.nortel.com.DeleteMADNType addNewDeleteMADN() {
        request.cs1500.nortel.com.DeleteMADNType child = new request.cs1500.nortel.com.DeleteMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteMADN", child));
        return child;
    }

    public request.cs1500.nortel.com.MADNDeleteOptionType addNewDeleteMADNStationOption() {
        request.cs1500.nortel.com.MADNDeleteOptionType child = new request.cs1500.nortel.com.MADNDeleteOptionType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteMADNStationOption", child));
        return child;
    }

    public request.cs1500.nortel.com.DNUMMADNType addNewDeleteMADNfromList() {
        request.cs1500.nortel.com.DNUMMADNType child = new request.cs1500.nortel.com.DNUMMADNType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteMADNfromList", child));
        return child;
    }

    public request.cs1500.nortel.com.DeleteNumberListType addNewDeleteNumberFromList() {
        request.cs1500.nortel.com.DeleteNumberListType child = new request.cs1500.nortel.com.DeleteNumberListType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteNumberFromList", child));
        return child;
    }

    public request.cs1500.nortel.com.DeleteStationType addNewDeleteStation() {
        request.cs1500.nortel.com.DeleteStationType child = new request.cs1500.nortel.com.DeleteStationType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteStation", child));
        return child;
    }

    public request.cs1500.nortel.com.DeleteOptionType addNewDeleteStationOption() {
        request.cs1500.nortel.com.DeleteOptionType child = new request.cs1500.nortel.com.DeleteOptionType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DeleteStationOption", child));
        return child;
    }

    public request.cs1500.nortel.com.InterceptStationType addNewInterceptStation() {
        request.cs1500.nortel.com.InterceptStationType child = new request.cs1500.nortel.com.InterceptStationType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("InterceptStation", child));
        return child;
    }

    public request.cs1500.nortel.com.SIPCredentialsType addNewModifySIPCredentials() {
        request.cs1500.nortel.com.SIPCredentialsType child = new request.cs1500.nortel.com.SIPCredentialsType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ModifySIPCredentials", child));
        return child;
    }

    public request.cs1500.nortel.com.MoveStationLocType addNewMoveStationLocation() {
        request.cs1500.nortel.com.MoveStationLocType child = new request.cs1500.nortel.com.MoveStationLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("MoveStationLocation", child));
        return child;
    }

    public request.cs1500.nortel.com.SIPCredentialsType addNewResetSIPCredentials() {
        request.cs1500.nortel.com.SIPCredentialsType child = new request.cs1500.nortel.com.SIPCredentialsType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("ResetSIPCredentials", child));
        return child;
    }

    /**
     * Every addNew call appends here, so XmlText writes the operations in call order, whereas
     * XMLBeans inserts each element at its position in the schema's order.
     */
    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
