package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AlertParameter;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;

/**
 * Property Sheet for Alert Parameters  
 */
public class AlertParametersPropertySheet extends PropertySheet
{
	Collection alertParameters;
	Collection origAlerts;

	JLabel lblSwitch;
	JLabel lblCustomer;

	JTextField txfSwitch;
	JTableComboBox cboSwitch;


	JTextField txfCustomer;
	JButton btnFind;
	JButton btnClear;
	JButton btnUpdate;
	JButton btnCancel;
	SgTable alertParametersTable;

	MyActionListener myActionListener;
	CustomerPropertySheet notifyObject;
	
	Customer customer;
	String customerName;
	String theSwitch;
	Integer pkCustomer;
	Integer pkSwitch;
	
	// used for 'new' alert parameters
	private boolean newAlerts = true;

	// Adapter instance for this windows
	private Adapter adapter = null;
	
	public AlertParametersPropertySheet(CustomerPropertySheet cps,Customer customer)
	{
		this(cps, customer, null);
		
	}
	/**
	 * A null collection opens the sheet in find mode, where the user picks a switch and presses
	 * Find. A non-empty collection opens it in view mode for that switch. An empty collection is
	 * treated like null.
	 */
	public AlertParametersPropertySheet(CustomerPropertySheet cps, Customer customer, Collection alertParams)
	{
		// if called with an alerts list then only view them with no option to change
		// if called without an alerts list then allow user to find one by switch
		super();
		notifyObject = cps;
		this.customer = customer;
		this.customerName = customer.getCustomerName();
		this.pkCustomer = customer.getPkCustomer();
		
		// The caller's collection is kept as given. Only the copy below is edited and shown.
		origAlerts = alertParams;
		// duplicate alerts, so that Cancel will return them unmodified
		alertParameters = duplicate(alertParams);
		
		if(alertParams == null) newAlerts = true;
		else
		{
			newAlerts = false;
		
			Iterator i = alertParams.iterator();
		
			if(i.hasNext())
			{
				AlertParameter ap = (AlertParameter)i.next();
				// The first alert's switch key stands for the whole collection. A key of -1 means
				// no switch, shown as an empty name.
				pkSwitch = ap.getKey().pkSwitch;
				if(pkSwitch.intValue() != -1)
					theSwitch = ap.getSwitchName();
				else
					theSwitch = "";
			}else{
				// in case alerts are zeroed
				theSwitch = null;
				// An empty list has no switch to show, so it falls back to find mode.
				newAlerts = true;
			}
		}
		
		showApply(true);
		// The Apply button is relabelled as Clear. applyChanges zeroes the call counts and
		// thresholds instead of applying anything.
		setApplyButtonLabel(ResourceManager.getString(this, "btnClear"));
		char[] cc = ResourceManager.getString(this,"btnClear").toCharArray();
		setApplyButtonMnemonic((char)cc[0]);
		setButtonAlignment("BOTTOM_RIGHT");
	}

    /**
     * Find mode builds a switch combo box and a Find button. View mode builds a read-only text
     * field and fills the table at once.
     */
    public void init() 
	{
		super.init();
		showStatusBar(false); //to use messageLabel
		myActionListener = new MyActionListener();

		// create panels
        JPanel pnlMain = new JPanel(new BorderLayout());

		// Customer Name Controls
		lblCustomer =  new JLabel();
		txfCustomer = new JTextField(15);
		txfCustomer.setText(customerName);
		txfCustomer.setEditable(false);
		
		// Switch Controls
		lblSwitch = new JLabel();
		
		if(newAlerts)
		{
			cboSwitch = new JTableComboBox();
			// Combo items are {pkSwitch, switchID, switchTypeCode}. Widths 0/150/0 leave only the
			// switch ID visible.
			cboSwitch.setColumnWidths(new int[]{0,150,0});
			
			cboSwitch.addActionListener(myActionListener);

			// load pre-loaded customer.switches
			loadSwitchComboBox();
		}else{
			// use textfield instead 
			txfSwitch = new JTextField(15);
			txfSwitch.setText(theSwitch);
			txfSwitch.setEditable(false);
		}
		
		JPanel pnl = new JPanel  ();
		pnl.add(lblSwitch);
		if(newAlerts)
			pnl.add(cboSwitch);
		else
			pnl.add(txfSwitch);
		pnl.add(lblCustomer);
		pnl.add(txfCustomer);

		// Alert Table
		alertParametersTable = new SgTable();
		JScrollPane scroller = SgTable.createTableScrollPane(alertParametersTable);
			scroller.setPreferredSize(new Dimension(400,180));
		JPanel tablePnl = SgTable.createPanel(scroller);

		alertParametersTable.setColumnNames(new String[]{ResourceManager.getString(this, "object"), ResourceManager.getString(this, "weekDay"), ResourceManager.getString(this, "callCount"), ResourceManager.getString(this, "threshold") });
		// Width 0 hides column 0, which holds the AlertParameter object itself.
		alertParametersTable.setColumnWidths(new int[]{0,100,100,100}); 
		Object[] alertColTypes = new Object [] {AlertParameter.class, String.class, String.class, String.class };
		alertParametersTable.setColumnTypes(alertColTypes);
		alertParametersTable.setDefaultEditor(String.class, new AlertTableCellEditor(this));


		// buttons panel
		JPanel btnsPanel = new JPanel();
		btnClear = new JButton();
		btnClear.addActionListener(myActionListener);

		btnUpdate = new JButton();
		btnUpdate.addActionListener(myActionListener);

		btnCancel = new JButton();
		btnCancel.addActionListener(myActionListener);


		btnsPanel.add(btnClear);
		btnsPanel.add(btnUpdate);
		btnsPanel.add(btnCancel);
		
		
		if(newAlerts)
		{
			btnFind = new JButton();
			btnFind.addActionListener(myActionListener);

			pnl.add(btnFind);	
			
			// OK and Apply stay disabled until Find loads data or an edit calls dataChanged.
			btnOK.setEnabled(false);
			btnApply.setEnabled(false);
			
		}else{
			// alertParameters is non-null here, because view mode is only reached with a non-empty
			// collection.
			alertParametersTable.setModel(getNewAlertParametersTableModel());

		}

		// create outer panel and add inner panels
        pnlMain.add(pnl,"North"); 
        pnlMain.add(tablePnl,"Center");
		add(pnlMain);

		// added to support translation
        registerComponents();
    }

