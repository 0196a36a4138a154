package strata.admin;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Util;

/**
 * This is the customer switch panel presented in the customer page of the
 * category editor window.
 */
public class CustomerSwitchPanel extends FrameworkSubPanel
{
    private CustomerPropertySheet custPropSheet;
    private SwitchTwoListSelectionPanel pnlSTLS;

    //------------------------------------------------------------------------
    // CustomerSwitchPanel(CustomerPropertySheet)
    //------------------------------------------------------------------------
    /**
     * This constructor saves a reference to the customer property sheet passed
     * in.  Then it calls the private init() methods that initializes the
     * class variables and sets up the panel.
     *
     * @param cps
     *            A reference to the customer property sheet.
     */
    public CustomerSwitchPanel(CustomerPropertySheet cps)
    {
        super(cps);

        this.custPropSheet = cps;

        init();

    } //end constructor

    //------------------------------------------------------------------------
    // init()
    //------------------------------------------------------------------------
    /**
     * This method sets the layout used for the panel and the displays the two
     * list selection panel (pnlSTLS) and locates it in the center of
     * border layout.
     */
    private void init()
    {
        this.setLayout(new java.awt.BorderLayout());

        // Stays an empty map if the server call throws RemoteException, so the unused list then
        // shows no switches.
        Map swAttrMap = new HashMap();

        try
        {
            // Keys are switch pks (Integer) and values are attribute lists. Index 0 is the pk,
            // index 1 the switch ID and index 3 the host category code, as read below and in
            // processUnusedTableSelected.
            SwitchService swService = getSwitchService();
            if (swService != null)
            {
                swAttrMap = swService.getSwitchAttributes();
            }

            // Remove any Voice Mail switches. Voice Mail switches shouldn't
            // be visible here in the Switch Editor
            ArrayList removableKeyList = new ArrayList();
            // Keys are gathered first and removed in a second pass, because removing from the map
            // while iterating its key set would throw ConcurrentModificationException.
            Iterator it = swAttrMap.keySet().iterator();

            while(it.hasNext())
            {
                Integer key = (Integer)it.next();
                List attrs = (List)swAttrMap.get(key);

                // Index 3 of the attributes list for a switch holds its
                // host category code.
                if(attrs.get(3).equals("VOICE_MAIL"))
                {
                    // The Voice Mail switch key is added to the list of keys to be removed.
                    removableKeyList.add(key);
                }
            }

            // Remove all of the Voice Mail switch keys and values from the HashMap
            Iterator iter = removableKeyList.iterator();
            while(iter.hasNext())
            {
                Integer key = (Integer)iter.next();
                swAttrMap.remove(key);
            }
        }
        catch (RemoteException re)
        {
            Log.error(re, "Exception from server");
        }

        // Keyed by the same Integer switch pk as the total map, so the unused model can drop
        // chosen switches with containsKey. If two CustomerSwitch entries share a pk, the later
        // one replaces the earlier.
        Map swChosenMap = new HashMap();
        // Each link in this chain may be null, and any null gives an empty chosen list.
        if ((custPropSheet != null) && (custPropSheet.customer != null) && (custPropSheet.customer.getCustomerSwitches() != null))
        {
            Iterator csIter = custPropSheet.customer.getCustomerSwitches().iterator();
            while (csIter.hasNext())
            {
                CustomerSwitch custSw = (CustomerSwitch) csIter.next();
                // Voice mail is filtered here too, so both lists follow the same rule.
                if (!("VOICE_MAIL".equals(custSw.getHostCategoryCode())))
                {
                    swChosenMap.put(custSw.getPkSwitch(), custSw);
                }
            }
        }

        pnlSTLS = new SwitchTwoListSelectionPanel();
        // Both maps must be set before the tables are built, because initializeUnusedTable and
        // initializeChosenTable read unusedMap and chosenMap.
        pnlSTLS.setTableData(swAttrMap, swChosenMap);

        pnlSTLS.setLabelForUnusedTable(lblUnused);
        pnlSTLS.setLabelForChosenTable(lblChosen);

        this.add(pnlSTLS, BorderLayout.CENTER);
    }

