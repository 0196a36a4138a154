/*
 * Lets a user choose which of a switch's available domain aliases are assigned to a domain, and
 * writes that choice into the domain's configuration. loadData starts an AliasLoader that runs off
 * the event thread and takes the switch's alias list from a static cache shared by all panels, or
 * fetches it from the server and caches it. Its done step fills availableAliasMap with those
 * aliases and chosenAliasMap with the aliases already under the domain's DomainAliases config,
 * then hands both maps to the two-list AliasPanel. Moving rows between the lists edits the two
 * maps and redraws both tables. saveChanges copies chosenAliasMap back into the domain config, and
 * only after the loader has finished.
 */
package strata.admin;

import com.nortelnetworks.ws.common.NaturalKeyDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.swing.SwingWorker;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;

/**
   DomainAliasPanel implements a panel for managing the membership of Domain Aliases.
 **/
@SuppressWarnings("unchecked")
public class DomainAliasPanel extends FrameworkSubPanel {

    /**
     * Two-list selector built in init; its tables are views over availableAliasMap and
     * chosenAliasMap.
     */
    AliasPanel aliasPanel;
      // Domain whose aliases are managed by this panel.
    A2Domain domain;

    // key:integer(switch pk), value: DomainAliasNaturalKeyDO[]
    private static HashMap<Integer, DomainAliasNaturalKeyDO[]> systemAliasMap = new HashMap<Integer, DomainAliasNaturalKeyDO[]>();
    /**
     * Background fetch started by loadAliasTable; saveChanges does nothing until it is done, and
     * destroy cancels and clears it.
     */
    AliasLoader aliasLoader;

    /**
     * Aliases offered by the switch, keyed by alias name; it can also hold chosen names, since the
     * available table hides any name that is a key of chosenAliasMap.
     */
    HashMap<String, NaturalKeyDO> availableAliasMap ;
    /**
     * Aliases assigned to the domain, keyed by name, as DomainAlias Config objects; saveChanges
     * makes the domain's DomainAliases container match this set.
     */
    HashMap<String, Config> chosenAliasMap ;

