/*
 * Shows the customer clusters on one 5ESS switch of the property sheet's customer, in a
 * three-column table whose last column edits each cluster's accessible flag. The customer's 5ESS
 * switches fill a combo box. Choosing one, or calling refreshTable, gives that switch's cluster
 * list to the inner table model, and checkbox edits write directly into those CustomerCluster
 * objects. Each data change in the model enables and relabels a check-all button, whose click sets
 * every row true or false. The panel listens to the customer for switchChanged events between init
 * and destroy.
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
import strata.common.bo.CustomerCluster;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;

/** Customer property sheet panel with a table of the customer's clusters
  * on a selected 5ESS switch.
  */
public class CustomerClusterPanel 
	extends FrameworkSubPanel 
	implements ActionListener, PropertyChangeListener, Nonserializing
{
	/** The owning customer property sheet. */
	private CustomerPropertySheet custPropSheet;

	/**
	 * Shows CHECK_ALL or CHECK_NONE, and that text is the only state actionPerformed uses to pick
	 * the toggle direction.
	 */
	private JButton btnCheckAll;
	
	/** Used to select a Switch. */
	private JTableComboBox cboSwitch;
	/**
	 * Column 0 carries the CustomerCluster, column 1 the cluster feature group name and column 2
	 * the accessible checkbox.
	 */
	private SgTable tblCustCluster;
    private CustomerClusterTableModel tblMdlCustCluster;
        
    public CustomerClusterPanel(CustomerPropertySheet cps){        
        super(cps);
        custPropSheet = cps;
        init();
	}
	
	/**
	 * Order matters: the combo box is loaded before this panel is added as its listener, and the
	 * button exists before labelCheckAllButton touches it.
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
		// Because the listener is not yet attached, this first load does not reach
		// actionPerformed.
		loadSwitchComboBox();
		// Items are {pkSwitch, switchID}, and width 0 keeps the key column hidden.
		cboSwitch.setColumnWidths(new int[] { 0, 125, 0});
		cboSwitch.addActionListener(this);
		gbc.gridx = 1;
		gbc.weightx = 1.0;				
	  	pnlSwitch.add(cboSwitch, gbc);

        add(pnlSwitch, BorderLayout.NORTH);

		tblCustCluster = new SgTable();

		String[] lblCustClusters = { 
			ResourceManager.getString(this, "customerCluster"),
			ResourceManager.getString(this, "cfg"),
			ResourceManager.getString(this, "accessible")
		};
		tblCustCluster.setColumnNames(lblCustClusters);

		tblCustCluster.setColumnWidths(new int[] { 
			0, 	// hidden column that has the CustomerCluster object								
			100,
			50
		});

		// A null list counts as zero rows, so the table begins empty and the button disabled.
		tblMdlCustCluster = new CustomerClusterTableModel(null);
		tblCustCluster.setModel(tblMdlCustCluster);

		JScrollPane scrPnTbl = SgTable.createTableScrollPane(tblCustCluster);
		scrPnTbl.setPreferredSize(new Dimension(200, 200));

		JPanel pnlTable = SgTable.createPanel(scrPnTbl);
        
		JPanel pnlBtns = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnCheckAll = new JButton();
		btnCheckAll.addActionListener(this);
		register("btnCheckAll", btnCheckAll);
		// Runs after the model is set, so the zero-row check disables the button at startup.
		labelCheckAllButton();
		pnlBtns.add(btnCheckAll);
        
		add(pnlTable, BorderLayout.CENTER);				
		add(pnlBtns, BorderLayout.SOUTH);
		
	} // end init()
		   
	/**
	 * With zero switches nothing happens. With one, it is selected and stays selected. With two or
	 * more, index 0 is selected only so refreshClusterTable can read a key, and then the selection
	 * is reset to -1.
	 */
	public void refreshTable(){
		
		if( cboSwitch.getItemCount() == 1 ){					    	
			
			cboSwitch.setSelectedIndex(0);  	
			refreshClusterTable();
				
		} else if ( cboSwitch.getItemCount() > 1 ){
		
			cboSwitch.setSelectedIndex(0);
			refreshClusterTable();
			cboSwitch.setSelectedIndex(-1);

		}
	}
	 		
	/** TableModel for the customer's clusters. */
	private class CustomerClusterTableModel
		extends SgAbstractTableModel
	{
    		public CustomerClusterTableModel(List custClusters){

			super();
            this.custClusters = custClusters;
			// Declaring Boolean for column 2 makes the table render it as a checkbox.
			setColumnTypes(new Object[] { 
				CustomerCluster.class,
				String.class, 
				Boolean.class
			});
			
    	}
		
		/**
		 * The column is not checked: any call sets the accessible flag of that row's
		 * CustomerCluster, and value has to be a Boolean. Since only column 2 is editable, table
		 * edits reach here only for that column.
		 */
		public void setValueAt(Object value, int row, int column){

			if( custClusters == null || custClusters.size() == 0)
				return;

			CustomerCluster custCluster = (CustomerCluster)getValueAt(row, 0);		
			custCluster.setAccessible(((Boolean)value).booleanValue());
			
			fireTableDataChanged();
			
		} // end setValueAt(Object, int, int)
		
		/**
		 * Returns null for every cell while the list is null or empty. Otherwise row has to be in
		 * range for List.get.
		 */
		public Object getValueAt(int row, int col){
			
			if( custClusters == null || custClusters.size() == 0)
				return null;
			
			CustomerCluster custCluster = (CustomerCluster) custClusters.get(row);
  			
  			if( col == 0 )
  				return custCluster;
			else if( col == 1 )					  	
				return custCluster.getClusterFeatureGroup().getName();
			else if( col == 2 )
				return new Boolean(custCluster.isAccessible());
			else
				return null;
    	} //end getValueAt(int, int)

		public boolean isCellEditable(int row, int col){ 
			return (col == 2);  
		}
				
    	public void setCustClusters(List custClusters) {
    	
    		this.custClusters = custClusters;
			fireTableDataChanged();

    	}

		public int getRowCount(){
			if(custClusters == null)
				return 0;
			return custClusters.size();
    	}

		/**
		 * As an inner class, the model can call the outer labelCheckAllButton, so each list swap
		 * or checkbox edit re-syncs the button's label and enabled state.
		 */
		public void fireTableDataChanged(){

			super.fireTableDataChanged();
			labelCheckAllButton();
			
		}
		
		//	Customer clusters shown in the table.
		private List custClusters;

    } // end inner class CustomerClusterTableModel
       
	/** Listen for button and combo box selections. */
	public void actionPerformed(ActionEvent ae){

		Object source = ae.getSource();

		if( source == cboSwitch ){

			// Guards events that arrive before init has built the model, since the combo box gets
			// its listener earlier.
			if(tblMdlCustCluster== null) return;

			Integer pkSwitch = (Integer)cboSwitch.getKeyValue();

			// With no switch selected the key is null and the table is emptied, which disables the
			// check-all button.
			if(pkSwitch == null){
				tblMdlCustCluster.setCustClusters(null);
				return;
			}
			
			tblMdlCustCluster.setCustClusters(custPropSheet.customer.
				getCustomerSwitch(pkSwitch).getCustomerClusters());

		}else if( source == btnCheckAll ){

			// Button text CHECK_ALL means set all rows true; any other text means set them all
			// false.
			if(btnCheckAll.getText().equals(CHECK_ALL)){

				selectAllClusters(true);
				btnCheckAll.setText(CHECK_NONE);

			}else{

				selectAllClusters(false);
				btnCheckAll.setText(CHECK_ALL);
	
			}
		}			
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

	/**
	 * Each setValueAt fires a data change and relabels the button, and actionPerformed then sets
	 * the final text.
	 */
	private void selectAllClusters(boolean value){
		
		int rows = tblCustCluster.getRowCount();
	
		for(int i=0; i<rows; i++)
			tblMdlCustCluster.setValueAt(new Boolean(value), i, 2);
	}
	
	private void unregisterPropertyChange(){
		custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
	}
		
	/** Listen to the customer for switch changes. */
	private void registerPropertyChange(){
	    custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
	}
	 
	/**
	 * Clears and refills the combo box, adding only switches whose type code equals "5ESS". It
	 * then clears the selection so no switch is preselected.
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
		cboSwitch.setSelectedIndex(-1);		
	}

	/**
	 * Stops at the first unchecked row. Rows true, true, false end with CHECK_ALL, while all true
	 * gives CHECK_NONE. With zero rows it only disables the button and leaves its text unchanged.
	 */
	private void labelCheckAllButton(){
					
		int rows = tblCustCluster.getRowCount();
		
		if( rows == 0 ){
			btnCheckAll.setEnabled(false);
			return;
		}else
			btnCheckAll.setEnabled(true);

		boolean allChecked = true;

		for(int i=0; i<rows; i++){

			Boolean value = (Boolean)tblMdlCustCluster.getValueAt(i, 2);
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
		
							
	/**
	 * Needs a current selection, since the key it reads is used to look up the switch on the
	 * customer.
	 */
	private void refreshClusterTable(){
		
		Integer pkSwitch = (Integer)cboSwitch.getKeyValue();			
		CustomerSwitch custSw = custPropSheet.customer.getCustomerSwitch(pkSwitch);
		tblMdlCustCluster.setCustClusters(custSw.getCustomerClusters());
		
	}

	private static final Class thisClass = CustomerClusterPanel.class;
	/**
	 * Loaded once per class, then matched with equals against the button's current text.
	 */
	private static final String CHECK_ALL = I18NManager.getString(thisClass,"checkAll");
	private static final String CHECK_NONE = I18NManager.getString(thisClass,"checkNone");
   	
} // end class CustomerClusterPanel
