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

    public request.cs1500.nortel.com.FGDAType addNewFGDA() {
        request.cs1500.nortel.com.FGDAType child = new request.cs1500.nortel.com.FGDAType();
        children.add(child);
        return child;
    }

    public request.cs1500.nortel.com.OVFLType addNewOVFL() {
        request.cs1500.nortel.com.OVFLType child = new request.cs1500.nortel.com.OVFLType();
        children.add(child);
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

    public boolean equals(Object obj) {
        if (!(obj instanceof AddChgDNHHuntGroupType)) {
            return false;
        }
        AddChgDNHHuntGroupType other = (AddChgDNHHuntGroupType) obj;
        return java.util.Arrays.deepEquals(new Object[] {dNHHuntGroup, dNHSearch, deliverHuntGroupDN, lNPTrigger, recordFGA, reportInwats}, new Object[] {other.dNHHuntGroup, other.dNHSearch, other.deliverHuntGroupDN, other.lNPTrigger, other.recordFGA, other.reportInwats});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {dNHHuntGroup, dNHSearch, deliverHuntGroupDN, lNPTrigger, recordFGA, reportInwats});
    }

    protected final java.util.List<Object> children = new java.util.ArrayList<>();
}
