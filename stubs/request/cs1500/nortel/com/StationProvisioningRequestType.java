// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class StationProvisioningRequestType implements java.io.Serializable {

    public StationProvisioningRequestType() {
    }

    public request.cs1500.nortel.com.ActivateType addNewActivateFeature() {
        request.cs1500.nortel.com.ActivateType child = new request.cs1500.nortel.com.ActivateType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.ACTMADNType addNewActivateMADNFeature() {
        request.cs1500.nortel.com.ACTMADNType child = new request.cs1500.nortel.com.ACTMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddChgDNHHuntGroupType addNewAddDNHHuntGroup() {
        request.cs1500.nortel.com.AddChgDNHHuntGroupType child = new request.cs1500.nortel.com.AddChgDNHHuntGroupType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.MADNAddOptionType addNewAddMADNStationOption() {
        request.cs1500.nortel.com.MADNAddOptionType child = new request.cs1500.nortel.com.MADNAddOptionType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.ANUMMADNType addNewAddMADNtoList() {
        request.cs1500.nortel.com.ANUMMADNType child = new request.cs1500.nortel.com.ANUMMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddMADNType addNewAddMultipleAppearanceDN() {
        request.cs1500.nortel.com.AddMADNType child = new request.cs1500.nortel.com.AddMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddNumberListType addNewAddNumberToFeatureList() {
        request.cs1500.nortel.com.AddNumberListType child = new request.cs1500.nortel.com.AddNumberListType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddStationType addNewAddStation() {
        request.cs1500.nortel.com.AddStationType child = new request.cs1500.nortel.com.AddStationType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddOptionType addNewAddStationOption() {
        request.cs1500.nortel.com.AddOptionType child = new request.cs1500.nortel.com.AddOptionType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.AddChgDNHHuntGroupType addNewChangeDNHHuntGroup() {
        request.cs1500.nortel.com.AddChgDNHHuntGroupType child = new request.cs1500.nortel.com.AddChgDNHHuntGroupType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.ChangeDNType addNewChangeStationDirectoryNumber() {
        request.cs1500.nortel.com.ChangeDNType child = new request.cs1500.nortel.com.ChangeDNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeactivateType addNewDeactivateFeature() {
        request.cs1500.nortel.com.DeactivateType child = new request.cs1500.nortel.com.DeactivateType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DACTMADNType addNewDeactivateMADNFeature() {
        request.cs1500.nortel.com.DACTMADNType child = new request.cs1500.nortel.com.DACTMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeleteDNHHuntGroupType addNewDeleteDNHHuntGroup() {
        request.cs1500.nortel.com.DeleteDNHHuntGroupType child = new request.cs1500.nortel.com.DeleteDNHHuntGroupType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeleteMADNType addNewDeleteMADN() {
        request.cs1500.nortel.com.DeleteMADNType child = new request.cs1500.nortel.com.DeleteMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.MADNDeleteOptionType addNewDeleteMADNStationOption() {
        request.cs1500.nortel.com.MADNDeleteOptionType child = new request.cs1500.nortel.com.MADNDeleteOptionType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DNUMMADNType addNewDeleteMADNfromList() {
        request.cs1500.nortel.com.DNUMMADNType child = new request.cs1500.nortel.com.DNUMMADNType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeleteNumberListType addNewDeleteNumberFromList() {
        request.cs1500.nortel.com.DeleteNumberListType child = new request.cs1500.nortel.com.DeleteNumberListType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeleteStationType addNewDeleteStation() {
        request.cs1500.nortel.com.DeleteStationType child = new request.cs1500.nortel.com.DeleteStationType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.DeleteOptionType addNewDeleteStationOption() {
        request.cs1500.nortel.com.DeleteOptionType child = new request.cs1500.nortel.com.DeleteOptionType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.InterceptStationType addNewInterceptStation() {
        request.cs1500.nortel.com.InterceptStationType child = new request.cs1500.nortel.com.InterceptStationType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.MoveStationLocType addNewMoveStationLocation() {
        request.cs1500.nortel.com.MoveStationLocType child = new request.cs1500.nortel.com.MoveStationLocType();
        children.add(child);
        return child;
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
