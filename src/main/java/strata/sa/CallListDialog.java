package strata.sa;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.ref.WeakReference;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.GroupProperty;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.gui.DNPropTypeEllipseFieldMultiSelect;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.property.SimpleDN;
import strata.common.service.resource.ResourceManager;
import strata.util.ParameterNotFoundException;
import strata.util.Property;

/**
 * Class to display a "call list" property.
 *
 */
public class CallListDialog extends CallSelListDialog {
	protected final static Class thisClass = CallListDialog.class;

	public CallListDialog(Object parentToNotify, Property prop){
		super(parentToNotify, prop);
	}
	
	
	/**
	 * Method to initialize the dialog
	 */
	protected void init(){
		// Builds the layout, then loadData installs the model. The number column only gets the
		// SimpleDN editor and renderer after loadData has replaced the column types set in
		// setUpTableSize.
		setTitle(ResourceManager.getString(this, getTitleLabel()));

		//init the call list size 
		listSize = getActiveDNsAllowed();
	
		//get main panel for content	
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5,5,5,5);
	
		// Add lbl
		JLabel lblFeature = new JLabel();
		register(lblFeature, "lblFeature");
		panel.add(lblFeature, gbc);
		
		// Add feature code 
		JLabel lblFeatureCode = new JLabel();
		gbc.gridx++;
		panel.add(lblFeatureCode, gbc);	
		
		//Create the table
		table = new SgTable() {
			// Adjusts the current cell before super picks the next editable one. In both branches
			// a column at or before 0 wraps to the column count on the row above. Otherwise the
			// column steps back for direction 1002 and forward for any other direction. Direction
			// 1002 takes the backward branch only while the row is below the row count.
			protected void tabToNextEditableCell(int direction, int aCurrRow, int aCurrColumn) {
				
				int maxCol = CallListDialog.this.table.getColumnCount();
				int maxRow = CallListDialog.this.table.getRowCount();
				int minCol = 0;
				
				// direction 1002 moves backwards through the cells
				if((direction == 1002) && (aCurrRow < maxRow)) {
					
					if(aCurrColumn <= minCol) {
						aCurrColumn = maxCol;
						aCurrRow--;
					}
					else {
						aCurrColumn--;
					}
				}				
				else {
					if(aCurrColumn <= minCol) {
						aCurrColumn = maxCol;
						aCurrRow--;
					}
					else {
						aCurrColumn++;
					}
				}
				super.tabToNextEditableCell(direction, aCurrRow, aCurrColumn); 
			}
		};
		// Columns typed Object.class, the comment column here, get a LengthLimitEditor built with
		// 128. The SimpleDN column gets its own editor in loadData.
		table.setDefaultEditor(Object.class, new LengthLimitEditor(128));
		
		//set up table column stuff
		setUpTableSize();
		
