/*
 * Shows a BOCollection of ConfigurationFeatureKey objects as a five-column table: the key object,
 * its key number, its feature's switch code, its action and its description. Only column 2 is
 * editable, and only when the model is not view-only; setValueAt writes a chosen SwitchFeature
 * back into the key.
 */
package strata.admin;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.SwitchFeature;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.pswitch.Feature;

public class ConfigurationGroupTableModel extends AbstractBOCollectionTableModel
{
	/**
	 * Default class for each column; setColumnTypes can replace them, and getColumnClass indexes
	 * this array directly, so its length must cover every column.
	 */
	private Class[] columnTypes = { Feature.class, String.class, String.class, String.class, String.class };
	private boolean viewOnly;

	public ConfigurationGroupTableModel( String[] columnNames, BOCollection cfgFeatKeyColl,boolean viewOnly )
	{
		super( columnNames, cfgFeatKeyColl );
        this.viewOnly = viewOnly;
	}

	public void setColumnTypes(Class[] types) {
 		columnTypes = types;
 	}

	public Class getColumnClass(int c) {
  		return columnTypes[c];
 	}
 	
 	public boolean isCellEditable(int row, int col)
	{
        if( viewOnly )
        {
            return false;
        }

     	return (col == 2) ;
  	}

	public Object getValueAt( int row, int col )
	{
		ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)getCollection().get( row );
		switch ( col )
		{
			case 0:// Feature name
			{
				
				return cfgFeatKey; 
			}
			case 1: //Feature key
			{	
				// Concatenation turns the number into text, so key number 5 shows as "5".
				return ( "" + cfgFeatKey.getKeyNumber() );
			}
			case 2://Switch Code 
			{
				if( cfgFeatKey != null )
				{
					// Any exception from getFeature or getFeatureCode, such as one from a key with
					// no feature, gives a null cell.
					try
					{
						return ( cfgFeatKey.getFeature().getFeatureCode());
					}
					catch( Exception e )
					{
						return null;
					}					
				}
				else
				{
					return null;
				}
			}
			case 3: // Configuration Feature Action
			{
				return ( "" + cfgFeatKey.getAction() );
			}
			case 4: // description
			{
				return cfgFeatKey.getDescription();
			}
		}
		return null;
	}
	public void setValueAt( Object obj, int row, int col )
	{
		// Only a non-String value in column 2 is applied; it must be a SwitchFeature or the cast
		// throws. All other edits are ignored.
		if( col == 2 && !( obj instanceof String) )
        {
			ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey) getCollection().get( row );
			SwitchFeature feature = (SwitchFeature)obj;
            cfgFeatKey.setFeature(feature);
        }
				
	}
}
