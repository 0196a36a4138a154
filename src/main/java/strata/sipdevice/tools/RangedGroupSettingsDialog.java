/*
 * Collects a group name, description, numeric range and a table of setting templates, then builds
 * one SIPDeviceGroupDef per range value and passes each to the listener given at construction.
 * Template rows are SIPDeviceSettingDef objects kept in the inner table model; they arrive through
 * setData when the dialog opened by Add Setting reports back, and can then be edited in the table.
 * On OK or Preview, each range value resets the four incremental counters, expands macros in the
 * group fields and in every template row in table order, and advances the counters after each row,
 * so counting restarts for every group. Preview builds the same data but only prints it to a
 * separate window.
 */
package strata.sipdevice.tools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.DataDialogListener;
import strata.common.gui.DataSetterException;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.util.NumberUtil;

/**
 * Dialog that creates a range of groups, each with a copy of the listed settings,
 * expanding the range and incremental macros in their names and descriptions.
 */

public class RangedGroupSettingsDialog extends FrameworkDialog implements DataDialogListener
{

	/**
	 * Receives each generated group through setData when OK is pressed.
	 */
	private DataDialogListener dataListener;
    /**
     * Created lazily by getActionListener, so every button shares this one dispatcher.
     */
    private MyActionListener myActionListener;
    
    JTextField txfName;
    JTextField txfDesc;

    JTextField txfStart;
    JTextField txfEnd;
    
    JButton btnAddSetting;
	JButton btnRemoveSetting;
	JButton btnPreview;
    
    SgTable settingTable;    
    /**
     * Each entry is cast to String and used as a "pkgSid.code" pair: the combo shows it, and
     * setValueAt splits the selection on dots.
     */
    ArrayList propTypeNames;
    
    /**
     * Cell editor for the Property Type Pkg column; setValueAt reads this combo's selection rather
     * than the value passed in.
     */
    JComboBox txfPropType;
    
    /**
     * Replaced by the current range value in the group name and description and in each copied
     * setting's texts.
     */
    public static final String RANGE_MACRO = "$NUM";
    
    /**
     * Each incremental macro expands to its own counter, which starts at 1 again for every group.
     */
    public static final String INCR1_MACRO = "$INCR1";
    public static final String INCR2_MACRO = "$INCR2";
    public static final String INCR3_MACRO = "$INCR3";
    public static final String INCR4_MACRO = "$INCR4";
    
    /**
     * Current counter values, reset to 1 by resetIncrementals at the start of each range value.
     */
    private int incr1 = 1;
    private int incr2 = 1;
    private int incr3 = 1;
    private int incr4 = 1;
    
    /**
     * Set by expandMacros when a macro is found and only cleared by resetIncrementals, so once a
     * counter appears in a group it advances after every later setting of that group.
     */
    private boolean incr1Used = false;
    private boolean incr2Used = false;
    private boolean incr3Used = false;
    private boolean incr4Used = false;
    
    
    /**
     * propTypes must be non-null and hold Strings, because init iterates it and casts each entry
     * to fill the combo.
     */
    public RangedGroupSettingsDialog(DataDialogListener listener, ArrayList propTypes)
    {
        super(new JFrame(), false);       
        dataListener = listener;
        propTypeNames = propTypes;
                        
        setTitle("Ranged Groups And Settings");
        setPreferredSize(new Dimension(800,600));
        init();
        
    }
    