		//Create table panel
		JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(table));
		pnlTable.setPreferredSize(new Dimension(450, 360));
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weighty = 1;
		panel.add(pnlTable, gbc);
	
		//OK Btn
		btnOK = new JButton();
		register(btnOK, "btnOK");
		btnOK.addActionListener(this);
		gbc.gridwidth = 1;
		gbc.gridy++;
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		panel.add(btnOK, gbc);
		
		//Cancel Btn
		btnCancel = new JButton();
		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(this);	
		gbc.gridx += 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 0;
		panel.add(btnCancel, gbc);
		
		//add panel to the page
		getContentPane().add(BorderLayout.CENTER, panel);
		
		//size the dialog
		pack();
		
		//position dialog relative to parent
		setDialogLocation();
		
		loadData();
	}
	
    /**
     * Column 1 is typed String here, and loadData swaps in getColumnTypes, which types it
     * SimpleDN. Each array needs one entry per model column, 0 to 2.
     */
    protected void setUpTableSize() {
       // set table properties
    	table.setColumnTypes(new Object[]{String.class, String.class, Object.class});
		table.setColumnNames(new String [] {" ", ResourceManager.getString(this, "number"), ResourceManager.getString(this, "comment")});
		table.setColumnWidths(new int[] {-35, 45, 200}); 
    }
    
    protected void loadData() {
    	
    	// Without a property the table keeps the model it was created with, and no SimpleDN editor
    	// is installed.
    	if (prop == null)
    		return;
    	//populate the table list
		table.setModel(new CallListDialogTableModel(this, prop));  
		// set the table types and editors
		table.setColumnTypes(getColumnTypes());
	    table.setDefaultEditor(SimpleDN.class, new SimpleDnCellEditor());
		table.setDefaultRenderer(SimpleDN.class, new SimpleDnCellRenderer());
    }    
    
    /**
     * A single DN field serves every cell. It is reconfigured from the dialog's property each time
     * editing starts.
     */
    class SimpleDnCellEditor extends TableCellPropertyEditor
    {
    	private DNPropTypeEllipseFieldMultiSelect dnPropField = new DNPropTypeEllipseFieldMultiSelect(CallListDialog.this);
    	WeakReference tableRef = null;     	
    	/**
    	 * @param table JTable that is asking the editor
    	 * @param value the value of the cell to be edited
    	 * @param isSelected true is the cell is to be rendered with selection highlighting
    	 * @param row the row of the cell being edited
    	 * @param column the column of the cell being edited
    	 * @return The component that has been configured in this case the dn prop field
    	 */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        	
        	// Only the first table seen is remembered, and weakly, so this editor does not keep
        	// that table reachable.
        	if (tableRef == null)
        		tableRef = new WeakReference(table);
        		        
            // init the property type
            dnPropField.setPropertyType(1, "DN_10DIG_BROWSER", CallListDialog.this.prop);
           
            // set the pk customer            
            dnPropField.setCustomer(CallListDialog.this.getPKCustomer());        
            
            // set the pk switch   
            dnPropField.setPkSwitch(CallListDialog.this.getPkSwitch());
                                    
            // A group property takes precedence. The station is only set when there is no group,
            // and it may itself be null.
            if (CallListDialog.this.getGroup() != null)
            	dnPropField.setGroup(CallListDialog.this.getGroup());
            else
            	dnPropField.setStation(CallListDialog.this.getStation());
            
            dnPropField.setDateTime(CallListDialog.this.getActiveDateTime());
                        
            // set the value of the prop to the edit tf
            dnPropField.setText((String)value);
            
            // set the text component to preserve the entered value
            ((PropTypeTextField)dnPropField.getTextComponent()).setPreserverInvValue(true);
            
            // register the dn prop field as the current editor component
            setCurrentComp(dnPropField);

            return dnPropField;
        }  
        
        /**
         * Copies the editor value into the dn prop field before editing stops.
         */
        public boolean stopCellEditing(){
        	// Pushes the final editor value back into the field text before super.stopCellEditing
        	// runs. A null value leaves the text as it is.
        	if( dnPropField != null && getCellEditorValue() != null) {
            	dnPropField.setText(getCellEditorValue().toString());
        	}
			return super.stopCellEditing();
        }   
    }
    
    /**
     * Class SimpleDnRenderer is a wrapper for the cell renderer.
     * This class renders the value of a SimpleDN cell as a label.
     *
     * 
     */
    protected static class SimpleDnCellRenderer extends DefaultTableCellRenderer {
        
		/** 
		 * Override to provide custom rendering
		 * 
         * @param table JTable to set value
         * @param value Object to use from source
         * @param isSelected Row selection flag
         * @param hasFocus focus flag
         * @param row cell row
         * @param column cell column
		 * @return Component optional component to replace then JLabel object set here.
		 */       
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        	
            // set component values
            label = new JLabel();

            // set the colors
            if (isSelected) {
                ((Component)label).setForeground(table.getSelectionForeground());
                ((Component)label).setBackground(table.getSelectionBackground());
            } else {
                ((Component)label).setForeground(table.getForeground());
                ((Component)label).setBackground(table.getBackground());
            }

            // set the font
            ((Component)label).setFont(table.getFont());

            // Focus adds the highlight border. A focused cell that is editable also takes the
            // focus colours in place of the ones set above.
            if (hasFocus) {
                ((JComponent) label).setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if (table.isCellEditable(row, column)) {
                    ((Component)label).setForeground(UIManager.getColor("Table.focusCellForeground"));
                    ((Component)label).setBackground(UIManager.getColor("Table.focusCellBackground"));
                }
            } else
                ((JComponent) label).setBorder(noFocusBorder);
        	
            // set the value into the label
            if (value != null)
                ((JLabel)label).setText(value.toString());
            
            // check that value same as background and make non opaque
            Color back = ((Component)label).getBackground();
            // The renderer's own background is compared with the table's. The label is made
            // transparent only when they match and the table is opaque.
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            ((JComponent)label).setOpaque(!colorMatch);
            
            return (Component)label;
        }
        
        /**
         * Replaced by a new JLabel on every call, so no returned component is ever shared between
         * cells.
         */
        Object label;
    }

	/**
	 * @see strata.sa.CallSelListDialog#getTitleLabel()
	 */
	protected String getTitleLabel() {
		// Falls back to the key "title" when the property type has no "title" parameter. Either
		// way the result is a resource key, looked up in init.
		String titleLabel = "title";
		try {
			titleLabel = ((Property)this.prop).getType().getParameterValue("title");
		}
		catch (ParameterNotFoundException e) {	}
		return titleLabel;
	}
	
	/**
	 * @see strata.sa.CallSelListDialog#getActiveDNsAllowed()
	 */
	protected int getActiveDNsAllowed() {
		// Fixed list size. It becomes listSize in init and sets the length of the empty call list
		// the model creates.
		return 6;
	}

