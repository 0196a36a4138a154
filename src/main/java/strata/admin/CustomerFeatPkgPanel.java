/*
 * Lets an administrator assign voice feature packages to the customer on the owning property sheet
 * by moving them between an available table and an assigned table. loadTable collects the distinct
 * switch type codes of the customer's switches and asks the station admin service, off the event
 * thread, for every package possible for the customer with those types. It then keeps, in
 * selectedPackages, the customer's packages whose SID is among the results and deletes the rest
 * from the customer. Moves between tables change the customer and selectedPackages directly and
 * only redraw from the two maps, with no further server call. allPackages and selectedPackages are
 * fields shared by loadTable, refreshTables and the selection handlers.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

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
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.CustomerFeaturePackage;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.Nonserializing;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class CustomerFeatPkgPanel extends FrameworkSubPanel
{

    private CustomerPropertySheet custPropSheet;
    private TwoListPanel twoListPanel;
    /**
     * Both messages are read once per class load: the confirmation before removal, and the refusal
     * shown for a package whose count is above zero.
     */
    private static final String confirmDeleteMsg = ResourceManager.getString(CustomerFeatPkgPanel.class, "confirmDeleteMsg");
    private static final String cannotDeleteMsg = ResourceManager.getString(CustomerFeatPkgPanel.class, "cannotDeleteMsg");
    /**
     * Keyed by package name, so two server packages with the same name keep only the last one
     * read. The unused table filters on SID, not on this key.
     */
    private HashMap<String, VoiceFeaturePackage> allPackages = new HashMap<String, VoiceFeaturePackage>();
    /**
     * Keyed by package SID; holds the customer's packages shown in the chosen table.
     */
    private HashMap<Integer, CustomerFeaturePackage> selectedPackages = new HashMap<Integer, CustomerFeaturePackage>();

    public CustomerFeatPkgPanel(CustomerPropertySheet cps)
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

        // The row is bumped from 0 to 1 before the only add, and the list panel fills all spare
        // space with weight 1 both ways.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 3;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(twoListPanel, gbc);

        // The label fields are declared at the end of the class, but their initializers run before
        // the constructor body, so they are set here.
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
        BOCollection pkgs = new BOCollection();
        ArrayList<Integer> sidList = new ArrayList<Integer>();
        
        Customer cust = custPropSheet.getCustomer();
        BOCollection custSws = cust.getCustomerSwitches();
        // swTypes records codes already seen, so each switch type enters the list once. Switches
        // of types X, Y, X give q(X) + ", " + q(Y), with each code passed through DBUtil.q.
        ArrayList swTypes = new ArrayList();
        String theList = "";
		for(Iterator i = custSws.iterator(); i.hasNext();)
		{
			CustomerSwitch cs = (CustomerSwitch) i.next();
			if(!swTypes.contains(cs.getSwitchTypeCode()))
			{
				swTypes.add(cs.getSwitchTypeCode());
				if(theList.isEmpty())
					theList = DBUtil.q(cs.getSwitchTypeCode());
				else
					theList = theList + ", " + DBUtil.q(cs.getSwitchTypeCode());
			}
		}
		
		// theList is reassigned in the loop, so the anonymous Task cannot capture it; this final
		// copy is what the task reads.
		final String swList = theList;
        
        try
        {
        	// Foxtrot's Worker.post runs the task on a worker thread while the calling event
        	// thread waits and keeps dispatching events. Exceptions thrown by run come back out of
        	// post.
        	pkgs = (BOCollection)Worker.post(new Task(){
        		public Object run() throws Exception
        		{
        			BOCollection _pkgs = new BOCollection();
        	        // A RemoteException is logged and, like any other exception, passes through post
        	        // to the outer catch, which leaves the tables and the customer's packages as they are.
        	        try
        	        {
        	        	_pkgs = StationAdminManager.getService().getAllPossibleVFPsForCustomer(custPropSheet.getCustomer().getPkCustomer(), swList);
        	        }
        	        catch (RemoteException e)
        	        {
        	            Log.error(e, "Error reading VoiceFeaturePackages from server.");
        	            throw e;
        	        }
        	        return _pkgs;
        		}        		
        	});                    	
        }
        catch(Exception e)
        {
        	Log.error(e, "Error getting Voice Feature Packages for Customer");
        	return;
        }
        
        // Neither map is cleared first, so entries put by an earlier call stay unless a new entry
        // with the same key replaces them.
        Iterator iter = pkgs.iterator();
        while (iter.hasNext())
        {
        	VoiceFeaturePackage pkg = (VoiceFeaturePackage) iter.next();
	        allPackages.put(pkg.getName(), pkg);
	        sidList.add(pkg.getSID());
        }
        
        // Dropping a package uses the iterator's remove, which changes the customer's collection
        // in place. Loading the panel can therefore strip from the customer object a package whose
        // SID the server did not return.
        Iterator i = custPropSheet.getCustomer().getCustomerFeaturePackages().iterator();
        while(i.hasNext())
        {
        	CustomerFeaturePackage  cfp = (CustomerFeaturePackage) i.next();
        	if (sidList.contains(cfp.getPkgSID()))
        	{
        		selectedPackages.put(cfp.getPkgSID(), cfp);
        	}
        	else
        	{ //Remove packages that are not available for the customer's switch types
        		i.remove();
        	}
        }
        twoListPanel.setTableData(allPackages, selectedPackages);
    }
    
    /**
     * Redraws both tables from the in-memory maps without contacting the server, unlike loadTable.
     */
    private void refreshTables()
    {       
        twoListPanel.setTableData(allPackages, selectedPackages);
    }

    class TwoListPanel extends TwoListSelectionPanel implements Nonserializing
    {
        private UnusedTableModel unUsedModel;
        private UsedTableModel usedModel;

        public TwoListPanel()
        {
            tblChosen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        protected void init()
        {
           super.init();
           scrPChosen.setPreferredSize(new Dimension(300, 150));
           scrPUnused.setPreferredSize(new Dimension(200, 150));
        }

        protected void processUnusedTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
               // Column 0 of the unused model holds the VoiceFeaturePackage. The customer is given
               // only its SID, while a locally built CustomerFeaturePackage with SID, customer
               // key, name and category goes into selectedPackages so the chosen table shows it at
               // once.
               VoiceFeaturePackage vfp = (VoiceFeaturePackage) tblUnused.getModel().getValueAt(rows[i], 0);
               CustomerFeaturePackage cfp = new CustomerFeaturePackage(vfp.getSID(), custPropSheet.getCustomer().getPkCustomer(), vfp.getName(), vfp.getCategory());
               custPropSheet.getCustomer().addCustomerFeaturePackage(cfp.getPkgSID());
               selectedPackages.put(cfp.getPkgSID(), cfp);
            }
            refreshTables();
        }

        protected void processChosenTableSelected(int[] rows)
        {
        	// One confirmation covers every selected row. On No nothing is removed, but the tables
        	// are still redrawn.
        	int val = JOptionPane.showConfirmDialog(CustomerFeatPkgPanel.this, confirmDeleteMsg, "", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        	        		
            if(val == JOptionPane.YES_OPTION)
            {
            	for (int i = 0; i < rows.length; i++)
            	{
            		CustomerFeaturePackage cfp = (CustomerFeaturePackage) tblChosen.getModel().getValueAt(rows[i], 0);
            		
            		// A package with a count above zero is kept, and the refusal is shown for it.
            		// For example, a row with count 2 stays, while a row with count 0 is removed
            		// from both the customer and selectedPackages.
            		if(cfp.getPackageCount() > 0)
            			JOptionPane.showMessageDialog(CustomerFeatPkgPanel.this, cannotDeleteMsg);
            		else
            		{
            			custPropSheet.getCustomer().removeCustomerFeaturePackage(cfp);
            			selectedPackages.remove(cfp.getPkgSID());
            		}
            	}
            }
            refreshTables();
        }

        protected void initializeUnusedTable()
        {
            String[] lblCustSws =
                {"", ResourceManager.getString(this, "name"), ResourceManager.getString(this, "category")};
            tblUnused.setColumnNames(lblCustSws);
            // Column 0 is given width 0 and carries the row object read back by the selection
            // handlers.
            tblUnused.setColumnWidths(new int[] { 0, 90, 40 });
            unUsedModel = new UnusedTableModel(unusedMap, chosenMap);
            tblUnused.setModel(unUsedModel);
        }

        protected void initializeChosenTable()
        {
            String[] lblCustSws =
                {"", ResourceManager.getString(this, "name"), ResourceManager.getString(this, "category"), 
            		ResourceManager.getString(this, "limit"), ResourceManager.getString(this, "count") };
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[] { 0, 120, 30, 20, 20 });
            usedModel = new UsedTableModel(chosenMap);
            tblChosen.setModel(usedModel);
        }

    }


    /**
     * Backs the chosen table with the map's values as a sorted list, with columns for object,
     * name, category, limit and count.
     */
    private class UsedTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public UsedTableModel(Map usedMap)
        {
            setList(usedMap);
            setColumnTypes(new Class[] { Object.class, String.class, String.class, String.class, Integer.class });
        }

        public Object getValueAt(int row, int col)
        {
            CustomerFeaturePackage cfp = (CustomerFeaturePackage) list.get(row);
            if (col == 0)
               return cfp;
            else if(col == 1)
               return cfp.getName();
            else if(col == 2)
            	return cfp.getCategory();
            else if(col == 3)
            	return cfp.getPackageLimit();
            else if(col == 4)
            	return cfp.getPackageCount();
            else
               return null;
        }

        public void setValueAt(Object aValue, int row, int column)
        {
           CustomerFeaturePackage cfp = (CustomerFeaturePackage) list.get(row);
           Integer value = NumberUtil.getInteger(aValue);

           // A non-empty entry that NumberUtil.getInteger turns into null shows NOT_A_NUMBER, and
           // the null still reaches the setter below. For example, typing abc in the limit column
           // reports the error, then calls setPackageLimit(null).
           if(StringUtil.isNotEmpty((String)aValue) && value==null)
              Display.message(new SystemMessage("NOT_A_NUMBER", new String[] { (String) aValue}));

           if(column == 3)
           {
              try {
                  cfp.setPackageLimit(value);
              }
              catch (PropertyTypeException e) {
                 // A limit the business object refuses raises PropertyTypeException, whose system
                 // message is shown to the user.
                 Display.message(e.getSystemMessage());
              }
           }
           else if(column == 4)
           {
              cfp.setPackageCount(value);
           }
        }

        /**
         * Only the limit column is opened for editing here; count and the rest follow the base
         * model.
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

        /**
         * Takes the row's package out of the customer's collection and this model's list only.
         * selectedPackages is not touched, so a later refreshTables rebuilds the list from the
         * map.
         */
        public void remove(int row, int col)
        {
            CustomerFeaturePackage cfp = (CustomerFeaturePackage)list.get(row);
            custPropSheet.getCustomer().getCustomerFeaturePackages().remove(cfp);
            list.remove(row);
            fireTableDataChanged();
        }
    }


    /**
     * Lists packages from the total map whose SID is not a key of the used map. With allPackages
     * holding SIDs 1, 2, 3 and selectedPackages keyed by 2, rows for 1 and 3 remain, sorted.
     */
    private class UnusedTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public UnusedTableModel(Map totalMap, Map chosenMap)
        {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { Object.class, String.class, String.class });
        }

        public Object getValueAt(int row, int col)
        {
            VoiceFeaturePackage vfp = (VoiceFeaturePackage)list.get(row);
            if(col == 0)
               return vfp;
            else if(col == 1)
               return vfp.getName();
            else if(col == 2)
            	return vfp.getCategory();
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
              VoiceFeaturePackage vfp = (VoiceFeaturePackage) iter.next();
              if(!used.containsKey(vfp.getSID()))
                 list.add(vfp);
            }

            Collections.sort(list);
            fireTableDataChanged();
        }
    }

    private final String lblUnused = ResourceManager.getString(this, "lblUnused");
    private final String lblChosen = ResourceManager.getString(this, "lblChosen");
}
