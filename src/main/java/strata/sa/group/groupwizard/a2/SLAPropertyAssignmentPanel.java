/*
 * A wizard page lists the station actions picked for an SLA group in a read-only table. If the
 * target group has no PRIMARY_SLA value yet, it also adds a combo box for choosing the primary
 * station. A combo selection is stored in selStAction and written into the table model, so the
 * Primary column reads Yes on that row and No on the others, and Finish is enabled. On finish, the
 * primary's services are checked through the step and the choice is passed to it. The step's
 * result then decides whether an error panel is shown or the wizard closes.
 */
package strata.sa.group.groupwizard.a2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Group;
import strata.common.bo.StationAction;
import strata.common.gui.DataSetterException;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TableCellPropertyEditor;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.resource.ResourceManager;
import strata.sa.group.groupwizard.ErrorOccurredStep;
import strata.sa.group.groupwizard.GroupWizardPane;
import strata.util.Property;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class SLAPropertyAssignmentPanel extends GroupWizardPane implements ItemListener {
    
    /**
     * Column indices shared by StationTableModel and itemStateChanged; column 0 carries the
     * StationAction object itself and is given zero width in the table.
     */
    private final int STATION_ACTION = 0;
    private final int ID = 1;
    private final int DN = 2;
    private final int USERID = 3;
    private final int PRIMARY = 4;
	
	/**
	 * Set once in init; when true no combo is built, so cboPrimary stays null, finish skips
	 * service validation and selStAction is never passed to the step.
	 */
	private boolean grouphasprimary = false;
    private JTableComboBox cboPrimary;
    /**
     * Last primary picked in the combo; table rows are compared against it by identity, not
     * equals.
     */
    private StationAction selStAction;
    
    protected SgTable propertyTable;
    protected SgAbstractTableModel tableModel;
    
    
    public SLAPropertyAssignmentPanel(final JWizard _jwizard, final Step _step) {
        super(_jwizard, _step);
        init();        
    }
    
    private void init() {       
		 
		// Must run before the UI is built because it decides whether the north combo panel exists
		// at all.
		grouphasprimary = hasPrimarySLA();
		 
		setBorder(BorderFactory.createEmptyBorder(5, 5, 20, 5));
		
		if(!grouphasprimary) {
			JPanel pnlNorth = new JPanel();
			TableLayout loutNorth = new TableLayout();
			loutNorth.rowSpacing(4);
			loutNorth.columnSpacing(4);
			pnlNorth.setLayout(loutNorth);

			final JLabel lblPrimary = new JLabel();
			register(this, lblPrimary, "lblPrimary");
			cboPrimary = new JTableComboBox();
			// The zero first width hides the StationAction key cell, so users see only terminal
			// and OE code.
			cboPrimary.setColumnWidths(new int[]{0, 120, 90});

			StationAction stAction;
			// Each station action becomes one three-cell combo row whose first cell is the
			// StationAction later read back through getKeyValue and cast.
			for(int i=0; i<getSLAPropertyAssignmentStep().getStationActions().size(); i++){
				stAction = (StationAction)getSLAPropertyAssignmentStep().getStationActions().get(i);
				cboPrimary.addItem(new Object[] { stAction, stAction.getTargetStation().getTerminal(), stAction.getOECode() });
		    }
		    // Cleared before the listener is attached, so building the list fires no selection
		    // handling.
		    cboPrimary.setSelectedIndex(-1);
		
			pnlNorth.add(lblPrimary, "0 0 lwWhH");
			pnlNorth.add(cboPrimary, "1 0 lwWhH");
			add(pnlNorth, BorderLayout.NORTH);
		}
		
		JScrollPane scrPane = SgTable.createTableScrollPane(getTable());
		add(scrPane, BorderLayout.CENTER);
							 
		if(!grouphasprimary){
			setStatusBarText(I18NManager.getString(this, "propertyAssignmentText"));
		  
			/* Listen for combo events... */
			cboPrimary.addItemListener(this);
		  
			/* Set default selected values */
			if (cboPrimary.getItemCount() > 0) {
				// Done after addItemListener so the resulting event runs itemStateChanged, making
				// the first station the default primary; with an empty list nothing is chosen and
				// selStAction stays null.
				cboPrimary.setSelectedIndex(0);
			}
		}
    }

	/**
	 * True only when the PRIMARY_SLA property exists with a non-empty value; a missing property, a
	 * null value or "" all count as no primary. Also called per cell by the table model.
	 */
	private boolean hasPrimarySLA()
	{
		boolean primfound = false;
		Group group = getSLAPropertyAssignmentStep().getTargetGroup();
		Property primproperty = group.getProperty("PRIMARY_SLA");
		if (primproperty != null) {
			String primvalue = primproperty.getValue();
			if (primvalue != null && primvalue.length() > 0) {
				primfound = true;
			}
		}
		return primfound;
	}

    /**
     * Same cast as getPropertyAssignmentStep; this page is always built for an
     * SLAPropertyAssignmentStep.
     */
    private SLAPropertyAssignmentStep getSLAPropertyAssignmentStep() {
    	return (SLAPropertyAssignmentStep)getStep();
    }
    
    /**
     * Built once and cached, so the model, editor and renderer are installed a single time; later
     * calls return the same table.
     */
    protected SgTable getTable() {
        if(propertyTable != null) {
            return propertyTable; 
        }

		propertyTable = new SgTable(getTableModel());
		propertyTable.setColumnNames(new String[] {	"StationAction",
													ResourceManager.getString(this, "ID"),
													ResourceManager.getString(this, "DN"),
													ResourceManager.getString(this, "USERID"),
													ResourceManager.getString(this, "PRIMARY") });
		propertyTable.setColumnWidths(new int[] {		0,
														30,
														30,
														30,
														30  });
		// Registered for Object so they apply to every column regardless of cell type.
		propertyTable.setDefaultEditor(Object.class, new PropertyCellEditor());
		propertyTable.setDefaultRenderer(Object.class, 
											new MyTableCellRenderer());
		
        return propertyTable;     
    }

    protected SgAbstractTableModel getTableModel() {
        if(tableModel != null) {
            return tableModel;
        }
        
        tableModel = new StationTableModel();
        return tableModel;
    }
     

    private SLAPropertyAssignmentStep getPropertyAssignmentStep() {
        return (SLAPropertyAssignmentStep)getStep();
    }

    /**
     * Ignores events from other sources, a null or empty key, and reselection of the same action,
     * so repeated select and deselect events do not re-mark rows. Example: with three rows and the
     * second chosen, setValueAt runs for rows 0 to 2 in PRIMARY, giving No, Yes, No.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();
        
        if(source == cboPrimary) {
            Object value = cboPrimary.getKeyValue();
            
            if(value != null && !value.equals("") && value != selStAction){
            	// selStAction is only updated once the model exists; init creates it through
            	// getTable before the listener is attached.
            	if(tableModel != null) {
					selStAction = (StationAction)value;
                    int rows = tableModel.getRowCount();
                    
                    for(int i = 0; i < rows; i++) {
	                    tableModel.setValueAt(selStAction, i, PRIMARY);
                    }
            	}
            }
        }
    }

    /**
     * No later page; Finish is the only way forward.
     */
    public WizardPanel next() {        
        return null;
    }

    public WizardPanel finish() {

		try {
                // Cleared in the finally block on every exit, including the early return after a
                // failed validation.
                setWindowBusy(true);
                
                /*	The station chosen in the combo box is the one that
                 	will have the primary set on it	*/
                 	
                if (cboPrimary != null) {
                    // Station actions are matched to the primary by directory number, so every
                    // action sharing that number is validated; the first failure shows its system
                    // message, if any, and returns null, leaving the wizard on this page.
                    StationAction primaryStnAction = (StationAction)cboPrimary.getKeyValue();
                    String primaryMember = primaryStnAction.getDirectoryNumber();
                    for (Object obecjtStnAction:getSLAPropertyAssignmentStep().getStationActions()){
                    	StationAction stnAction = (StationAction)obecjtStnAction;
                    	String userId = stnAction.getDirectoryNumber();
                    	if(userId.equals(primaryMember)) {
                    		try {
								getSLAPropertyAssignmentStep().validateServices(stnAction);
							} catch(DataSetterException e) {
								if(e.getSystemMessage() != null) {
			                        Display.message(e.getSystemMessage());
			                    }
				                return null; 
							}
                    	}
                    }
                }
                
                SLAPropertyAssignmentStep thisStep = (SLAPropertyAssignmentStep)
				                               getPropertyAssignmentStep();
				// The primary is stored only when the group had none; otherwise the step relies on
				// the existing PRIMARY_SLA value.
				if (!grouphasprimary)
                  	thisStep.setPrimaryStationAction(selStAction);							   
				// The step activates the members; an ErrorOccurredStep yields an error panel, any
				// other result closes the wizard.
				Step toReturn = thisStep.finish();
                
				if (toReturn instanceof ErrorOccurredStep) {
					return createPanel(toReturn);
				} else {
					getJWizard().closeWizard();
					return null;
				}
		} finally {
			setWindowBusy(false);
		}
    }

    /**
     * Registered as the table's default editor, but the cells never become editable because
     * isCellEditable always returns false.
     */
    private class PropertyCellEditor extends TableCellPropertyEditor {
        private JTableComboBox comboBox = new JTableComboBox();  
        WeakReference tableRef = null;

        public Component getTableCellEditorComponent(JTable table, 
                                                     Object value, 
                                                     boolean isSelected, 
                                                     int row, 
                                                     int column) {
        	return null;                                             	
        }
    }
    
    /**
     * MyTableCellRenderer
     * Renders each cell as a fresh JLabel.
     */
    protected static class MyTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Holds only the label built by the most recent call; each call replaces it.
         */
        Object obj;
		
        /**
         * Returns the default table cell renderer.
         *
         * @param table  the <code>JTable</code>
         * @param value  the value to assign to the cell at
         *			<code>[row, column]</code>
         * @param isSelected true if cell is selected
         * @param hasFocus true if cell has focus
         * @param row  the row of the cell to render
         * @param column the column of the cell to render
         * @return the default table cell renderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
				// A new JLabel is returned on every call rather than the renderer itself.
				obj = new JLabel();
            if (isSelected) {
                ((Component)obj).setForeground(table.getSelectionForeground());
                ((Component)obj).setBackground(table.getSelectionBackground());
            }
            else {
                ((Component)obj).setForeground(table.getForeground());
                ((Component)obj).setBackground(table.getBackground());
            }

            ((Component)obj).setFont(table.getFont());

            // A focused editable cell takes the look-and-feel focus colours, overriding the
            // selection colours set above.
            if (hasFocus) {
                ((JComponent)obj).setBorder(UIManager.
                			getBorder("Table.focusCellHighlightBorder"));
                if (table.isCellEditable(row, column)) {
                    ((Component)obj).setForeground(
                    		UIManager.getColor("Table.focusCellForeground"));
                    ((Component)obj).setBackground(
                    		UIManager.getColor("Table.focusCellBackground"));
                }
            }
            else {
                ((JComponent)obj).setBorder(noFocusBorder);
            }

            // A null value leaves the label with no text.
            if (value != null) {
                ((JLabel)obj).setText(value.toString());
            }

            Color back = getBackground();
            boolean colorMatch = (back != null) && 
        						back.equals(table.getBackground()) && 
        						table.isOpaque();
            ((JComponent)obj).setOpaque(!colorMatch);
            return (Component)obj;
        }
    }

    /**
     * Reads station actions live from the step, so a list replaced through setStationActions is
     * shown on the next query.
     */
    private class StationTableModel extends SgAbstractTableModel {
    	public StationTableModel() { 
    	}

        public int getRowCount() {
            return getPropertyAssignmentStep().getStationActions().size(); 
        }

        public int getColumnCount() {
            return 4; 
        }

        /**
         * Rows at or past the list size return null. ID joins SID and version, e.g. SID 12 and
         * version 3 give "12-3". PRIMARY is computed here from selStAction rather than from stored
         * values: Yes only when the group has no primary and the row's action is selStAction.
         */
        public Object getValueAt(int row, int col) {
            List stnActions = getPropertyAssignmentStep().getStationActions();
			int totalConnections = stnActions.size();
            int rowsSoFar = totalConnections;
            
            if(row < rowsSoFar) {
            	StationAction stnAction = (StationAction)stnActions.get(row);

	            switch(col) {
                    case STATION_ACTION:{
                        return stnAction;
                    }
                    case ID: {
                        return stnAction.getStationSID() + "-" + 
                               stnAction.getStationVersion();
                    }
                    case DN: {
                        return stnAction.getDirectoryNumber();
                    }
                    case USERID:{
                        return stnAction.getOECode();
                    }
                    case PRIMARY:{
					if(hasPrimarySLA()==false && stnAction == selStAction)
	                   	return "Yes";
	                return "No";
         		    }	
	            }
            }

            return null; 
        }

        /**
         * All cells are read-only; the Primary column changes only through setValueAt from the
         * combo handler.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Only the PRIMARY column is handled; writes to other columns do nothing. Null stores "",
         * while a StationAction stores Yes or No by identity with the row's action, then repaints
         * and enables Finish.
         */
        public void setValueAt(Object obj, int row, int col) {
         	if(col == PRIMARY) {
            	if(obj == null) {
              		super.setValueAt("", row, col);
            	}
            	else if(obj instanceof StationAction) {
					StationAction primstation = (StationAction)obj;
                    StationAction stnAction = (StationAction)
                                     getPropertyAssignmentStep().getStationActions().get(row);
                    if(stnAction == primstation)              
                       super.setValueAt("Yes", row, col);
                    else
                       super.setValueAt("No", row, col);
			  	    
                    repaint();
                    getJWizard().getFinishButton().setEnabled(true);
            	}
        	}
        }
    }
    
    private boolean areAllPropertiesDefined() {
        return true;
	}
    
    /**
     * Back is always on and Next always off; Finish is on when the group already has a primary or
     * one has been chosen in the combo.
     */
    protected void enableButtons() {        
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(false);
        if(grouphasprimary)
        	getJWizard().getFinishButton().setEnabled(true);
        else if (selStAction != null)
       		getJWizard().getFinishButton().setEnabled(true);
        else
        	getJWizard().getFinishButton().setEnabled(false);
    }
        
    public void destroy() {        
        super.destroy();
    }

}