//	array of class objects that describe the table columns
	protected Object [] getColumnTypes() {
		
		// Built once and cached. Column 1 is SimpleDN so that the DN editor and renderer apply to
		// it.
		if (columnTypes == null)
			columnTypes = new Object[]{String.class, SimpleDN.class, Object.class};
		return columnTypes;
	}
	
//	array of column names
	protected String [] getColumnNames() {
		
		if (columnNames == null)
			columnNames = new String[]{" ", ResourceManager.getString(this, "number"), ResourceManager.getString(this, "comment")};
		return columnNames;
	}
	
//	array of column widths
	protected int [] getColumnWidths() {
		
		if (columnWidths == null)
			columnWidths = new int[]{-35, 45, 200}; 
		return columnWidths;
	}

    /**
     * Only feature-member properties have a station. Without one, the model's duplicate-DN check
     * never matches.
     */
    Station getStation() {
    	if (prop instanceof FeaturePropertyMember)
    		return ((FeaturePropertyMember)prop).getFeatureMember().getParentKey().getParentStation();
    	else
    		return null;
    }
    
    private Group getGroup() {
    	if (prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup();
    	else
    		return null;
    }

    private Integer getPKCustomer()  {
    	
    	// For a feature member this expects getStation() to be non-null. A member without a parent
    	// station throws NullPointerException here and in the two getters below.
    	if (prop instanceof FeaturePropertyMember)
    		return getStation().pkCustomer;
    	else if (prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup().getPKCustomer();
    	else    	
    		return null;
    }
    
    private Integer getPkSwitch()  {

    	if (prop instanceof FeaturePropertyMember)
    		return getStation().pkSwitch;
    	else if (prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup().getPKSwitch();
    	else    	
    		return null;
    }

    private Date getActiveDateTime() {

    	if (prop instanceof FeaturePropertyMember)
    		return getStation().activeDateTime;
    	else if (prop instanceof GroupProperty)
    		return ((GroupProperty)prop).getGroup().getActiveDateTime();
    	return null;
    }

    /**
     * Only feature members have an order. Group properties skip the uncacheDN call in
     * setChosenDNs.
     */
    private Order getOrder() {

    	if (prop instanceof FeaturePropertyMember)
    		return getStation().getOrder();
    	else
    		return null;
    }

	/**
	 * @see strata.sa.CallSelListDialog#setChosenDNs(java.lang.String[])
	 */
	public void setChosenDNs(String[] DNs) {
		
		// start with the first empty row - skip it if it is the selected row
		int lastRow = getNextEmptyRow(0);
		
		// If the first empty row is the selected one, the search restarts one row below it.
		int selectedRow = table.getSelectedRow();
		if (lastRow == selectedRow) {
			lastRow = getNextEmptyRow(++lastRow);
		}

		String temp = (String)table.getValueAt(lastRow,1);

		Order order = getOrder();

		// Entries are written from index 1 on, so DNs[0] is never placed. Each write goes to the
		// next empty row and then advances by one. Writes past the last row are dropped, because
		// the model ignores out-of-range rows.
		for (int i=0; i<DNs.length;i++) {
			if (i != 0) {
				// This value is read before any skip. order.uncacheDN receives the number placed.
				// getValueAt gives "" rather than null for a missing number, so the skip runs on
				// nearly every pass. When the row is already empty, it returns that same row.
				String value = (String)table.getValueAt(lastRow,1);
				if (value != null) {
					lastRow = getNextEmptyRow(lastRow);
				}
				table.setValueAt(DNs[i],lastRow++,1);

	    		if (order != null) {
	    			order.uncacheDN(DNs[i]);
	    		}
			}
		}
		table.refresh();
	}
	
	/**
	 * Returns the first row at or after start whose number is empty, or the row count when there
	 * is none. Example: with six rows and rows 0-2 filled, start 0 gives 3, and all filled gives
	 * 6. Past the last row getValueAt returns "", which ends the loop.
	 */
	private int getNextEmptyRow(int start) {
		
		int lastRow = start;
		int max = table.getRowCount();
		while (StringUtils.isNotEmpty((String)table.getValueAt(lastRow,1))) {
			if (lastRow >= max)
				return max;
			lastRow++;
		}
		return lastRow;
	}

}
