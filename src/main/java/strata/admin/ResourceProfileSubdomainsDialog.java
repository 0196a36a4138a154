/*
 * Lets the user pick which subdomains of the customer's selected domain a resource profile is
 * assigned to, using two tables of available and assigned subdomains. The constructor finds every
 * subdomain under the domain chosen on the calling property sheet, and only then builds the
 * panels. TwoListPanel seeds its assigned map from the profile's stored SID-to-name map and puts
 * every other subdomain in the available map. Moves change only these in-memory maps, each keyed
 * by the SID as a string. The profile itself is written once, by updateBO, when OK is pressed;
 * Cancel discards the edits.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.A2Domain;
import strata.common.bo.CustomerResourceProfile;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.util.Nonserializing;

public class ResourceProfileSubdomainsDialog extends FrameworkDialog implements ActionListener
{
    /**
     * Profile being edited; it answers the station check when a subdomain is unassigned and
     * receives the final SID-to-name map.
     */
    CustomerResourceProfile custResourceProfile;
    JButton btnOK;
    JLabel lblStatus;
    /**
     * Built in init, so it stays null when the constructor skips init.
     */
    private TwoListPanel twoListPanel;

    /**
     * Table captions, looked up once per dialog instance.
     */
    private final String lblUnused = ResourceManager.getString(this, "columnAvailable");
    private final String lblChosen = ResourceManager.getString(this, "columnAssigned");

    /**
     * Must be a CustomerResourceProfilePropertySheet, because the constructor casts it without
     * checking.
     */
    Object parent;

    /**
     * Every subdomain under the selected root domain. TwoListPanel's init iterates it and
     * getAssignedSubDomainsMap checks stored SIDs against it, so it must be set before the panel
     * is created.
     */
    List<A2Domain> availableSubDomains = null;

    /**
     * Constructor
     * @param crp CustomerResourceProfile
     * @param parentToNotify CustomerResourceProfilePropertySheet
     */
    public ResourceProfileSubdomainsDialog(CustomerResourceProfile crp, Object parentToNotify)
    {
        super(Framework.getC3C().getMainFrame(), true);

        custResourceProfile = crp;
        parent = parentToNotify;
        // The selected domain ID and the customer are both read through this sheet.
        CustomerResourceProfilePropertySheet cp=(CustomerResourceProfilePropertySheet)parent;

        // With no domain selected on the sheet, no subdomain list is loaded and init is never
        // called, so no tables or buttons are built.
        if (cp.getSelectedDomainId() != null)
        {
            A2Domain rootDomain = cp.notifyObject.custPropSheet.getCustomer().getDomain(cp.getSelectedDomainId());
            // Assigned before init, because init creates TwoListPanel, which reads this list.
            availableSubDomains = A2DomainUtils.getAllSubdomains(rootDomain);
            init();
        }
    }

    protected void init()
    {
        setTitle(ResourceManager.getString(this, "title"));

        twoListPanel = new TwoListPanel();
        twoListPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        twoListPanel.setLabelForUnusedTable(lblUnused);
        twoListPanel.setLabelForChosenTable(lblChosen);

        JPanel pnlTableNorth = new JPanel(new BorderLayout());
        pnlTableNorth.add(twoListPanel, BorderLayout.CENTER);

        btnOK = new JButton();
        // Registered with the key "btnOK", which is presumably the key its label text is looked up
        // under.
        register(btnOK, "btnOK");
        btnOK.addActionListener(this);
        btnOK.setEnabled(true);

        btnCancel = new JButton();
        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(this);

        JPanel pnlButtons = new JPanel(new GridLayout(1, 2));
        pnlButtons.add(btnOK);
        pnlButtons.add(btnCancel);

        JPanel pnlButtonsEast = new JPanel(new BorderLayout());
        pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
        pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        getContentPane().add(pnlTableNorth, BorderLayout.CENTER);
        getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);

        // Sizes the dialog to its packed contents before it is positioned.
        pack();
        setDialogLocation();
    }


    /** Method setViewOnly
     *
     */
    public void setViewOnly()
    {
        //this table should be disabled
        twoListPanel.setViewOnly();
        // OK is disabled so a read-only dialog can never call updateBO; Cancel stays enabled so
        // the dialog can still be closed.
        twoListPanel.setEnabled(false);
        btnOK.setEnabled(false);
        btnCancel.setEnabled(true);
    }


    /** Method actionPerformed
     * @param event
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Cancel closes without calling updateBO, so the profile keeps its previous subdomain map.
        if (source == btnCancel)
        {
            exit();
        }

        if (source == btnOK)
        {
            // The profile is updated before the dialog is disposed.
            updateBO();
            exit();
        }
    }

   /**
    * Method updateBO
    * updates the bo with the chosen subdomains
    */
   private void updateBO()
   {
       // The profile stores only names, so each chosen A2Domain is reduced to its name under the
       // same SID key. For example, {"7" -> domain named "Sales"} becomes {"7" -> "Sales"}.
       Map<String, String> convMap = new HashMap<String, String>();
       String domainSID;
       A2Domain domain;
       for (Iterator iterator = twoListPanel.getChosenMap().keySet().iterator(); iterator.hasNext();)
       {
           domainSID = (String) iterator.next();
           domain = (A2Domain) twoListPanel.getChosenMap().get(domainSID);
           convMap.put(domainSID,domain.getName());
       }

       // Replaces the profile's assigned subdomains with exactly the chosen set, so any subdomain
       // moved back to the available table disappears from the profile.
       custResourceProfile.setAssignedSubdomainsMap(convMap);
   }

    /**
     * Hides the dialog, then disposes it to free its window resources.
     */
    private void exit()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Two-table picker whose unusedMap and chosenMap hold A2Domain values keyed by SID + "".
     */
    class TwoListPanel extends TwoListSelectionPanel implements Nonserializing
    {
        private UnusedTableModel unUsedModel;
        private UsedTableModel usedModel;

        public TwoListPanel()
        {
            super();
            // Multiple-interval selection lets several subdomains be moved in one action.
            tblUnused.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            tblChosen.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }

        public SgTable getTblUnused()
        {
            return tblUnused;
        }

        public SgTable getTblChosen()
        {
            return tblChosen;
        }

        public void clearTblUnused()
        {
            tblUnused.clear();
        }

        public void clearTblChosen()
        {
            tblChosen.clear();
        }

        /**
         * Creates the chosen map on first use, so updateBO always gets a map even if init never
         * filled it.
         */
        public Map getChosenMap()
        {
            if (chosenMap == null)
            {
                chosenMap = new HashMap();
            }

            return chosenMap;
        }

        @Override
        protected void init()
        {
            super.init();

            // The available side starts empty and is filled only with subdomains that are not
            // already assigned.
            unusedMap = new HashMap();
            // Assigned domains come from the profile, filtered to SIDs that still exist among the
            // available subdomains.
            chosenMap = getAssignedSubDomainsMap();
            Iterator<A2Domain> iterAllSubDomains = availableSubDomains.iterator();
            while(iterAllSubDomains.hasNext())
            {
                A2Domain domain = iterAllSubDomains.next();
                // Keys are compared as strings. For example, with available SIDs 5, 7 and 9 and
                // chosen key "7", the unused map ends up holding keys "5" and "9".
                if(!chosenMap.containsKey(domain.getSID()+""))
                {
                    unusedMap.put(domain.getSID()+"", domain);
                }
            }

            // Both tables are built only after both maps are filled, because the models copy the
            // map values when they are created.
            initializeUnusedTable();
            initializeChosenTable();

            scrPChosen.setPreferredSize(new Dimension(275, 250));
            scrPUnused.setPreferredSize(new Dimension(275, 250));
            scrPChosen.setMinimumSize(this.getPreferredSize());
            scrPUnused.setMinimumSize(this.getPreferredSize());
        }

        /** Method processUnusedTableSelected
         * @param rows
         */
        @Override
        protected void processUnusedTableSelected(int[] rows)
        {
            // Each selected row's domain is read from the model while the model is unchanged. The
            // models are refreshed only after the loop, so later indexes in rows still point to
            // the right rows.
            for (int i = 0; i < rows.length; i++)
            {
                // Column 0 returns the A2Domain object itself rather than text, so it can be moved
                // between maps.
                A2Domain domain = (A2Domain) tblUnused.getModel().getValueAt(rows[i], 0);

                chosenMap.put(domain.getSID()+"", domain);
                unusedMap.remove(domain.getSID()+"");
            }

            // Both tables are rebuilt from the maps. Row order follows HashMap iteration order,
            // not name order.
            usedModel.setList(chosenMap);
            unUsedModel.setList(unusedMap);
        }

        /** Method processChosenTableSelected
         * @param rows
         */
        @Override
        protected void processChosenTableSelected(int[] rows)
         {
             // Blocked domains are skipped individually; the other selected domains are still
             // moved.
             for (int i = 0; i < rows.length; i++)
             {
                 A2Domain domain = (A2Domain) tblChosen.getModel().getValueAt(rows[i], 0);

                //make a change only if the subdomain is not assigned to a station
                if (custResourceProfile.isSubdomainAssignedToStation(domain.getName()))
                {
                    // One error message is shown for each selected subdomain that is still
                    // assigned to a station, and that domain stays on the chosen side.
                    JOptionPane.showMessageDialog(this, ResourceManager.getString(this, "assignedStationToSubdomainError"),  ResourceManager.getString(this, "assignedStationToSubdomainErrorTitle"), JOptionPane.ERROR_MESSAGE, null);
                }
                else
                {
                    unusedMap.put(domain.getSID()+"", domain);
                    chosenMap.remove(domain.getSID()+"");
                }
             }
             usedModel.setList(chosenMap);
             unUsedModel.setList(unusedMap);
         }

        @Override
        protected void initializeUnusedTable()
        {
            // The caption is looked up against the outer dialog class, not this inner panel.
            String[] lblCols = { "", ResourceManager.getString(ResourceProfileSubdomainsDialog.class, "subdomainName")};
            unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
            tblUnused.setModel(unUsedModel);
            tblUnused.setColumnNames(lblCols);
            // Column 0 is given width 0; it holds the A2Domain object, and column 1 shows its
            // name.
            tblUnused.setColumnWidths(new int[] { 0, 75});
        }

        @Override
        protected void initializeChosenTable()
        {
            String[] lblCols = { "", ResourceManager.getString(ResourceProfileSubdomainsDialog.class, "subdomainName")};
            tblChosen.setColumnNames(lblCols);
            tblChosen.setColumnWidths(new int[] { 0, 75});
            usedModel = new UsedTableModel(chosenMap);
            tblChosen.setModel(usedModel);
        }


        /**
         * Returns the unUsedModel.
         * @return UnusedTableModel
         */
        public UnusedTableModel getUnUsedModel()
        {
            return unUsedModel;
        }

        /**
         * Sets the unUsedModel.
         * @param unUsedModel The unUsedModel to set
         */
        public void setUnUsedModel(UnusedTableModel unUsedModel)
        {
            this.unUsedModel = unUsedModel;
        }

        /**
         * Returns the usedModel.
         * @return UsedTableModel
         */
        public UsedTableModel getUsedModel()
        {
            return usedModel;
        }

        /**
         * Sets the usedModel.
         * @param usedModel The usedModel to set
         */
        public void setUsedModel(UsedTableModel usedModel)
        {
            this.usedModel = usedModel;
        }

        /**
         * Get the already assigned subdomain list
         * @return HashMap<String, A2Domain>
         */
        private HashMap<String, A2Domain> getAssignedSubDomainsMap()
        {
            // The result's values are new A2Domain objects that carry the name stored in the
            // profile, not the available subdomain instances.
            HashMap<String, A2Domain> ret = new HashMap<String, A2Domain>();
            //for each entry in the custResourceProfile AssignedSubdomainsMap
            for (String domainSID : custResourceProfile.getAssignedSubdomainsMap().keySet())
            {
                //we already know (theoretically!) the domain name as it is in the Assigned Subdomains Map, so we only need to check if it is still exist in the BO assignedSubDomains List
                for (int i = 0; i < availableSubDomains.size(); i++)
                {
                    // Stored keys must be numeric strings, because parseInt throws
                    // NumberFormatException on any other key. A stored SID with no match among the
                    // available subdomains is silently dropped.
                    if (Integer.parseInt(domainSID) == availableSubDomains.get(i).getSID().intValue())
                    {
                        A2Domain domain = new A2Domain();
                        domain.setSID(Integer.parseInt(domainSID));
                        domain.setName(custResourceProfile.getAssignedSubdomainsMap().get(domainSID));
                        ret.put(domainSID+"", domain);
                        // Stops scanning once the SID matches, so each stored key adds at most one
                        // entry.
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Table model for the assigned subdomains, backed by a list snapshot of the chosen map's
     * values.
     */
    private class UsedTableModel extends SgAbstractTableModel
    {
        private ArrayList<A2Domain> list = new ArrayList<A2Domain>();

        public UsedTableModel(Map<String, A2Domain> usedMap)
        {
            super();
        	setList(usedMap);
            // Three column types are declared, but getValueAt returns the empty string for every
            // column past 1.
            setColumnTypes(new Class[] { A2Domain.class, String.class, String.class});
        }

        @Override
        public Object getValueAt(int row, int col)
        {
        	// Throws if row is at or past the list size, so callers must use indexes taken from
        	// the current snapshot.
        	A2Domain domain = list.get(row);
            if (col == 0)
            {
                return domain;
            }

            if (col == 1)
            {
                return domain.getName();
            }

            return "";
        }

        @Override
        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Replaces the snapshot and notifies the table. Later changes to the map show up only
         * after setList is called again.
         */
        public void setList(Map<String, A2Domain> map)
        {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        /**
         * Removes from the snapshot only; the map the list was built from is left as it was.
         */
        @Override
        public void remove(int row, int col)
        {
        	list.remove(row);
        	fireTableDataChanged();
        }
    }

    /**
     * Table model for the available subdomains; it has the same column layout as UsedTableModel.
     */
    private class UnusedTableModel extends SgAbstractTableModel
    {
        private ArrayList<A2Domain> list = new ArrayList<A2Domain>();

        public UnusedTableModel(Map<String, A2Domain> totalMap, Map<String, A2Domain> chosenMap)
        {
            super();
        	setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { A2Domain.class, String.class, String.class});
        }

        @Override
        public Object getValueAt(int row, int col)
        {
        	A2Domain domain = list.get(row);
            if (col == 0)
            {
                return domain;
            }

            if (col == 1)
            {
                return domain.getName();
            }

            return "";
        }

        @Override
        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Fills the list from every value of the first map; the second map is not read.
         */
        public void setList(Map<String, A2Domain> total, Map<String, A2Domain> used)
        {
            list.clear();

			A2Domain domain;
            Collection<A2Domain> c = total.values();
            Iterator<A2Domain> iter = c.iterator();
            while (iter.hasNext())
            {
                domain = iter.next();
                list.add(domain);
            }

            fireTableDataChanged();
        }

        /**
         * Untyped overload used after moves; it copies every value of the map, just as the two-map
         * form does.
         */
        public void setList(Map map)
        {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        @Override
        public void remove(int row, int col)
        {
        	list.remove(row);
        	fireTableDataChanged();
        }

        /**
         * Like remove, this only drops the row from the snapshot.
         */
        @Override
        public void removeItem(int row)
        {
            list.remove(row);
            fireTableDataChanged();
        }
    }
}
