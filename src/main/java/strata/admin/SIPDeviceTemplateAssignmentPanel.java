/*
 * Lets the user assign SIP device templates either to a service provider or to a customer,
 * depending on which property sheet hosts the panel. setParentDataType sets a mode flag from the
 * sheet type, and loadData must run after it. loadData fetches the available templates from
 * AdminService, reads the current assignments from the business object, and passes both maps to
 * TemplateTwoListSelectionPanel. Moves write to the Customer or ServiceProvider straight away
 * through addSipTemplate and removeSipTemplate. Removal needs a Yes confirmation and is refused
 * for templates that SIPDeviceManager reports as in use.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.Customer;
import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.bo.ServiceProvider;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.service.SIPDeviceManager;

/**
 * This class is to assign SIP device templates to either a customer
 * or a service provider.
 * The majority of this class is hidden away in the inner class
 * TemplateTwoListSelectionPanel which is shown in center of this class
 */
public class SIPDeviceTemplateAssignmentPanel extends FrameworkSubPanel
{
    static final long serialVersionUID = -7243195407763659846L;

    /**
     * Either a ServiceProviderPropertySheet or a CustomerPropertySheet; the mode flags and
     * getServiceProvider depend on which one it is.
     */
    private PropertySheet propertySheet;
    private TemplateTwoListSelectionPanel pnlSTLS;
    /**
     * Makes loadData run at most once; it is set only after the table data has been passed to the
     * panel.
     */
    private boolean dataLoaded = false;
    /**
     * At most one of these flags is set, by setParentDataType. If the sheet is neither type, both
     * stay false.
     */
    private boolean processingCustomer = false;
    private boolean processingServiceProvider = false;

    /**
     * Constructor - SIPDeviceTemplateAssignmentPanel
     * @param ps PropertySheet
     */
    public SIPDeviceTemplateAssignmentPanel(PropertySheet ps)
    {
        super(ps);
        this.propertySheet = ps;
        init();
    }

    /**
     * init - SIPDeviceTemplateAssignmentPanel
     */
    private void init()
    {
        setLayout(new BorderLayout());
        // Must come before loadData, because getServiceProvider and the branch in loadData both
        // read the flags it sets.
        setParentDataType();

        //prepare the TemplateTwoListSelectionPanel
        pnlSTLS = new TemplateTwoListSelectionPanel();

        // With no service provider available yet, loading is deferred, and a caller can run the
        // public loadData later.
        if(getServiceProvider() != null)
        {
        	loadData();
        }

        pnlSTLS.setLabelForUnusedTable(lblAvailable);
        pnlSTLS.setLabelForChosenTable(lblSelected);

        add(pnlSTLS, BorderLayout.CENTER);

    }

    /**
     * Available templates arrive as a map from Integer keys to Lists. processUnusedTableSelected
     * reads each List as [template key, name, type].
     */
    public void loadData()
    {
        if(dataLoaded)
        {
            return;
        }
		// Stays empty if the service cannot be obtained or the remote call fails, so the available
		// table simply shows nothing.
		Map availableMap = new HashMap();
		try
		{
            AdminService adminService = getAdminService();
            if (adminService == null)
            {
                // availableMap stays empty; getAdminService has already logged the error.
            }
            else if (processingCustomer)
			{
				// In customer mode, the available templates are fetched by the ID of the
				// customer's service provider.
				availableMap = adminService.getSIPDeviceTemplates(getServiceProvider().getServiceProviderID());
			}
			else
			{
                // In service-provider mode, null is passed instead of an ID.
                availableMap = adminService.getSIPDeviceTemplates(null);
			}
		}
		catch (RemoteException re)
		{
			// The failure is only logged; loading continues with an empty available map.
			Log.error(re, "Exception from server");
		}

		Map chosenMap = new HashMap();

        Iterator sipTemplIter;
        // Current assignments are read from the business object, not from the server.
        if(processingCustomer)
        {
            sipTemplIter = ((CustomerPropertySheet)propertySheet).getCustomer().getSipTemplates().iterator();
        }
        else
        {
            // In service-provider mode this needs a non-null service provider, which init checks
            // before calling loadData.
            sipTemplIter = getServiceProvider().getSipTemplates().iterator();
        }

		while(sipTemplIter.hasNext())
		{
            SIPDeviceTemplateAssignment spsdt = (SIPDeviceTemplateAssignment)sipTemplIter.next();
            // Keyed by getTemplateSID, so an available template drops out of the unused table only
            // when this key equals its Integer key in the available map.
            chosenMap.put(spsdt.getTemplateSID(), spsdt);
		}

		this.pnlSTLS.setTableData(availableMap, chosenMap);
        // Set last, so an exception thrown above leaves loading possible again.
        dataLoaded = true;
    }

