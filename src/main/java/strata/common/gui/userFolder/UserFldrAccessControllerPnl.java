package strata.common.gui.userFolder;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.userFolder.UserFolderAccessor;
import strata.common.service.userFolder.UserFolderManager;

/**
 * The panel that handles the setting of user access for user folder nodes.
 */
public class UserFldrAccessControllerPnl extends FrameworkPanel  {

    /** The current node that the access is being set for. **/
    private UserFolderNode node = null;

    //Misc GUI components
    private JPanel pnlLabel;
    private JPanel pnlButtons;
    private JPanel pnlUserAccess;
    private UserAssignmentPanel pnlUserAccessControl;
    private JTextField txfGroupName;

	//Lists holding no user access and user access assigned users for a node.
	private List unassignedUserList = new ArrayList();
	private List assignedUserList = new ArrayList();

	//The supported buttons and their associated listener.
	private JButton btnOK;
	private JButton btnCancel;
	private ActionListener actionListener;
    
    
    /* (non-Javadoc)
     * @see strata.c3c.gui.FrameworkPanel#init()
     */
    public void init() {
        super.init();
        JPanel pnlMain = new JPanel(new BorderLayout());
        
        // Each getter builds its panel once, and init must run before setFolderNode because that
        // method uses the text field and table panel made here.
        pnlMain.add(getLabelPanel(),    BorderLayout.NORTH);
        pnlMain.add(getUserAccessPanel(), BorderLayout.CENTER);
        pnlMain.add(getButtonsPanel(),  BorderLayout.SOUTH);

        add(pnlMain, BorderLayout.CENTER);
    }
    

    /**
     * Set the folder node for this panel. Sets the group label and the
     * table data.
     * @param node
     */
    public void setFolderNode(UserFolderNode node) {

        this.node = node;
        
        //Set the group/node name
        txfGroupName.setText(node.getNodeName());
        
        //Get the user access data

        try {

            // Worker.post runs the task off the event thread but blocks this caller until it
            // finishes, so refreshTables below sees the filled lists.
            Worker.post(new Task() {
            	public Object run() throws Exception {
                    List stnFolderAccessors = UserFolderManager.getManager().
                        computeUserFolderAccessors(node.getFolderSID(),
                                                   node.getPkCustomer());
                    
                    UserFolderAccessor accessor;
                    // Each accessor goes into exactly one list, chosen by its accessible flag. The
                    // lists are appended to, not cleared, so each call adds to what they already
                    // hold.
                    for(Iterator i = stnFolderAccessors.iterator(); i.hasNext();) {
                        accessor = (UserFolderAccessor) i.next();
                        if(accessor.isAccessible())
                            assignedUserList.add(accessor);
                        else 
                            unassignedUserList.add(accessor);
                    }
                    return null;
                }
            });

            //Refresh the view
            pnlUserAccessControl.refreshTables();
            
        } catch (Exception exp) { Log.error(exp); }
    }


    /**
     * Get the label panel. This is the panel that hold the group name.
     * @return Group name panel
     */
    private JPanel getLabelPanel() {

        // Later calls return the same panel instead of building a new one.
        if(pnlLabel != null) return pnlLabel;
        
        pnlLabel = new JPanel(new BorderLayout());
        JLabel lblGroupName = new JLabel();
        register("lblGroupName", lblGroupName);

        txfGroupName = new JTextField();
        // The read-only field takes the label's background so the group name reads like label
        // text.
        txfGroupName.setBackground(lblGroupName.getBackground());
        txfGroupName.setEditable(false);

        pnlLabel.add(lblGroupName,  BorderLayout.WEST);
        pnlLabel.add(txfGroupName,  BorderLayout.CENTER);
        pnlLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        return pnlLabel;
    }
    

	/**
	 * Get the user access panel. A JPanel which allows the user to alter
	 * the users that have access to this node.
	 * @return User access panel
	 */
	private JPanel getUserAccessPanel() {

		if(pnlUserAccess != null) return pnlUserAccess;

		pnlUserAccess = new JPanel(new BorderLayout());

		//Create and initialise the user access tables
		pnlUserAccessControl = new UserAssignmentPanel();
		// The table models are bound to the live assigned and unassigned lists, so moving items
		// between the lists shows after a refresh.
		pnlUserAccessControl.initialize();

		pnlUserAccess.add(pnlUserAccessControl, BorderLayout.CENTER);
		String pnlTitle = ResourceManager.getString(this, "userAccessPanelTitle");
		pnlUserAccess.setBorder(BorderFactory.createTitledBorder(pnlTitle));

		return pnlUserAccess;
	}


