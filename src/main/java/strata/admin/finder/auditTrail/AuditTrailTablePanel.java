/*
 * Shows audit trail records in a single-selection, six-column table, with a strip of insert,
 * cancel and refresh buttons under it that starts hidden. The inner table model maps each table
 * column to a column of the data store row. It turns customer and service-provider keys into names
 * through AdminManager and caches each name by customer key. init builds the button strip, so the
 * buttons exist before callers attach actions with the set*BtnAction methods and show the strip
 * with setInsertCancelPanelVisible. destroy releases the table and its scroll pane.
 */
package strata.admin.finder.auditTrail;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import strata.c3c.gui.I18NManager;
import strata.common.bo.CustomerSummary;
import strata.common.gui.SgTable;
import strata.common.gui.SgVTableModel;
import strata.common.service.admin.AdminManager;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;

public class AuditTrailTablePanel extends JPanel implements GCHelper{


    private SgTable tblAuditTrail;
    private JPanel pnlInsertCancel;
    private JButton btnInsert;
    private JButton btnCancel;
    private JButton btnRefresh;
    private JScrollPane scroller;
    /**
     * Set by the first destroy call so that later calls return at once.
     */
    private boolean destroyInvoked = false;

    /**
     * The default constructor.
     */
    public AuditTrailTablePanel() {

        init();
    }

    /**
     * Creates the panel; the explorer panel is not used.
     */
    public AuditTrailTablePanel( AuditTrailExplorerPanel exp) {
        init();
    }

    /**
     * Creates and initializes UI controls.
     */
    public void init() {
        setLayout(new BorderLayout());

        tblAuditTrail = new SgTable();
        // Only one row can be selected at a time.
        tblAuditTrail.setMultiSelection(false);

        scroller = SgTable.createTableScrollPane(tblAuditTrail);

        setBackground( UIManager.getColor("Table.background"));
        	
            // The first header is empty and its width below is 0. It is the column that shows data
            // store column 13.
            tblAuditTrail.setColumnNames(new String[]{
                                             "",
                                             ResourceManager.getString(this, "type"),
                                             ResourceManager.getString(this, "date"),
                                             ResourceManager.getString(this, "user"),
                                             ResourceManager.getString(this, "customer"),
                                             ResourceManager.getString(this, "serviceProvider")
                                         });

            tblAuditTrail.setColumnWidths(new int[]{
                                              0,
                                              100,
                                              40,
                                              60,
                                              60,
                                              60



                                          });

        tblAuditTrail.setModel(new AuditTrailTableModel());
        // The six types follow the order of the six names above. Index 2 is the Date column.
        tblAuditTrail.setColumnTypes(new Object[]{
                                         String.class,
                                         String.class,  //type

                                         Date.class,  // date
                                         String.class,  // user

                                         String.class,  // customer
                                         String.class   // service provider

                                     });

        JPanel scrollPanel=SgTable.createPanel(scroller);

        add(scrollPanel, BorderLayout.CENTER);
        // getInsertCancelPanel builds the strip on its first call, so btnInsert, btnCancel and
        // btnRefresh are non-null once the constructor returns.
        add(getInsertCancelPanel(),BorderLayout.SOUTH);
        // The strip stays hidden until setInsertCancelPanelVisible(true) is called.
        getInsertCancelPanel().setVisible(false);
    }



    /************************AuditTrailTableModel*****************************************/


    class AuditTrailTableModel extends SgVTableModel {

        public AuditTrailTableModel() {
            // The 6 matches the six column names and types set in init.
            super(6);
        }
        
        // caches looked-up names by customer key
        private HashMap<Integer, String> mapCustomer= new HashMap<Integer, String>();
        /**
         * Service-provider names are also keyed by customer key, not by service-provider key. Rows
         * that share a customer therefore show the name found for the first such row read.
         */
        private HashMap<Integer, String> mapServiceProvider= new HashMap<Integer, String>();

		/**
           * Maps each table column to its column in the data store row.
           */
        public Object getValueAt(int row, int col) {
            // rowHandler and dataStore come from SgVTableModel. Until both are set, every cell
            // reads as null.
            if (rowHandler == null || dataStore==null) {
                return null;
            }

            // The table row is shifted by one before it reaches the data store: table row 0 reads
            // dataStore row 1.
            row++;

            switch (col) {



                case 0:
                    try {
                        // An IOException while reading the row is swallowed, and the cell shows
                        // "".
                        return rowHandler.getValueAt(dataStore.getRow(row), 13);
                    } catch (IOException e) {}
                    return "";

                case 1:
                    try {
                        return rowHandler.getValueAt(dataStore.getRow(row), 4);
                    } catch (IOException e) {}
                    return "";

                case 2:
                    try {
                        return rowHandler.getValueAt(dataStore.getRow(row), 3);
                    } catch (IOException e) {}
                    return "";

                case 3:
                    try {
                        return rowHandler.getValueAt(dataStore.getRow(row), 5);
                    } catch (IOException e) {}
                    return "";

                case 4:
                    try {
                        Object pkCust=rowHandler.getValueAt(dataStore.getRow(row), 2);
                        
                        // A null or zero customer key gives an empty cell. A key that is not
                        // numeric makes parseInt throw NumberFormatException, which this catch
                        // does not handle.
                        if(pkCust==null ||  Integer.parseInt(pkCust.toString())==0) return "";
                        
            			// A cached name, even "", is returned without a new lookup. On a miss,
            			// getNameCustomer looks the name up and stores it.
            			if(mapCustomer.containsKey( Integer.parseInt(pkCust.toString())))
            				return mapCustomer.get( Integer.parseInt(pkCust.toString()));
            			else
            				return getNameCustomer(Integer.parseInt(pkCust.toString()),mapCustomer);
                        
                    } catch (IOException e) {}
                    return "";
                    
                case 5:
                    try {
                        Object pkCust=rowHandler.getValueAt(dataStore.getRow(row), 2);
                        Object pkServProv=rowHandler.getValueAt(dataStore.getRow(row), 1);
                        
                        // Both keys must be present and the customer key must be non-zero. Only
                        // the customer key is checked for zero.
                        if(pkServProv==null || pkCust==null   || Integer.parseInt(pkCust.toString())==0) return "";
                        
                        if(mapServiceProvider.containsKey(Integer.parseInt(pkCust.toString())))
                            return mapServiceProvider.get(Integer.parseInt(pkCust.toString()));
                        else
                            return getNamServiceProvider(Integer.parseInt(pkCust.toString()),mapServiceProvider, Integer.parseInt(pkServProv.toString()));
                    } catch (IOException e) {
                    	 return "";
                    }


            }


            // Reached only for a column outside 0–5, which gets its own index as text, e.g. "6".
            return Integer.toString(col);
        }
        
