// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class MoveStationLocType implements java.io.Serializable {

    protected java.lang.String directoryNumber;

    public MoveStationLocType() {
    }

    public request.cs1500.nortel.com.EquipmentLocType addNewNewLocation() {
        request.cs1500.nortel.com.EquipmentLocType child = new request.cs1500.nortel.com.EquipmentLocType();
        children.add(new java.util.AbstractMap.SimpleEntry<String, Object>("NewLocation", child));
        return child;
    }

    public void setDirectoryNumber(java.lang.String arg0) {
        this.directoryNumber = arg0;
    }

    /**
     * Written in call order, after DirectoryNumber; XMLBeans inserts elements in schema order.
     */
    protected final java.util.List<java.util.Map.Entry<String, Object>> children = new java.util.ArrayList<>();
}