	/**
	 * This disables only editing. OK and Cancel still work.
	 */
	public void setViewOnly()
	{
		btnClear.setEnabled(false);
		btnApply.setEnabled(false);
		btnUpdate.setEnabled(false);
		alertParametersTable.setEnabled(false);
		
	}

	/**
	 * The table model calls this after every accepted edit, and Find calls it after loading.
	 */
	public void dataChanged()
	{
		btnOK.setEnabled(true);
		btnApply.setEnabled(true);
	}
	
	public void destroy()
	{
		
		// btnFind and cboSwitch exist only in find mode, so their listeners are detached only
		// then.
		if(newAlerts)
		{
			btnFind.removeActionListener(myActionListener);
			cboSwitch.removeActionListener(myActionListener);
			myActionListener = null;
			
		}
		
		
		if (notifyObject != null)
		{
			notifyObject.removeChild(getAdapter(this));
		}
    }
	


public void addNotify()
{
        super.addNotify();
        // The root pane is null until the sheet is attached. After that, Enter triggers OK.
        if(getRootPane() != null)
        {
            getRootPane().setDefaultButton(btnOK);
			btnOK.requestFocus(); // also needed to focus the button
        }
}
    
    /**
     * Init panel components to support multilanguage.
     */
    private void registerComponents()
    {
		
		// btnFind is null in view mode, so it is registered only in find mode.
		if(newAlerts)
			register("btnFind", btnFind);
		
        register("btnClear",btnClear);
        register("btnUpdate",btnUpdate);
        register("btnCancel",btnCancel);
        register("lblSwitch",lblSwitch);
        register("lblCustomer",lblCustomer);
    }

	/**
	 * Loads the customer's alerts for the selected switch. If there are none, it builds seven new
	 * entries, one for each weekday index 0 to 6. New entries are added to the customer list on
	 * save and leave origAlerts null.
	 */
	private void getAlertParametersData()
	{
		Collection alerts = new BOCollection();
		boolean invented = true;
		
		// With no switch selected, the -1 "no switch" key is used, so pkSwitch is never null past
		// this point.
		if(pkSwitch == null)
			pkSwitch = new Integer(-1);
			
		if(pkSwitch != null)
		{
			invented = false;
			origAlerts = customer.getAlertParameters(pkSwitch);
			alerts = this.duplicate(origAlerts);
			
		}
		
		if((alerts == null || alerts.isEmpty()) && pkSwitch != null)
		{
			alerts = new BOCollection();

			// make 7 Alertparameter entries for this switch
			for(int i=0; i < 7; i++)
			{
				AlertParameter al = new AlertParameter(customer.getPkCustomer(), pkSwitch, new Integer(i));

				al.setCustomer(customerName);
				// With no switch name, for example under key -1, the customer name is used as the
				// switch name.
				al.setSwitchName((theSwitch != null && !theSwitch.equals(""))? theSwitch : customerName);
				
				alerts.add(al);
			}
			invented = true;	
		}
		
		if(alerts != null && !alerts.isEmpty())
		{
			alertParameters = alerts;
			if(invented)
			{
				origAlerts = null;
				// New entries have no original to restore, so they join the customer list on save.
			}	
			this.dataChanged();
			alertParametersTableRefresh(alerts);
		}

	

	}

