// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class AddOptionType implements java.io.Serializable {

    protected Object billingOption;

    protected java.lang.String directoryNumber;

    protected int eMR;

    protected int mD;

    protected int rTP;

    public AddOptionType() {
    }

    public void addLineOption(Object arg0) {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("LineOption", arg0));
    }

    /**
     * CFB, CFD and CFW each get a null entry and no return value; XMLBeans addNew methods create
     * and return the child.
     */
    public void addNewCFB() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFB", null));
    }

    public void addNewCFD() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFD", null));
    }

    public void addNewCFW() {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("CFW", null));
    }

    public request.cs1500.nortel.com.DNH addNewDNH() {
        request.cs1500.nortel.com.DNH child = new request.cs1500.nortel.com.DNH();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("DNH", child));
        return child;
    }

    public request.cs1500.nortel.com.EBS addNewEBS() {
        request.cs1500.nortel.com.EBS child = new request.cs1500.nortel.com.EBS();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("EBS", child));
        return child;
    }

    public request.cs1500.nortel.com.SCA addNewSCA() {
        request.cs1500.nortel.com.SCA child = new request.cs1500.nortel.com.SCA();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCA", child));
        return child;
    }

    public request.cs1500.nortel.com.SCF addNewSCF() {
        request.cs1500.nortel.com.SCF child = new request.cs1500.nortel.com.SCF();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCF", child));
        return child;
    }

    public request.cs1500.nortel.com.SCR addNewSCR() {
        request.cs1500.nortel.com.SCR child = new request.cs1500.nortel.com.SCR();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("SCR", child));
        return child;
    }

    public void setBillingOption(Object arg0) {
        this.billingOption = arg0;
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    public void setEMR(int arg0) {
        this.eMR = arg0;
    }

    public void setMD(int arg0) {
        this.mD = arg0;
    }

    public void setRTP(int arg0) {
        this.rTP = arg0;
    }

    /**
     * Appends another MD entry on every call and leaves the mD field from setMD untouched;
     * XMLBeans xsetMD replaces the one MD value.
     */
    public void xsetMD(request.cs1500.nortel.com.MD arg0) {
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("MD", arg0));
    }

    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
