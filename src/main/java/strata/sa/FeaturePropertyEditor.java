/*
 * Picks and prepares the cell editor for a property row in a station tree table, choosing by the
 * property type of the selected node. A property type may name an editor class, which is created
 * by reflection and given the FeaturePropertyMember and the cell's text. Types whose values are
 * listed get the shared combo box filled with sorted entries. Anything else, or any failure while
 * building a custom editor, gets the plain text field. The tree table being edited is registered
 * once as an action listener of the combo box, and that record is kept in static fields shared by
 * every instance.
 */
package strata.sa;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.KeyAction;
import strata.common.bo.SwitchFeature;
import strata.common.gui.DNPropTypeEllipseField;
import strata.common.gui.EditableJTableComboBox;
import strata.common.gui.JTableListCellRenderer;
import strata.common.gui.MonitoredTNListEditor;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.SipSubdomainEditor;
import strata.common.gui.SipUriEditor;
import strata.common.gui.StringListField;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.VMCallNotificationField;
import strata.common.gui.treetable.DnDJTreeTable;
import strata.common.gui.treetable.JTreeTable;
import strata.pswitch.Feature;
import strata.pswitch.dms100.feature.SIP_DATA;
import strata.safari.gui.SpeedCallEditor;
import strata.util.DescribedEnumValue;
import strata.util.GCHelper;
import strata.util.PropertyType;

/**
 * Feature Property section of tree table editor
 *
 */
public class FeaturePropertyEditor extends TableCellPropertyEditor implements GCHelper {
	/**
	 * Expected to be the tree table that owns this editor; without a DnDJTreeTable here, every
	 * call returns the plain text field.
	 */
	private Object parent;
	
    /**
     * Static, so one registration record serves all instances of this editor.
     */
    private static boolean isTableRegistered = false;
    /**
     * Held weakly so that remembering the table does not keep it in memory after it is discarded.
     */
    private static WeakReference currentTableReference;
    /**
     * Get the table that we are currently editing
     * @return The JTable or null.
     */
    private static JTable getCurrentTable()
    {
        if (currentTableReference != null)
        {
            return (JTable) currentTableReference.get();
        }
        return null;
    }
	
	public FeaturePropertyEditor(Object parent) {
		this.parent = parent;
		// A two-column entry shows column 1 as the tooltip.
		comboBox.setRenderer(new JListRendererWithToolTip());
	}
	
