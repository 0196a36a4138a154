/*
 * Builds a two-part editor for one domain. The upper pair of lists moves services between
 * available and assigned, and the lower pair does the same for the service profiles of whichever
 * assigned service is selected. Edits go straight into the domain's Config tree: a DomainServices
 * container, plus one profile container per service. Each list pair is refilled by a SwingWorker
 * that fetches data off the event thread and builds sorted maps in done(). Selecting an assigned
 * service sets selectedService, spArrayCfgName and spCfgName, which the profile loader and the
 * profile add and remove paths then read. Fetched service and profile arrays are cached in static
 * maps guarded by the class lock.
 */
package strata.admin;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2SwitchType;
import strata.pswitch.a2.service.EditServiceDialog;
import strata.pswitch.a2.service.ServiceDetailPanel;
import strata.pswitch.a2.service.ServiceUtils;
import strata.pswitch.a2.service.ServicesFactory;
import strata.util.Nonserializing;
import strata.util.ValidationException;

/**
 * Panel for editing domain service and service profile assignments
 * for A2 switches.
 */
public class DomainServicePanel extends FrameworkSubPanel {

    /**
     * Switch type key passed to OPIManager when the target switch summary is fetched, both in the
     * constructor and before each profile load.
     */
    String switchType = "A2";
    ServicesPanel servicePanel;
    ServiceProfilesPanel serviceProfilePanel;
    A2Domain domain;
    /**
     * Name of the service last selected in the assigned-services table. While it is empty, the
     * profile loader returns before caching anything.
     */
    String selectedService = "";
    /**
     * Name of the Config container in the domain config that holds the selected service's profile
     * entries. It comes from element 0 of ServiceUtils.getServiceProfileConfigNames and is cleared
     * when the service has no profiles.
     */
    String spArrayCfgName = "";
    /**
     * Config definition name used to create each new profile entry, taken from element 1 of the
     * same config names.
     */
    String spCfgName = "";

    /**
     * Service arrays keyed by switch primary key and shared by every panel instance. It is filled
     * at most once per key by the services loader, and no code in this class removes entries.
     */
    private static HashMap<Integer, SystemServiceDO[]> systemServicesMap = new HashMap<Integer, SystemServiceDO[]>();
    /**
     * Profile arrays keyed by service name. The profile loader overwrites the entry on each
     * successful load, and loadData(String) replaces the whole map.
     */
    private static HashMap<String, SystemSPNaturalKeyDO[]> systemServiceProfilesMap = new HashMap<String, SystemSPNaturalKeyDO[]>();

    /**
     * Starts disabled and is enabled by the services selection listener only for a supported
     * service while the services panel is enabled.
     */
    JButton btnEdit;
    /**
     * Holds the listener that ServiceProfilesPanel.init attaches to the assigned-profiles table.
     * ServicesPanel uses a local variable of the same name instead.
     */
    ListSelectionListener listSelListener;

    /**
     * Fetched in the constructor and fetched again before each profile load. The services loader
     * reads it to decide whether WEBCOLLAB is listed, and the profile loader uses it to reach the
     * target switch's config.
     */
    SwitchSummary targetA2Summary;

    /**
     * Constructs for the specified domain
     */
    public DomainServicePanel(FrameworkPanel parent, A2Domain domain) {
        super(parent);
        this.domain = domain;
        targetA2Summary = OPIManager.getInstance().getA2SwitchSummary(switchType, domain.getPkSwitch());
        // Only builds the components; both tables stay empty until loadData is called.
        init();
    }

    private void init() {
        // Lays out a two-row grid: the services lists at cell (0,0), the Edit button at (1,0) with
        // a larger top inset, and the profile lists at (0,1) anchored southwest.
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        servicePanel = new ServicesPanel();
        add(servicePanel, gbc);

        btnEdit = new JButton("Edit");
        btnEdit.setEnabled(false);
        btnEdit.addActionListener(new EditActionListener());
        gbc.gridx++;
        // The constraints object is reused, so these weights of 1 also apply to the profile lists
        // added below, not only to the Edit button cell.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new Insets(20,5,5,5);
        add(btnEdit, gbc);

        gbc.gridy++;

        gbc.insets = new Insets(5,5,5,5);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        serviceProfilePanel = new ServiceProfilesPanel();
        add(serviceProfilePanel, gbc);
    }

    /**
     * Reloads the data, dropping the cached service profiles and the
     * currently selected service profile array config.
     */
    public void loadData(String status) {
        // Swaps in an empty profile cache under the class lock. The services cache is left as is,
        // so the service arrays are not fetched again.
        synchronized (DomainServicePanel.class) {
            systemServiceProfilesMap = new HashMap<String,SystemSPNaturalKeyDO[]>();
        }
        // Detaches the selected service's profile container from the domain config before its name
        // is cleared below, so unsaved profile edits for that service are dropped.
        if(domain.getConfig().getChildPropertyContainer(spArrayCfgName)!=null)
            domain.getConfig().removeChild(spArrayCfgName);

        loadServiceTable();
        loadServiceProfilesTable();

        selectedService = "";
        spArrayCfgName = "";
        spCfgName = "";
    }
    /**
     * Refreshes both list pairs and forgets the current selection without touching either cache or
     * the domain config. The services panel calls this after removing services.
     */
    public void loadData() {
        loadServiceTable();

        selectedService = "";
        spArrayCfgName = "";
        spCfgName = "";

        // The selection fields are cleared before this starts, so the profile lists load with no
        // service selected.
        loadServiceProfilesTable();
    }