    //------------------------------------------------------------------------
    // UnusedSwitchTableModel
    //------------------------------------------------------------------------
    /**
     * This inner class is the subclass of the SgAbstractTableModel used for
     * building a table to hold all of the unused switches.
     */
    private class UnusedSwitchTableModel extends SgAbstractTableModel
    {
        //~ Instance variables -------------------------------------------------

        private ArrayList swAttrList = new ArrayList();

        //~ Constructors -------------------------------------------------------

        //----------------------------------------------------------------------
        // UnusedSwitchTableModel(Map, Map)
        //----------------------------------------------------------------------
        /**
         * This constructor calls the setUnusedSwitches(Map, Map) method using
         * the passed in maps. It compares the total map with the used switch
         * map<br>
         * <i>chosenMap</i> to get the list of switches which do not already
         * belong to the customer currently being displayed.
         *
         * @param totalMap
         *            A map, containing the attributes of all switches.
         * @param chosenMap
         *            A map, containing the CustomerSwitch objects which
         *            belong to the customer currently being displayed.
         */
        public UnusedSwitchTableModel(Map totalMap, Map chosenMap)
        {
            super();
            setUnusedSwitches(totalMap, chosenMap);
        } //end constructor

        //~ Methods ------------------------------------------------------------

        //----------------------------------------------------------------------
        // getValueAt(int, int)
        //----------------------------------------------------------------------
        /**
         * Overridden method from SgAbstractTableModel.
         *
         * @param row
         *            The current row
         * @param col
         *            The current column index
         * @return
         *         The switch attribute list for column 0, otherwise the
         *         attribute at the column index
         */
        public Object getValueAt(int row, int col)
        {
            // Column 0 returns the whole attribute list, not one value, so the selection handler
            // can read the pk, switch ID and host category from it. Other columns return the list
            // element at the same index.
            List swAttr = (List) swAttrList.get(row);

            if (col == 0)
            {
                return swAttr;
            }
            else
            {
                return swAttr.get(col);
            } /* if (col == 0) */
        } //end getValueAt(int,int)

        //----------------------------------------------------------------------
        // getRowCount()
        //----------------------------------------------------------------------
        /**
         * Overridden method from the SgAbstractTableModel
         *
         * @return
         *         The number of rows in the attribute list array list
         */
        public int getRowCount()
        {
            return swAttrList.size();
        } //end getRowCount()

        //----------------------------------------------------------------------
        // setUnusedSwitches(Map, Map)
        //----------------------------------------------------------------------
        /**
         * This method is responsible for building up the list<br>
         * <i>swAttrList</i>, which contains the switch attribute lists to be
         * returned in the method getValueAt().<br>
         * The "used" map contains the switches which this customer uses,
         * the total map contains all switches,
         * so this method combines these two into the final
         * "unused" list, which contains only the switches which this
         * customer does not use.
         *
         * @param total
         *            A map, containing all possible switches
         * @param used
         *            A map of the used switches
         */
        public void setUnusedSwitches(Map total, Map used)
        {
            // Rebuilt from scratch on every call. Row order follows the total map's key iteration,
            // so it is not stable across refreshes.
            swAttrList.clear();
            Iterator iter = total.keySet().iterator();
            Integer pkSwitch;
            while (iter.hasNext())
            {
                pkSwitch = (Integer) iter.next();
                if (!used.containsKey(pkSwitch))
                {
                    swAttrList.add(total.get(pkSwitch));
                } /* if (!used.containsKey(pkSwitch))*/
            } /* while (iter.hasNext()) */
            // Fired after every rebuild so attached tables repaint even when the row count is
            // unchanged.
            fireTableDataChanged();
        } //end setUnusedSwitches(Map, Map)

    } //end UnusedSwitchTableModel

