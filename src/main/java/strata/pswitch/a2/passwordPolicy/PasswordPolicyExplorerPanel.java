/*
 * Hosts the password-policy screen for one switch: a toolbar of Save, Refresh, Reset and Delete
 * actions, a left-hand list of policy names and a right-hand detail form supplied by a delegate.
 * init builds the frame and the disabled actions. setResource must run afterwards to create the
 * delegate, the list and the detail panel, and refresh loads the sorted names through the
 * delegate. Selecting a name loads its details, and the detail panel calls back into the
 * set*Button methods as its fields are filled. Long actions bracket their work with the property
 * sheet's busy flag and status text, and remote failures are shown as system messages rather than
 * thrown.
 */
package strata.pswitch.a2.passwordPolicy;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.ArrayUtils;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

public class PasswordPolicyExplorerPanel  extends FrameworkPanel implements UpdateInterface
{
	protected PropertySheet parent;
	protected Switch a2Switch;
	protected String switchId;
	/**
	 * Read by PasswordPolicyDetailPanel.init to fetch its combo choices, so it is set in init
	 * before setResource runs.
	 */
	protected Integer pkSwitch;
	
	public Map<String,String> config;
	
	// JPanels 
    protected JPanel mainPanel;    
    protected JPanel leftPanel;
    protected JPanel rightPanel;
    
    // Policy Lists
    protected JScrollPane scrollingPolicyList;
    protected JList pwdPolicyList;
    /**
     * Policy names from the last refresh, sorted; null before the first load and after destroy.
     */
    protected String[] pwdPolicies;
 
    // ToolBar 
    protected SgToolBar toolBar;
     
    // List Selection Listener
    protected MyPolicyListSelectionListener myPolicyListSelectionListener;

    /**
     * Selection cached by the list listener; SavePolicyAction reads element 0 as the name of the
     * policy to overwrite.
     */
    protected Object[] selectedPolicies;
    
    // PasswordPolicy Detail Panel
    protected PasswordPolicyDetailPanel detailPanel;
    
    // PasswordPolicyDelegate
    protected PasswordPolicyDelegate delegate;

    // working flag
    private boolean working = false;
    
    private RefreshAction refreshAction;
    private ResetAction resetAction;
    private SavePolicyAction savePolicyAction;
    private DeletePolicyAction deletePolicyAction;
    
    /**
     * Status texts are looked up once, when the panel is constructed.
     */
    private final String retrievingStatus = ResourceManager.getString(this, "retrievingStatus");
    private final String deletingStatus = ResourceManager.getString(this, "deletingStatus");
    private final String savingStatus = ResourceManager.getString(this, "savingStatus");
    private final String retrievingDetailStatus = ResourceManager.getString(this, "retrievingDetailStatus");
       
	public PasswordPolicyExplorerPanel(PropertySheet parent, Switch a2Switch) {
		
  		this.a2Switch = a2Switch;
	    this.parent = parent;
	    init();
    }
	
