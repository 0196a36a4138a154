/*
 * Shows the SIP device registrations of the station held by a StationAction in a table and lets
 * the user add or remove them. The constructor builds the table with its Add and Remove buttons
 * first, then the bottom panel with OK. Table selection changes switch the Remove button on or
 * off. Adding opens a modal NewSIPDeviceRegistrationDialog and then rebuilds the table model from
 * the station's registrations. Removing a Polycom registration first collects the numbers the
 * device would keep on every station, and asks for confirmation when they are not consecutive.
 */
package strata.sipdevice.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.StationAction;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.Polycom;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.util.WarningDialog;
import strata.util.StringUtil;

/**
 * Modal or modeless depending on the flag passed in; its only exit is the inherited OK button,
 * since the Cancel button is removed.
 */
public class SIPDeviceRegistrationDialog extends FrameworkDialog
{	
	
	
	/**
	 * Created lazily by getActionListener so that OK, Add and Remove share one listener, which
	 * tells them apart by event source.
	 */
	private MyActionListener myActionListener;
	
    /**
     * Creates new SIPDeviceRegistrationDialog
     */
    public SIPDeviceRegistrationDialog(Frame parent, boolean isModal, StationAction action)
    {
        // myParent and stAction must be set before init(), because building the table reads
        // stAction's registrations and the Add action passes myParent to the child dialog.
        super(parent, isModal);
        myParent = parent;
        stAction = action;
        init();
    }
    
    protected void init()
    {

        I18NManager.register(this, "frame", this);
        
        // getCentralPanel builds the table and btnRemove before getButtonsPanel runs, and
        // getButtonsPanel calls processButtonStates, which reads both, so this order is needed to
        // avoid a NullPointerException.
        getContentPane().add(getCentralPanel(), BorderLayout.CENTER);
        
        // Sizes the dialog from its children's preferred sizes, including the 600x100 table scroll
        // pane, before setDialogLocation positions it.
        pack();
        setDialogLocation();
    }
    
    private JPanel getCentralPanel()
    {
        if (pnlDialog != null) {
        	
        }
    	// Contents go in CENTER so they take any extra space, while the inherited button panel
    	// stays at the bottom.
    	pnlDialog = new JPanel(new BorderLayout());
        pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
        pnlDialog.add(getButtonsPanel(), BorderLayout.SOUTH);
        
        return pnlDialog; 
    }
    