	/**
	 * Returns null, not an empty collection, for null or empty input. Each copy keeps its source's
	 * key, so edits apply to the same record when saved.
	 */
	private Collection duplicate(Collection alerts)
	{
		//duplicate collection
		Collection newAlerts = new BOCollection();
		
		if(alerts != null && !alerts.isEmpty())
		{
			Iterator i = alerts.iterator();
			
			while(i.hasNext())
			{
				AlertParameter ap = (AlertParameter)i.next();
				AlertParameter dup = (AlertParameter)ap.duplicate();
				dup.setBOKey(ap.getKey());
				newAlerts.add(dup);
			}
			
			return newAlerts;
		
		}else return null;

	}

	private void updateAlertParametersModel()
	{
	}

	
	
	
	class Adapter extends GUIAdapter
	{
		/**
		 * creates an adapter for an AlertParametersPropertySheet
		 * @param cgps An AlertParametersPropertySheet
		 */
		public Adapter(AlertParametersPropertySheet cgps)
		{
			super(cgps);
		}

	}

	/**
	 * The adapter is created once. Later calls return the same instance, whatever argument they
	 * pass.
	 */
	public Adapter getAdapter(AlertParametersPropertySheet cgps)
    {
		if (adapter != null) return adapter;
        adapter = new Adapter(cgps);
        return adapter;
    }
    
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			Object source = ae.getSource();

			if(source == btnFind)
			{
				setWindowBusy(true);
				alertParameters = new BOCollection();
				
				getAlertParametersData();
				setWindowBusy(false);
				
			} else if (source == cboSwitch)
			{
				// Selecting a switch only records its key (item column 0) and name (column 1).
				// Loading waits for Find.
				pkSwitch = (Integer)cboSwitch.getSelectedValue(0);
				theSwitch = (String)cboSwitch.getSelectedValue(1);
				
			}else if (source == btnClear)
			{
				// clear callcounts and thresholds
				applyChanges();
				
			}
			
		}
		 
	}


	/**
	 * Called when the user presses the cancel button; closes the window.
	 */
	public void Canceled()
	{
		// Closes without passing the edited copies to the parent. Entries created by Find are
		// not added to the customer list.
		this.getProxy().setClosed(true);
	}
	
	/**
	 * Called when the user commits changes by clicking "OK".
	 */
	public void saveChanges()
	{
		save();
	}

	/**
	 * Called when the user presses the apply button; clears call counts and thresholds.
	 */
	public void applyChanges()
	{
		//make boxes 0
		for (int i=0; i<7; i++)
		{
			// This assumes seven rows, one per weekday. With fewer rows the model's list lookup
			// throws.
			alertParametersTable.getModel().setValueAt( "0", i, 2);
			alertParametersTable.getModel().setValueAt( "0", i, 3);
		}
		//update table
		alertParametersTableRefresh();
	}
	
	/**
	 * Returns a String representing whatever value this PropertySheet
	 * is manipulating. This method is used in various messages and UI components
	 * related to this PropertySheet.
	 */
	public String getChangedItemString()
	{
		return "Alert Parameters";
	}
	
	/**
	 * Returns true if the value corresponding to this PropertySheet
	 * has been changed.
	 * @return always false
	 */
	public boolean isChanged()
	{
		return false;
	}



	public void save()
	{	
		// stop any cell editing and commit
		if (this.alertParametersTable.isEditing())
		{
			// Stopping the editor first commits a value still being typed, before the list is
			// handed over.
			this.alertParametersTable.getCellEditor().stopCellEditing();		
		}


		//update alerttable
		if (this.isDataValid())
		{
			if(notifyObject != null)
			{
				//set alert vectors
				notifyObject.updateAlertParametersList(this.alertParameters);

				//refresh
				notifyObject.alertSwitchesTableRefresh(); 

			}
			
			this.getProxy().setClosed(true);
			setWindowBusy(false);
		}
		
	}

	private boolean isDataValid()
	{
		updateAlertParametersModel();

		return true;
	}

	public void alertParametersTableRefresh()			
	{
		alertParametersTable.setModel(getNewAlertParametersTableModel());	
		
	}
		
	public void alertParametersTableRefresh(Collection alerts)			
	{
		alertParametersTable.setModel(getNewAlertParametersTableModel(alerts));	
			
	}

	private AlertParametersTableModel getNewAlertParametersTableModel()
	{
		return new AlertParametersTableModel(alertParameters, this);
	}
	
	private AlertParametersTableModel getNewAlertParametersTableModel(Collection alerts)
	{
		return new AlertParametersTableModel(alerts, this);
	}
		
		
	private void loadSwitchComboBox()
	{
		//load combo-box with switches found for this customer 
		Iterator iter = notifyObject.customer.getCustomerSwitches().iterator();
		
		cboSwitch.removeAllItems();
		
		while(iter.hasNext())
		{			
			CustomerSwitch custSw = (CustomerSwitch)iter.next();
			cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), custSw.getSwitchID(),custSw.getSwitchTypeCode()});
 		}
		
		// select none
		cboSwitch.setSelectedIndex(-1);
	}


}