    /**
     * Rows are the attribute Lists from the available map whose keys are not in the chosen map.
     */
    private class UnassignedTemplateTableModel extends SgAbstractTableModel
    {
        private ArrayList templateAttrList = new ArrayList();
        public UnassignedTemplateTableModel(Map totalMap, Map chosenMap)
        {
            super();
            setUnassignedTemplates(totalMap, chosenMap);
        }

        /**
         * Column 0 returns the whole attribute List so a selection can be turned back into an
         * assignment; other columns return the List element at the same index.
         */
        public Object getValueAt(int row, int col)
        {
            List swAttr = (List) templateAttrList.get(row);
            if (col == 0)
            {
                return swAttr;
            }
            else
            {
                return swAttr.get(col);
            }
        }

        public int getRowCount()
        {
            return templateAttrList.size();
        }

        /**
         * Rebuilt from both maps each time rather than edited in place, so it always reflects
         * available minus chosen.
         */
        public void setUnassignedTemplates(Map total, Map used)
        {
            templateAttrList.clear();

            Iterator iter = total.keySet().iterator();
            Integer pkSIPDevTemplate;

            while (iter.hasNext())
            {
                pkSIPDevTemplate = (Integer)iter.next();
                if (!used.containsKey(pkSIPDevTemplate))
                {
                    templateAttrList.add(total.get(pkSIPDevTemplate));
                }
            }

            // Sorts by the name at index 1 using case-sensitive String.compareTo, which throws on
            // a null name. For example, keys 3 -> [3,"b",X], 4 -> [4,"A",Y] and 8 -> [8,"c",Z],
            // with 8 chosen, give the rows "A" then "b".
            Comparator c = new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    String s1 = (String)((ArrayList)o1).get(1);
                    String s2 = (String)((ArrayList)o2).get(1);
                    return s1.compareTo(s2);
                }
            };

