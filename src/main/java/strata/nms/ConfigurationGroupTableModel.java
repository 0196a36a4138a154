/*
 * Table model that shows a BOCollection of ConfigurationFeatureKey objects in five columns. Column
 * 0 is the key object itself, followed by the key number, feature code, action and description.
 * Only the description column can be edited, and only when the model was not built view-only. An
 * edit writes the new text into the key and marks the key as modified.
 */
package strata.nms;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.pswitch.Feature;

public class ConfigurationGroupTableModel extends AbstractBOCollectionTableModel
{
    /**
     * Indexed directly by getColumnClass, so any replacement array needs at least as many entries
     * as there are columns.
     */
    private Class[] columnTypes = {
        Feature.class,
        String.class,
        String.class,
        String.class,
        String.class
    };
    private boolean viewOnly;

    public ConfigurationGroupTableModel(String [] columnNames,
                                      BOCollection cfgFeatKeyColl,
                                      boolean viewOnly)
    {
        super(columnNames, cfgFeatKeyColl);
        this.viewOnly = viewOnly;
    }

    public void setColumnTypes( Class[] types )
    {
        columnTypes = types;
    }

    public Class getColumnClass(int c)
    {
        return columnTypes[c];
    }

    public boolean isCellEditable(int row, int col)
    {
        // View-only mode overrides the per-column rule, so nothing is editable.
        if (viewOnly)
            return false;

        switch (col)
        {
            //description will be editable
            case 4:
                return true;
        }
        return false;
    }

    public Object getValueAt(int row, int col)
    {
        ConfigurationFeatureKey cfgFeatKey =
                (ConfigurationFeatureKey)getCollection().get(row);
        switch(col)
        {
            case 0:
                return cfgFeatKey;
            case 1:
                return "" + cfgFeatKey.getKeyNumber();
            case 2:
                // Any exception while reading the feature's code, such as a key without a feature,
                // makes the cell show null.
                try
                {
                    return cfgFeatKey.getFeature().getFeatureCode();
                }
                catch (Exception e)
                {
                    return null;
                }
            case 3:
                return "" + cfgFeatKey.getAction();
            case 4:
                return cfgFeatKey.getDescription();
            default:
                return null;
        }
    }

    public void setValueAt(Object obj, int row, int col)
    {
        switch(col)
        {
            case 4:
                // Only String values are applied; any other value and every other column are
                // ignored.
                if(obj instanceof String)
                {
                    ConfigurationFeatureKey cfgFeatKey =
                            (ConfigurationFeatureKey)getCollection().get(row);
                    cfgFeatKey.setDescription((String)obj);
                    // Marks the key as modified so it is picked up as changed when the group is
                    // stored.
                    cfgFeatKey.setIsModified(true);
                }
                break;
        }
    }
}