    private void init()
    {
    	// Rows are stacked by incrementing gridy: three hint labels, name, description, range
    	// start and end, the setting buttons, the table, then OK and Cancel.
    	getContentPane().setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	
    	gbc.insets = new Insets(5,5,5,5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;

        JLabel lblTip = new JLabel("Use " + RANGE_MACRO + " in your string for macro substitution of the range value.");
        getContentPane().add(lblTip, gbc);

        gbc.gridy++;
        JLabel lblTip1 = new JLabel("Example: GroupName" + RANGE_MACRO + " = GroupName1, " + "GroupName2 etc.");
        getContentPane().add(lblTip1, gbc);

        gbc.gridy++;
        JLabel lblTip2 = new JLabel("Example: reg." + RANGE_MACRO + ".server.address = reg.1.server.address, reg.2...");
        getContentPane().add(lblTip2, gbc);

        
    	gbc.gridy++;
    	gbc.gridwidth = 1;
        JLabel lblName = new JLabel("Group Name:");
        getContentPane().add(lblName, gbc);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        txfName = new JLimitedTextField(50, 40);
        getContentPane().add(txfName, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        JLabel lblDesc = new JLabel("Description:");
        getContentPane().add(lblDesc, gbc);
        gbc.gridx = 1;
        txfDesc = new JLimitedTextField(255, 40);
        getContentPane().add(txfDesc, gbc);

        
		gbc.gridx = 0;
		gbc.gridy++;
		JLabel lblStart = new JLabel("Range Start:");
		getContentPane().add(lblStart, gbc);
		gbc.gridx++;
		txfStart = new JLimitedTextField(50, 10);
		getContentPane().add(txfStart, gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;
		JLabel lblEnd = new JLabel("Range End:");
		getContentPane().add(lblEnd, gbc);
		gbc.gridx++;
		txfEnd = new JLimitedTextField(50, 10);
		getContentPane().add(txfEnd, gbc);
        
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.NONE;
        btnAddSetting = new JButton("Add Setting");
        btnAddSetting.addActionListener(getActionListener());
        getContentPane().add(btnAddSetting, gbc);
        gbc.gridx++;
        btnRemoveSetting = new JButton("Remove Setting");
        btnRemoveSetting.addActionListener(getActionListener());
        getContentPane().add(btnRemoveSetting, gbc);
        gbc.gridx++;
        btnPreview = new JButton("Preview");
        btnPreview.addActionListener(getActionListener());
        getContentPane().add(btnPreview, gbc);
        
        
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        settingTable = new SgTable(new SIPSettingModel());
        settingTable.setPreferredScrollableViewportSize(new Dimension(600, 250));
        settingTable.setFillsViewportHeight(true);
        JScrollPane scrollPane = new JScrollPane(settingTable);
        
        getContentPane().add(scrollPane, gbc);
        
        // Column 3 is Property Type Pkg; its editor offers the property type entries in list
        // order.
        TableColumn  pkgColumn = settingTable.getColumnModel().getColumn(3);
        txfPropType = new JComboBox();
        
        for(int i=0; i<propTypeNames.size(); i++)
        {
        	txfPropType.addItem((String) propTypeNames.get(i));
        }
        
        pkgColumn.setCellEditor(new DefaultCellEditor(txfPropType));
        pkgColumn.setPreferredWidth(250);


        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy++;
        // OK and Cancel are routed to the same listener as the other buttons, which tells them
        // apart by event source.
        getOKButton().setText("OK");
        getOKButton().addActionListener(getActionListener());
        getContentPane().add(getOKButton(), gbc);
        
        gbc.gridx++;
        gbc.gridwidth = 1;
        getCancelButton().setText("Cancel");
        getCancelButton().addActionListener(getActionListener());
        getContentPane().add(getCancelButton(), gbc);
        
        pack();
        setDialogLocation();
    }
    
    /**
     * Table model backed directly by settingDefs; removeSetting and setData change that list
     * themselves and then fire the change event.
     */
    class SIPSettingModel extends SgAbstractTableModel
    {
         public ArrayList<SIPDeviceSettingDef> settingDefs = new ArrayList<SIPDeviceSettingDef>();
         
     	private String[] columnNames = {
     			"Setting Code",
     			"Profile Name",
     			"Description",
     			"Property Type Pkg",
     			"Sequence",
     			"Default Value",
     			"Encryptable"
     	};

         public SIPSettingModel() {                        
         }

         /**
          * A SIPDeviceSettingDef value is treated as a new row and appended; any other value edits
          * the existing def at the given row.
          */
         public void setValueAt(Object value, int row, int col)
         {
             SIPDeviceSettingDef def;
             boolean existed = false;

             if(value instanceof SIPDeviceSettingDef)
             {
                 def = (SIPDeviceSettingDef) value;
             }
             else
             {
                 def = settingDefs.get(row);
                 existed=true;
             }

             switch(col)
             {
                 case 0:
                	 def.setSettingCode((String) value);
                     break;
                 case 1:
                	 def.setProfileName((String) value);
                     break;
                 case 2:
                	 def.setDescription("en_US", (String) value);
                     break;
                 case 3:
                	 // The selected entry is split on dots: the first part goes through
                	 // NumberUtil.getInteger for the package sid and the second becomes the type
                	 // code, so an entry without a dot would fail at parts[1].
                	 String[] parts = ((String) txfPropType.getSelectedItem()).split("\\.");
                	 def.setPropertyTypePkgSid(NumberUtil.getInteger(parts[0]));
                	 def.setPropertyTypeCode(parts[1]);
                     break;
                 case 4:
                 	Integer val = (Integer) value;
                 	def.setSequence(val);
                     break;
                 case 5:
                	 def.setDefaultValue((String) value);
                     break;
                 case 6:
                	 def.setIsEncryptableSetting((Boolean) value);
                     break;
             }

             // Removing and re-adding at the same index keeps the edited row in place; new defs go
             // to the end.
             if(existed)
            {
                settingDefs.remove(row);
                settingDefs.add(row, def);
            }
            else
            {
                settingDefs.add(def);
            }

            fireTableDataChanged();
         }

         public int getRowCount(){
             return settingDefs.size();
         }

         public String getColumnName(int col)
         {
             return columnNames[col];
         }

         public int getColumnCount()
         {
             return columnNames.length;
         }

         /**
          * OK and preview read the templates through this method in table order.
          */
         public SIPDeviceSettingDef getRow(int index)
         {
             return (SIPDeviceSettingDef) settingDefs.get(index);
         }

         public Object getValueAt(int rowIndex, int columnIndex) {

             SIPDeviceSettingDef def = (SIPDeviceSettingDef) settingDefs.get(rowIndex);
             
             
             switch(columnIndex)
             {
                 case 0:
                	 return def.getSettingCode();
                 case 1:
                     return def.getProfileName();
                 case 2:
                     return def.getDescription();
                 case 3:
                	 // Builds the same "pkgSid.code" form the combo offers, so the displayed cell
                	 // matches an editor entry.
                	 return def.getPropertyTypePackageID()+"."+def.getPropertyTypeCode();
                 case 4:
                     return def.getSequence();
                 case 5:
                	 return def.getDefaultValue();
                 case 6:
                	 return def.getIsEncryptableSetting();
             }

             return null;
         }

         public boolean isCellEditable(int row, int col)
         {
             return true;

         }

         /**
          * Sequence is declared Integer and Encryptable Boolean; setValueAt casts the incoming
          * values to these types.
          */
         public Class getColumnClass(int c)
         {
             switch(c)
             {
                 case 0:
                      return String.class;
                 case 1:
                      return String.class;
                 case 2:
                     return String.class;
                 case 3:
                     return String.class;
                 case 4:
                     return Integer.class;
                 case 5:
                     return String.class;
                 case 6:
                     return Boolean.class;
             }
             return null;
         }

    }

      
	
    /**
     * Reuses one listener so each button gets the same instance.
     */
    private ActionListener getActionListener() {
        if(myActionListener == null) {
            myActionListener = new MyActionListener();
        }
        return myActionListener;
    }

	private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();
            if(source == btnOk)
            {
            	// A non-numeric start or end throws NumberFormatException before any group is
            	// built, so nothing is sent and the dialog stays open. If start is greater than
            	// end the loop never runs and the dialog closes without sending anything. Example:
            	// name "Phone$NUM", start 1, end 3 gives groups Phone1, Phone2, Phone3 with
            	// sequences 1, 2, 3.
            	int start = Integer.parseInt(txfStart.getText());
            	int end = Integer.parseInt(txfEnd.getText());
            	for(int i=start; i<=end; i++)
            	{
            		// Counters restart for every group, so each group numbers its settings from 1.
            		resetIncrementals();
            		
	        		try
					{		
	        			SIPDeviceGroupDef newGroup = new SIPDeviceGroupDef();
	        			newGroup.setName("en_US", txfName.getText().replace(RANGE_MACRO, ""+i));
		                // The group code is the already expanded name.
		                newGroup.setGroupCode(newGroup.getName());
		                newGroup.setDescription("en_US", txfDesc.getText().replace(RANGE_MACRO, ""+i));
		                newGroup.setSequence(i);
	
						
		                for(int s=0; s<settingTable.getModel().getRowCount(); s++)
	                    {
		                	SIPDeviceSettingDef setting = ((SIPSettingModel) settingTable.getRealModel()).getRow(s);

	                    	SIPDeviceSettingDef copy = new SIPDeviceSettingDef();
			                copy.setDefaultValue(setting.getDefaultValue());
			                // Copies are sequenced 0, 10, 20 by table position; the template's own
			                // Sequence column is not copied.
			                copy.setSequence(s*10);
			                copy.setPropertyTypeCode(setting.getPropertyTypeCode());
			                copy.setPropertyTypePkgSid(setting.getPropertyTypePackageID());
		                	// The profile name feeds both the profile name and the localized name
		                	// of the copy.
		                	copy.setProfileName(expandMacros(setting.profileName, i));
		                	copy.setName("en_US", expandMacros(setting.profileName, i));
			                copy.setDescription("en_US", expandMacros(setting.getDescription("en_US"), i));
			                // All four expansions for one row use the same counter values, since
			                // incrementMacros runs only after the copy is complete. Example: two
			                // rows with setting codes "reg.$INCR1.addr" give reg.1.addr, then
			                // incr1 becomes 2 and the second row gives reg.2.addr.
			                copy.setSettingCode(expandMacros(setting.getSettingCode(), i));
			                copy.setIsEncryptableSetting(setting.isEncryptableSetting);

			                newGroup.addSetting(copy);
			                
			                // After each setting, advance the incrementals it used
			                incrementMacros();
	                    }				
		                
		                // A failure for one group is only printed; the loop moves on, so later
		                // groups are still sent.
		                dataListener.setData(newGroup);
		        		
					} catch (DataSetterException e)
					{
						e.printStackTrace();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
            	}
            	// Closes once every range value has been tried, including any that failed.
            	dispose();
            }
            else if(source == btnCancel)
            {
            	dispose();
            }
            else if(source == btnAddSetting)
            {
            	addSetting();
            }
            else if(source == btnRemoveSetting)
            {
            	removeSetting();
            }
            
            // A separate check; the sources compared above never equal the Preview button, so only
            // one branch runs per event.
            if(source == btnPreview)
            {
            	preview();
            }
        }
        /**
         * Repeats the OK path's construction without calling the listener, collecting one text
         * block per group.
         */
        private void preview()
        {
        	int start = Integer.parseInt(txfStart.getText());
        	int end = Integer.parseInt(txfEnd.getText());
        	StringBuffer strBffr = new StringBuffer();
        	for(int i=start; i<=end; i++)
        	{
        		resetIncrementals();
        		
        		
        		try
				{		
            			SIPDeviceGroupDef newGroup = new SIPDeviceGroupDef();
            			newGroup.setName("en_US", txfName.getText().replace(RANGE_MACRO, ""+i));
    	                newGroup.setGroupCode(newGroup.getName());
    	                newGroup.setDescription("en_US", txfDesc.getText().replace(RANGE_MACRO, ""+i));
    	                newGroup.setSequence(i);
    	                
    	                // Each group starts with a blank line and a "Group:" header, followed by
    	                // one line per setting.
    	                strBffr.append("\n");
    	                strBffr.append("Group: "+newGroup.getName()+"\n");

    						
    	                for(int s=0; s<settingTable.getModel().getRowCount(); s++)
                        {						
    	                	SIPDeviceSettingDef setting = ((SIPSettingModel) settingTable.getRealModel()).getRow(s);

                        	SIPDeviceSettingDef copy = new SIPDeviceSettingDef();
    		                copy.setDefaultValue(setting.getDefaultValue());
    		                copy.setSequence(s*10);
    		                copy.setPropertyTypeCode(setting.getPropertyTypeCode());
    		                copy.setPropertyTypePkgSid(setting.getPropertyTypePackageID());
    	                	copy.setProfileName(expandMacros(setting.profileName, i));
    	                	copy.setName("en_US", expandMacros(setting.profileName, i));
    		                copy.setDescription("en_US", expandMacros(setting.getDescription("en_US"), i));
    		                copy.setSettingCode(expandMacros(setting.getSettingCode(), i));
    		                copy.setIsEncryptableSetting(setting.isEncryptableSetting);

    		                // Advancing the counters here does not change the line below, because
    		                // the copy already holds its expanded texts.
    		                incrementMacros();
    		                strBffr.append("Name: "+copy.getProfileName()+"\t" + 
    		                		"Default Value: "+copy.getDefaultValue()+"\t" +
    		                		"Sequence: "+copy.getSequence()+"\t" +
    		                		"Description: "+copy.getDescription()+"\t" +
    		                		"Property Type Code: "+copy.propertyTypePkgSid + "." + copy.propertyTypeCode +"\t" +
    		                		"Encryptable: "+copy.isEncryptableSetting+"\n");
    	                }				
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
        	}

            // The text is shown in a new frame that is disposed when closed; pack sizes it to the
            // text area.
            JFrame f = new JFrame();
            f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            JTextArea txtArea = new JTextArea(strBffr.toString());	
            f.setSize(7, 20);
            f.add(txtArea);
            f.pack();
            f.setVisible(true);
        }
        


		private void removeSetting()
		{
			// Does nothing when no row is selected.
			int row = settingTable.getSelectedRow();
			if(row < 0) return;
			// Ends any active cell edit before the list shrinks, so an open editor is not left on
			// a shifted row.
			settingTable.stopAllCellEditing();
        	
			((SIPSettingModel) settingTable.getRealModel()).settingDefs.remove(row);
        	
			settingTable.stopAllCellEditing();
			// Moves focus out of the table before the model change is fired.
			btnAddSetting.requestFocus();

			((SIPSettingModel) settingTable.getRealModel()).fireTableDataChanged();
			settingTable.repaint();
		}
    }
    
    
    /**
     * Replaces the range macro with the iteration value and the incremental
     * macros with their current values, marking the incrementals found as used.
     */
    private String expandMacros(String macro, int iteration)
    {
    	// Flags are set before replacement, so any later incrementMacros call advances these
    	// counters even for settings that do not contain them.
    	if(macro.contains(INCR1_MACRO))incr1Used=true;
    	if(macro.contains(INCR2_MACRO))incr2Used=true;
    	if(macro.contains(INCR3_MACRO))incr3Used=true;
    	if(macro.contains(INCR4_MACRO))incr4Used=true;
    	
    	String expanded = macro;
    	// String.replace is literal and replaces every occurrence, so "$NUM" twice gives the range
    	// value twice. A null input would throw NullPointerException at contains, which the
    	// callers catch, skipping that group.
    	expanded=expanded.replace(RANGE_MACRO, ""+iteration);
    	expanded=expanded.replace(INCR1_MACRO, ""+incr1);
    	expanded=expanded.replace(INCR2_MACRO, ""+incr2);
    	expanded=expanded.replace(INCR3_MACRO, ""+incr3);
    	expanded=expanded.replace(INCR4_MACRO, ""+incr4);
    	
    	return expanded;
    }
    
    /**
     * Advances each incremental that has been used since the last reset.
     */
    private void incrementMacros()
    {
    	// With incr1 used and the others unused, one call moves incr1 from 1 to 2 and leaves the
    	// rest at 1.
    	if(incr1Used)incr1++;
    	if(incr2Used)incr2++;
    	if(incr3Used)incr3++;
    	if(incr4Used)incr4++;
    }
    
    /**
     * Logs an input and its expansion for iteration 1; the call also sets the used flags as a side
     * effect.
     */
    private void testMacroExpansion(String macro)
    {
    	Log.info("====================================================================");
    	Log.info("Macro Expansion Test - Input = [" + macro + ", 1]");
    	Log.info("Macro Expansion Test - Output = [" + expandMacros(macro, 1) + "]");
    }
    
    /**
     * Restores both the counters and the used flags, so the next group starts from a clean state.
     */
    private void resetIncrementals()
    {
    	incr1 = 1;
    	incr2 = 1;
    	incr3 = 1;
    	incr4 = 1;
    	
    	incr1Used = false;
    	incr2Used = false;
    	incr3Used = false;
    	incr4Used = false;
    }
    
    /**
     * This dialog is passed as the listener, so the new setting comes back through setData.
     */
    private void addSetting()
    {
    	NewSettingDialog nsd = new NewSettingDialog(this, propTypeNames);
    	
    	nsd.setVisible(true);
    }
    
    /**
     * Null and objects other than SIPDeviceSettingDef are ignored; settings are appended as the
     * last table row.
     */
    public void setData(Object data) throws DataSetterException
    {
    	if(data==null) return;
    	
    	if (data instanceof SIPDeviceSettingDef)
        {
    		//Add the setting to the table.
    		
    		((SIPSettingModel) settingTable.getRealModel()).settingDefs.add((SIPDeviceSettingDef)data);
    		((SIPSettingModel) settingTable.getRealModel()).fireTableDataChanged();
        }
    }

}