    public void setViewOnly() {
        // Turns off the services lists, their move buttons and the Edit button. The profile lists
        // are not changed here.
        super.setViewOnly();
        servicePanel.setEnabled(false);
        if (btnEdit!=null) {
            btnEdit.setEnabled(false);
        }
        servicePanel.disableButtons();
    }


    /**
     * Saves any changes in this panel
     */
    public void saveChanges() throws ProvisioningException, RemoteException {

        Config services = null;
        // DomainServices is the container that the services add path creates on first use. When it
        // is null, no service was ever added and nothing is built.
        services = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");

        if (services != null) {
            List<Config> children = services.getChildPropertyContainers();
            ArrayList<VendorNaturalKeyDO> vendorList = new ArrayList<VendorNaturalKeyDO>();
            ArrayList<ServiceNaturalKeyDO> serviceList = new ArrayList<ServiceNaturalKeyDO>();

            // Builds parallel vendor and service key lists from each entry's vendor and name
            // properties, skipping entries flagged for delete. Index n of both lists belongs to
            // the same entry.
            Iterator<Config> i = children.iterator();
            while(i.hasNext()) {
                Config child = i.next();
                VendorNaturalKeyDO vendorDO = new VendorNaturalKeyDO(child.getPropertyValue("vendor"));
                ServiceNaturalKeyDO serviceDO = new ServiceNaturalKeyDO(child.getPropertyValue("name"));

                // if the service is not marked for delete put it into an ArrayList
                if (!child.isMarkedForDelete()) {
                    vendorList.add(vendorDO);
                    serviceList.add(serviceDO);
                }

            }
        }
    }


    /**
     * Inner class for Edit option
     */
    class EditActionListener implements ActionListener {
        public EditActionListener() {
        }
        /**
         * Column 0 of the assigned model holds the Config itself, which is why the value is cast
         * to Config. When no row is selected (row -1), nothing happens.
         */
        public void actionPerformed(ActionEvent e) {
            int row = servicePanel.getChosenTable().getSelectedRow();
            if(row!=-1) {
                Config cfg = (Config) servicePanel.getChosenTable().getModel().getValueAt(row, 0);

                String serviceName = cfg.getPropertyValue("name");
                // The dialog is given the service name and the whole domain, not the selected
                // Config.
                EditServiceDialog dialog = new EditServiceDialog(serviceName, domain);

                dialog.setVisible(true);
            }
        }
    }

    ////////////////////////////////////////////////////////////
    //
    // Presentation for the Services Panel
    //
    ////////////////////////////////////////////////////////////
    class ServicesPanel extends TwoListSelectionPanel implements Nonserializing {

        /**
         * Created by initializeUnusedTable and initializeChosenTable from the superclass maps.
         */
        private AvailableTableModel availModel;
        private SelectedTableModel selectedModel;

        /**
         * Constructor
         *
         * For a sub-domain, the add-all/remove-all buttons are disabled.
         */
        public ServicesPanel() {
            super();
            // Sub-domains cannot add or remove all services in one step; root domains can.
            if (domain.isSubDomain()) {
                disableAddRemoveAllButtons();
            }
            else {
                // For root domains, enable
                enableAddRemoveAllButtons(true);
            }
        }

        protected void init() {
            super.init();
            // Both scroll panes prefer 250x200 and may shrink to 100x100, matching the profile
            // lists below.
            scrPChosen.setPreferredSize( new Dimension(250,200) );
            scrPUnused.setPreferredSize(new Dimension(250,200));
            scrPChosen.setMinimumSize(new Dimension(100, 100));
            scrPUnused.setMinimumSize(new Dimension(100, 100));

            ListSelectionListener listSelListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {

                    // Intermediate events are skipped while a selection is still changing, so the
                    // profile reload runs once per settled selection.
                    if (!e.getValueIsAdjusting()) {
                        int row = servicePanel.getChosenTable().getSelectedRow();
                        if(row!=-1) {
                            Config cfg = (Config) servicePanel.getChosenTable().getModel().getValueAt(row, 0);

                            String serviceName = cfg.getPropertyValue("name");
                            selectedService = serviceName;

                            // For a service with profiles, elements 0 and 1 become the container
                            // and entry definition names. If the lookup returns null, the previous
                            // names stay in place.
                            if (ServiceUtils.hasServiceProfiles(selectedService)) {
                                String[] cfgData = ServiceUtils.getServiceProfileConfigNames(selectedService);
                                if (cfgData != null) {
                                    spArrayCfgName = cfgData[0];
                                    spCfgName = cfgData[1];
                                }
                            }
                            else {
                                spArrayCfgName = "";
                                spCfgName = "";
                            }
                            // Reloads the lower lists; the loader reads selectedService and the
                            // container name set just above.
                            loadServiceProfilesTable();

                            // Edit needs both an enabled services panel, which keeps it off in
                            // view-only mode, and support reported by ServiceUtils. Clearing the
                            // selection to -1 leaves the button as it was.
                            btnEdit.setEnabled(servicePanel.isEnabled() && ServiceUtils.isServiceSupported(serviceName));
                        }
                    }
                }
            };

            tblChosen.getSelectionModel().addListSelectionListener(listSelListener);
        }


