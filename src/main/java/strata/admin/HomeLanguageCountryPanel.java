/*
 * Edits a domain's home-language and home-country lists and its default language and country, all
 * held in the domain's Config tree. loadData starts two SwingWorker loaders that fetch the full
 * language and country catalogs for the domain's switch and hand them, with the Config children
 * already assigned, to two two-list selection panels. Moving rows between lists adds or removes
 * child Configs under "HomeLanguages" or "HomeCountrys", then reloads the matching table and
 * default combo. saveChanges only writes the two default keys; list changes go straight into the
 * domain Config as they happen. Catalog results are cached in static maps keyed by switch, so
 * later panels for the same switch skip the server call.
 */
package strata.admin;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;

/**
 * Subpanel laid out as a languages panel, a countries panel, then a titled box with the two
 * default combos, stacked top to bottom in one grid column.
 */
public class HomeLanguageCountryPanel extends FrameworkSubPanel
{
    LanguagesPanel languagesPanel;
    CountryPanel countryPanel;
    /**
     * Domain whose Config tree and properties every load, add, remove and save in this panel reads
     * or writes.
     */
    A2Domain domain;
    // Server results cached per switch key, shared by all panel instances
    private static HashMap<Integer, HomeCountryDO[]> homeCountrysMap = new HashMap<Integer, HomeCountryDO[]>();
    /**
     * A missing or null entry counts as not yet fetched, so the next loader for that switch asks
     * the server again.
     */
    private static HashMap<Integer, HomeLanguageDO[]> homeLanguagesMap = new HashMap<Integer, HomeLanguageDO[]>();
    /**
     * Each item is a two-element String array of name then displayName, and selection by key
     * matches on the name.
     */
    private JTableComboBox cboDefLang;
    private JTableComboBox cboDefCountry;
    /**
     * Latest loader started for each list; its done() checks this field and returns early once the
     * field is null or the loader is cancelled.
     */
    HomeLanguageLoader homeLanguageLoader;
    HomeCountryLoader homeCountryLoader;

    HashMap<String, NaturalKeyDO> allLanguageMap = new HashMap<String, NaturalKeyDO>();

    /**
     * The domain must be set before init(), since the inner panels' constructors read
     * domain.isSubDomain().
     */
    public HomeLanguageCountryPanel(FrameworkPanel parent, A2Domain domain)
    {
        super(parent);
        this.domain = domain;
        init();
    }

    private void init()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        languagesPanel = new LanguagesPanel();
        languagesPanel.setLabelForUnusedTable(I18NManager.getString(this, "availableLang"));
        languagesPanel.setLabelForChosenTable(I18NManager.getString(this, "selectedLang"));
        // The two-list panels span two grid columns; gridwidth stays 2 for the countries panel and
        // the defaults box added below.
        gbc.gridwidth = 2;
        add(languagesPanel, gbc);


        countryPanel = new CountryPanel();
        countryPanel.setLabelForUnusedTable(I18NManager.getString(this, "availableCountry"));
        countryPanel.setLabelForChosenTable(I18NManager.getString(this, "selectedCountry"));
        gbc.gridy++;

        add(countryPanel, gbc);

        JPanel defPanel = new JPanel(new GridBagLayout());
        defPanel.setBorder(BorderFactory.createTitledBorder(I18NManager.getString(this, "defPanelTitle")));

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(5, 5, 5, 5);

        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.anchor = GridBagConstraints.NORTHWEST;

        gbc.gridy++;
        add(defPanel, gbc);

        JLabel lblDefaultLanguage = new JLabel();
        // The label gets its text from register with this key instead of a direct setText.
        register("lblDefaultLanaguage", lblDefaultLanguage);
        defPanel.add(lblDefaultLanguage, gbc2);

        cboDefLang = new JTableComboBox();
        // First column shows the name key and the second the display name, matching the String[]
        // items added by the load methods.
        cboDefLang.setColumnWidths(new int[]{50, 100});
        gbc2.gridx++;
        defPanel.add(cboDefLang, gbc2);