    public DomainAliasPanel(FrameworkPanel parent, A2Domain domain){
        super(parent);
        availableAliasMap= new HashMap<String, NaturalKeyDO>();
        chosenAliasMap= new HashMap<String, Config>();

        this.domain= domain;

        // domain must be set before init, because AliasPanel's constructor reads it to decide
        // whether the selector starts read-only.
        init();
    }
    /**
     * Used for subdomains and templates; besides the base view-only state it disables the alias
     * panel and its move buttons.
     */
    @Override
    public void setViewOnly() {
        super.setViewOnly();
        aliasPanel.setEnabled(false);
        aliasPanel.disableButtons();
    }
    /**
     * Reverses setViewOnly for editable domains, re-enabling the panel, its add-all/remove-all
     * buttons and its other move buttons.
     */
    public void removeViewOnly() {
        super.setEditable();
        aliasPanel.setEnabled(true);
        aliasPanel.enableAddRemoveAllButtons(true);

        aliasPanel.enableButtons();
    }
    private void init(){
        setLayout(new GridBagLayout());

        GridBagConstraints gbc= new GridBagConstraints();
        gbc.insets= new Insets(5,5,5,5);
        gbc.gridx= 0; gbc.gridy=0; gbc.anchor= GridBagConstraints.NORTHWEST;

        aliasPanel= new AliasPanel();
        gbc.weightx= 1.0; gbc.weighty= 1.0;
        add(aliasPanel, gbc);
    }
    /**
     * Cancelling makes the loader's done step return early without filling the tables; clearing
     * the field also makes a later saveChanges do nothing until loadData runs again.
     */
    public void destroy(){
        super.destroy();
        if(aliasLoader != null){
            aliasLoader.cancel(true);
            aliasLoader= null;
        }
    }
    public void loadData(){
        loadAliasTable();
    }
    public void saveChanges() throws SaveFailedException{
        // Before the load finishes chosenAliasMap may still be empty, and syncing the config from
        // it would strip the domain's existing aliases.
        if((aliasLoader!= null ) && aliasLoader.isDone()){
            // Save or Modify the DomainAlias setting only if the aliases are loaded completely
        	Config aliasArray= (Config)domain.getConfig().getChildPropertyContainer("DomainAliases");
        	// First save with no DomainAliases container: build one from the chosen aliases and
        	// attach it only if at least one alias went in, so an empty selection adds nothing.
        	if(  aliasArray == null){
               Config domainAliasescfg= new Config(SwitchTypeManager.getConfigDef("DomainAliases", "A2"));

                for(Map.Entry<String, Config> entry : chosenAliasMap.entrySet()){
                    Config cfg= chosenAliasMap.get(entry.getKey());
                    try {
                        domainAliasescfg.addChildConfig(cfg);
                    } catch (Exception e) {
                        Log.error(e);
                    }
                }
                if(domainAliasescfg.getChildConfigs() != null && domainAliasescfg.getChildConfigs().size() > 0)
                    domain.getConfig().addChildConfig(domainAliasescfg);

            }
            // For modify scenario second time
            else{
                // Existing container: drop children whose name is no longer chosen, then add each
                // chosen alias not already present; e.g. children {a, b} with chosen {b, c}
                // removes a, keeps b and adds c.
                List<Config> childConfigs =  aliasArray.getChildConfigs();
                Iterator itr= childConfigs.iterator();

                while(itr.hasNext()){
                    Config childConfig= (Config)itr.next();
                    if(chosenAliasMap.get(childConfig.getPropertyValue("name")) == null){
                       itr.remove();
                    }
                }
                for(Map.Entry<String, Config> entry : chosenAliasMap.entrySet()){
                    Config cfg= chosenAliasMap.get(entry.getKey());
                    Boolean contain= false;
                    for(Iterator iterator = childConfigs.iterator(); iterator.hasNext();) {
                        Config config = (Config) iterator.next();
                        if(config.getPropertyValue("name").equals(cfg.getPropertyValue("name"))){
                            contain= true;
                        }
                    }
                    if(!contain){
                        try {
                        	((Config)domain.getConfig().getChildPropertyContainer("DomainAliases")).addChildConfig(cfg);
                        } catch (Exception e) {
                            Log.error(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rows for the left list: each alias in the total map whose name is not a key of the chosen
     * map. Column 0 holds the alias object itself and column 1 its name; column 0 is given zero
     * width, and processUnusedTableSelected reads the object back from it.
     */
    private class AvailableAliasTableModel extends SgAbstractTableModel {
        private ArrayList availableList= new ArrayList();

        public AvailableAliasTableModel(Map totalMap, Map chosenMap){
            super();
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[]{Object.class, String.class});
        }
        public Object getValueAt(int row, int col){
            DomainAliasNaturalKeyDO aliasDO= (DomainAliasNaturalKeyDO)availableList.get(row);
            if(col== 0) return aliasDO;
            if(col== 1) return aliasDO.getName();

            return "";
        }
        public int getRowCount(){
            return availableList.size();
        }
        /**
         * Rebuilt from scratch on each call; e.g. total {a, b, c} with used {b} gives rows a and
         * c, in the total map's iteration order.
         */
        public void setList(Map total, Map used){
            availableList.clear();
            Collection c= total.values();
            Iterator iter = c.iterator();
            while(iter.hasNext()){
                DomainAliasNaturalKeyDO homeDO= (DomainAliasNaturalKeyDO)iter.next();
                if(!used.containsKey(homeDO.getName())){
                    availableList.add(homeDO);
                }
            }
            fireTableDataChanged();
        }
    }
    /**
     * Rows for the right list, one per Config in the chosen map; column 0 is the Config and column
     * 1 its name property, mirroring the available model.
     */
    private class SelectedAliasTableModel extends SgAbstractTableModel {
        private ArrayList selectedList= new ArrayList();

        public SelectedAliasTableModel(Map usedMap){
            super();
            setList(usedMap);
            setColumnTypes(new Class[]{Object.class, String.class});
        }
        public Object getValueAt(int row, int col){
            Config cfg= (Config)selectedList.get(row);

            if(col== 0) return cfg;
            if(col== 1) return cfg.getPropertyValue("name");

            return null;
        }

        /**
         * Cell edits are ignored; rows change only through setList.
         */
        public void setValueAt(Object aValue, int row, int column) {

       } 
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        public int getRowCount(){
            return selectedList.size();
        }
        public void setList(Map map){
            selectedList.clear();
            selectedList.addAll(map.values());
            fireTableDataChanged();
        }
    }


    /**
     * Connects the generic two-list selector to this panel's maps: moving rows edits
     * availableAliasMap and chosenAliasMap directly, then refreshTables rebuilds both models from
     * them.
     */
    class AliasPanel extends TwoListSelectionPanel implements Nonserializing{
        private AvailableAliasTableModel availAliasModel;
        private SelectedAliasTableModel selAliasModel;


        public AliasPanel(){
            enableAddRemoveAllButtons(true);
            // Subdomains and templates get a read-only selector from the start, matching what
            // loadAliasTable applies to the outer panel.
            if(domain.isSubDomain() || domain.isTemplate){
              disableButtons();
              setViewOnly();
            }
         }
        protected void init(){
            super.init();

            scrPChosen.setPreferredSize(new Dimension(300, 150));
            scrPUnused.setPreferredSize(new Dimension(200, 150));

        }

        /**
         * Each selected available alias becomes a new DomainAlias Config with its name and display
         * name, stored under its name in chosenAliasMap; it stays in availableAliasMap and is only
         * hidden by the model's filter. If setting a property fails, the error is logged and the
         * partly filled Config is still added.
         */
        protected void processUnusedTableSelected(int[] rows) {
            DomainAliasNaturalKeyDO aliasDO= null;

            for(int i=0; i<rows.length; i++){
    				aliasDO= (DomainAliasNaturalKeyDO)tblUnused.getModel().getValueAt(rows[i], 0);
    				Config cfg= new Config(SwitchTypeManager.getConfigDef("DomainAlias","A2"));
                    try {
                        cfg.setPropertyValue("name", aliasDO.getName());
                        cfg.setPropertyValue("displayName", aliasDO.getDisplayName());
                    } catch (PropertyTypeException e) {
                        Log.error(e);
                    }

                    chosenAliasMap.put( aliasDO.getName(), cfg);
            }
            refreshTables(availableAliasMap, chosenAliasMap);
        }
        /**
         * Reverse move: each selected Config leaves chosenAliasMap, and an alias object rebuilt
         * from its name and display name is put into availableAliasMap under the same key.
         */
        protected void processChosenTableSelected(int[] rows) {
            Config cfg;
            String aliasName;
            DomainAliasNaturalKeyDO aliasDO= null;

            for(int i = 0; i < rows.length; i++){
                cfg= (Config) tblChosen.getModel().getValueAt(rows[i], 0);
                aliasName= (String)cfg.getPropertyValue("name");
                aliasDO= new DomainAliasNaturalKeyDO();
                aliasDO.setName(aliasName);
                aliasDO.setDisplayName((String)cfg.getPropertyValue("displayName"));
                chosenAliasMap.remove(aliasName);
                availableAliasMap.put(aliasName,aliasDO);
            }
            refreshTables(availableAliasMap, chosenAliasMap);
        }
        protected void initializeUnusedTable() {
            String[]lblCustSws= {"",I18NManager.getString(this,
                 "availableAlias")};
            tblUnused.setColumnNames(lblCustSws);
            tblUnused.setColumnWidths(new int[]{0,90});

            availAliasModel= new AvailableAliasTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availAliasModel);
        }
        protected void initializeChosenTable() {
            String[]lblCustSws= {"",
                I18NManager.getString(this,"selectedAlias")};

            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[]{0,90});

            selAliasModel= new SelectedAliasTableModel(chosenMap);
            tblChosen.setModel(selAliasModel);
        }
        /**
         * Both models are rebuilt together because the available rows depend on the chosen keys.
         * Any move also drops this switch's entry from the shared alias cache, so the next load
         * for this switch, in any panel, fetches a fresh list from the server.
         */
        private void refreshTables(Map available, Map chosen){
            availAliasModel.setList(available, chosen);
            selAliasModel.setList(chosen);

            if(systemAliasMap != null){
                synchronized(systemAliasMap){
                    systemAliasMap.remove(domain.getPkSwitch());
                }
            }
        }

    }
    /**
     * Each call starts a new loader and stores it in aliasLoader; the view-only state is applied
     * at once, before the data arrives.
     */
    private void loadAliasTable(){
        aliasLoader= new AliasLoader();
        aliasLoader.execute();
        if(domain.isSubDomain() || domain.isTemplate){
           setViewOnly();
        }
        else{
            removeViewOnly();
        }

    }
    /**
     * Fetches the switch's available aliases on a worker thread, then in done, on the event
     * thread, merges them with the domain's assigned aliases into the panel's maps.
     */
    class AliasLoader extends SwingWorker<DomainAliasNaturalKeyDO[], Object>{
        private String status= "";
          
        public AliasLoader(){
        }
        public AliasLoader(String status){
            super();
            setStatus(status);
        }
        /**
         * Checks the static cache under its lock and calls the server only on a miss, storing the
         * result for other panels. A RemoteException is logged and yields an empty array, which is
         * not cached, so the next load tries the server again.
         */
        public DomainAliasNaturalKeyDO[] doInBackground(){
          
            setWindowBusy(true);
            setStatusText(I18NManager.getString(this,"retrievingDomainAliases"));
            DomainAliasNaturalKeyDO[] aliasArray;

            try{
               DomainAliasNaturalKeyDO[] cached;
               synchronized(systemAliasMap){
                   cached= systemAliasMap.get(domain.getPkSwitch());
               }
               if(cached!= null)
                    aliasArray= cached;
               else{
                   aliasArray= OPIManager.getService().getAvailableDomainAliases(domain.getPkSwitch());
                   synchronized(systemAliasMap){
                       systemAliasMap.put(domain.getPkSwitch(), aliasArray);
                   }
               }
            }
                catch(RemoteException e)
            {
                Log.error(e, "Exception retrieving DomainAliases from Server");
                aliasArray= new DomainAliasNaturalKeyDO[0];
            }
                return aliasArray;
        }
        /**
         * Cancellation only clears the busy state and returns; any other failure is logged and
         * leaves systemAliases null, so nothing is added to the available map but the domain's
         * assigned aliases are still read.
         */
        protected void done(){
            DomainAliasNaturalKeyDO[]systemAliases= null;

            try{
                systemAliases= (DomainAliasNaturalKeyDO[])get();
            }
            catch (CancellationException ce){
                setStatusText("");
                setWindowBusy(false);
                  return;
            }
            catch(Exception e){
                Log.error(e, "Exception waiting for DomainAliases from Server");
            }
            if(systemAliases != null){
                for (int i = 0; i < systemAliases.length; i++) {
                    availableAliasMap.put(systemAliases[i].getName(), (systemAliases[i]));
                }
            }
            // Each assigned alias Config goes into chosenAliasMap under its name property, which
            // also hides that name from the available list.
            Config assignedDomainAliases = (Config) domain.getConfig().getChildPropertyContainer("DomainAliases");

            if (assignedDomainAliases != null) {

                List<Config> children = assignedDomainAliases.getChildPropertyContainers();
                Iterator<Config> i = children.iterator();
                while (i.hasNext()) {
                    Config cfg = i.next();
                    chosenAliasMap.put( (String) cfg.getPropertyValue("name"), cfg);
                }
            }
            // Tables are filled only while aliasLoader is set and not cancelled; in either branch
            // the status text and busy state are cleared.
            if( ( aliasLoader != null) && !aliasLoader.isCancelled()){
                aliasPanel.setTableData(availableAliasMap, chosenAliasMap);

                setStatusText("");
                setWindowBusy(false);
            }
            else{
                setStatusText("");
                setWindowBusy(false);
                }
            }
        public String getStatus(){
            return status;
        }
        public void setStatus(String status){
            this.status= status;
        }
    }

}