    //------------------------------------------------------------------------
    // CustomerSwitchTableModel
    //------------------------------------------------------------------------
    /**
     * This inner class is the subclass of the SgAbstractTableModel used for
     * building a table to hold all of the used switches, i.e. the
     * CustomerSwitch objects used by the customer.
     */
    private class CustomerSwitchTableModel extends SgAbstractTableModel
    {
        //~ Instance variables -------------------------------------------------

        private ArrayList custSwitches = new ArrayList();

        //~ Constructors -------------------------------------------------------

        //----------------------------------------------------------------------
        // CustomerSwitchTableModel(Map)
        //----------------------------------------------------------------------
        /**
         * This constructor calls the setCustSwitches(Map) method using the
         * passed in map.
         *
         * @param custSwitches
         *            A map, containing the list of CustomerSwitch objects,
         *            which belong to the customer, currently being displayed.
         */

        public CustomerSwitchTableModel(Map custSwitches)
        {
            super();
            setCustSwitches(custSwitches);
        } //end constructor

        //~ Methods ------------------------------------------------------------

        //----------------------------------------------------------------------
        // getValueAt(int, int)
        //----------------------------------------------------------------------
        /**
         * Overridden method from SgAbstractTableModel.
         *
         * @param row
         *            The current row
         * @param col
         *            The current column index
         * @return
         *         The correctly formatted object, which correlates to the
         *         passed in column and row
         */
        public Object getValueAt(int row, int col)
        {
            // Column 0 returns the CustomerSwitch itself, and processChosenTableSelected reads it
            // from there. Column 2 is looked up from the switch type code. Any other column gives
            // null.
            CustomerSwitch custSw = (CustomerSwitch) custSwitches.get(row);

            if (col == 0)
            {
                return custSw;
            }
            else if (col == 1)
            {
                return custSw.getSwitchID();
            }
            else if (col == 2)
            {
                return SwitchTypeManager.getSwitchType(custSw.getSwitchTypeCode()).getAbbreviation();
            }

            return null;
        } //end getValueAt(int, int)

        //----------------------------------------------------------------------
        // getRowCount()
        //----------------------------------------------------------------------
        /**
         * Overridden method from the SgAbstractTableModel
         *
         * @return
         *         The number of rows in the CustomerSwitch array list
         */
        public int getRowCount()
        {
            return custSwitches.size();
        } //end getRowCount()

        //----------------------------------------------------------------------
        // setCustSwitches(Map)
        //----------------------------------------------------------------------
        /**
         * This method is responsible for building up the list<br>
         * <i>custSwitches</i>, which should contain the CustomerSwitch objects
         * to be returned in the the method getValueAt().
         *
         * @param custSws
         *            A map, containing all CustomerSwitch belonging to the
         *            customer currently being displayed.
         */
        public void setCustSwitches(Map custSws)
        {
            custSwitches.clear();
            // Row order follows the map's value iteration.
            custSwitches.addAll(custSws.values());
            fireTableDataChanged();
        } //end setCustSwitches(Map)

    } //end CustomerSwitchTableModel