        JLabel lblDefaultCountry = new JLabel();
        register("lblDefaultCountry", lblDefaultCountry);
        gbc2.gridy++;
        gbc2.gridx = 0;

        defPanel.add(lblDefaultCountry, gbc2);

        cboDefCountry = new JTableComboBox();
        cboDefCountry.setColumnWidths(new int[]{50, 100});
        gbc2.gridx++;
        defPanel.add(cboDefCountry, gbc2);
    }

    /**
     * Turns off the two lists, their move buttons and both default combos, so nothing in the
     * Config can change from this panel.
     */
    public void setViewOnly()
    {
        super.setViewOnly();
        languagesPanel.setEnabled(false);
        countryPanel.setEnabled(false);
        cboDefLang.setEnabled(false);
        cboDefCountry.setEnabled(false);
        languagesPanel.disableButtons();
        countryPanel.disableButtons();
    }

    /**
     * The two table loads finish later on worker threads, while the combos are filled at once from
     * the assigned Config children, so the combos don't wait on the server.
     */
    public void loadData()
    {
        loadCountryTable();
        loadLanguageTable();
        loadDefaultLanguageCB();
        loadDefaultCountryCB();
    }

    /**
     * Rebuilds the default-country choices from the assigned countries only, so a country can be
     * chosen as default only after it is in the selected list.
     */
    private void loadDefaultCountryCB()
    {
        cboDefCountry.removeAllItems();
        Config countrysConfig = (Config) domain.getConfig().getChildPropertyContainer("HomeCountrys");
        if (countrysConfig != null)
        {
            List children = countrysConfig.getChildConfigs();
            Iterator iterator = children.iterator();
            while (iterator.hasNext())
            {
                Config childCfg = (Config) iterator.next();
                // Example: a child with name "CA" and displayName "Canada" becomes the item {"CA",
                // "Canada"}.
                cboDefCountry.addItem(new String[]{childCfg.getPropertyValue("name"), childCfg.getPropertyValue("displayName")});
            }
        }
        // Reselects the saved default by name; with no "HomeCountrys" container the combo stays
        // empty.
        cboDefCountry.setSelectedItemByKey(domain.getPropertyValue("defaultHomeCountry"));
    }

    /**
     * Same as the country combo but for "HomeLanguages" children and the defaultHomeLanguage
     * property.
     */
    private void loadDefaultLanguageCB()
    {
        cboDefLang.removeAllItems();
        Config languagesConfig = (Config) domain.getConfig().getChildPropertyContainer("HomeLanguages");
        if (languagesConfig != null)
        {
            List children = languagesConfig.getChildConfigs();
            Iterator iterator = children.iterator();
            while (iterator.hasNext())
            {
                Config childCfg = (Config) iterator.next();
                cboDefLang.addItem(new String[]{childCfg.getPropertyValue("name"), childCfg.getPropertyValue("displayName")});
            }
        }
        cboDefLang.setSelectedItemByKey(domain.getPropertyValue("defaultHomeLanguage"));
    }

    /**
     * Writes only the two defaults, because language and country additions and removals were
     * already applied to the domain Config when rows were moved.
     */
    public void saveChanges() throws SaveFailedException
    {

        try
        {
            // Column 0 of the selected item is the name, so the name key is saved, not the display
            // name.
            domain.setPropertyValue("defaultHomeLanguage", (String) cboDefLang.getSelectedValue(0));
            domain.setPropertyValue("defaultHomeCountry", (String) cboDefCountry.getSelectedValue(0));
        }
        catch (PropertyTypeException e)
        {
            // The property error is wrapped so the framework's save path reports it as a failed
            // save.
            throw new SaveFailedException(e.getMessage()); 
        }
    }

    /**
     * Two-list selector for countries whose unused table lists catalog HomeCountryDOs and whose
     * chosen table lists the assigned Config children.
     */
    class CountryPanel extends TwoListSelectionPanel implements Nonserializing
    {

        private AvailableCountryTableModel availLangModel;
        private SelectedCountryTableModel selLangModel;

        public CountryPanel()
        {
            super();
            enableAddRemoveAllButtons(true);
            setBorder(BorderFactory.createTitledBorder(I18NManager.getString(this, "countryPanelTitle")));
            // In a subdomain the move buttons are disabled, so the list can be viewed but not
            // edited.
            if (domain.isSubDomain())
            {
                disableButtons();
            }
        }

        protected void init()
        {
            super.init();
            scrPChosen.setPreferredSize(new Dimension(300, 150));
            scrPUnused.setPreferredSize(new Dimension(200, 150));
        }

        /**
         * Adds a HomeCountry Config for each selected available row, creating the "HomeCountrys"
         * container the first time one is needed.
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            // The label lets a name match in the inner loop skip straight to the next selected
            // row, so a country already assigned is never added twice.
            nextRow:
            for (int i = 0; i < rows.length; i++)
            {
                // Column 0 of the unused model holds the HomeCountryDO itself, hidden by its zero
                // column width.
                HomeCountryDO homeLanguageDO = (HomeCountryDO) tblUnused.getModel().getValueAt(rows[i], 0);
                Config homeCountrysArray = (Config) domain.getConfig().getChildPropertyContainer("HomeCountrys");
                if (homeCountrysArray == null)
                {
                    homeCountrysArray = new Config(SwitchTypeManager.getConfigDef("HomeCountrys", "A2"));
                    domain.getConfig().addChildConfig(homeCountrysArray);
                }

                List homeCountrys = homeCountrysArray.getChildConfigs();
                Iterator iterator =  homeCountrys.iterator();
                while (iterator.hasNext())
                {
                    Config homeCountry = (Config) iterator.next();


                    // Matching is by name only; displayName differences are ignored.
                    if (homeCountry.getPropertyValue("name").equals(homeLanguageDO.getName()))
                        continue nextRow;
                }
                // The new child copies both name and displayName from the catalog object, which
                // the chosen table and default combo show later.
                Config cfg = new Config(SwitchTypeManager.getConfigDef("HomeCountry", "A2"));
                try
                {
                    cfg.setPropertyValue("name", homeLanguageDO.getName());
                    cfg.setPropertyValue("displayName", homeLanguageDO.getDisplayName());
                    ((Config)domain.getConfig().getChildPropertyContainer("HomeCountrys")).addChildConfig(cfg);
                    // The combo is refreshed after each added country so it lists the new choice
                    // and reselects the saved default.
                    loadDefaultCountryCB();
                }
                catch (PropertyTypeException e)
                {
                    Log.error(e);
                }
            }
            // Rebuilds both tables through a new background loader so the moved rows leave the
            // unused side.
            loadCountryTable();
        }

        /**
         * Cancels both loaders and clears the fields, so a done() that runs later returns before
         * touching the panels.
         */
        public void destroy()
        {
            super.destroy();
            if(homeLanguageLoader != null)
                {
                    homeLanguageLoader.cancel(true);
                    homeLanguageLoader = null;
                }
            if(homeCountryLoader != null)
                {
                    homeCountryLoader.cancel(true);
                    homeCountryLoader = null;
                }
        }

        
        /**
         * Column 0 of the chosen model is the Config child itself, so it can be removed from the
         * container directly.
         */
        protected void processChosenTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
                Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                ((Config)domain.getConfig().getChildPropertyContainer("HomeCountrys")).removeChild(cfg);
            }
            loadCountryTable();
            // Rebuilding the combo drops the removed country from the default choices.
            loadDefaultCountryCB();
        }

        /**
         * The unused model filters the full map by the chosen map's keys, so both maps must
         * already hold the current data.
         */
        protected void initializeUnusedTable()
        {
            String[] lblCustSws = {"", ResourceManager.getString(this, "displayName"), ResourceManager.getString(this, "code")};
            availLangModel = new AvailableCountryTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availLangModel);
            tblUnused.setColumnNames(lblCustSws);
            // Zero width hides the object column that the row handlers read.
            tblUnused.setColumnWidths(new int[]{0, 90, 40});
        }

        protected void initializeChosenTable()
        {
            String[] lblCustSws = {"", ResourceManager.getString(this, "displayName"), ResourceManager.getString(this, "code")};
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[]{0, 90, 40});
            selLangModel = new SelectedCountryTableModel(chosenMap);
            tblChosen.setModel(selLangModel);
        }
    }

    /**
     * Table of assigned country Configs, sorted by displayName, with rows not editable through
     * setValueAt.
     */
    private class SelectedCountryTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public SelectedCountryTableModel(Map usedMap)
        {
            setList(usedMap);
            setColumnTypes(new Class[]{Object.class, String.class, String.class});
        }

        /**
         * Column 0 returns the Config for the row handlers; columns 1 and 2 show displayName and
         * name.
         */
        public Object getValueAt(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            if (col == 0)
                return cfg;
            else if (col == 1)
                return cfg.getPropertyValue("displayName");
            else if (col == 2)
                return cfg.getPropertyValue("name");
            return null;
        }

        /**
         * Left empty so no edits are written back from the table.
         */
        public void setValueAt(Object aValue, int row, int column)
        {
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return super.isCellEditable(rowIndex, columnIndex);  
        }

        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Replaces the rows with the map's values and sorts them; a null Config compares as equal
         * to any other.
         */
        public void setList(Map map)
        {
            list.clear();
            list.addAll(map.values());
            Collections.sort(list, new Comparator<Config>()
            {
                public int compare(Config o1, Config o2)
                {
                    if (o1 == null || o2 == null)
                        return 0;
                    return ((String) o1.getPropertyValue("displayName")).compareTo((String) o2.getPropertyValue("displayName"));
                }

            });
            fireTableDataChanged();
        }

        /**
         * Removes the row's Config from the domain's "HomeCountrys" container and from this table,
         * but not from the map the list was built from.
         */
        public void remove(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            ((Config) domain.getConfig().getChildPropertyContainer("HomeCountrys")).removeChild(cfg);
            list.remove(row);
            fireTableDataChanged();  
        }
    }

    /**
     * Table of catalog countries not yet assigned to the domain.
     */
    private class AvailableCountryTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public AvailableCountryTableModel(Map totalMap, Map chosenMap)
        {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[]{Object.class, String.class, String.class});
        }

        public Object getValueAt(int row, int col)
        {
            HomeCountryDO homeDO = (HomeCountryDO) list.get(row);
            if (col == 0)
                return homeDO;
            else if (col == 1)
                return homeDO.getDisplayName();
            else if (col == 2)
                return homeDO.getName();
            return "";
        }

        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Example: catalog names {CA, FR, US} with FR chosen gives rows CA and US, then sorted by
         * displayName.
         */
        public void setList(Map total, Map used)
        {
            list.clear();
            Collection values = total.values();
            Iterator iter = values.iterator();
            while (iter.hasNext())
            {
                HomeCountryDO homeDO = (HomeCountryDO) iter.next();
                // Keys in the used map are names taken from the assigned Configs, so filtering is
                // by name.
                if (used.containsKey(homeDO.getName()))
                    continue;
                list.add(homeDO);
            }


            Collections.sort(list, new Comparator<HomeCountryDO>()
            {
                public int compare(HomeCountryDO o1, HomeCountryDO o2)
                {
                    if (o1 == null || o2 == null)
                        return 0;
                    return o1.getDisplayName().compareTo(o2.getDisplayName());
                }

            });
            fireTableDataChanged();
        }
    }

    /**
     * Languages version of the country panel; it has the same table models, filtering and move
     * rules.
     */
    class LanguagesPanel extends TwoListSelectionPanel implements Nonserializing
    {
        private AvailableLanguagesTableModel availLangModel;
        private SelectedLanguagesTableModel selLangModel;

        public LanguagesPanel()
        {
            super();
            enableAddRemoveAllButtons(true);
            setBorder(BorderFactory.createTitledBorder(I18NManager.getString(this, "languagePanelTitle")));
            if (domain.isSubDomain())
            {
                disableButtons();
            }
        }


        protected void init()
        {
            super.init();
            scrPChosen.setPreferredSize(new Dimension(300, 150));
            scrPUnused.setPreferredSize(new Dimension(200, 150));
        }

        /**
         * Adds a HomeLanguage Config per selected available row, skipping names already assigned
         * and creating the "HomeLanguages" container on first use.
         */
        protected void processUnusedTableSelected(int[] rows)
        {
            nextRow:
            for (int i = 0; i < rows.length; i++)
            {
                HomeLanguageDO homeLanguageDO = (HomeLanguageDO) tblUnused.getModel().getValueAt(rows[i], 0);
                Config homeLanguagesArray = (Config) domain.getConfig().getChildPropertyContainer("HomeLanguages");
                if (homeLanguagesArray == null)
                {
                    homeLanguagesArray = new Config(SwitchTypeManager.getConfigDef("HomeLanguages", "A2"));
                    domain.getConfig().addChildConfig(homeLanguagesArray);
                }

                // The container was just created if missing, so this check always passes.
                if (homeLanguagesArray != null)
                {
                    List homeLangs = homeLanguagesArray.getChildConfigs();
                    Iterator iterator =  homeLangs.iterator();
                    while (iterator.hasNext())
                    {
                        Config homeLang = (Config) iterator.next();

                        if (homeLang.getPropertyValue("name").equals(homeLanguageDO.getName()))
                            continue nextRow;
                    }
                }

                Config cfg = new Config(SwitchTypeManager.getConfigDef("HomeLanguage", "A2"));
                try
                {
                    cfg.setPropertyValue("name", homeLanguageDO.getName());
                    cfg.setPropertyValue("displayName", homeLanguageDO.getDisplayName());
                    ((Config)domain.getConfig().getChildPropertyContainer("HomeLanguages")).addChildConfig(cfg);
                    // Refreshing per added language keeps the default combo in step with the
                    // assigned list.
                    loadDefaultLanguageCB();
                }
                catch (PropertyTypeException e)
                {
                    Log.error(e);
                }
            }
            loadLanguageTable();
        }


        /**
         * Removes each selected Config, then rebuilds the tables and the default-language combo.
         */
        protected void processChosenTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
                Config cfg = (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                ((Config)domain.getConfig().getChildPropertyContainer("HomeLanguages")).removeChild(cfg);
            }
            loadLanguageTable();
            loadDefaultLanguageCB();
        }

        protected void initializeUnusedTable()
        {
            String[] lblCustSws = {"", ResourceManager.getString(this, "displayName"), ResourceManager.getString(this, "code")};
            availLangModel = new AvailableLanguagesTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availLangModel);
            tblUnused.setColumnNames(lblCustSws);
            tblUnused.setColumnWidths(new int[]{0, 90, 40});
        }

        protected void initializeChosenTable()
        {
            String[] lblCustSws = {"", ResourceManager.getString(this, "displayName"), ResourceManager.getString(this, "code")};
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[]{0, 90, 40});
            selLangModel = new SelectedLanguagesTableModel(chosenMap);
            tblChosen.setModel(selLangModel);
        }
    }


    /**
     * Assigned-language table, the same as the country one but over "HomeLanguages" children.
     */
    private class SelectedLanguagesTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public SelectedLanguagesTableModel(Map usedMap)
        {
            setList(usedMap);
            setColumnTypes(new Class[]{Object.class, String.class, String.class});
        }

        public Object getValueAt(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            if (col == 0)
                return cfg;
            else if (col == 1)
                return cfg.getPropertyValue("displayName");
            else if (col == 2)
                return cfg.getPropertyValue("name");
            return null;
        }

        public void setValueAt(Object aValue, int row, int column)
        {
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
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
            Collections.sort(list, new Comparator<Config>()
            {
                public int compare(Config o1, Config o2)
                {
                    if (o1 == null || o2 == null)
                        return 0;
                    return ((String) o1.getPropertyValue("displayName")).compareTo((String) o2.getPropertyValue("displayName"));
                }

            });
            fireTableDataChanged();
        }

        public void remove(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            ((Config) domain.getConfig().getChildPropertyContainer("HomeLanguages")).removeChild(cfg);
            list.remove(row);
            fireTableDataChanged();  
        }
    }

    /**
     * Catalog languages not yet assigned, filtered by name and sorted by displayName.
     */
    private class AvailableLanguagesTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public AvailableLanguagesTableModel(Map totalMap, Map chosenMap)
        {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[]{Object.class, String.class, String.class});
        }

        public Object getValueAt(int row, int col)
        {
            HomeLanguageDO homeDO = (HomeLanguageDO) list.get(row);
            if (col == 0)
                return homeDO;
            else if (col == 1)
                return homeDO.getDisplayName();
            else if (col == 2)
                return homeDO.getName();
            return "";
        }

        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Example: catalog {de, en, fr} with en assigned gives rows de and fr.
         */
        public void setList(Map total, Map used)
        {
            list.clear();
            Collection values = total.values();
            Iterator iter = values.iterator();
            while (iter.hasNext())
            {
                HomeLanguageDO homeDO = (HomeLanguageDO) iter.next();
                if (used.containsKey(homeDO.getName()))
                    continue;
                list.add(homeDO);
            }


            Collections.sort(list, new Comparator<HomeLanguageDO>()
            {
                public int compare(HomeLanguageDO o1, HomeLanguageDO o2)
                {
                    if (o1 == null || o2 == null)
                        return 0;
                    return o1.getDisplayName().compareTo(o2.getDisplayName());
                }

            });
            fireTableDataChanged();
        }
    }


    /**
     * Each call replaces the field with a new loader; the previous one is not cancelled.
     */
    private void loadCountryTable()
    {
        homeCountryLoader = new HomeCountryLoader();
        homeCountryLoader.execute();
    }
    
    /**
     * Fetches the country catalog off the event thread, then in done() builds the maps and fills
     * the country panel.
     */
    class HomeCountryLoader extends SwingWorker<HomeCountryDO[], Object>
    {
        /**
         * Name to catalog entry, filled in done(); it is new for each loader, so stale entries
         * never carry over.
         */
        TreeMap<String, NaturalKeyDO> allMap = new TreeMap<String, NaturalKeyDO>();
        public HomeCountryLoader()
        {
            super();
        }
        
    	@Override
    	public HomeCountryDO[] doInBackground()
    	{
    	    try
            {
    	    	// Holding the map lock over the fetch makes a second loader for the same switch
    	    	// wait and then reuse the cached array instead of calling the server again.
    	    	synchronized (homeCountrysMap)
    	    	{
    	    	if(homeCountrysMap.get(domain.getPkSwitch()) != null)
    	    		return homeCountrysMap.get(domain.getPkSwitch());
                HomeCountryDO[] countries = OPIManager.getService().getHomeCountries(domain.getPkSwitch());
                homeCountrysMap.put(domain.getPkSwitch(), countries);
                return countries;
    	    	}
                
            }
            catch (RemoteException e)
            {
                // A failed fetch is logged and not cached, so the next load retries.
                Log.error(e, "Exception retrieving Home Countrys from Server");
            }
            // The empty array lets done() go on with empty catalog tables instead of failing.
            return new HomeCountryDO[0];
    	}
    	
    	/**
    	 * Runs on the event thread, so reading the domain Config and updating the panel here is
    	 * done after the worker finishes.
    	 */
    	protected void done()
    	{
    	    HomeCountryDO[] homeCountrys = null;
            try
            {
                // Another error from get() is logged below and leaves the array null, so the
                // tables still refresh, with only assigned entries.
                homeCountrys = get();
            }
            catch (CancellationException ce)
            {
                // A cancelled loader leaves the panel untouched.
                return;
            }
            catch (Exception e)
            {
                Log.error(e, "Exception waiting for Home Countrys from Server");
            }
            if (homeCountrys != null)
            {
                for (int i = 0; i < homeCountrys.length; i++)
                {
                    allMap.put(homeCountrys[i].getName(), homeCountrys[i]);
                }
            }
            // Chosen entries are keyed by Config name, the same key the available model filters
            // on.
            HashMap<String, Config> chosenMap = new HashMap<String, Config>();
            Config assignedHomeCountrys = (Config) domain.getConfig().getChildPropertyContainer("HomeCountrys");
            if (assignedHomeCountrys != null)
            {
                List<Config> children = assignedHomeCountrys.getChildPropertyContainers();
                Iterator<Config> i = children.iterator();
                while (i.hasNext())
                {
                    Config cfg = i.next();
                    chosenMap.put(cfg.getPropertyValue("name"), cfg);
                }
            }
            // Checks the field rather than this loader, so once destroy() has cleared it the
            // result is dropped.
            if(homeCountryLoader == null || homeCountryLoader.isCancelled())
    	    {
    	    	return;
    	    }
            countryPanel.setTableData(allMap, chosenMap);
    	} 
    }
    
    /**
     * Same pattern as loadCountryTable, for the language catalog.
     */
    void loadLanguageTable()
    {
        homeLanguageLoader = new HomeLanguageLoader();
        homeLanguageLoader.execute();
    }
    
    /**
     * Language counterpart of the country loader, with a HashMap for the catalog since the table
     * model sorts rows anyway.
     */
    public class HomeLanguageLoader extends SwingWorker<HomeLanguageDO[], Object>
    {
        HashMap<String, NaturalKeyDO> allMap = new HashMap<String, NaturalKeyDO>();
        public HomeLanguageLoader()
        {
            super();
        }
        
        @Override
        public HomeLanguageDO[] doInBackground()
        {
            try
            {
            	// Same per-switch cache and lock rules as the country loader, on the language map.
            	synchronized (homeLanguagesMap)
            	{
            	if(homeLanguagesMap.get(domain.getPkSwitch()) != null)
            		return homeLanguagesMap.get(domain.getPkSwitch());
                HomeLanguageDO[] languages = OPIManager.getService().getHomeLanguages(domain.getPkSwitch());
                homeLanguagesMap.put(domain.getPkSwitch(), languages);
                return languages;
            	}
                
            }
            catch (RemoteException e)
            {
                Log.error(e, "Exception retrieving Home Languages from Server");
            }
            return new HomeLanguageDO[0];
        }
        
        /**
         * Builds the catalog and assigned maps on the event thread; a cancelled or failed get() is
         * handled as in the country loader.
         */
        protected void done()
        {
            HomeLanguageDO[] homeLanguages = null;
            try
            {
                homeLanguages = get();
            }
            catch (CancellationException ce)
            {
                return;
            }
            catch (Exception e)
            {
                Log.error(e, "Exception waiting for Home Languages from server");
            }
            if (homeLanguages != null)
            {
                for (int i = 0; i < homeLanguages.length; i++)
                {
                    allMap.put(homeLanguages[i].getName(), homeLanguages[i]);
                }
            }
            HashMap<String, Config> chosenMap = new HashMap<String, Config>();
            Config assignedHomeLanguages = (Config) domain.getConfig().getChildPropertyContainer("HomeLanguages");
            if (assignedHomeLanguages != null)
            {
                List<Config> children = assignedHomeLanguages.getChildPropertyContainers();
                Iterator<Config> i = children.iterator();
                while (i.hasNext())
                {
                    Config cfg = i.next();
                    chosenMap.put(cfg.getPropertyValue("name"), cfg);
                }
            }
            // Drops the result once destroy() has cleared the field or the current loader is
            // cancelled.
            if(homeLanguageLoader == null || homeLanguageLoader.isCancelled())
            {
                return;
            }
            languagesPanel.setTableData(allMap, chosenMap);
        } 
    }
}