	/**
	 * Get the buttons panel. It holds the OK and Cancel buttons which are
	 * used to cancel any changes or commit them to the data store.
	 * @return Panel holding the buttons
	 */
	private JPanel getButtonsPanel() {

		if(pnlButtons != null) return pnlButtons;

		pnlButtons = new JPanel(new BorderLayout());
		actionListener = new PanelActionListener();
		pnlButtons = new JPanel(new FlowLayout());
		JPanel pnlGrid = new JPanel(new GridLayout(1, 2));

		JPanel pnlOK = new JPanel(new BorderLayout());
		pnlOK.setBorder(BorderFactory.createEmptyBorder(4,4,0,4));

		JPanel pnlCancel = new JPanel(new BorderLayout());
		pnlCancel.setBorder(BorderFactory.createEmptyBorder(4,4,0,4));

		btnOK = new JButton();
		register("btnOK", btnOK);
		btnCancel = new JButton();
		register("btnCancel", btnCancel);
		
		btnOK.addActionListener(actionListener);
		btnCancel.addActionListener(actionListener);

		pnlOK.add(btnOK);
		pnlCancel.add(btnCancel);

		pnlGrid.add(pnlOK);
		pnlGrid.add(pnlCancel);

		pnlButtons.add(pnlGrid);

		return pnlButtons;
	}
    
    
	/**
	 * Set the folder access for the current folder node.
	 */
	public void setFolderAccess() {

        try {
            // The busy state and status text are set before the save and cleared in the finally
            // block whatever the outcome.
            setWindowBusy(true);
            setStatusText(ResourceManager.
                getString(UserFldrAccessControllerPnl.class, "settingAccessMsg"));

            // The window closes only if the save returns normally. On an exception the error is
            // logged and the window stays open.
            Worker.post(new Task() {
                public Object run() throws Exception {
                    // Both lists are saved together, and each accessor's accessible flag carries
                    // whether it is assigned.
                    List allAccessors = new ArrayList();
                    allAccessors.addAll(assignedUserList);
                    allAccessors.addAll(unassignedUserList);

                    //Save the folder access
                    UserFolderManager.getManager().setUserFolderAccess(node.getFolderSID(),
                                                                       allAccessors);
                    return null;
                }
            });

            //Close the window after saving
            getProxy().setClosed(true);
    
        } catch (Exception exp) { Log.error(exp); } 
        finally { clearStatusBar(); setWindowBusy(false); }
	}
    

    //
    //Inner classes
    //
    
    /**
     * The two tables for setting user access restrictions.
     */
    private class UserAssignmentPanel extends TwoListSelectionPanel {

        private UserFolderAccessorModel tblMdlNoAccessUsers;
        private UserFolderAccessorModel tblMdlAccessUsers;
        

        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#processUnusedTableSelected(int[])
         */
        protected void processUnusedTableSelected(int[] rows) {
            //Move the selected users to the accessible list
            List transferItems = new ArrayList();
            // The rows are read into a separate list first, because the model reads the unassigned
            // list directly and removing items during the read would shift the later row indexes.
            for(int i=0; i<rows.length; i++) {
                UserFolderAccessor accessor = (UserFolderAccessor)tblUnused.getModel().getValueAt(rows[i], 0);
                transferItems.add(accessor);
            }

            for(int i=0; i<transferItems.size(); i++) {
                 UserFolderAccessor accessor= (UserFolderAccessor)transferItems.get(i);
                unassignedUserList.remove(accessor);
                assignedUserList.add(accessor);
                // The flag is kept in step with the list the accessor now sits in, because the
                // save reads the flag.
                accessor.setAccessible(true);
            }

            //Refresh the tables
            refreshTables();
          
        }
        