    private JPanel getContentsPanel()
    {
        if (pnlContents != null) {
        	
        }
        pnlContents = new JPanel(new BorderLayout());
        JPanel pnlTop2 = new JPanel(new BorderLayout());
        pnlTop2.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 5));
        
        JPanel pnlTop = new JPanel(new GridBagLayout());
        pnlTop.setBorder(BorderFactory.createTitledBorder(""));
        // The first load asks stAction for its registrations with the flag true, while every later
        // refresh reads them from stAction.getAvailableStation().
        table = new SgTable(new SIPDeviceRelationsTableModel(stAction.getSipDeviceRegistrations(true)));
        // Keeps Remove enabled only while a row is selected.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                processButtonStates();
            }
        });
        
        // The label order must match column indexes 0 to 4 in
        // SIPDeviceRelationsTableModel.getValueAt.
        String[] col_labels = new String[]
        {
            getI18NString(getClass(), "device_name"),
            getI18NString(getClass(), "mac_address"),
            getI18NString(getClass(), "subscriber_name"),
            getI18NString(getClass(), "station_dn"),
        	getI18NString(getClass(), "reg_number")
        };
        
        // One width per label, in the same order.
        int col_widths[] = new int[]
        {
            200, 100, 100, 100, 50
        };
        
        table.setColumnNames(col_labels);
        table.setColumnWidths(col_widths);
     
        JScrollPane scrPane = SgTable.createTableScrollPane(table);
        scrPane.setPreferredSize(new Dimension(600, 100));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridheight = 2;  // stretch the table along two rows horizontally and vertically
        gbc.weighty = 1.0; //request any extra vertical space
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        pnlTop.add(scrPane, gbc);
        
        stationMouseListener = new StationMouseListener();
        table.addMouseListener(stationMouseListener);
        stationTableSelModel = table.getSelectionModel();

        btnAdd = new JButton();
        btnAdd.addActionListener(getActionListener());
        register(btnAdd, "btnAdd");
        
        // Add goes in column 1, row 0, beside the table; the constraints are reset so the buttons
        // keep their own size instead of stretching like the table.
        gbc.gridx++;
        gbc.gridy = 0; // just to make sure
        gbc.gridheight = 1;  // reset to default
        gbc.weighty = 0.0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        pnlTop.add(btnAdd, gbc);

        btnRemove = new JButton();
        btnRemove.addActionListener(getActionListener());
        register(btnRemove, "btnRemove");
        
        // Remove takes row 1 under Add and is anchored NORTHWEST, so it stays at the top of its
        // cell while the table spans both rows.
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        pnlTop.add(btnRemove, gbc);
        
        pnlContents.add(pnlTop, BorderLayout.CENTER);
        
        return pnlContents;
    }
    
    protected JPanel getButtonsPanel()
    {
        // btnOk comes from FrameworkDialog; once Cancel is removed it is the only bottom button,
        // and as the default button it also responds to Enter.
        register(btnOk, "btnOk");
        
        btnOk.addActionListener(getActionListener());
        removeCancelButton();
        getRootPane().setDefaultButton(btnOk);
        // No row is selected yet, so Remove starts disabled.
        processButtonStates();
        return super.getButtonsPanel();
    }

    private void processButtonStates()
    {
        // getSelectedRow returns -1 when nothing is selected.
        btnRemove.setEnabled((table.getSelectedRow() > -1)); 
        
    }
    
    private ActionListener getActionListener()
    {
        if (myActionListener == null)
        {
            myActionListener = new MyActionListener();
        }
        return myActionListener;
    }
    
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if (source == btnOk)
            {
            	dispose();
            }
            else if (source == btnCancel)
            {
            	dispose();
            }
            else if (source == btnAdd)
            {
            	// The child dialog is modal, so setVisible blocks until it closes; only then is
            	// the table rebuilt, which lets the new relation appear.
            	NewSIPDeviceRegistrationDialog d = new NewSIPDeviceRegistrationDialog(myParent, true, stAction);
            	d.setVisible(true);
            	table.setModel(new SIPDeviceRelationsTableModel(stAction.getAvailableStation().getSipDeviceRegistrations())); //refresh the table with the added relation
            }
            else if (source == btnRemove)
            {
            	int row = table.getSelectedRow();
            	// The selected row index is used directly on the station's registration list, the
            	// same list the table model is rebuilt from after each add or remove, so row n
            	// maps to element n.
            	SIPDeviceRelation relation = (SIPDeviceRelation) stAction.getAvailableStation().getSipDeviceRegistrations().get(row);
	        	// Stays true for non-Polycom relations, and for Polycom devices whose remaining
	        	// numbers are consecutive, so those are removed without a prompt.
	        	Boolean removeConfirm = true;
	            if ("Polycom".equals(relation.getVendorName())) { 
		        	SIPDeviceInstance sdi = relation.getSIPDeviceInstance();
		        	List<Integer> registrationNumbers = getRegistrationsOfSipDeviceForRemovingRelation(relation);
		        	Polycom sipDeviceDef = (Polycom) sdi.getDeviceDef();
		        	// The check runs on the numbers left after removal; for example, removing 2
		        	// from a device with 1, 2 and 3 passes [1, 3] to the Polycom definition.
		        	boolean isConsecutive = sipDeviceDef.checkConsecutivenessForRegistrationNumbers(registrationNumbers);
		        	if (!isConsecutive) {
		        		// The user's answer decides the removal; false leaves the relation and the
		        		// table unchanged.
		        		removeConfirm = WarningDialog.confirmIfLineGapCanBeIgnored(sdi.getSipDeviceName(), sdi.getMacAddress(), SIPDeviceRegistrationDialog.this);
		        	}
	            }
	        	if (removeConfirm) {
		        	stAction.removeSIPDeviceRegistration(relation);
	            	table.setModel(new SIPDeviceRelationsTableModel(stAction.getAvailableStation().getSipDeviceRegistrations())); //needed to update table
	        	} else {
	        		return;
	        	}
            }
        }
        
        /**
         * Collects the registration numbers the relation's device would keep after removal. First
         * it takes this station's relations for the same device SID, then adds the device's
         * relations on other stations unless their number is already present, and finally drops
         * every occurrence of the removed number. For example, if this station holds numbers 1 and
         * 2 on the device and another station holds 3, removing 2 gives [1, 2, 3] and then [1, 3].
         */
        private List<Integer> getRegistrationsOfSipDeviceForRemovingRelation(SIPDeviceRelation relation) {
    		SIPDeviceInstance sdi = relation.getSIPDeviceInstance();
			Integer sipDeviceSID = sdi.getDeviceSID();
    		Integer removedRegistrationNumber = relation.getRegistrationNumber();
    		List<SIPDeviceRelation> registrationsFromSDevice = sdi.getSipDeviceRegistrations();
    		List<SIPDeviceRelation> registrationsFromStation = stAction.getAvailableStation().getSipDeviceRegistrations();
        	List<Integer> registrationNumbers = new ArrayList<Integer>();
        	
    		registrationsFromStation.forEach(item -> {
    			// A relation's value holds the station SID as text, which is why the SID is turned
    			// into a String before comparing.
    			if (checkRegistrationIsOnSipDeviceFromStation(item, sipDeviceSID, stAction.stationSID)) {
    				registrationNumbers.add(item.getRegistrationNumber());
    			}
    		});

    		registrationsFromSDevice.forEach(item -> {
    			// This station's relations are skipped here because the first pass already covered
    			// them; the contains check keeps each number only once.
    			if (checkRegistrationIsFromDifferentStation(item, stAction.stationSID)) {
    				if (!registrationNumbers.contains(item.getRegistrationNumber())) {
    					registrationNumbers.add(item.getRegistrationNumber());
    				}
    			}
    		});
    		
    		if (registrationNumbers.contains(removedRegistrationNumber)) {
	        	// removeIf drops every copy of the removed number, not just the first.
	        	registrationNumbers.removeIf(item -> item.equals(removedRegistrationNumber));
    		}
    		return registrationNumbers;
    	}
    }
    
	/**
	 * True only when the relation is for the given device SID and its value is the text form of
	 * the given station SID.
	 */
	private boolean checkRegistrationIsOnSipDeviceFromStation(SIPDeviceRelation relation, Integer sipDeviceSID, Integer stationSID) {
		return relation.getSipDeviceSID().equals(sipDeviceSID) && relation.getRelationValue().equals(stationSID + "");
	}
	
	/**
	 * True when the relation's value is not the text form of the given station SID.
	 */
	private boolean checkRegistrationIsFromDifferentStation(SIPDeviceRelation relation, Integer stationSID) {
		return !relation.getRelationValue().equals(stationSID + "");
	}
    
    class StationMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            if (event.getClickCount() == 2)
            {

                if (btnOk.isEnabled())
                {

                }
            }
        }
    }
    
    /**
     * Table model over a BOCollection of SIPDeviceRelation objects, one row per relation.
     */
    class SIPDeviceRelationsTableModel extends AbstractBOCollectionTableModel
    {
        Collection relations;
        
        public SIPDeviceRelationsTableModel(BOCollection boCollection)
        {
            super(boCollection);
            if (boCollection != null){
                relations = boCollection;
            }

        }
        
        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // For each cell, scans all SIP device actions of the order and uses the first one
            // whose device SID matches this relation's, so the cost grows with the number of
            // actions.
            SIPDeviceRelation relation = (SIPDeviceRelation)getCollection().get(rowIndex);
            Iterator iterator = stAction.getOrder().getAllSIPDeviceActions().iterator();
            
            while(iterator.hasNext()){
            	SIPDeviceAction action = (SIPDeviceAction)iterator.next();
            	if (action.getSIPDeviceSID().equals(relation.getSipDeviceSID())) {
                    switch (columnIndex)
                    {
                        case 0: // device name, or model name if none is set
	                    	return StringUtil.isNotEmpty(action.getAvailableSIPDevice().getSipDeviceName()) ? action.getAvailableSIPDevice().getSipDeviceName() : action.getAvailableSIPDevice().getDeviceDef().getModelName();
                        case 1:
		                	return relation.getMacAddress();
                        case 2: 
                        	return relation.getSubscriberName();
                        case 3: 
                            return relation.getDirectoryNumber();
                        case 4: 
                            return relation.getRegistrationNumber();
                        default:
                        	continue;
                    }
            	}
            }
            // Shown when no SIP device action in the order matches the relation's device SID.
            return "";
        }
    } 
    
    
    /**
     * Panel
     */
    private JPanel pnlDialog;

    private JPanel pnlContents;
    
    StationMouseListener stationMouseListener;
    ListSelectionModel stationTableSelModel;
    
    private SgTable table;   
    
    /**
     * Supplies the station, its registrations, and the order whose SIP device actions give the
     * table its device names.
     */
    private StationAction stAction;
    
    private JButton btnAdd;
    private JButton btnRemove;
    private Frame myParent;
    
    /**
     * Looked up through ResourceManager once, when the class is initialized.
     */
    protected static final String WARNING =ResourceManager.getString(SIPDeviceRegistrationDialog.class, "warning");
	private static final String DEVICE_NAME =ResourceManager.getString(SIPDeviceRegistrationDialog.class, "device_name");
	private static final String MAC_ADDRESS = ResourceManager.getString(SIPDeviceRegistrationDialog.class, "mac_address");
}
