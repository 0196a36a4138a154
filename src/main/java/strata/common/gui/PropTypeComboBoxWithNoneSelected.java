/*
 * Combo box that adds a first row {"", "None Selected"} and shows it for an empty key. getValues
 * inserts the row after each superclass reload and then reselects the old key or the None row.
 * formatValue and setSelectedItemByString send null or empty keys and values to that row.
 */
package strata.common.gui;

import javax.swing.DefaultComboBoxModel;

import strata.util.PropertyType;
import strata.util.StringUtil;

public class PropTypeComboBoxWithNoneSelected
  extends PropTypeComboBox
  {
  public PropTypeComboBoxWithNoneSelected()
    {
    super();
    }

  public PropTypeComboBoxWithNoneSelected(int propertyTypePackageId,
                                          String propertyTypeName,
                                          boolean autoLoad,
                                          Object queryNarrower)
    {
    super(propertyTypePackageId, propertyTypeName, autoLoad, queryNarrower);
    // Key column 0 is the column holding "" in the None row.
    setKeyColumn(0);
    }

  public PropTypeComboBoxWithNoneSelected(int propertyTypePackageId, String propertyTypeName,boolean
                          autoLoad)
    {
    super(propertyTypePackageId, propertyTypeName,autoLoad );
    }

  public PropTypeComboBoxWithNoneSelected(int propertyTypePackageId, String propertyTypeName)
    {
    super(propertyTypePackageId, propertyTypeName);
    }

  public PropTypeComboBoxWithNoneSelected(PropertyType propertyType)
    {
        super(propertyType);
     }
  public void getValues(Object context)
    {
    // Key captured before the superclass reload; the inserted row takes index 0 and shifts all
    // others down by one.
    Object currentKey = getKeyValue();
    super.getValues(context);
    DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
    // The enumerated branch of setPropertyType fills rows without getValues, so there this row
    // appears only once getValues runs.
    model.insertElementAt(new Object[] {"", "None Selected"}, 0);

    if(currentKey == null)
    {
        setSelectedItemByString("None Selected");
    }
    else
    {
        setSelectedItemByKey(currentKey);
    }
    }

  protected void formatValue()
    {
    Object keyValue = getKeyValue();
    // A null or empty key shows None Selected instead of formatting the typed text.
    if(keyValue == null)
    {
        setSelectedItemByString("None Selected");
    }
    else if(keyValue.getClass()==String.class &&
        StringUtil.isEmpty((String)keyValue))
    {
        setSelectedItemByString("None Selected");
    }
    else
    {
        super.formatValue();
    }
    }

  /**
   * Overridden so that an empty value selects the "None Selected" item
   * instead of being passed on to the superclass unchanged.
   */
  public void setSelectedItemByString(String value)
  {
    if(StringUtil.isEmpty(value))
    {
        super.setSelectedItemByString("None Selected");
    }
    else
        super.setSelectedItemByString(value);
  }
  }
