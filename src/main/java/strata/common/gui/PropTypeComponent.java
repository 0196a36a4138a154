/*
 * Common contract for property-type components: bind to a type by package id and code, then set
 * and read values.
 */
package strata.common.gui;

public interface PropTypeComponent
    {
    public void setPropertyType(int packageID, String typeCode, boolean autoLoad, Object queryNarrower);

    public void setPropertyType(int packageID, String typeCode);

    public void setValue(Object value);

    public Object getValue();

    public Object getReportValue();
    }