	 /*
     * Initiation
     */
    public void init()
    {
    	// a2Switch must already be set by the constructor; the switch key is cached here for the
    	// detail panel.
    	this.switchId = this.a2Switch.getSwitchID();
        this.pkSwitch = this.a2Switch.getPkSwitch();
       
        this.mainPanel = new JPanel(new BorderLayout());

        // The actions are created before the toolbar uses them, and each starts disabled.
        this.createSharedActions();

        toolBar = new SgToolBar();
        // In view-only mode the toolbar stays empty, and the set*Button methods also keep every
        // action disabled.
        if(!this.isViewOnly()) {
            toolBar.add(this.savePolicyAction);
            toolBar.add(this.refreshAction);
            toolBar.add(this.resetAction);
            toolBar.add(this.deletePolicyAction);
        }
        rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"pmcPolicyListDetailsHeading")));
        
        mainPanel.add(toolBar, BorderLayout.NORTH);
        // getLeftPanel assigns the leftPanel field as a side effect, which setResource later
        // relies on when adding the list.
        mainPanel.add(this.getLeftPanel(), BorderLayout.WEST);
        mainPanel.add(rightPanel, BorderLayout.CENTER);
        
        this.add(mainPanel);
    }

    public void setResource()
    {
       	// A new delegate is built on every call, including each Reset, so state held by the
       	// previous one is discarded.
       	delegate = new BasePasswordPolicyDelegate(this);

        // Removes the old list and detail panel before the replacements are added, so repeated
        // calls do not stack components.
        this.resetSelectionCriteria();        
        if(this.delegate!=null){
            this.detailPanel = this.delegate.getDetailPanel();
            DefaultListModel model = new DefaultListModel();
            this.pwdPolicyList = new JList(model);
            // The list is filled before the selection listener is attached, so this first load
            // does not trigger a detail fetch.
            this.updateList();
            
            this.myPolicyListSelectionListener = this.new MyPolicyListSelectionListener();
            this.pwdPolicyList.addListSelectionListener(this.myPolicyListSelectionListener);
            // Single selection means selectedPolicies holds at most one name.
            this.pwdPolicyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.pwdPolicyList.setBorder(BorderFactory.createEmptyBorder(0,25,0,25));   
            this.scrollingPolicyList = new JScrollPane(this.pwdPolicyList);
            this.scrollingPolicyList.setBorder(BorderFactory.createEmptyBorder());
            this.leftPanel.add(this.scrollingPolicyList);
            rightPanel.add(this.detailPanel, BorderLayout.CENTER);
        }
        this.updateUI();
     }

    public void updateList() {
        this.refresh();
    }

    public void resetSelectionCriteria()
    {
        
        // Nothing has been added on the first call, so removal happens only once a scroll pane
        // exists; the listener is detached so the discarded list cannot call back.
        if (this.scrollingPolicyList != null) {
            if (this.pwdPolicyList != null) {
                this.pwdPolicyList.clearSelection();
                this.pwdPolicyList.removeListSelectionListener(this.myPolicyListSelectionListener);
            }

            this.leftPanel.remove(this.scrollingPolicyList);
            this.scrollingPolicyList = null;
            this.pwdPolicyList = null;
        }
        
        // The detailPanel field keeps pointing at the removed panel until setResource replaces it.
        if (detailPanel != null)
            rightPanel.remove(detailPanel);
   }

    /*
     ********  Shared Actions **********
     */
    
    public class RefreshAction extends AbstractAction 
    {
        PasswordPolicyExplorerPanel pmcep = null;
        
        public RefreshAction(PasswordPolicyExplorerPanel panel) 
        {
            this.pmcep = panel;
        }
        
        public void actionPerformed(ActionEvent e) 
        {
            // refresh also sets and clears the busy flag and status itself; these outer calls span
            // the whole action.
            parent.setWindowBusy(true);
            parent.setStatusText(retrievingStatus);
            if(delegate!=null) { 
                updateList();
            }
            parent.clearStatusBar();
            parent.setWindowBusy(false);
        }
    }   
     /**
     * Reloads the panel and disables all buttons.
     */
    public class ResetAction extends AbstractAction
    {
        PasswordPolicyExplorerPanel pmcep = null;
        
        public ResetAction(PasswordPolicyExplorerPanel panel)
        {
            this.pmcep = panel;
        }
        
        public void actionPerformed(ActionEvent evt)
        {
            parent.setWindowBusy(true);
            // Rebuilds delegate, list and detail panel; refresh inside may enable Refresh and
            // Reset, so the following call disables all four afterwards.
            setResource();
            setAllButtonsState(false);
            parent.clearStatusBar();
            parent.setWindowBusy(false);
        }
    }
    
    public class SavePolicyAction extends AbstractAction
    {
        PasswordPolicyExplorerPanel pmcep = null;
        
        public SavePolicyAction(PasswordPolicyExplorerPanel panel)
        {
            this.pmcep = panel;
        }
        
        public void actionPerformed(ActionEvent evt)
        {
            parent.setWindowBusy(true);
            parent.setStatusText(savingStatus);
            if(delegate!=null) {
                try {
                    // Decision order: a modification flagged by the delegate saves under the
                    // selected name; otherwise a selected name equal to the name in the form is
                    // saved in place; anything else is added as a new policy. Example: selecting
                    // 'Default' and retyping the name as 'Strict' with no modification flag adds
                    // 'Strict' and leaves 'Default'.
                    if(delegate.isPolicyBeingModified()){
                        delegate.savePasswordPolicy((String)selectedPolicies[0]);
                    }
                    else if (!ArrayUtils.isEmpty(selectedPolicies) &&
                    		delegate.getDetailPanel().getPolicyName().equals(selectedPolicies[0])) {
                        delegate.savePasswordPolicy((String)selectedPolicies[0]);
                    }
                    else {
                        delegate.addPasswordPolicy();
                    }
                    // Reloads the list after a successful save or add; on any exception the list
                    // is left as it was.
                    refresh();
                }  catch (RemoteException e) {
                    	Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {e.getMessage()}));
                    	Log.error(e);
                }
                catch (UnsupportedOperationException e) { 
                    	// Reported without logging, unlike the other two failure cases.
                    	Display.message(new SystemMessage("OPERATION_NOT_SUPPORTED",new String[] {e.getMessage()}));
                }
                catch (Exception e) {
                	Display.message(new SystemMessage("GEN_JOB_ERROR"));
                	Log.error(e); 
                } finally {
                	// Runs on success and failure alike, so the window never stays busy.
                	parent.clearStatusBar();
                	parent.setWindowBusy(false);    	
                }
            }
        }
    }
    
    /**
     * Deletes a password policy.
     */
    public class DeletePolicyAction extends AbstractAction
    {
       PasswordPolicyExplorerPanel pmcep = null;
        
        public DeletePolicyAction(PasswordPolicyExplorerPanel panel)
        {
            this.pmcep = panel;
        }
        
        public void actionPerformed(ActionEvent evt)
        {
            parent.setWindowBusy(true);
            parent.setStatusText(deletingStatus);
            if(delegate!=null){
                try {
                    // delete the policy after confirmation
                    String deleteMsg = ResourceManager.getString(this,"deletePasswordPolicy");
                    String title = ResourceManager.getString(this,"deletePasswordPolicyTitle");
                    
                    int result = JOptionPane.showConfirmDialog(PasswordPolicyExplorerPanel.this, deleteMsg,
                            title,JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    // Only the Yes answer (0, JOptionPane.YES_OPTION) deletes; No or closing the
                    // dialog leaves the policy and the list untouched.
                    if (result == 0) {
                        // The delegate decides which policy to delete; no name is passed from the
                        // list.
                        delegate.deletePasswordPolicy();
                        refresh();
                    }
                } catch (RemoteException e) {
                	Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {e.getMessage()}));
                	Log.error(e);
                } catch (Exception e) {
                	Display.message(new SystemMessage("GEN_JOB_ERROR"));
                	Log.error(e);
                } finally {
                	parent.clearStatusBar();
                	parent.setWindowBusy(false);
                }
            }
        }
    }

    /*
     * Policy list selection listener
     */
    private class MyPolicyListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Skips intermediate events while the selection is still changing, so details load
            // once per settled selection.
            if (!e.getValueIsAdjusting()) {
                JList list = (JList) e.getSource();
                // A non-empty selection enables all four actions and an empty one disables them,
                // subject to view-only mode.
                setAllButtonsState(!list.isSelectionEmpty());
                
                parent.setWindowBusy(true);
                parent.setStatusText(retrievingDetailStatus);
                // Cached for SavePolicyAction; an empty array leaves the detail form as it is.
                selectedPolicies = pwdPolicyList.getSelectedValues();
                if (selectedPolicies.length > 0) {
                    String selectedProfile = (String) selectedPolicies[0];
                    updateDetailPanel(selectedProfile);
                }   
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    public void destroy()
    {
    	super.destroy();
        // Gets rid of reference closing loops
        this.resetComponents();
        this.resetActions();
    }

    public void setAllButtonsState(boolean state)
    {
        this.setRefreshButton(state);
        this.setResetButton(state);
        this.setSaveButton(state);
        this.setDeleteButton(state);
    }

    public void setRefreshButton(boolean state)
    {
        this.refreshAction.setEnabled(!this.isViewOnly() && this.delegate != null);
      
        // View-only mode always disables Refresh whatever state is passed; the other three setters
        // apply the same rule.
        if (this.isViewOnly())
            this.refreshAction.setEnabled(false);
        else 
            this.refreshAction.setEnabled(state);
    }

    public void setResetButton(boolean state) {
        if (isViewOnly())
            this.resetAction.setEnabled(false);
        else 
            this.resetAction.setEnabled(state);
    }

    public void setSaveButton(boolean state) {
        if (this.isViewOnly())
            this.savePolicyAction.setEnabled(false);
        else
            this.savePolicyAction.setEnabled(state);
    }

    public void setDeleteButton(boolean state) {
        if (this.isViewOnly())
            this.deletePolicyAction.setEnabled(false);
        else
            this.deletePolicyAction.setEnabled(state);
    }

    public boolean isWorking() {
        return working;
    }

    public void setWorking(boolean working) {
        this.working = working;
    }

    /**
     * Refreshes data in panel.
     */
   protected void refresh() {
        // Does nothing while the property sheet is closing or after destroy has cleared the
        // delegate.
        if (this.parent.isDisposing() || this.delegate == null)
            return;
        try {
            this.setAllButtonsState(false);
            this.delegate.clearDetailPanel();
            // The old selection index is read before clearing so it can be restored after the
            // reload; -1 means nothing was selected.
            int previousSelectedItem = this.pwdPolicyList.getSelectedIndex();
            if(this.pwdPolicyList != null)
                this.pwdPolicyList.getSelectionModel().clearSelection();

            parent.setWindowBusy(true);
            parent.setStatusText(retrievingStatus);
            pwdPolicies = null;
            pwdPolicies = this.delegate.getPasswordPolicies();
            
            if (pwdPolicies != null) {
                // Sorted in place by String.compareTo, so the order is case-sensitive, with
                // uppercase letters before lowercase.
                Arrays.sort(pwdPolicies);
                DefaultListModel model = (DefaultListModel) this.pwdPolicyList.getModel();
                model.clear();

                for (int i = 0; i < pwdPolicies.length; i++) {
                    String pwdPolicy = pwdPolicies[i];
                    model.add(i, pwdPolicy);
                }
                
                this.setResetButton(true);
                if (pwdPolicies.length > 0) {
                    this.setRefreshButton(true);

                    // Restores the earlier position by index, not by name, so adding or deleting a
                    // policy above it selects a neighbouring one; that selection fires the
                    // listener and loads its details. Example: index 2 of three names is
                    // reselected after reload, while a previous -1 turns Reset back off.
                    if (pwdPolicies.length >= previousSelectedItem) {
                        this.pwdPolicyList.setSelectedIndex(previousSelectedItem);
                        
                        if (previousSelectedItem < 0) {
                             this.setResetButton(false);
                        }
                    }
                }                
            }
        } catch (RemoteException e) {
        	SystemMessage msg = new SystemMessage("OPI_CONN_CHECK");
            // A failure whose message matches the OPI_CONN_CHECK text is shown as that message and
            // not logged; other remote errors are reported as provisioning errors and logged.
            if (e.getMessage() != null && e.getMessage().equals(msg.getMessage()) ) {
                Display.message(new SystemMessage(msg));       	
            } else {
            	Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {e.getMessage()}));
            	Log.error(e);
            }
        }catch (Exception e1) {
        	Display.message(new SystemMessage("GEN_JOB_ERROR"));
        	Log.error(e1);
        }finally{
                parent.clearStatusBar();
                parent.setWindowBusy(false);
        }
    }

    /**
     * Creates the left panel.
     */
    private JPanel getLeftPanel() {

        // Assigns the field as well as returning it; setResource and resetSelectionCriteria add
        // the list to this panel and remove it.
        leftPanel = new JPanel(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"pmcPolicyList")));
        return leftPanel;
    }

    /**
     * Sets up actions
     */
    private void createSharedActions() {

        this.refreshAction = new RefreshAction(this);
        // Each action is registered with FrameworkPanel under a fixed key.
        this.register("refreshAction", this.refreshAction);
        refreshAction.setEnabled(false);

        this.resetAction = new ResetAction(this);
        this.register("resetAction", this.resetAction);
        resetAction.setEnabled(false);

        this.savePolicyAction = new SavePolicyAction(this);
        this.register("savePolicyAction", this.savePolicyAction);
        savePolicyAction.setEnabled(false);

        this.deletePolicyAction = new DeletePolicyAction(this);
        this.register("deletePolicyAction", this.deletePolicyAction);
        deletePolicyAction.setEnabled(false);
    }

    /**
     * Show selected profile on detail panel.
     */
    private void updateDetailPanel(String profileName) {

        if (this.delegate != null) {
            try {
                // Errors are shown and logged here rather than thrown, so the list listener still
                // clears the busy state afterwards.
                this.delegate.updateDetailPanel(profileName);
            } catch (RemoteException e) {
            	Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {e.getMessage()}));
            	Log.error(e);
            }catch (Exception e1) {
            	Display.message(new SystemMessage("GEN_JOB_ERROR"));
            	Log.error(e1);
            }
        }
    }

    /**
     * Resets actions to null
     */
    private void resetActions() {

        // Clears the panel's references to its four inner actions, each of which also refers back
        // to this panel through pmcep and its enclosing instance.
        this.refreshAction = null;
        this.resetAction = null;
        this.savePolicyAction = null;
        this.deletePolicyAction = null;
    }

    /**
     * Resets all components
     */
    private void resetComponents() {

        this.pwdPolicies = null;
        // Detaching the listener stops the list calling back into this panel; clearing the
        // delegate below makes refresh and the Refresh, Save and Delete actions do nothing from
        // here on.
        if (this.pwdPolicyList != null)
            this.pwdPolicyList.removeListSelectionListener(this.myPolicyListSelectionListener);
        if (this.detailPanel != null)
            this.detailPanel = null;
        
        this.delegate = null;
    }

	/**
	 * @return the config
	 */
	public Map<String, String> getConfig() {
		// Created lazily, so getConfig never returns null, even after setConfig(null).
		if(config==null){
			config = new HashMap<String, String>();
		}
		return config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(Map<String, String> config) {
		this.config = config;
	}
}