        /**
         * Gives the outer class access to the assigned table, which is read by the listeners, the
         * Edit action and validateData.
         */
        public SgTable getChosenTable() {
            return tblChosen;
        }


        /**
         * Called after the user clicks "add"
         *
         * This creates the <DomainServices> array config
         * in domain config, if it does not yet exist,
         * and then adds a <DomainService by name.
         */
        protected void processUnusedTableSelected(int[] rows) {
            for (int i=0; i<rows.length; ++i) {

                // Column 0 of the available model holds the SystemServiceDO, so each selected row
                // yields the service to copy.
                SystemServiceDO obj = (SystemServiceDO) tblUnused.getModel().getValueAt(rows[i], 0);

                Config array = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");

                // The first add on a domain creates the DomainServices container from the A2
                // definition, then reads it back from the domain so later adds go into the
                // attached instance.
                if (array == null) {
                    //need to add domainsvcs cfg to domain model at first
                    Config cfg = new Config(SwitchTypeManager.getConfigDef("DomainServices", "A2"));
                    domain.getConfig().addChildConfig(cfg);
                    array = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");
                }

                List services = array.getChildConfigs();
                Iterator iterator = services.iterator();
                while(iterator.hasNext()) {
                    Config service = (Config) iterator.next();
                    if(service.getPropertyValue("name").equals(obj.getName())) {
                    }
                }

                // Each new entry records the service name and the name of its vendor; saveChanges
                // later turns these into natural keys.
                Config cfg = new Config(SwitchTypeManager.getConfigDef("DomainService", "A2"));
                try {
                    cfg.setPropertyValue("name", obj.getName());
                    cfg.setPropertyValue("vendor", obj.getVendor().getName());
                    ((Config)domain.getConfig().getChildPropertyContainer("DomainServices")).addChildConfig(cfg);
                }
                catch (Exception e) {
                    // A failure is only printed and the loop goes on to the next row, so some rows
                    // can be added while others are not.
                    e.printStackTrace();
                }
            }

            // Refills both service lists from the updated config and makes the parent sheet's DSR
            // panel reload. The profile lists are not reloaded here.
            loadServiceTable();
            loadServiceResources();
        }


        /**
         * Called after the user clicks "remove"
         *
         * This removes the specified <DomainService.
         */
        protected void processChosenTableSelected(int[] rows) {

            // Holds the profile container name for the current row's service. It is reassigned
            // only when that service's name is non-empty.
            String arrayCfgName = "";

            // Get all the service profiles and remove them all
            if (domain.isPersistent()) {
                // For a saved domain, each removed service is first flagged for delete. If the
                // domain is neither a template nor marked onSwitch, every profile in the service's
                // container is also flagged, and the container is then detached.
                for (int i=0; i<rows.length; ++i) {

                    Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);

                    cfg.setIsMarkedForDelete(true);

                    if (domain.getName() != null) {
                        boolean isSuccSP = false;
                        try {
                            // Shows the busy state around the profile work; the finally block
                            // clears it even when an exception is thrown.
                            setWindowBusy(true);
                            // delete service profiles
                            if (!domain.isTemplate && domain.onSwitch){
                                if (StringUtils.isNotEmpty(cfg.getPropertyValue("name"))) {
                                    arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(cfg.getPropertyValue("name"));
                                }
                                Config modifiedServiceProfiles = domain.getConfig().getChildConfig(arrayCfgName);
                                if(modifiedServiceProfiles!=null) {
                                    List<Config> childConfigs = modifiedServiceProfiles.getChildConfigs();
                                    for (Config profile : childConfigs) {
                                        profile.setIsMarkedForDelete(true);
                                    }
                                }
                                isSuccSP = true;
                            }
                        } catch ( Exception e) {
                            // The message carries selectedService, not the row's service name.
                            // isSuccSP stays false, so the container-removal step below is skipped
                            // for this row.
                            SystemMessage sm = new SystemMessage("A2_DOMAIN_SERVICE_PROFILE_ERR", new String[]{selectedService + ":" + e.toString()});
                            Display.message(sm);
                            // remove the Service Profile as it is caused an exception
                            if (domain.getConfig().getChildPropertyContainer(spArrayCfgName) != null)
                                ((Config) domain.getConfig().getChildPropertyContainer(spArrayCfgName)).removeChild(cfg);
                        } finally {
                            setWindowBusy(false);                            
                        }
                                                
                        // The container name is looked up again from the row's service name, the
                        // whole container is detached from the domain config, and the profile
                        // lists are reloaded.
                        if (isSuccSP) {                             
                            if (StringUtils.isNotEmpty(cfg.getPropertyValue("name"))) {
                                arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(cfg.getPropertyValue("name"));
                            }        
                            domain.getConfig().removeChild(arrayCfgName);                            
                            loadServiceProfilesTable();
                        }
                    }
                }

                // Remove the selected services
                for (int i=0; i<rows.length; ++i) {

                    // This second pass detaches the service entries themselves. The table model is
                    // not refreshed between the two passes, so each row index still yields the
                    // same Config here.
                    Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                    ((Config)domain.getConfig().getChildPropertyContainer("DomainServices")).removeChild(cfg);
                }

                // Rebuilds both list pairs and clears the selection, since the selected service
                // may be one that was just removed.
                loadData();
                loadServiceResources();
            }
            else {
                // An unsaved domain skips the flagging and the profile cleanup and only detaches
                // each selected entry.
                for (int i=0; i<rows.length; ++i) {
                    Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);

                    ((Config)domain.getConfig().getChildPropertyContainer("DomainServices")).removeChild(cfg);
                }