        /**
         * Stores "" when no summary is found, so a missing customer is looked up only once per
         * model.
         */
        private Object getNameCustomer(Integer pkCust, HashMap<Integer, String> mapCustomers)
        {
        	CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary( Integer.parseInt(pkCust.toString()));
        	if(csum!=null)
        	{
        		mapCustomers.put(pkCust, csum.getName());
        		return csum.getName();
        	}
        	else
        	{
        		mapCustomers.put(pkCust, "");
        		return "";
        	}
        }
        
        
        private Object getNamServiceProvider(Integer pkCust, HashMap<Integer, String> mapCustomers, Integer pkServProv)
        {
        	// Whatever is returned is cached under the customer key, null included. A cached null
        	// is then returned on later reads, because containsKey is true.
        	String nameSProviderName = AdminManager.getAdminManager().getServiceProviderName(pkCust, pkServProv);
            mapCustomers.put(pkCust, nameSProviderName);
            return nameSProviderName;
        }

    }

    /********************************************************************/
    public void setInsertCancelPanelVisible(boolean val)
    {
        this.getInsertCancelPanel().setVisible(val);
    }
    
    public void setRefreshButtonEnabled(boolean val)
    {
    	// btnRefresh was created by init through getInsertCancelPanel, so this is safe to call
    	// straight after construction.
    	this.btnRefresh.setEnabled(val);
    }

    private JPanel getInsertCancelPanel()
    {
        if(pnlInsertCancel==null)
        {
            createInsertCancelPanel();
        }

        return pnlInsertCancel;
    }
    private void createInsertCancelPanel()
    {
        pnlInsertCancel = new JPanel(new BorderLayout());

        // One row of three equal cells, one per button. Each button sits in NORTH of a padded
        // panel, so it keeps its preferred height.
        JPanel holderPanel=new JPanel(new GridLayout(1, 3));

        JPanel pnlOne=new JPanel(new BorderLayout());
        pnlOne.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel pnlTwo=new JPanel(new BorderLayout());
        pnlTwo.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel pnlThree=new JPanel(new BorderLayout());
        pnlThree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        btnInsert = new JButton();
        btnCancel = new JButton();
        btnRefresh=new JButton();
        // Refresh starts disabled and stays so until setRefreshButtonEnabled(true).
        btnRefresh.setEnabled(false);

        pnlOne.add(btnInsert, BorderLayout.NORTH);
        pnlTwo.add(btnCancel, BorderLayout.NORTH);
        pnlThree.add(btnRefresh, BorderLayout.NORTH);

        holderPanel.add(pnlOne);
        holderPanel.add(pnlTwo);
        holderPanel.add(pnlThree);
        holderPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        // Placing the button group at EAST pushes it to the right edge of the strip.
        pnlInsertCancel.add(holderPanel, BorderLayout.EAST);
        pnlInsertCancel.setBorder(BorderFactory.createEtchedBorder());


    }

    public void setCancelBtnAction(AbstractAction action)
    {
        I18NManager.register(this,"closeExplorerAction",action);

        btnCancel.setAction(action);
    }


    public void setInsertBtnAction(AbstractAction action, String tooltip)
    {
        I18NManager.register(this, "insertStationAction", action);

        btnInsert.setAction(action);
        // Set after setAction, because Swing's setAction copies the tooltip from the action.
        // Setting it last keeps the given text.
        btnInsert.setToolTipText(tooltip);
    }
    
    public void setRefreshBtnAction(AbstractAction action)
    {
        I18NManager.register(this, "refreshStationAction", action);

        btnRefresh.setAction(action);
        // Swing's setAction copies the action's enabled state, so the button is disabled again
        // after binding. Only setRefreshButtonEnabled turns it on.
        btnRefresh.setEnabled(false);
    }

    /**
     * Returns the table component of the table panel.
     *
     * @returns SgTable the table object of the table panel.
     */
    public SgTable getTable() {
        return tblAuditTrail;
    }

    /**
     * Returns the number of columns in the table panel.
     *
     * @returns int the number of columns in the table panel.
     */
    public int getColumnCount(){
        // Reads the count from the model, which gives 6. After destroy the table is null, and this
        // call throws NullPointerException.
        return  getTable().getModel().getColumnCount();
    }


    public void destroy() {
        if (destroyInvoked) {
            return;
        }

        destroyInvoked = true;

        // After this, getTable returns null.
        tblAuditTrail = null;
        remove(scroller);
        scroller = null;

    }

}
