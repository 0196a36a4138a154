/*
 * Shows the customer BFGs on one 5ESS switch of the property sheet's customer, in a three-column
 * table whose last column edits each BFG's accessible flag. The customer's 5ESS switches fill a
 * combo box. Picking one, or calling refreshTable, hands that switch's BFG list to the inner table
 * model, and checkbox edits go straight to those CustomerBFG objects. Each model data change
 * re-enables and relabels a check-all button, which sets every row to one state. The panel listens
 * to the customer for switchChanged events from init until destroy.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.CustomerBFG;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

/** Customer property sheet panel with a table of the customer's BFGs
  * on a selected 5ESS switch.
  */
public class CustomerBFGPanel 
	extends FrameworkSubPanel 
	implements ActionListener, PropertyChangeListener, Nonserializing
{
	/** The owning customer property sheet. */
	private CustomerPropertySheet custPropSheet;

	/**
	 * Its text is always CHECK_ALL or CHECK_NONE, and actionPerformed reads that text to decide
	 * which way to toggle.
	 */
	private JButton btnCheckAll;
	
	/** Used to select a Switch. */
	private JTableComboBox cboSwitch;
	/**
	 * Column 0 holds the CustomerBFG, column 1 the feature group label and column 2 the accessible
	 * checkbox.
	 */
	private SgTable tblCustBfg;
    private CustomerBFGTableModel tblMdlCustBfg;
        
    public CustomerBFGPanel(CustomerPropertySheet cps){
        
        super(cps);
        custPropSheet = cps;
        init();
	}

	/**
	 * The order matters: the combo box is filled before this panel listens to it, and the button
	 * is built before it is labelled.
	 */
	private void init(){

		registerPropertyChange();
  	
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(20,150,20,150));
 				
		JPanel pnlSwitch = new JPanel(new GridBagLayout());
		pnlSwitch.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(4, 4, 4, 4);

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		pnlSwitch.add(lblSwitch, gbc);

		cboSwitch = new JTableComboBox();
		// Filling the box before addActionListener means the initial load cannot reach
		// actionPerformed.
		loadSwitchComboBox();
		  // Each item is {pkSwitch, switchID}, so width 0 hides the key and shows only the switch
		  // ID.
		  cboSwitch.setColumnWidths(new int[] { 0, 125, 0});			  	  			  	
		cboSwitch.addActionListener(this);
		gbc.gridx = 1;
		gbc.weightx = 1.0;				
	  	pnlSwitch.add(cboSwitch, gbc);

        add(pnlSwitch, BorderLayout.NORTH);

		tblCustBfg = new SgTable();

		String[] lblCustBfgs = { 
			ResourceManager.getString(this, "customerBfg"),
			ResourceManager.getString(this, "bfg"),
			ResourceManager.getString(this, "accessible")
		};
		tblCustBfg.setColumnNames(lblCustBfgs);

		tblCustBfg.setColumnWidths(new int[] { 
			0, 	// hidden column that has the CustomerBFG object								
			100,
			50
		});

		// With a null list the model reports zero rows, so the table starts empty.
		tblMdlCustBfg = new CustomerBFGTableModel(null); 		
		tblCustBfg.setModel(tblMdlCustBfg); 

		JScrollPane scrPnTbl = SgTable.createTableScrollPane(tblCustBfg);
		scrPnTbl.setPreferredSize(new Dimension(200, 200));

		JPanel pnlTable = SgTable.createPanel(scrPnTbl);
        
		JPanel pnlBtns = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnCheckAll = new JButton();
		btnCheckAll.addActionListener(this);
		register("btnCheckAll", btnCheckAll);
		// This needs the model in place, so it can read the row count and disable the button while
		// there are no rows.
		labelCheckAllButton();
		pnlBtns.add(btnCheckAll);
        
		add(pnlTable, BorderLayout.CENTER);				
		add(pnlBtns, BorderLayout.SOUTH);
		
	} // end init()
		   
	/**
	 * With no switches this does nothing. With exactly one, that switch stays selected. With
	 * several, index 0 is selected just long enough for refreshBFGTable to read its key, and then
	 * the selection is cleared to -1.
	 */
	public void refreshTable(){
		
		if( cboSwitch.getItemCount() == 1 ){					    	
			
			cboSwitch.setSelectedIndex(0);  	
			refreshBFGTable();
				
		} else if ( cboSwitch.getItemCount() > 1 ){
		
			cboSwitch.setSelectedIndex(0);
			refreshBFGTable();
			cboSwitch.setSelectedIndex(-1);

		}
		
	}
	 		
	/** TableModel for the customer's BFGs. */
	private class CustomerBFGTableModel
		extends SgAbstractTableModel
	{
    		/**
    		 * The declared types let the table draw column 2 as a checkbox.
    		 */
    		public CustomerBFGTableModel(List custBfgs){

			super();
            this.custBfgs = custBfgs;
			setColumnTypes(new Object[] { 
				CustomerBFG.class,
				String.class, 
				Boolean.class
			});
			
    	}
		
		/**
		 * The column argument is ignored: any call sets the accessible flag of the row's
		 * CustomerBFG, and value must be a Boolean. Only column 2 is editable, so table edits
		 * arrive here for that column only.
		 */
		public void setValueAt(Object value, int row, int column){

			if( custBfgs == null || custBfgs.size() == 0)
				return;

			CustomerBFG custBfg = (CustomerBFG)getValueAt(row, 0);		
			custBfg.setAccessible(((Boolean)value).booleanValue());
			
			fireTableDataChanged();
			
		} // end setValueAt(Object, int, int)
		
		/**
		 * An empty or null list gives null for every cell. Otherwise row must be a valid index
		 * into the list.
		 */
		public Object getValueAt(int row, int col){
			
			if( custBfgs == null || custBfgs.size() == 0)
				return null;
			
			CustomerBFG custBfg = (CustomerBFG) custBfgs.get(row);
  			
  			if( col == 0 )
  				return custBfg;
			else if( col == 1 ){
	  					  			
	  			// A group named GRP with suffix 3 shows as "GRP - 3"; with a null suffix it shows
	  			// as just "GRP".
	  			Integer suffix = custBfg.getBRCSFeatureGroup().getSuffix();
				String bfg = custBfg.getBRCSFeatureGroup().getName(); 					
		  		if(suffix != null)
  					return bfg + " - " + suffix;
  				else
	  				return bfg;
	  							
			} else if( col == 2 )
				return new Boolean(custBfg.isAccessible());
			else
				return null;
			
    	} //end getValueAt(int, int)

		public boolean isCellEditable(int row, int col){ 
			return (col == 2);  
		}
				
    	public void setCustBfgs(List custBfgs) {
    	
    		this.custBfgs = custBfgs;
			fireTableDataChanged();

    	}

		public int getRowCount(){
			if(custBfgs == null)
				return 0;
			return custBfgs.size();
    	}

		/**
		 * Because this inner class is not static, it can relabel the outer button after every list
		 * swap or checkbox edit, keeping the button in step with the rows.
		 */
		public void fireTableDataChanged(){

			super.fireTableDataChanged();
			labelCheckAllButton();
			
		}
		
		//	Customer BFGs shown in the table.
		private List custBfgs;

    } // end inner class CustomerBFGTableModel
       
	/** Listen for button and combo box selections. */
	public void actionPerformed(ActionEvent ae){

		Object source = ae.getSource();

		if( source == cboSwitch ){

			// The action listener is attached before the model is built, so this guard covers any
			// event that arrives in between.
			if(tblMdlCustBfg== null) return;

			Integer pkSwitch = (Integer)cboSwitch.getKeyValue();

			// A null key (no selection) empties the table, which also disables the check-all
			// button.
			if(pkSwitch == null){
				tblMdlCustBfg.setCustBfgs(null);
				return;
			}
			
			tblMdlCustBfg.setCustBfgs(custPropSheet.customer.
				getCustomerSwitch(pkSwitch).getCustomerBFGs());

		}else if( source == btnCheckAll ){

			// If the button says CHECK_ALL, every row is set true. Otherwise every row is set
			// false.
			if(btnCheckAll.getText().equals(CHECK_ALL)){

				selectAllBFGs(true);
				btnCheckAll.setText(CHECK_NONE);

			}else{

				selectAllBFGs(false);
				btnCheckAll.setText(CHECK_ALL);
	
			}
		}			
	}

	/**
	 * Each setValueAt fires a data change that relabels the button, so n rows cause n relabels.
	 * The caller then sets the final text anyway.
	 */
	private void selectAllBFGs(boolean value){
		
		int rows = tblCustBfg.getRowCount();
	
		for(int i=0; i<rows; i++)
			tblMdlCustBfg.setValueAt(new Boolean(value), i, 2);

	}

	/**
	 * Scans column 2 until it finds the first false. For rows true, false, true it stops at row 1
	 * and shows CHECK_ALL. With zero rows it only disables the button and leaves the text as it
	 * was.
	 */
	private void labelCheckAllButton(){
					
		int rows = tblCustBfg.getRowCount();
		
		if( rows == 0 ){
			btnCheckAll.setEnabled(false);
			return;
		}else
			btnCheckAll.setEnabled(true);

		boolean allChecked = true;

		for(int i=0; i<rows; i++){

			Boolean value = (Boolean)tblMdlCustBfg.getValueAt(i, 2);
			if( !(value).booleanValue()){
				allChecked = false;
				break;
			}
		}

		if( allChecked )
			btnCheckAll.setText(CHECK_NONE);
		else
			btnCheckAll.setText(CHECK_ALL);
	}
        
    /** Reload the switch list when the customer's switches change. */
    public void propertyChange(PropertyChangeEvent pce){
		
		if(pce.getPropertyName().equals("switchChanged"))
			loadSwitchComboBox();
				
	}

	/** Release any resources. */
	public void destroy(){
		super.destroy();
		unregisterPropertyChange();
	}
	
	private void unregisterPropertyChange(){
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}
	
	/** Listen to the customer for switch changes. */
	private void registerPropertyChange(){
	    custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}
	 
	/**
	 * Rebuilds the combo box from scratch on each call, skipping any switch whose type code is not
	 * "5ESS".
	 */
	private void loadSwitchComboBox(){
	
		Iterator iter = custPropSheet.customer.getCustomerSwitches().iterator(); 
		
		CustomerSwitch custSw; 
		cboSwitch.removeAllItems();
		while (iter.hasNext()){
			    			
			custSw = (CustomerSwitch)iter.next();				

			// only 5ESS switches are listed
			if( !custSw.getSwitchTypeCode().equals("5ESS")) continue;
			
    		cboSwitch.addItem(new Object[] { 
    			custSw.getPkSwitch(), 
    			custSw.getSwitchID()
    		});
    			
		}
		// Leaves no switch selected, so the user has to choose one.
		cboSwitch.setSelectedIndex(-1);		
	}
							
	/**
	 * Requires a selected item. A switch key must be present for the customer lookup to find a
	 * switch.
	 */
	private void refreshBFGTable(){
		
		Integer pkSwitch = (Integer)cboSwitch.getKeyValue();			
		CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch(pkSwitch);
		tblMdlCustBfg.setCustBfgs(custSw.getCustomerBFGs());
		
	}

	private static final Class thisClass = CustomerBFGPanel.class;
	/**
	 * Both labels are looked up once when the class loads and compared by equals against the
	 * button text.
	 */
	private static final String CHECK_ALL = I18NManager.getString(thisClass,"checkAll");
	private static final String CHECK_NONE = I18NManager.getString(thisClass,"checkNone");
   	
} // end class CustomerBFGPanel