            Collections.sort(templateAttrList,c);
            fireTableDataChanged();
        }
    }

    /**
     * Rows are SIPDeviceTemplateAssignment objects from the chosen map, sorted by name.
     */
    private class AssignmentTemplateTableModel extends SgAbstractTableModel
    {

        private ArrayList sipDevTemplates = new ArrayList();

        public AssignmentTemplateTableModel(Map sipDevTemplates)
        {
            super();
            setSipDevTemplates(sipDevTemplates);
        }

        public Object getValueAt(int row, int col)
        {
            // Column 0 is the assignment object, column 1 its name and column 2 its type.
            SIPDeviceTemplateAssignment spsdt = (SIPDeviceTemplateAssignment)sipDevTemplates.get(row);

            if (col == 0)
            {
                return spsdt;
            }
            else if(col==1)
            {
            	return spsdt.getName();
            }
            else if(col==2)
            {
                return spsdt.getType();
            }
            // Column indexes past 2 return null.
            return null;
        }

        public int getRowCount()
        {
            return sipDevTemplates.size();
        }

        public void setSipDevTemplates(Map templates)
        {
            sipDevTemplates.clear();
            sipDevTemplates.addAll(templates.values());
            Comparator c = new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    String s1 = ((SIPDeviceTemplateAssignment)o1).getName();
                    String s2 = ((SIPDeviceTemplateAssignment)o2).getName();
                   return s1.compareTo(s2);
                }
            };
            Collections.sort(sipDevTemplates,c);
            fireTableDataChanged();
        }
    }

    /**
     * <p>TemplateTwoListSelectionPanel</p>
     */
    private class TemplateTwoListSelectionPanel extends TwoListSelectionPanel
    {
        private UnassignedTemplateTableModel tblMdlUS;
        private AssignmentTemplateTableModel tblMdlCS;

        /**
         * Method processUnusedTableSelected
         * @param rows int[]
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            // Every selected row is processed before refreshTables runs, so the indexes in rows
            // stay valid throughout the loop.
            for (int i = 0; i < rows.length; i++)
            {
                List attr = (List)tblUnused.getModel().getValueAt(rows[i], 0);
                Integer pkSipDevice = (Integer)attr.get(0);
                String name = (String)attr.get(1);
                String type = (String)attr.get(2);
                // Customer assignments also carry the service provider's ID.
                Integer pkServProv = getServiceProvider().getServiceProviderID();
                SIPDeviceTemplateAssignment sdta = new SIPDeviceTemplateAssignment(pkServProv, pkSipDevice);
                sdta.setName(name);
                sdta.setType(type);

                //add to corresponding BO
                addSIPTemplateToParent(sdta);
                // unusedMap is not changed; the template leaves the available table because
                // refreshTables filters out keys present in chosenMap.
                chosenMap.put(sdta.getTemplateSID(), sdta);
            }
            refreshTables();
        }

        /**
         * Method addSIPTemplateToParent
         * @param sdta
         */
        private void addSIPTemplateToParent(SIPDeviceTemplateAssignment sdta)
        {
            // Customer assignments also get the customer's key, which later selects the
            // customer-level in-use check on removal.
            if (processingServiceProvider)
            {
                getServiceProvider().addSipTemplate(sdta);
            }
            else if(processingCustomer)
            {
                Customer cust = ((CustomerPropertySheet)propertySheet).getCustomer();
                sdta.setPkCustomer(cust.getPkCustomer());
                cust.addSipTemplate(sdta);
            }
        }

        /**
         * Method processChosenTableSelected
         * @param rows int[]
         */
        protected void processChosenTableSelected(int[] rows)
        {
            // No, Cancel and closing the dialog all abort the removal of every selected row.
            int answer = JOptionPane.showConfirmDialog(this, getTemplateRemovalMsg(), templateRemovalTitle, JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer != JOptionPane.YES_OPTION)
            {
                return;
            }
            for (int i = 0; i < rows.length; i++)
            {
                SIPDeviceTemplateAssignment spsdt = (SIPDeviceTemplateAssignment)tblChosen.getModel().getValueAt(rows[i], 0);

                // Assignments with a customer key are checked per customer. Those without one,
                // which are service-provider level, are checked against any use of the template.
                if (spsdt.getPkCustomer() != null && SIPDeviceManager.getService().isSIPDeviceTemplateAssignmentInUse(spsdt.getTemplateSID(), spsdt.getServiceProviderID(), spsdt.getPkCustomer()))
                {
                    JOptionPane.showMessageDialog(this, ResourceManager.getString(this, "cannotRemoveTemplateMsg" , new Object[]{"\"" + spsdt.getName() + "\""}));
                }

                else if(spsdt.getPkCustomer() == null && SIPDeviceManager.getService().isSIPDeviceTemplateInUse(spsdt.getTemplateSID()))
                {
                    // A template in use stays assigned, and a message names it.
                    JOptionPane.showMessageDialog(this, ResourceManager.getString(this, "cannotRemoveTemplateMsg" , new Object[]{"\"" + spsdt.getName() + "\""}));
                }

                else
                {
                    if (processingCustomer)
                    {
                        ((CustomerPropertySheet)propertySheet).getCustomer().removeSipTemplate(spsdt);
                    }
                    else
                    {
                        getServiceProvider().removeSipTemplate(spsdt);
                    }
                    // Removing the key lets refreshTables show the template on the available side
                    // again.
                    chosenMap.remove(spsdt.getTemplateSID());
                }
            }
            refreshTables();
        }

        /**
         * Method initializeUnusedTable
         */
        protected void initializeUnusedTable()
        {
            // Column 0 holds the whole row object and is given width 0; columns 1 and 2 show the
            // name and the model type.
            String[] lblServSws = { ResourceManager.getString(this, "sipTemplate"), ResourceManager.getString(this, "templateName"), ResourceManager.getString(this, "model") };
            tblUnused.setColumnNames(lblServSws);
            tblUnused.setColumnWidths(new int[] { 0, 50, 50 });
            // Receives unusedMap and chosenMap from TwoListSelectionPanel; setTableData presumably
            // fills them from loadData's maps.
            tblMdlUS = new UnassignedTemplateTableModel(unusedMap, chosenMap);
            tblUnused.setModel(tblMdlUS);
        }

        /**
         * Method initializeChosenTable
         */
        protected void initializeChosenTable()
        {
            String[] lblServSws = { ResourceManager.getString(this, "sipTemplate"), ResourceManager.getString(this, "templateName"), ResourceManager.getString(this, "model") };
            tblChosen.setColumnNames(lblServSws);
            tblChosen.setColumnWidths(new int[] { 0, 50, 50 });
            tblMdlCS = new AssignmentTemplateTableModel(chosenMap);
            tblChosen.setModel(tblMdlCS);
        }

        /**
         * Method refreshTables
         */
        private void refreshTables()
        {
            // Both models are rebuilt from the maps after every add or remove.
            tblMdlCS.setSipDevTemplates(chosenMap);
            tblMdlUS.setUnassignedTemplates(unusedMap, chosenMap);
        }
    }

    /**
     * Method getAdminService
     * @return AdminService
     */
    public AdminService getAdminService()
    {
        // Returns null after logging a ServiceException, and loadData then treats the available
        // list as empty.
        AdminService adminService = null;
        try
        {
            adminService = (AdminService)StrataClient.getService("AdminService");
        }
        catch (ServiceException se)
        {
            Log.error( se, "Could not get the service from client.");
        }
        return adminService;
    }

    /**
     * Method getServiceProvider
     * @return ServiceProvider
     */
    private ServiceProvider getServiceProvider()
    {
        // A customer's templates are offered from its service provider, so both modes resolve to a
        // ServiceProvider.
        if (processingServiceProvider)
        {
            return ((ServiceProviderPropertySheet)propertySheet).getServiceProvider();
        }
        else if (processingCustomer)
        {
            return ((CustomerPropertySheet)propertySheet).getCustomer().getServiceProvider();
        }

        // Reached only when the sheet is neither supported type.
        return null;
    }

    /**
     * Method setParentDataType
     */
    private void setParentDataType()
    {
        if (propertySheet instanceof ServiceProviderPropertySheet)
        {
            processingServiceProvider = true;
        }
        else if (propertySheet instanceof CustomerPropertySheet)
        {
            processingCustomer = true;
        }
    }

    /**
     * Method setViewOnly
     */
    public void setViewOnly()
    {
        // The inner panel is switched to view-only along with this panel, which blocks moves in
        // both directions.
        super.setViewOnly();
        pnlSTLS.setViewOnly();
    }


    private String getTemplateRemovalMsg()
    {
        String msg = "";

        // Service-provider sheets get their own confirmation text; any other sheet gets the
        // customer text.
        if (propertySheet instanceof ServiceProviderPropertySheet)
        {
            msg = ResourceManager.getString(this, "spTemplateRemovalMsg");
        }
        else
        {
            msg = ResourceManager.getString(this, "custTemplateRemovalMsg");
        }

        return msg;
    }

    /**
     * Resolved once, when the class is initialized, and shared by all instances.
     */
    private static final String templateRemovalTitle = ResourceManager.getString(SIPDeviceTemplateAssignmentPanel.class, "templateRemovalTitle");
    private static final String lblAvailable = ResourceManager.getString(SIPDeviceTemplateAssignmentPanel.class, "lblAvailable");
    private static final String lblSelected = ResourceManager.getString(SIPDeviceTemplateAssignmentPanel.class, "lblSelected");
}