    //------------------------------------------------------------------------
    // SwitchTwoListSelectionPanel
    //------------------------------------------------------------------------
    /**
     * This inner class is the subclass TwoListSelectionPanel used by the<br>
     * CustomerSwitchPanel to show two table of Switches, one holding all the
     * CustomerSwitches chosen by the customer and one holding all the unused
     * Switches.  The customer can add a switch to its used list by select one
     * switch from the unused switch list or delete a switch from the used list,
     * by selecting one form the used list.
     */
    private class SwitchTwoListSelectionPanel
            extends TwoListSelectionPanel
    {
        //~ Instance variables -------------------------------------------------

        private UnusedSwitchTableModel tblMdlUS;
        private CustomerSwitchTableModel tblMdlCS;

        //~ Methods ------------------------------------------------------------

        //----------------------------------------------------------------------
        // processUnusedTableSelected(int[])
        //----------------------------------------------------------------------
        /**
         * Overridden method from the <I>TwoListSelectionPanel</I> superclass,
         * processing user action performed on the unused table.
         *
         * @param rows
         *            An array holding all selected rows.  This method will add
         *            all rows in that array to the customer switch table and
         *            delete them from the unused switches table.
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            // Row indexes refer to the model as it was before this call. refreshTables runs only
            // after the loop, so every index stays valid.
            for (int i = 0; i < rows.length; i++)
            {
                List swAttr = (List) tblUnused.getModel().getValueAt(rows[i], 0);
                // Index 0 of the attribute list is the switch pk.
                Integer pkSwitch = (Integer) swAttr.get(0);
                String switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);

                // Arguments are the customer pk, switch pk, switch ID (index 1), switch type code
                // and host category code (index 3).
                CustomerSwitch cSw = new CustomerSwitch(
                        custPropSheet.customer.getPkCustomer(),
                        pkSwitch,
                        (String) swAttr.get(1),
                        switchTypeCode,
                        (String) swAttr.get(3));
                // Features, BFGs and clusters are filled in before the switch is attached to the
                // customer.
                cSw.populateFeatures();
                cSw.populateBfgs();
                cSw.populateClusters();

                // The customer and chosenMap are both updated. Skipping the chosenMap update would
                // leave the tables unchanged after refresh.
                custPropSheet.customer.addCustomerSwitch(cSw);
                // Now update the panel's chosen map, so it can update the tables.
                chosenMap.put(cSw.getPkSwitch(), cSw);
            } /* for (int i = 0; i < rows.length; i++) */
            refreshTables();
        } //end processUnusedTableSelected(int[])

