/*
 * Table cell editor for the registration number column, offering the numbers still free on the SIP
 * device in the selected row. It reads the device SID, code and firmware from the model, then asks
 * SIPDeviceManager for the device's available numbers. When the owner is a StationAction whose
 * order holds an action for that device, it adjusts that list. Numbers taken by unsaved
 * registrations are removed, numbers from registrations in the trash are added back, and the
 * result is sorted. Rows without a device code get a plain text field instead of the combo box.
 * comboBox, textField, originalValue and setCurrentComp come from TableCellPropertyEditor.
 */
package strata.sipdevice.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import strata.common.bo.StationAction;
import strata.common.gui.TableCellPropertyEditor;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.GCHelper;
import strata.util.NumberUtil;

public class RegistrationNumberEditor extends TableCellPropertyEditor implements GCHelper, ActionListener
{
    /**
     * Used only when it is a StationAction; destroy clears it.
     */
    private Object parent;
    private static boolean isTableRegistered = false;
    /**
     * Held weakly, so getCurrentTable returns null once the table has been collected or if no
     * table was ever stored.
     */
    private static WeakReference currentTableReference;

    private static JTable getCurrentTable()
    {
        if( currentTableReference != null ){
            return (JTable)currentTableReference.get();
        }
        return null;
    }

    public RegistrationNumberEditor( Object parent )
    {
        this.parent = parent;
    }

    public void actionPerformed( ActionEvent ae ){ }

    public Object getCellEditorValue()
    {
        return super.getCellEditorValue();
    }

    public Component getTableCellEditorComponent( JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  int row,
                                                  int column )
    {
        if( table != null ){
            // Removing the listener before adding it keeps exactly one registration of this editor
            // on the combo box, however many times editing starts.
            comboBox.removeActionListener( this );
            comboBox.addActionListener( this );
        }

        // Reset on every edit, so a previous cell's value is not carried over.
        originalValue = "";

        if( value != null )
        {
            originalValue = value.toString();
        }

        if( comboBox.getItemCount() > 0 )
        {
            // Items from the previous edit are cleared before this device's numbers are loaded.
            comboBox.removeAllItems();
        }

        // Each item is a two-element array holding the same number text in both entries; the zero
        // width hides the second entry.
        comboBox.setColumnWidths( new int[] { 150, 0 } );

        // Selecting the edited row makes the minimum selection index below equal this row, and the
        // row data is read through that index.
        table.setRowSelectionInterval( row, row );
        table.setColumnSelectionInterval( column, column );

        if(  table != null )
        {
            ListSelectionModel lsm = table.getSelectionModel();

            if( !lsm.isSelectionEmpty() )
            {
                // Retrieve the data for this row
                int sipDeviceSID = NumberUtil.getInt( table.getModel().getValueAt( lsm.getMinSelectionIndex(), 0 ) );
                String sipDeviceCode = (String) table.getModel().getValueAt( lsm.getMinSelectionIndex(), 3 );
                String sipDeviceFirmware = (String) table.getModel().getValueAt( lsm.getMinSelectionIndex(), 4 );

                if( sipDeviceCode != null )
                {
                    // The leading blank item lets the user clear the number.
                    comboBox.addItem( new Object[] { "", "" } );
                    // In the StationAction branch the result is changed in place and cast to List
                    // for sorting, so the service must return a mutable List.
                    Collection availRegNumbers = SIPDeviceManager.getService().getAvailableRegistrationNumbersForDevice( sipDeviceSID, sipDeviceCode, sipDeviceFirmware );

                    if( parent instanceof StationAction )
                    {
                        StationAction stAction = (StationAction)parent;
                        // If the order has no action for this device, the numbers are shown
                        // unsorted, exactly as returned.
                        SIPDeviceAction sipDeviceAction = stAction.getOrder().getSIPDeviceAction( sipDeviceSID );
                        if( sipDeviceAction != null ){
                            SIPDeviceInstance currentSipDevice = sipDeviceAction.getTargetSIPDevice();
                            Collection c = currentSipDevice.getSipDeviceRegistrations();

                            for( Object o : c ){
                                SIPDeviceRelation relation = (SIPDeviceRelation)o;
                                // Audit registration numbers
                                if( !relation.isPersistent() )
                                {
                                    Integer regNum = relation.getRegistrationNumber();
                                    if( availRegNumbers.contains( regNum ) )
                                    {
                                        availRegNumbers.remove( regNum );
                                    }
                                }
                            }

                            // Check if the registration number removed from action DB is
                            // inside available reg numbers list.
                            Collection removedCollection = currentSipDevice.getSipDeviceRegistrations().getTrash();
                            for ( Object o : removedCollection )
                            {
		                        SIPDeviceRelation relation = (SIPDeviceRelation)o;
                                Integer regNum = relation.getRegistrationNumber();
                                if ( !availRegNumbers.contains(regNum) )
                                {
                                	availRegNumbers.add(regNum);
                                }
                            }


                            Collections.sort( (List) availRegNumbers );
                        }
                    }

                    for( Object availRegNumber : availRegNumbers ){
                        Integer i = (Integer)availRegNumber;
                        comboBox.addItem( new Object[] {i.toString(), i.toString()} );
                    }

                    if( !originalValue.equals( "" ) )
                    {
                        // The original value is matched against the item key, so the current
                        // number stays selected if it is still offered.
                        comboBox.setSelectedItemByKey( String.valueOf( NumberUtil.getInteger( originalValue ) ) );
                    }
                    else
                    {
                        // An index of -1 leaves no item selected for an empty cell.
                        comboBox.setSelectedIndex( -1 );
                    }

                    setCurrentComp( comboBox );
                    return comboBox;
                }

                // Without a device code the raw value is edited as free text.
                textField.setText( originalValue );
                setCurrentComp( textField );
                return textField;
            }
        }

        // With an empty selection the text field is returned with its text left unchanged.
        return textField;
    }

    public void destroy()
    {
        // Clears the parent and combo box references for the GCHelper contract; the editor should
        // not be used again afterwards.
        parent = null;
        comboBox = null;
    }
}
