/*
 * Table model for bulk editing a station's directory properties: one row per property, with
 * columns for the property, its name, abbreviation, value and a use flag. The use flags live in
 * the DirectoryInfo's care list and are mirrored into every station action of the station's order.
 * Ticking a flag or changing a value therefore marks that row in all of them. A row's value is
 * shown only when its flag is set.
 */
package strata.sa.bulkedit;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.DirectoryInfo;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.gui.PropertyContainerTableModel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Property;
import strata.util.PropertyTypeException;

public class BulkCustomPropertyTableModel extends PropertyContainerTableModel
{

    /**
     * Column indices; they must match the order of columnNames and columnTypes in the constructor.
     */
    private static final int PROPERTY = 0;

    private static final int NAME = 1;

    private static final int ABBREVIATION = 2;

    private static final int VALUE = 3;

    private static final int CARES = 4;
    

    public BulkCustomPropertyTableModel()
    {
        this(null);
    }


    public BulkCustomPropertyTableModel(DirectoryInfo propertyContainer)
    {
        setPropertyContainer(propertyContainer);
        columnNames =
            new Object[] {ResourceManager.getString(this, "columnHeading.propertyType"),
                ResourceManager.getString(this, "columnHeading.propName"),
                ResourceManager
                    .getString(this, "columnHeading.propAbbreviation"),
                ResourceManager.getString(this, "columnHeading.propValue"),
                ResourceManager.getString(this, "columnHeading.useProperty")};

        columnTypes =
                new Object[] {Property.class,
                              String.class,
                              String.class, 
                              Object.class,
                              Boolean.class};

        createToolTipMessages();
    }


    public boolean isCellEditable(
        int row,
        int col)
    {
        // Columns 3 and 4 are editable and columns 0 to 2 are not; the CARES case simply reuses
        // the VALUE answer.
        if (col == BulkCustomPropertyTableModel.VALUE)
        {
            return true;
        }
        else if (col == BulkCustomPropertyTableModel.CARES)
        {
            return isCellEditable(row, BulkCustomPropertyTableModel.VALUE);
        }
        else
        {
            return (col > BulkCustomPropertyTableModel.ABBREVIATION) ? true : false;
        }
    }


    public Object getValueAt(
        int row,
        int column)
    {
        Object obj = null;
        Property property = null;

        // The container is assumed to be a DirectoryInfo, and row indexes both its property list
        // and its care list, so the two must share order and length.
        List l = (List) propertyContainer.getProperties();
        DirectoryInfo info = (DirectoryInfo) propertyContainer;
        property = (Property) l.get(row);
        switch (column)
        {
            case BulkCustomPropertyTableModel.PROPERTY:
                return property;
            case BulkCustomPropertyTableModel.NAME:
                return property.getName();
            case BulkCustomPropertyTableModel.ABBREVIATION:
                return property.getPropertyDef().getAbbreviation();
            case BulkCustomPropertyTableModel.VALUE:
                // Comparing with equals against true means a null flag also shows as empty.
                if (info.getDoWeCareList()[row].equals(new Boolean(true)))
                    return property.getValue();
                else // show an empty value for properties not marked as used
                    return "";
            case BulkCustomPropertyTableModel.CARES:
                return info.getDoWeCareList()[row];
            default:
                return obj;
        }
    }


    public void setValueAt(Object value,
                           int row,
                           int column)
    {
        if (value == null)
        {
            value = new String("");
        }

        DirectoryInfo info = (DirectoryInfo) propertyContainer;
        
        if (column == BulkCustomPropertyTableModel.CARES)
        {
            setDoWeCareLists((Boolean) value, row, info);
            fireTableDataChanged();
        }
        else
        {
            Property property = null;
            List l = (List) propertyContainer.getProperties();
            property = (Property) l.get(row);

            // oldValue is read before setValue so the change test below compares against the
            // previous value.
            String oldValue = property.getValue();
            String newValue = null;
            try
            {
                // An array value contributes only its first element, untrimmed; a plain string is
                // trimmed, so "  5 " is stored as "5".
                if (value instanceof Object[])
                {
                    Object[] o2 = (Object[]) value;
                    newValue = (String) o2[0]; 
                    property.setValue(newValue);
                }
                else
                {
                    newValue = ((String) value).trim();
                    property.setValue(newValue);
                }
                
                // Only a real change sets the use flag; typing the same value leaves the flag as
                // it was, and a flag is never cleared here.
                if (BO.didItChange(oldValue, newValue))
                {
                    setDoWeCareLists(new Boolean(true), row, info);
                }

                fireTableDataChanged();
                
            }
            catch (PropertyTypeException e)
            {
                // When setValue throws, the use flag is not touched and no table event fires.
                Log.debug("C3CD00090-PropTypeException: " + value);
            }
        }
    }
    /**
     * Writes the flag into the care array of each station action's DirectoryInfo at the same row
     * index, so all actions must list their properties in the same order.
     */
    private void setDoWeCareLists(Boolean value, int row, DirectoryInfo info)
    {
        // Propagate changes to each StationAction within this bulk edit session 
        Station sta = info.getStation(); 
        List stActions = sta.getOrder().getStationActions();
        Iterator j = stActions.iterator();
        while (j.hasNext())
        {
            StationAction stAction = (StationAction)j.next();
            DirectoryInfo staDirInfo = stAction.getDirectoryInfo();
            staDirInfo.getDoWeCareList()[row] = value;
        }
    }
}