	 public Component getTableCellEditorComponent(JTable table,
	          Object value,
	          boolean isSelected,
	          int row,
	          int column)
	    {
	    	
	        // If currentTable is not the table that we are currently editing,
	        // remember this table and add it as an action listener of our comboBox.
	        if (  (isTableRegistered == false || getCurrentTable() != table) &&
	              (table instanceof JTreeTable))
	        {
	            currentTableReference = new WeakReference(table);
	            isTableRegistered = true;
	            // Removing before adding stops the table from being registered twice when it is
	            // edited again later.
	            comboBox.removeActionListener((JTreeTable)table);
	            comboBox.addActionListener((JTreeTable)table);
	        }
	        
	        setFont(table.getFont());
	        
	        // An empty string stands for a null cell value; the combo paths below read it as
	        // "select nothing".
	        originalValue = "";
	   
   	    if (value != null) originalValue = value.toString();
    		
	    // The combo box is reused for every cell, so rows from the previous edit are cleared.
	    if (comboBox.getItemCount() > 0) {
	        	comboBox.removeAllItems();
	    }
	        
    	// Selecting the edited cell makes the selection model's lowest index, read below, the row
    	// now being edited.
    	table.setRowSelectionInterval(row, row);
        table.setColumnSelectionInterval(column, column);

        DnDJTreeTable treeTable = null;
        
        if (parent != null && parent instanceof strata.common.gui.treetable.DnDJTreeTable) {
        	treeTable = (DnDJTreeTable) parent;
        }

        if (treeTable != null) {

            ListSelectionModel lsm = table.getSelectionModel();
            if (lsm.isSelectionEmpty() == false) {
            	StationTreeNode obj = (StationTreeNode)((strata.common.gui.treetable.TreeTableModelAdapter)treeTable.getModel()).nodeForRow(lsm.getMinSelectionIndex());
                if (obj != null) {
                    Object node = obj.getUserObject();
                    if (node != null && node instanceof strata.common.bo.FeaturePropertyMember) {
						FeaturePropertyMember fpm = (FeaturePropertyMember) node;
						// Points the feature member at this property's code before any editor
						// reads it.
						fpm.getFeatureMember().setTargetFeaturePropertyCode(fpm.getFeaturePropertyCode());
						PropertyType propType = ((FeaturePropertyMember)node).getType();
						String ecn = null;

						try {
							ecn = propType.getParameterValue("editorClassName");
						} catch (strata.util.ParameterNotFoundException e) {
							//do nothing
						}
						
						// An editable combo box replaces the shared one; from then on this
						// instance keeps using it. Clearing ecn skips the reflective branch, so
						// the new box is filled by the listed-values code below.
						if (ecn != null && ecn.equals("strata.common.gui.EditableJTableComboBox")) {
							comboBox = new EditableJTableComboBox(true);							
							comboBox.setRenderer(new JListRendererWithToolTip());
							if (table instanceof JTreeTable) comboBox.addActionListener((JTreeTable)table);
							ecn = null;
						}
						
						if (ecn != null) {
							try {
								JComponent customEditor = null;
								// The named class must have a public no-argument constructor and
								// be a JComponent; any exception in this block is printed and
								// editing falls through to the combo or text field path.
								customEditor = (JComponent) Class.forName(ecn).newInstance();
								setCurrentComp(customEditor);
								if (customEditor instanceof DNPropTypeEllipseField) {
								    DNPropTypeEllipseField jef = (DNPropTypeEllipseField)customEditor;
								    jef.setFeaturePropertyMember(fpm);
								    jef.setDisplayInvalidFormatMsg(false);
								    jef.setText(originalValue);
								   
								    // This branch needs the parent to be a StationTreeTable;
								    // otherwise the cast fails and the fallback path is taken.
								    jef.setCustomer(((StationTreeTable)parent).getStationPkCustomer());
								    jef.setPkSwitch(((StationTreeTable)parent).getStation().getPkSwitch());
								    jef.setStation(((StationTreeTable)parent).getStation());								   
								} else if (customEditor instanceof StringListField) {
									StringListField field = (StringListField)customEditor;
									field.setProperty(fpm);
									field.setText(originalValue);
								} else if (customEditor instanceof VMCallNotificationField) {
									VMCallNotificationField field = (VMCallNotificationField)customEditor;
									field.setProperty(fpm);
									field.setText(originalValue);
								} else if (customEditor instanceof MonitoredTNListEditor) {
									MonitoredTNListEditor field = (MonitoredTNListEditor)customEditor;
									field.setFeaturePropertyMember(fpm);
									field.setText(originalValue);
								} else if (customEditor instanceof SipUriEditor) {
									SipUriEditor field = (SipUriEditor)customEditor;
									Map propValues = propType.getValues(fpm.getFeatureMember());
									Feature feat = fpm.getFeature();
									// Both SIP editors need the feature's SIP_DATA, which requires
									// the feature to be a SwitchFeature wrapping a SIP_DATA.
									SIP_DATA sipData = (SIP_DATA) ((SwitchFeature) feat).getFeature();
									field.init(sipData, originalValue, propValues);
									field.setText(originalValue);
								} else if (customEditor instanceof SipSubdomainEditor) {
									SipSubdomainEditor field = (SipSubdomainEditor)customEditor;
									Map propValues = propType.getValues(fpm.getFeatureMember());
									Feature feat = fpm.getFeature();
									SIP_DATA sipData = (SIP_DATA) ((SwitchFeature) feat).getFeature();
									field.init(sipData, originalValue, propValues);
									field.setValue(originalValue);
								} else if (customEditor instanceof SpeedCallEditor) {
									SpeedCallEditor field = (SpeedCallEditor)customEditor;
									field.init(fpm, originalValue);
									field.setText(originalValue);
								} else if (customEditor instanceof PropTypeComponent) {
									((PropTypeComponent)customEditor).setPropertyType(propType.getPackageID().intValue(), propType.getName(), true, fpm.getFeatureMember());
									((PropTypeComponent)customEditor).setValue(originalValue);
								} else if (customEditor instanceof EditableJTableComboBox) {

								} else if (customEditor instanceof javax.swing.text.JTextComponent) {
									((javax.swing.text.JTextComponent)customEditor).setText(originalValue);
								}
								
								// Lets the custom editor be told when this editor stops or cancels
								// editing.
								if (customEditor instanceof CellEditorListener) {
									this.addCellEditorListener((CellEditorListener)customEditor);
								}
	
			    	    		return customEditor;
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}
						
						// Set again before the values are fetched, because the custom editor
						// branch may have been skipped or may have failed.
						fpm.getFeatureMember().setTargetFeaturePropertyCode(fpm.getFeaturePropertyCode());
	                    Map m = propType.getValues(fpm.getFeatureMember());

						// Listed values with an enumerated type get a two-column box; with no
						// values at all the plain text field is used instead.
						if (propType.isEnumerated() && m.size() > 0) {

							comboBox.setColumnWidths(getTableColumnWidths(propType,"-60,200"));
							ArrayList items = new ArrayList(); 
							items.addAll(m.values());
							// Sorts "Y" first, then numeric abbreviations by value, then other
							// abbreviations by string order. Example: "10", "2", "Y" become "Y",
							// "2", "10"; when only one of a pair is a number, both are compared as
							// strings.
							Collections.sort(items, new Comparator() {
								public int compare(Object o1, Object o2) {
									DescribedEnumValue d1 = (DescribedEnumValue)o1;
									DescribedEnumValue d2 = (DescribedEnumValue)o2;
									String abbr1 = d1.getAbbreviation();
									String abbr2 = d2.getAbbreviation();
									if (abbr1.equals("Y")){
										return -1;
									}
									if (abbr2.equals("Y")){
										return 1;
									}
									try {
										int intAbbr1=Integer.parseInt(abbr1);
										int intAbbr2=Integer.parseInt(abbr2);
										return (new Integer(intAbbr1)).compareTo(new Integer(intAbbr2));
									} catch (NumberFormatException e) {
										return d1.getAbbreviation().compareTo(d2.getAbbreviation());
									}
								}
							});
							Iterator iter = items.iterator();
							while (iter.hasNext()) {
								Object v = (Object)iter.next();
                                if (v instanceof DescribedEnumValue) {
                                	comboBox.addItem(
                                			new Object[] {((DescribedEnumValue)v).getAbbreviation(),
                                				((DescribedEnumValue)v).getDescription()});
								} else if (v instanceof java.util.Vector) {
									
									// A Vector value shows its first element in both columns, with
									// different default widths.
									comboBox.setColumnWidths(getTableColumnWidths(propType,"0, 150"));
									comboBox.addItem(new Object[] 
										{((java.util.Vector)v).elementAt(0), ((java.util.Vector)v).elementAt(0)});
								} else {

								    comboBox.setColumnWidths(getTableColumnWidths(propType,"0, 150"));
								    // Any other value is cast to String and shown in both columns.
								    comboBox.addItem(new Object[] {(String)v, (String)v});
								}
                            }
							if(!originalValue.equals("")){
	                            // Selects the entry whose key matches the cell text; with no text,
	                            // index -1 leaves nothing selected.
	                            comboBox.setSelectedItemByKey(originalValue);
							}
							else{
								
								comboBox.setSelectedIndex(-1);
	                     	}
	                           
							setCurrentComp(comboBox);
							// The box is disabled when the property is not editable.
							setEnabledStateOfComponent(comboBox, fpm);
							return comboBox;															                	
                    	} else if (!propType.isEnumerated() && m.size() > 0) {

							comboBox.setColumnWidths(getTableColumnWidths(propType,"0,150"));
                    		ArrayList items = new ArrayList(); 
							items.addAll(m.values());
							// Numeric strings sort by value (e.g. "9" before "12"), other strings
							// by string order; pairs that are not both Strings compare as equal.
							Collections.sort(items, new Comparator() {
									public int compare(Object o1, Object o2) {
										int result=0;
										if(o1 instanceof String && o2 instanceof String) {
											try {
												int intAbbr1=Integer.parseInt((String)o1);
												int intAbbr2=Integer.parseInt((String)o2);
												result= (new Integer(intAbbr1)).compareTo(new Integer(intAbbr2));
											} catch (NumberFormatException e) {

												result= ((String)o1).compareTo((String)o2);
											}
										} 
										return result; 										
									}
								});
							Iterator iter = items.iterator();
							while (iter.hasNext()) {
								// The values of a type that is not enumerated are cast to String,
								// so a value of any other type throws here.
								String s = (String) iter.next();
								comboBox.addItem(new Object[] 
									{s, s});
                            }
							if(!originalValue.equals("")){
								comboBox.setSelectedItemByKey(originalValue);
							}
							else{								
								comboBox.setSelectedIndex(-1);
	                 		}
                           
							setCurrentComp(comboBox);
							setEnabledStateOfComponent(comboBox, fpm);
							return comboBox;
                   		 } else {
							// No values are known, so the text field holds the current value as
							// free text.
							textField.setText(originalValue);
							setCurrentComp(textField);
							setEnabledStateOfComponent(
								textField,
								fpm);
							return textField;
						}
					} else if (node != null && node instanceof KeyAction) {
						// KeyAction rows always get an enabled text field, whatever their
						// editability.
						textField.setText(originalValue);
						textField.setEnabled(true);
						setCurrentComp(textField);
						return textField;
					}
				}
			}
		}
		
		// Reached when the parent is not a DnDJTreeTable, no row is selected, or the node is of
		// another type.
		return textField;
	}

    /**
     * Enables or disables the component according to whether the property is editable.
     */
    private void setEnabledStateOfComponent( JComponent component, FeaturePropertyMember fpm)
    {
        component.setEnabled( fpm.isEditable() );
    }
	
    public void destroy() {
        // After this the combo box is null, so the editor must not be asked for a cell editor
        // again.
        parent = null;
        comboBox = null;
    }
	
	/**
     * An extended renderer which can also set the tool tip text.
     */
    private static class JListRendererWithToolTip extends JTableListCellRenderer
    {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		    if (isSelected && value instanceof Object[])
		    {
		        // Index -1 is the combo box's own display cell, so only list rows set the tooltip.
		        if (index > -1) // skip the combo box's own display cell
		            list.setToolTipText("" + ((Object[])value)[1]);
		    }
		    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
    }
	
    /**
     * Reads the type's "guiTableColumnWidths" parameter, or uses defaultWidths when it is missing,
     * and splits it on commas into one width per column. Example: "0,150" yields two widths, each
     * converted with NumberUtil.getInt.
     */
    private int[] getTableColumnWidths(PropertyType thisType,String defaultWidths)
    {

        String guiTableColumnWidths = null;

        try
        {
            guiTableColumnWidths = thisType.getParameterValue("guiTableColumnWidths");
        }
        catch(strata.util.ParameterNotFoundException ex)
        {
            // do nothing
        }

        if(guiTableColumnWidths == null)
        {
            guiTableColumnWidths = defaultWidths;
        }
        String[] columnSize = strata.util.StringUtil.split(guiTableColumnWidths,",");
        int[] columnWidths = new int[columnSize.length];


        for(int i=0; i<columnSize.length; i++)
        {
            columnWidths[i] = strata.util.NumberUtil.getInt(columnSize[i]);
        }

        return columnWidths;
    }
}
