/*
 * Combo box bound to the WMC_ROLE type in package 22 that removes the Principal row after each
 * setPropertyType unless includePrincipal is set.
 */
package strata.common.gui;

public class PropTypeComboBoxWithWMC extends PropTypeComboBox
{
    private static final String PROP_CODE = "WMC_ROLE";
    private static final int PROP_PACKAGE = 22;
    private static final String PRINCIPAL_WMC = "Principal";
    private boolean includePrincipal = false;

    public PropTypeComboBoxWithWMC()
    {
        this(false);
    }

    public PropTypeComboBoxWithWMC(boolean includePrincipal)
    {
        super();

        super.addFocusListener(this);
        super.addActionListener(this);
        // Stored before setPropertyType, which reads it.
        this.includePrincipal = includePrincipal;
        setPropertyType(PROP_PACKAGE, PROP_CODE);
    }

    public void setPropertyType(int packageID, String typeCode)
    {
        setPropertyType(packageID, typeCode, true, null);
    }

    public void setPropertyType(int propertyTypePackageId, String propertyTypeName, boolean autoLoad, Object queryNarrower)
    {
        super.setPropertyType(propertyTypePackageId, propertyTypeName, autoLoad, queryNarrower);

        // remove Principal WMC from list
        if (!includePrincipal)
        {
            // Reloads through getValues alone, such as a CLEAR refresh, don't repeat this removal.
            removeItem(new Object[] {PRINCIPAL_WMC, PRINCIPAL_WMC});
        }
    }
}
