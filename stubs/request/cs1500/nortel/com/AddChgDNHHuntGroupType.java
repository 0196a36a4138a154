// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class AddChgDNHHuntGroupType implements java.io.Serializable {

    protected int dNHHuntGroup;

    protected request.cs1500.nortel.com.DNHSearchType dNHSearch;

    protected request.cs1500.nortel.com.YesNoType deliverHuntGroupDN;

    protected request.cs1500.nortel.com.YesNoType lNPTrigger;

    protected request.cs1500.nortel.com.YesNoType recordFGA;

    protected request.cs1500.nortel.com.YesNoType reportInwats;

    public AddChgDNHHuntGroupType() {
    }

    /**
     * addNewFGDA and addNewOVFL record a fresh child in children under its element name and return
     * it, so the caller's later setters land there; no getter reads any set field back, unlike a
     * generated type.
     */
    public request.cs1500.nortel.com.FGDAType addNewFGDA() {
        request.cs1500.nortel.com.FGDAType child = new request.cs1500.nortel.com.FGDAType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("FGDA", child));
        return child;
    }

    public request.cs1500.nortel.com.OVFLType addNewOVFL() {
        request.cs1500.nortel.com.OVFLType child = new request.cs1500.nortel.com.OVFLType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("OVFL", child));
        return child;
    }

    public void setDNHHuntGroup(int arg0) {
        this.dNHHuntGroup = arg0;
    }

    public void setDNHSearch(request.cs1500.nortel.com.DNHSearchType arg0) {
        this.dNHSearch = arg0;
    }

    public void setDeliverHuntGroupDN(request.cs1500.nortel.com.YesNoType arg0) {
        this.deliverHuntGroupDN = arg0;
    }

    public void setLNPTrigger(request.cs1500.nortel.com.YesNoType arg0) {
        this.lNPTrigger = arg0;
    }

    public void setRecordFGA(request.cs1500.nortel.com.YesNoType arg0) {
        this.recordFGA = arg0;
    }

    public void setReportInwats(request.cs1500.nortel.com.YesNoType arg0) {
        this.reportInwats = arg0;
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