                loadData();
                loadServiceResources();
            }
            resetServiceDeleteFlag();
        }


        /**
         * Sets the delete flag back to false on every entry still in DomainServices; entries
         * detached above are no longer children and keep their flag. Does nothing when the
         * container is absent.
         */
        private void resetServiceDeleteFlag() {
            Config services = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");

            if (services != null) {
                List<Config> children = services.getChildPropertyContainers();

                Iterator<Config> i = children.iterator();
                while(i.hasNext()) {
                    Config child = i.next();
                    child.setIsMarkedForDelete(false);
                }
            }
        }


        /*
         * Overrides the default version, setting a custom table model
         */
        protected void initializeUnusedTable() {
            // The available model gets both superclass maps so it can hide services that are
            // already assigned.
            availModel = new AvailableTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availModel);
            String[] lbls = { "", I18NManager.getString(this, "availableServices") };
            tblUnused.setColumnNames( lbls );
            // Width 0 hides column 0, which carries the backing object; column 1 shows the display
            // name.
            tblUnused.setColumnWidths( new int[] { 0, 90 } );
        }
        protected void initializeChosenTable() {
            selectedModel = new SelectedTableModel(chosenMap);
            tblChosen.setModel(selectedModel);
            String[] lbls = { "", I18NManager.getString(this, "selectedServices") };
            tblChosen.setColumnNames( lbls );
            tblChosen.setColumnWidths( new int[] { 0, 90 } );

        }

    }



    /**
     * Table model over assigned service Configs, in the iteration order of the map it is given.
     * Column 0 is the Config and column 1 its display name.
     */
    private class SelectedTableModel extends SgAbstractTableModel {
        private ArrayList list = new ArrayList();

        public SelectedTableModel(Map usedMap) {
            setList(usedMap);
            setColumnTypes(new Class[] { Object.class, String.class });
        }

        /**
         * A service named clir in any case is looked up as "oir" before the I18N lookup, so a
         * Config named CLIR is shown under the translation for oir.
         */
        public Object getValueAt(int row, int col) {
            Config cfg = (Config) list.get(row);
            if (col == 0) {
                return cfg;
            } else if (col == 1) {
                String name = cfg.getPropertyValue("name");
                if (name.equalsIgnoreCase("clir")) {
                    name = getLineRestrictionFeatureCode();
                }
                String friendlyName = I18NManager.getString(this, name);
                // Fall back to the raw name when no translation exists
                return friendlyName.startsWith("java.lang.Object") ? name : friendlyName;
            }
            return null;
        }

        /**
         * Ignores edits, so a cell can never change the underlying Config.
         */
        public void setValueAt(Object aValue, int row, int column) {

        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        public int getRowCount() {
            return list.size();
        }

        /**
         * Replaces the rows with the map's values and notifies the table; row n is the nth value
         * in the map's iteration order.
         */
        public void setList(Map map) {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        /**
         * Detaches the row's Config from DomainServices and then drops the row, so the model and
         * the domain config change together.
         */
        public void remove(int row, int col) {
            Config cfg = (Config) list.get(row);

            ((Config)domain.getConfig().getChildPropertyContainer("DomainServices")).removeChild(cfg);

            list.remove(row);
            fireTableDataChanged();
        }

    }


    /**
     * Model for services not yet assigned: every system service whose display name is not already
     * a key of the chosen map.
     */
    private class AvailableTableModel extends SgAbstractTableModel {
        private ArrayList list = new ArrayList();

        public AvailableTableModel(Map totalMap, Map chosenMap) {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col) {
            SystemServiceDO obj = (SystemServiceDO) list.get(row);
            if (col == 0) {
                return obj;
            } else if (col == 1) {
                String name = obj.getName();
                if (name.equalsIgnoreCase("clir")) {
                    name = getLineRestrictionFeatureCode();
                }
                String friendlyName = I18NManager.getString(this, name);
                // Fall back to the raw name when no translation exists
                return friendlyName.startsWith("java.lang.Object") ? name : friendlyName;
            }
            return "";
        }

        public int getRowCount() {
            return list.size();
        }

        /**
         * Membership is tested on the localized display name, the same key both loaders use for
         * their maps. For example, a CLIR service is checked under the I18N string for oir, and is
         * hidden if an assigned clir entry maps to that string.
         */
        public void setList(Map total, Map used) {
            list.clear();
            Collection c = total.values();

            Iterator iter = c.iterator();

            while (iter.hasNext()) {
                SystemServiceDO obj = (SystemServiceDO) iter.next();

                String name = obj.getName();

                if (name.equalsIgnoreCase("clir")) {
                    name = getLineRestrictionFeatureCode();
                }

                if (!used.containsKey(I18NManager.getString(this, name)))
                    list.add(obj);
            }

            fireTableDataChanged();
        }

    }


    ////////////////////////////////////////////////////////////
    //
    // Support Methods
    //
    ////////////////////////////////////////////////////////////

    /**
     * Loads the available and the assigned services in the background.
     */
    private void loadServiceTable() {
        // Keyed by localized display name in a TreeMap, so the available list comes out sorted by
        // that name. Two services with the same display name keep only the one put last.
        final TreeMap<String, NaturalKeyDO> allMap = new TreeMap<String, NaturalKeyDO>();

        /**
         * Worker class for background services load
         *
         */
        class ServiceLoader extends SwingWorker<SystemServiceDO[], Object> {

            /**
             * Runs off the event thread. It returns the cached array for this switch key if there
             * is one; otherwise it fetches all system services remotely and caches them. The lock
             * is not held during the remote call, so two workers can both fetch, and the later put
             * replaces the earlier.
             */
            @Override
            public SystemServiceDO[] doInBackground() {
                if (domain.getPkSwitch() != null) {
                    synchronized (DomainServicePanel.class) {
                        if(systemServicesMap.get(domain.getPkSwitch())!=null)
                            return systemServicesMap.get(domain.getPkSwitch());
                    }

                    SystemServiceDO[] array = OPIManager.getService().getAllSystemServices(domain.getPkSwitch());

                    synchronized (DomainServicePanel.class) {
                        systemServicesMap.put(domain.getPkSwitch(),array);
                    }
                    return array;
                }
                // With no switch key nothing is fetched, and done() finds no services.
                return null;
            }

            /**
             * Runs on the event thread and reads the array back from the shared cache rather than
             * from get(). With no cached entry, the available list is empty.
             */
            @Override
            protected void done() {
                SystemServiceDO[] systemServices = null;

                try {
                    synchronized (DomainServicePanel.class) {
                        systemServices = systemServicesMap.get(domain.getPkSwitch());
                    }
                } catch (Exception e) {
                    Log.error(e, "Exception waiting for Services from Server");
                }

                String name = null;

                if (systemServices != null) {
                    for (int i = 0; i < systemServices.length; i++) {
                        name = systemServices[i].getName();

                        if (name.equalsIgnoreCase("clir")) {
                            name = getLineRestrictionFeatureCode();
                        }

                        // WEBCOLLAB is listed only when the summary is known and either passes the
                        // A2SwitchType version check or matches one specific generic string;
                        // otherwise it is left out and an info line is logged. With no summary, it
                        // is listed like any other service.
                        if (targetA2Summary != null && name.equalsIgnoreCase("WEBCOLLAB")) {
                            if (A2SwitchType.isVersion18_0_20_0OrLater(targetA2Summary)
                                    || targetA2Summary.getSwitchGeneric().equals("17.0.22.0")) {
                                allMap.put(I18NManager.getString(this, name), systemServices[i]);
                            }
                            else {
                                Log.info("WEBCOLLAB is not supported for EXPERiUS release " + targetA2Summary.getSwitchGeneric());
                            }
                        }
                        else {
                            allMap.put(I18NManager.getString(this, name), systemServices[i]);
                        }
                    }
                }

                // Keyed by the same localized names as allMap so the available model can hide
                // services that are already assigned.
                final TreeMap<String, Config> chosenMap = new TreeMap<String, Config>();

                // setting chosen map (Selected Services)
                if (domain.isPersistent() && !domain.isTemplate &&
                    domain.getSourceDomainName() == null) {

                    // A saved, non-template domain with no source domain takes its assigned
                    // services from a search of its config tree; any other domain reads the direct
                    // DomainServices child.
                    loadAssignedServices(chosenMap);
                } else {
                    Config assigned = (Config)domain.getConfig().getChildPropertyContainer("DomainServices");

                    if (assigned!=null) {
                        List<Config> children = assigned.getChildPropertyContainers();

                        Iterator<Config> i = children.iterator();
                        while(i.hasNext()) {
                            Config cfg = i.next();
                            name = cfg.getPropertyValue("name");

                            // In this branch, clir is remapped only when the domain has a switch
                            // key.
                            if (name.equalsIgnoreCase("clir") && domain.getPkSwitch() != null)
                                name = getLineRestrictionFeatureCode();

                            chosenMap.put(I18NManager.getString(this, name), cfg);
                        }
                    }
                }

                servicePanel.setTableData( allMap, chosenMap );

            }

            /**
             * Uses searchForConfig instead of a direct child lookup. One identifier object is
             * reused for every entry: its service is set from the entry's name attribute and
             * compared with the name property, so an entry is added only when the two agree.
             * Exceptions are printed and leave the map with whatever was already added.
             */
            private void loadAssignedServices(TreeMap<String, Config> chosenMap) {
                try {
                    Config domainServicesConfig =
                            domain.getConfig().searchForConfig("DomainServices");

                    List<Config> servicesList = null;
                    if (domainServicesConfig != null)
                        servicesList = domainServicesConfig.getChildConfigs();


                    if (servicesList != null) {
                        SystemServiceIdentifierDO service = new SystemServiceIdentifierDO();
                        String name = "";
                        Iterator<Config> i = servicesList.iterator();
                        while(i.hasNext()) {
                            Config child = i.next();

                            service.setService(new ServiceNaturalKeyDO(child.findConfigAttribute("name").getValue()));
                            service.setVendor(new VendorNaturalKeyDO("nortel"));

                            name = child.getPropertyValue("name");
                            if (service.getService().getName().equals(name)) {
                                if (name.equalsIgnoreCase("clir"))
                                    name = getLineRestrictionFeatureCode();

                                chosenMap.put(I18NManager.getString(this, name), child);
                            }
                        }
                    }
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // execute returns at once; allMap and chosenMap are filled later on the event thread in
        // done().
        new ServiceLoader().execute();

    }

    ////////////////////////////////////////////////////////////
    //
    // Presentation for the Service Profiles Panel
    //
    ////////////////////////////////////////////////////////////

    class ServiceProfilesPanel extends TwoListSelectionPanel implements Nonserializing {

        private SPAvailableTableModel availModel;
        private SPSelectedTableModel selectedModel;


        /**
         * For a sub-domain, the add-all/remove-all buttons are disabled.
         */
        public ServiceProfilesPanel() {
            super();
            // Same sub-domain rule as the services lists: no add-all or remove-all for
            // sub-domains.
            if (domain.isSubDomain()) {
                disableAddRemoveAllButtons();
            }
            else {
                // For root domains, enable
                enableAddRemoveAllButtons(true);
            }
        }


        /**
         * Uses the same sizing as the services lists. The listener on the assigned-profiles table
         * only reads the selected profile's name and changes no state.
         */
        protected void init() {
            super.init();
            scrPChosen.setPreferredSize( new Dimension(250,200) );
            scrPUnused.setPreferredSize(new Dimension(250,200));
            scrPChosen.setMinimumSize(new Dimension(100, 100));
            scrPUnused.setMinimumSize(new Dimension(100, 100));
            /*
                add event listener for right table
             */
            listSelListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int row = serviceProfilePanel.getChosenTable().getSelectedRow();
                    if(row!=-1) {
                        Config cfg = (Config) serviceProfilePanel.getChosenTable().getModel().getValueAt(row, 0);

                        cfg.getPropertyValue("name");
                    }
                }
            };
            tblChosen.getSelectionModel().addListSelectionListener(listSelListener);

        }


        public SgTable getChosenTable() {
            return tblChosen;
        }


        /**
         * Called after the user clicks "add"
         *
         * This creates the service profile array config
         * in domain config, if it does not yet exist,
         * and then adds a service profile by name.
         */
        protected void processUnusedTableSelected(int[] rows) {
            // Adds each chosen profile by name and reloads the profile lists once after all rows.
            for (int i=0; i<rows.length; ++i) {

                SystemSPNaturalKeyDO obj = (SystemSPNaturalKeyDO) tblUnused.getModel().getValueAt(rows[i], 0);

                addServiceProfileToDomainConfig(obj.getName());
            }

            loadServiceProfilesTable();
        }

        /**
         * Relies on spArrayCfgName and spCfgName having been set by the services selection
         * listener. The container is created on first use from the A2 definition with that name
         * and then read back from the domain.
         */
        protected void addServiceProfileToDomainConfig(String serviceProfile) {
            Config array = (Config)domain.getConfig().getChildPropertyContainer(spArrayCfgName);

            if (array == null) {
                //need to add array cfg to domain model at first
                Config cfg = new Config(SwitchTypeManager.getConfigDef(spArrayCfgName, "A2"));
                domain.getConfig().addChildConfig(cfg);
                array = (Config)domain.getConfig().getChildPropertyContainer(spArrayCfgName);
            }

            List services = array.getChildConfigs();
            // E911OPTIONS allows one profile per domain: once the container holds any entry, the
            // add is refused with a message. For example, with one entry present, size 1 > 0 stops
            // the second add; other services accept any number.
            if("E911OPTIONS".equalsIgnoreCase(selectedService) && services.size()>0) {
                Display.message("E911_SP_ASSIGN_DOMAIN_ERR");
                return;
            }

            Config cfg = new Config(SwitchTypeManager.getConfigDef(spCfgName, "A2"));
            try {
                cfg.setPropertyValue("name", serviceProfile);
                array.addChildConfig(cfg);
            }
            catch (Exception e) {
                // If setting the name throws, addChildConfig is never reached and the entry is not
                // attached; the error is only logged.
                Log.error(e, "Can not set name of " + serviceProfile + " service profile");
            }
        }


        /**
         * Called after the user clicks "remove"
         *
         * This removes the selected service profiles.
         */
        protected void processChosenTableSelected(int[] rows) {
            // Each selected profile is flagged and detached from the selected service's container.
            // When that container is missing, the row is left alone.
            if (domain != null) {
                for (int i=0; i<rows.length; ++i) {
                    Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                    Config spArray = domain.getConfig().getChildConfig(spArrayCfgName);
                    if (spArray != null) {
                        cfg.setIsMarkedForDelete(true);
                        spArray.removeChild(cfg);
                    }
                }

                loadServiceProfilesTable();
            }

            // Runs even when domain is null, after the profile lists have been reloaded.
            resetServiceDeleteFlag();
        }



        /**
         * Sets the delete flag back to false on every child still in the selected service's
         * profile container; does nothing when that container is absent.
         */
        private void resetServiceDeleteFlag() {
            Config services = (Config)domain.getConfig().getChildPropertyContainer(spArrayCfgName);

            if (services != null) {
                List<Config> children = services.getChildPropertyContainers();

                Iterator<Config> i = children.iterator();
                while(i.hasNext()) {
                    Config child = i.next();
                    child.setIsMarkedForDelete(false);
                }
            }
        }


        /*
         * Overrides the default version, setting a custom table model
         */
        protected void initializeUnusedTable() {
            // Profile tables use the raw profile name as key, not a localized name, so membership
            // checks compare names directly.
            availModel = new SPAvailableTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availModel);
            String[] lbls = { "", I18NManager.getString(this, "availableServiceProfiles") };
            tblUnused.setColumnNames( lbls );
            tblUnused.setColumnWidths( new int[] { 0, 90 } );
        }
        protected void initializeChosenTable() {
            selectedModel = new SPSelectedTableModel(chosenMap);
            tblChosen.setModel(selectedModel);
            String[] lbls = { "", I18NManager.getString(this, "selectedServiceProfiles") };
            tblChosen.setColumnNames( lbls );
            tblChosen.setColumnWidths( new int[] { 0, 90 } );

        }

    }



    /**
     * Loads the available and the assigned service profiles of the
     * selected service in the background.
     */
    private void loadServiceProfilesTable() {
         // Keyed by raw profile name, so the available profiles come out sorted by name and
         // duplicate names collapse to one row.
         final TreeMap<String, NaturalKeyDO> allMap = new TreeMap<String, NaturalKeyDO>();

        /**
         * Worker class for background service profiles load
         *
         */
        class ServiceLoader extends SwingWorker<SystemSPNaturalKeyDO[], Object> {

            /**
             * Refreshes the switch summary and turns Add All off for E911OPTIONS, which takes only
             * one profile. It then looks in the target switch's config for the container named by
             * element 2 of the service's config names. Profiles there that are not flagged for
             * delete are cached under the service name; any failure shows a message and returns
             * null.
             */
            @Override
            public SystemSPNaturalKeyDO[] doInBackground() {

                if (domain.getPkSwitch() != null) {
                    try {
                        String[] cfgData = null;
                        Config serviceProfilesConfig;

                        getA2SwitchSummary();
                        Switch targetA2 = targetA2Summary.getSwitch();

                        serviceProfilePanel.setEnableAddAllBtn(!"E911OPTIONS".equalsIgnoreCase(selectedService));
                        if(selectedService.length()>0) {
                            // get A2 service profile configuration data
                            cfgData = ServiceUtils.getServiceProfileConfigNames(selectedService);
                            if (cfgData != null && cfgData[2] != null && cfgData[2].length() > 0) {
                                // Get all service profile configuration data from target A2
                                serviceProfilesConfig = (Config)targetA2.getConfig().getChildPropertyContainer(cfgData[2]);
                            }
                            else {
                                // No config data defined for this service profile on target A2
                                serviceProfilesConfig = null;
                            }
                        }
                        else {
                            // No service selected
                            serviceProfilesConfig = null;
                        }

                        // Having no selected service, no element 2, or no such container on the
                        // target switch returns null without caching, so done() uses whatever the
                        // cache already holds for that name.
                        if (serviceProfilesConfig==null)
                            return null;

                        List<Config> children = serviceProfilesConfig.getChildPropertyContainers();
                        ArrayList<SystemSPNaturalKeyDO> serviceProfilesList = new ArrayList<SystemSPNaturalKeyDO>();

                        Iterator<Config> i = children.iterator();
                        while(i.hasNext()) {
                            Config child = i.next();
                            SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO(child.getPropertyValue("name"));


                            // if the service profile is not marked for delete put it into an ArrayList
                            if (!child.isMarkedForDelete()) {
                                serviceProfilesList.add(serviceProfileDO);
                            }

                        }
                        SystemSPNaturalKeyDO[] serviceProfilesDOs = serviceProfilesList.toArray(new SystemSPNaturalKeyDO[0]);


                        // Cached under the service name so that done() can read it back on the
                        // event thread.
                        synchronized (DomainServicePanel.class) {
                            systemServiceProfilesMap.put(selectedService,serviceProfilesDOs);
                        }
                        return serviceProfilesDOs;
                    } catch (Exception e) {
                        SystemMessage sm = new SystemMessage("A2_DOMAIN_SERVICE_PROFILE_ERR", new String[]{e.toString()});
                        Display.message(sm);
                        // return null for exception
                        return null;
                    }
                }
                return null;

            }

            @Override
            protected void done() {
                // Read back from the cache under the current selectedService and copied into
                // allMap by profile name.
                SystemSPNaturalKeyDO[] allServiceProfiles = null;

                try {
                    synchronized (DomainServicePanel.class) {
                        allServiceProfiles = systemServiceProfilesMap.get(selectedService);
                    }
                } catch (Exception e) {
                    Log.error(e, "Exception waiting for Service profiles from Server");
                }

                if (allServiceProfiles != null) {
                    for (int i = 0; i < allServiceProfiles.length; i++) {
                        allMap.put(allServiceProfiles[i].getName(), allServiceProfiles[i]);
                    }
                }


                final TreeMap<String, Config> chosenMap = new TreeMap<String, Config>();

                // A named, non-template domain marked onSwitch takes its assigned profiles through
                // loadAssignedServices; any other domain reads its own container for the selected
                // service directly.
                if (domain.getName() != null && !domain.isTemplate && domain.onSwitch) {
                    loadAssignedServices(chosenMap);
                } else {
                    Config assigned = (Config)domain.getConfig().getChildPropertyContainer(spArrayCfgName);
                    if (assigned!=null) {
                        List<Config> children = assigned.getChildPropertyContainers();

                        Iterator<Config> i = children.iterator();
                        while(i.hasNext()) {
                            Config cfg = i.next();
                            chosenMap.put(cfg.getPropertyValue("name"), cfg);
                        }
                    }

                }
                serviceProfilePanel.setTableData( allMap, chosenMap );              
            }

            /**
             * A sub-domain resolves its root domain by SID and reads the container of the same
             * name from it, so it shows the profiles assigned at the root. Entries without a name
             * are skipped, and exceptions are printed, leaving the map partly filled.
             */
            private void loadAssignedServices(TreeMap<String, Config> chosenMap) {
                try {
                    Config serviceProfilesConfig;

                    // Get the service profiles from the domain or root domain
                    // depending on whether or not this is a sub-domain
                    if (domain.isSubDomain()) {
                        // For sub-domains, get service profiles from the assigned root domain
                        A2Domain rootDomain = A2DomainUtils.getRootDomain(domain.getRootDomainSID());
                        serviceProfilesConfig = rootDomain.getConfig().getChildConfig(spArrayCfgName);
                    }
                    else {
                        serviceProfilesConfig = domain.getConfig().getChildConfig(spArrayCfgName);
                    }
                    if (serviceProfilesConfig != null) {
                        // Find the service profile for this domain
                        List<Config> serviceProfilesList = serviceProfilesConfig.getChildConfigs();
                        if (serviceProfilesList != null) {
                            for(Config config : serviceProfilesList) {
                                if (config.getPropertyValue("name")!=null)
                                    chosenMap.put(config.getPropertyValue("name"), config);
                            }
                        }
                    }

                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns at once; the profile lists change only when done() runs on the event thread.
        new ServiceLoader().execute();

    }


    /**
     * Available profiles: every cached profile whose name is not a key of the chosen map. Column 1
     * shows the raw name.
     */
    private class SPAvailableTableModel extends SgAbstractTableModel {
        private ArrayList list = new ArrayList();

        public SPAvailableTableModel(Map totalMap, Map chosenMap) {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col) {
            SystemSPNaturalKeyDO obj = (SystemSPNaturalKeyDO) list.get(row);
            if (col == 0) {
                return obj;
            } else if (col == 1) {
                return obj.getName();
            }
            return "";
        }

        public int getRowCount() {
            return list.size();
        }

        public void setList(Map total, Map used) {
            list.clear();
            Collection c = total.values();

            Iterator iter = c.iterator();

            while (iter.hasNext()) {
                SystemSPNaturalKeyDO obj = (SystemSPNaturalKeyDO) iter.next();

                if (!used.containsKey(obj.getName()))
                    list.add(obj);
            }

            fireTableDataChanged();
        }

    }

    /**
     * Assigned profile Configs in map order. Column 1 is the raw name property, and setValueAt
     * ignores edits.
     */
    private class SPSelectedTableModel extends SgAbstractTableModel {
        private ArrayList list = new ArrayList();

        public SPSelectedTableModel(Map usedMap) {
            setList(usedMap);
            setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col) {
            Config cfg = (Config) list.get(row);
            if (col == 0) {
                return cfg;
            } else if (col == 1) {
                return cfg.getPropertyValue("name");
            }
            return null;
        }

        public void setValueAt(Object aValue, int row, int column) {

        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        public int getRowCount() {
            return list.size();
        }

        public void setList(Map map) {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        /**
         * Detaches the row's Config from the selected service's container and then drops the row,
         * keeping the model and the domain config in step.
         */
        public void remove(int row, int col) {
            Config cfg = (Config) list.get(row);

            ((Config)domain.getConfig().getChildPropertyContainer(spArrayCfgName)).removeChild(cfg);

            list.remove(row);
            fireTableDataChanged();
        }

    }

    /**
     * Fetches the summary again into the shared field; the profile worker calls it before reading
     * the target switch's config.
     */
    private void getA2SwitchSummary() {
        targetA2Summary = OPIManager.getInstance().getA2SwitchSummary(switchType, domain.getPkSwitch());
    }

    /**
     * Casts the parent to A2DomainPropertySheet and reloads its DSR panel so that panel reflects
     * the changed service assignments.
     */
    private void loadServiceResources() {
        A2DomainPropertySheet sheet = (A2DomainPropertySheet) parent;
        sheet.getDSRPanel().loadData();
    }

    /**
     * Name used in place of clir for every display-name lookup and map key in this class.
     */
    private  String getLineRestrictionFeatureCode() {
        return "oir";
    }

    /**
     * Templates skip validation. Otherwise each assigned service row gets its detail panel from
     * ServicesFactory, and the first ValidationException stops the loop. It is rethrown with the
     * service's localized name in quotes plus the original message.
     */
    public void validateData() throws ValidationException {
        if(!domain.isTemplate){
            TableModel selectedServicesTableModel = servicePanel.getChosenTable().getModel();
            int numberOfSelectedServices = selectedServicesTableModel.getRowCount();

            for(int row = 0; row < numberOfSelectedServices; row++){
                Config cfg = (Config) selectedServicesTableModel.getValueAt(row, 0);
                String serviceName = cfg.getPropertyValue("name");
                ServiceDetailPanel serviceDetailPanel = ServicesFactory.getServiceDetailPanel(serviceName, domain);
                try {
                    serviceDetailPanel.validateServiceData();
                } catch (ValidationException ve) {
                    String friendlyName = I18NManager.getString(this, serviceName);
                    throw new ValidationException(ResourceManager.getString(this.getClass(), "invalidSelectedServiceData", new String[] {"'"+friendlyName+"'", ve.getMessage()}));
                }
            }
        }
    }

}
