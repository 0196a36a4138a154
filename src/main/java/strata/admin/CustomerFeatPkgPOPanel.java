/*
 * Shows, for the customer on the owning property sheet, the feature package POs of the customer's
 * service provider in two tables: those not yet assigned and those assigned. loadTable fetches the
 * provider's FeaturePackagePOs from the station admin service and the customer's own
 * CustomerFeaturePackagePOs. It keys both by external FPPO ID and hands the two maps to
 * TwoListPanel. Picking rows in either table adds or removes entries on the customer object and
 * then calls loadTable again, so each move re-reads the server list. The table models receive the
 * maps through the inherited unusedMap and chosenMap fields.
 */
package strata.admin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerFeaturePackage;
import strata.common.bo.CustomerFeaturePackagePO;
import strata.common.bo.FeaturePackagePO;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;

public class CustomerFeatPkgPOPanel extends FrameworkSubPanel
{

    /**
     * The owning sheet; every read and change of the customer goes through its getCustomer().
     */
    private CustomerPropertySheet custPropSheet;
    private TwoListPanel twoListPanel;

    public CustomerFeatPkgPOPanel(CustomerPropertySheet cps)
    {
        super(cps);
        custPropSheet = cps;
        init();
    }

    private void init()
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4, 4, 4, 4);

        twoListPanel = new TwoListPanel();

        // The row starts at 0 and is bumped to 1 before the only add. The list panel then spans
        // three columns with weight 1 both ways and fills all spare space.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(twoListPanel, gbc);

        // lblUnused and lblChosen are declared at the end of the class. Field initializers run
        // after super(cps) and before the constructor body, so both are already set when init
        // reads them.
        twoListPanel.setLabelForUnusedTable(lblUnused);
        twoListPanel.setLabelForChosenTable(lblChosen);

    }

    public void setViewOnly()
    {
        super.setViewOnly();
        twoListPanel.setEnabled(false);
    }

    public void setEditable()
    {
        super.setEditable();
        twoListPanel.setEnabled(true);
    }

    /**
     * Load data for this panel.
     */
    public void loadData()
    {
        loadTable();
    }

    public void destroy()
    {
        super.destroy();
    }

    private void loadTable()
    {
        HashMap allMap = new HashMap();
        BOCollection pkgs = new BOCollection();
        try
        {
        	pkgs = StationAdminManager.getService().getFeaturePackagePOs(custPropSheet.getCustomer().getServiceProviderID());
        }
        catch (RemoteException e)
        {
            Log.error(e, "Error reading VoiceFeaturePackages from server.");
            Display.message("Error reading VoiceFeaturePackages from server.");
        }
        Iterator iter = pkgs.iterator();
        while (iter.hasNext())
        {
            FeaturePackagePO pkg = (FeaturePackagePO) iter.next();
            // If two packages share an external FPPO ID, the later one in iteration order replaces
            // the earlier.
            allMap.put(pkg.getExternalFPPOID(), pkg);
        }
        HashMap chosenMap = new HashMap();
        // The chosen map uses the same key as allMap, which lets UnusedTableModel drop
        // already-assigned packages with a key lookup.
        Iterator i = custPropSheet.getCustomer().getFeaturePackagePOs().iterator();
        while(i.hasNext())
        {
           CustomerFeaturePackagePO  po = (CustomerFeaturePackagePO) i.next();
           chosenMap.put(po.getExternalFPPOID(), po);
        }
        twoListPanel.setTableData(allMap, chosenMap);
    }

    /**
     * Wires the base two-list component to this customer. Picking unused rows assigns them and
     * picking chosen rows unassigns them, and both handlers end with a full reload.
     */
    class TwoListPanel extends TwoListSelectionPanel implements Nonserializing
    {
        private UnusedTableModel unUsedModel;
        private UsedTableModel usedModel;

        public TwoListPanel()
        {
            // Only one row of the chosen table can be selected at a time.
            tblChosen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        protected void init()
        {
           // Runs the base init first, then sizes the scroll panes: chosen 300x150, unused
           // 200x150.
           super.init();
           scrPChosen.setPreferredSize(new Dimension(300, 150));
           scrPUnused.setPreferredSize(new Dimension(200, 150));
        }

        protected void processUnusedTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
               // Column 0 of the unused model holds the FeaturePackagePO itself. Here it is
               // wrapped in a new CustomerFeaturePackagePO tied to the customer's primary key.
               FeaturePackagePO po = (FeaturePackagePO) tblUnused.getModel().getValueAt( rows[i], 0 );
               CustomerFeaturePackagePO cpo = new CustomerFeaturePackagePO(custPropSheet.getCustomer().getPkCustomer(), po);
               custPropSheet.getCustomer().addFeaturePackagePO(cpo);
            }
            // Reloading rebuilds both maps from the server and the customer, so the added PO moves
            // to the chosen table.
            loadTable();
        }

        protected void processChosenTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
               CustomerFeaturePackagePO po = (CustomerFeaturePackagePO) tblChosen.getModel().getValueAt(rows[i], 0);
               // Removal is by object from the customer's PO collection. loadTable then rebuilds
               // both maps, so the PO shows on the unused side again if the server still lists it.
               custPropSheet.getCustomer().getFeaturePackagePOs().remove( po );
            }
            loadTable();
        }

        protected void initializeUnusedTable()
        {
            String[] lblCustSws =
                {"", ResourceManager.getString(this, "poid")};
            tblUnused.setColumnNames(lblCustSws);
            // Column 0 gets width 0. It carries the row's object for the selection handlers, while
            // column 1 shows the external FPPO ID.
            tblUnused.setColumnWidths(new int[] { 0, 105 });
            unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
            tblUnused.setModel(unUsedModel);
        }

        protected void initializeChosenTable()
        {
            String[] lblCustSws =
                {"", ResourceManager.getString(this, "poid")};
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[] { 0, 105 });
            usedModel = new UsedTableModel(chosenMap);
            tblChosen.setModel(usedModel);
        }

    }


    /**
     * Backs the chosen table with the customer's POs as a list copied from the map values on each
     * setList. Rows are read by index into that list.
     */
    private class UsedTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public UsedTableModel(Map usedMap)
        {
            setList(usedMap);
            setColumnTypes(new Class[] { Object.class, String.class, String.class, Integer.class, Integer.class });
        }

        public Object getValueAt(int row, int col)
        {
            CustomerFeaturePackagePO cpo = (CustomerFeaturePackagePO) list.get(row);
            if (col == 0)
               return cpo;
            else if(col == 1)
               return cpo.getExternalFPPOID();
            else
               return null;
        }

        public void setValueAt(Object aValue, int row, int column)
        {
           CustomerFeaturePackage cfp = (CustomerFeaturePackage) list.get(row);
           Integer value = NumberUtil.getInteger(aValue);

           if(column == 3)
           {
              try {
                  cfp.setPackageLimit(value);
              }
              catch (PropertyTypeException e) {
                 Display.message(e.getSystemMessage());
              }
           }
           else if(column == 4)
           {
              cfp.setPackageCount(value);
           }
        }

        /**
         * Column 3 is the only one opened for editing here; other columns follow the base model.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
           if(columnIndex==3)
              return true;
           else
              return super.isCellEditable(rowIndex, columnIndex);
        }

        public int getRowCount()
        {
            return list.size();
        }

        public void setList(Map map)
        {
            list.clear();
            list.addAll(map.values());

            // Sorting needs the elements to be mutually Comparable, otherwise Collections.sort
            // throws ClassCastException.
            Collections.sort(list);
            fireTableDataChanged();
        }

        public void remove(int row, int col)
        {
            CustomerFeaturePackage cfp = (CustomerFeaturePackage)list.get(row);
            custPropSheet.getCustomer().getCustomerFeaturePackages().remove(cfp);
            list.remove(row);
            fireTableDataChanged();
        }
    }


    /**
     * Lists the provider's POs whose external FPPO ID is not a key of the chosen map. For example,
     * provider IDs A, B, C with chosen B give rows A and C.
     */
    private class UnusedTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public UnusedTableModel(Map totalMap, Map chosenMap)
        {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col)
        {
            FeaturePackagePO po = (FeaturePackagePO)list.get(row);
            if(col == 0)
               return po;
            else if(col == 1)
               return po.getExternalFPPOID();
            else
                return "";
        }

        public int getRowCount()
        {
            return list.size();
        }

        public void setList(Map total, Map used)
        {
            list.clear();

            Collection c = total.values();
            Iterator iter = c.iterator();

            while (iter.hasNext())
            {
              FeaturePackagePO po = (FeaturePackagePO) iter.next();
              if(!used.containsKey(po.getExternalFPPOID()))
                 list.add(po);
            }

            Collections.sort(list);
            fireTableDataChanged();
        }
    }

    private final String lblUnused = ResourceManager.getString(this, "lblUnused");
    private final String lblChosen = ResourceManager.getString(this, "lblChosen");
}