        /* (non-Javadoc)
         * @see strata.common.gui.TwoListSelectionPanel#processChosenTableSelected(int[])
         */
        protected void processChosenTableSelected(int[] rows) {
            //Move the selected users to the inaccessible list
            List transferItems = new ArrayList();
            // Rows are collected before any removal, for the same row-shifting reason as in the
            // other table.
            for(int i=0; i<rows.length; i++) {
                UserFolderAccessor accessor = (UserFolderAccessor)tblChosen.getModel().getValueAt(rows[i], 0);
                transferItems.add(accessor);
            }

            for(int i=0; i<transferItems.size(); i++) {
                 UserFolderAccessor accessor= (UserFolderAccessor)transferItems.get(i);
                assignedUserList.remove(accessor);
                unassignedUserList.add(accessor);
                // Clearing the flag marks the user as having no access when the lists are saved.
                accessor.setAccessible(false);
            }

            //Refresh the tables
            refreshTables();
        }
        
        
        /**
         * Initialize the tables.
         */
        public void initialize() {
            initializeUnusedTable();
            initializeChosenTable();
        }
        
        
        /**
         * Initialize the inaccessible users table. Set the column names, widths and model.
         */
        protected void initializeUnusedTable() {
            
            //Set the table headers
            String[] lblAvailUsers = {"UserFolderAccessor", "pkUser", 
                                      ResourceManager.getString(this, "inaccessibleUsers")};
                             
            tblUnused.setColumnNames(lblAvailUsers);
            // Zero widths hide the accessor and pkUser columns, so only the user ID shows. Column
            // 0 still supplies the accessor object to the selection handlers.
            tblUnused.setColumnWidths(new int[] {0, 0, 50});
            
            //Set the table model. Use the model defined below and include more 
            //than one column in the table.
            tblMdlNoAccessUsers = new UserFolderAccessorModel(unassignedUserList);
            tblUnused.setModel(tblMdlNoAccessUsers);
        }


       /**
         * Initialize the accessible users table. Set the column names, widths and model.
         */
        protected void initializeChosenTable() {
            
        	//Set the table headers
            String[] lblAssignedUsers = {"UserFolderAccessor", "pkUser", 
                                         ResourceManager.getString(this, "accessibleUsers")};

        	tblChosen.setColumnNames(lblAssignedUsers);
            tblChosen.setColumnWidths(new int[] {0, 0, 50});
            
            //Set the table model. Use the model defined below and include more 
            //than one column in the table.
            tblMdlAccessUsers = new UserFolderAccessorModel(assignedUserList);
            tblChosen.setModel(tblMdlAccessUsers);
        }
        

        /**
         * Refresh underlying tables.
         */
        public void refreshTables() {

        	//Call the table model refresh method
            if(tblMdlNoAccessUsers != null) tblMdlNoAccessUsers.fireTableDataChanged();
            if(tblMdlAccessUsers != null) tblMdlAccessUsers.fireTableDataChanged();
        }


        /**
         * Moves every row of the chosen table to the unassigned list, collecting the rows before
         * removing them.
         */
        public void transferUsedToUnUsed() {
            ArrayList transferItems = new ArrayList();
            for(int i=0; i<tblChosen.getRowCount(); i++) {
                UserFolderAccessor accessor = (UserFolderAccessor)tblChosen.getModel().getValueAt(i, 0);
                transferItems.add(accessor);
            }

            for(int i=0; i<transferItems.size(); i++) {
                 UserFolderAccessor accessor= (UserFolderAccessor)transferItems.get(i);
                unassignedUserList.add(accessor);
                assignedUserList.remove(accessor);
            }

            refreshTables();
        }
    }
    

	/**
	 * The model for the user folder table.
	 */
	private class UserFolderAccessorModel extends SgAbstractTableModel {

		private List stationFolderAccessors;

		public UserFolderAccessorModel(List stationFolderAccessors) {
			this.stationFolderAccessors = stationFolderAccessors;
		}

		public Object getValueAt(int row, int col) {

			// Row indexes go straight into the live list. Column 0 gives the accessor, 1 its
			// pkUser, 2 its user ID, and any other column gives null.
			UserFolderAccessor item = (UserFolderAccessor)stationFolderAccessors.get(row);

			switch(col) {
				case 0:
					return item;
				case 1:
					return item.getPKUser();
				case 2:
					return item.getUserID();
			}

			return null;
		}
        
        public int getRowCount() {
            return stationFolderAccessors.size();
        }

	}
    

	/**
	 * The action listener for the panel. Handles button interaction.
	 */
	private class PanelActionListener implements ActionListener {

		public void actionPerformed(ActionEvent ev) {

			//If the op. has been confirmed, perform required changes. If not
			//close window.
			if(ev.getSource() == btnOK){ 
				setFolderAccess();
			} else {
				getProxy().setClosed(true);
            }
		}
	}
}