        //----------------------------------------------------------------------
        // processChosenTableSelected(int[])
        //----------------------------------------------------------------------
        /**
         * Overridden method from the <I>TwoListSelectionPanel</I> superclass,
         * processing user action performed on the used table.
         *
         * @param rows
         *            An array holding all selected rows.  This method will remove
         *            all rows in that array from the customer switch table and
         *            add them to the unused switches table.
         */
        protected void processChosenTableSelected(int[] rows)
        {
            // First pass only checks. If any selected A2 switch has a domain pointing at it, the
            // whole removal stops and no row is removed.
            for (int i = 0; i < rows.length; i++)
            {

                CustomerSwitch csSum = (CustomerSwitch) tblChosen.getModel().getValueAt(rows[i], 0);

                // If switch type is A2
                if (csSum.getSwitchTypeCode().equals("A2"))
                {
                    Integer pkSwitch = csSum.getPkSwitch();
                    BOCollection domains = custPropSheet.customer.getDomains();
                    Iterator<A2Domain> iter = domains.iterator();

                    // Check if domain is assigned to the A2 switch.
                    // If so, display a message to user and return without
                    // removing anything
                    while (iter.hasNext())
                    {
                        A2Domain domain = iter.next();
                        // Compares int values, not Integer references, so equal pks from separate
                        // objects still match.
                        if (domain.getPkSwitch().intValue() == pkSwitch.intValue())
                        {
                            JOptionPane.showMessageDialog(this,
                                    ResourceManager.getString(this, "domainAssignedMsg",
                                    new Object[]
                            {
                                csSum.getSwitchID()
                            }),
                                    domainAssignedTitle,
                                    JOptionPane.PLAIN_MESSAGE,
                                    Util.getIcon("warning_32x32.gif"));
                            return;  // Can't remove switch if it has any domain associated with it.
                        }
                    }
                }
            } // end for-loop

            // Confirm the removal
            int answer = JOptionPane.showConfirmDialog(this, swRemovalMsg,
                    swRemovalTitle,
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // 0 is YES_OPTION. No, Cancel and closing the dialog all abort without removing
            // anything.
            if (answer != 0) // If it is not yes
            {
                return;
            }

            // Second pass reads the same row indexes. They still match because the tables are
            // refreshed only after this loop.
            for (int i = 0; i < rows.length; i++)
            {
                CustomerSwitch csSum = (CustomerSwitch) tblChosen.getModel().getValueAt(rows[i], 0);

                custPropSheet.customer.removeCustomerSwitch(csSum);
                // Now update the panel's chosen map, so it can update the tables.
                chosenMap.remove(csSum.getPkSwitch());

            } // end for-loop
            refreshTables();
        } //end processChosenTableSelected(int[])

        //----------------------------------------------------------------------
        // initializeUnusedTable()
        //----------------------------------------------------------------------
        /**
         * Overridden method from the <I>TwoListSelectionPanel</I> superclass,
         * initializing the unused switch table.
         */
        protected void initializeUnusedTable()
        {
            String[] lblCustSws = new String[]
                    {
                ResourceManager.getString(this, "customerSwitch"),
                ResourceManager.getString(this, "switch"),
                ResourceManager.getString(this, "switchType")
                    };

            tblUnused.setColumnNames(lblCustSws);
            // Width 0 hides column 0, which holds the attribute list used as the row's key object.
            tblUnused.setColumnWidths(new int[]
                    {
                0, 50, 50
                    });
            // Rows come from unusedMap minus the keys of chosenMap.
            tblMdlUS = new UnusedSwitchTableModel(unusedMap, chosenMap);
            tblUnused.setModel(tblMdlUS);
        } //end initializeUnusedTable()

        //----------------------------------------------------------------------
        // initializeChosenTable()
        //----------------------------------------------------------------------
        /**
         * Overridden method from the <I>TwoListSelectionPanel</I> superclass,
         * initializing the used switch table.
         */
        protected void initializeChosenTable()
        {
            String[] lblCustSws = new String[]
                    {
                ResourceManager.getString(this, "customerSwitch"),
                ResourceManager.getString(this, "switch"),
                ResourceManager.getString(this, "switchType")
                    };

            tblChosen.setColumnNames(lblCustSws);
            // Width 0 hides column 0, which holds the CustomerSwitch object.
            tblChosen.setColumnWidths(new int[]
                    {
                0, 50, 50
                    });
            tblMdlCS = new CustomerSwitchTableModel(chosenMap);
            tblChosen.setModel(tblMdlCS);
        } //end initializeChosenTable()

        //----------------------------------------------------------------------
        // refreshTables()
        //----------------------------------------------------------------------
        // NOTE:  Couldn't put this method in the superclass because the
        //        customer table model and unused switch table model
        //        are inner classes not accessible to the superclass.
        private void refreshTables()
        {
            // The chosen table is rebuilt first, then the unused table from the same chosenMap, so
            // each switch shows in exactly one list.
            tblMdlCS.setCustSwitches(chosenMap);
            tblMdlUS.setUnusedSwitches(unusedMap, chosenMap);
            // Marks the property sheet's feature package data as not loaded after every change to
            // the switch list.
            custPropSheet.featPkgLoaded = false;
        }
    } //end SwitchTwoListSelectionPanel

    /**
     * Returns null when the service lookup throws ServiceException. The error is only logged.
     */
    public SwitchService getSwitchService()
    {

        SwitchService swService = null;
        try
        {
            swService = (SwitchService) StrataClient.getService("Switch");
        }
        catch (ServiceException se)
        {
            Log.error(se, "Could not get the switch service from client.");
        }

        return swService;
    }


    @Override
    public void setViewOnly()
    {
        super.setViewOnly();
        // pnlSTLS is always set, because init() runs from the constructor.
        pnlSTLS.setViewOnly();
    }

    /**
     * These strings are resolved once, when the class is first loaded.
     */
    private static final String swRemovalMsg = ResourceManager.getString(CustomerSwitchPanel.class, "swRemovalMsg");
    private static final String swRemovalTitle = ResourceManager.getString(CustomerSwitchPanel.class, "swRemovalTitle");
    private static final String lblUnused = ResourceManager.getString(CustomerSwitchPanel.class, "lblUnused");
    private static final String lblChosen = ResourceManager.getString(CustomerSwitchPanel.class, "lblChosen");
    private static final String domainAssignedTitle = ResourceManager.getString(CustomerSwitchPanel.class, "domainAssignedTitle");
} //end CustomerSwitchPanel
