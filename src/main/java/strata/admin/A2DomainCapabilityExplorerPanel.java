package strata.admin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.gui.SgToolBar;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;

/**
 * Panel shown in the A2DomainPropertySheet for viewing and editing the
 * capabilities of a domain.
 */
public class A2DomainCapabilityExplorerPanel extends FrameworkPanel {
    protected A2DomainPropertySheet parent;
    protected A2Domain a2Domain;
    //Stores the Domain as it was when the domain was initially reviewed..
    protected A2Domain originalDomain;

    //Holds the capability delegates for reuse if user switches caps.
    protected Map<String,A2DomainCapabilityDelegate> recentCapabilityDelegates;

    //Scoped Panels
    protected JPanel mainPanel;
    protected JPanel leftPanel;
    protected JPanel rightPanel;
    protected JPanel leftPanelTop;
    protected A2DomainCapabilityFinderPanel capabilityFinderPanel;

    //Selection List of what is shown
    protected Object[] capabilitySelectionList;

    //Which panel is showing
    protected JPanel capabilityDetailPanel;
    protected A2DomainCapabilityDelegate delegate;

    //Actions & Toolbar
    protected SgToolBar toolBar;
    private ResetAction resetAction;
    private JButton deleteButton;
    private DeleteAction deleteAction;
    private AddAction addAction;
    private JButton addButton;
    private ViewAction viewAction;
    private JButton viewButton;

    //Sync now
    private SyncNowAction syncNowAction;
    private JButton syncNowButton;

    //Simulation of sync
    private SyncSimulationAction syncSimulationAction;
    private JButton syncSimulationButton;

    private boolean isDataLoaded;

    public A2DomainCapabilityExplorerPanel(A2DomainPropertySheet parent,
            A2Domain a2Domain) {
        this.parent = parent;
        this.a2Domain = a2Domain;
        //Creates a copy of the domain as it was when opened
        if (a2Domain != null) {
            // The copy keeps the domain as it was when the panel opened. Name and pkSwitch are set
            // on it explicitly from the open domain. With a null domain, originalDomain stays
            // null.
            originalDomain = (A2Domain) a2Domain.duplicate();
            originalDomain.setName(a2Domain.getName());
            originalDomain.setPkSwitch(a2Domain.getPkSwitch());
        }
        // These fields must be set before init(). createToolbar() only builds when toolBar is
        // null, and the cache must exist before any capability is shown.
        isDataLoaded = false;
        toolBar = null;
        recentCapabilityDelegates = new HashMap<String,A2DomainCapabilityDelegate>();
        init();
    }

    @Override
    public void init() {
        // The toolbar is built here but not placed in the layout. setToolbarEnabled attaches it
        // later, and it dereferences toolBar, so this must run first.
        createToolbar();
        //Initialize the main panel
        mainPanel = new JPanel(new BorderLayout());
        // getLeftPanel builds the finder before getRightPanel runs, so rightPanel is still null
        // while the finder initializes.
        mainPanel.add(getLeftPanel(), "West");
        mainPanel.add(getRightPanel(), "Center");
        add(mainPanel);
    }

    @Override
    public void destroy() {
      super.destroy();
      // This nulls the delegate cache. After destroy only domainNameChangedNotification tolerates
      // the cleared map; saveChanges, updateDetailPanel and getCapability must not be called.
      resetComponents();
    }

    private JPanel getLeftPanel() {
        leftPanel = new JPanel(new BorderLayout());
        capabilityFinderPanel = new A2DomainCapabilityFinderPanel(this);

        leftPanelTop = new JPanel();
        leftPanelTop.add(capabilityFinderPanel);
        leftPanelTop.setBorder(BorderFactory.createTitledBorder(
                ResourceManager.getString(this, "capabilitiesListHeading")));
        leftPanel.add(leftPanelTop, "North");
        return leftPanel;
    }

    private JPanel getRightPanel() {
        rightPanel = new JPanel(new BorderLayout());
        rightPanel.setBorder(BorderFactory.createTitledBorder(
                ResourceManager.getString(this, "capabilitiesDetailsHeading")));
        return rightPanel;
    }
    
    private void resetComponents() {
		if(capabilityFinderPanel != null) {
			// The finder's destroy detaches its combo listener, so no further updateDetailPanel
			// calls come from it.
			capabilityFinderPanel.destroy();
			capabilityFinderPanel = null;
		}
		for (A2DomainCapabilityDelegate delegate : recentCapabilityDelegates.values()) {
	        if(delegate != null) {
	            capabilityDetailPanel = delegate.getDetailPanel();
	            capabilityDetailPanel = null;
	        }	        
		}
		recentCapabilityDelegates = null;		
		toolBar = null;
		resetAction = null;
		deleteButton = null;
		deleteAction = null;
		addButton = null;
		addAction = null;
		capabilitySelectionList = null;		
		leftPanelTop = null;
	    leftPanel = null;
		rightPanel = null;
	    mainPanel = null;	    
	}

    public void saveChanges() throws SaveFailedException {
        // SAVE ANY UNSAVED CHANGES FOR ALL CAPABILITIES
        for (A2DomainCapabilityDelegate delegate : recentCapabilityDelegates.values()) {
            if(delegate != null) {
                delegate.saveChanges();
            }
        }

        // REMOVE THE CONFIG OF CAPABILITIES WITH INVALID DATA
        for (A2DomainCapabilityDelegate delegate : recentCapabilityDelegates.values()) {
            if(delegate != null) {
                String validationErrorMessage = delegate.isValidDomainData();
                // Config is removed only when validation fails and the delegate is also showing
                // messages. A failing delegate that shows no messages keeps its data.
                if (validationErrorMessage != null
                        && delegate.isDisplayingMessages()) {
                    Log.warning("Deleting invalid data due to this message: "
                            + validationErrorMessage);
                    delegate.removeConfig();
                }
            }
        }

        // REMOVING UNCONFIGURED CAPABILITIES
        A2DomainCapabilityDelegate.removeUnconfiguredOptionalCapabilities(a2Domain);
    }

    /**
     * Sets the status text, or clears the status bar if there is none.
     */
    public void setStatusMessage(String statusMessage) {
        // A null or empty message clears the bar rather than showing blank text.
        if ((statusMessage != null) && (!statusMessage.isEmpty())) {
            super.setStatusText(statusMessage);
        } else {
            super.clearStatusBar();
        }
    }

    public void updateDetailPanel(String capabilityName) {
        //Clean up old panel
        delegate = null;
        isDataLoaded = false;
        // The toolbar is detached up front. It comes back only if the new delegate supports it,
        // and a name with no delegate leaves it off.
        setToolbarEnabled(false);

        if (capabilityDetailPanel != null) {
            rightPanel.remove(capabilityDetailPanel);
        }

        if (recentCapabilityDelegates.containsKey(capabilityName)) {
            delegate = recentCapabilityDelegates.get(capabilityName);
            // Names with no known delegate are cached as null. On the next visit that entry is
            // dropped and delegate stays null, so nothing is shown.
            if (delegate == null) {
                recentCapabilityDelegates.remove(capabilityName);
            }
            //Clear the message panel if it is showing messages
            else if (delegate.isDisplayingMessages()) {
                delegate.clearMessagePanel();
            }
            //If not displaying messages, then delegate has been here before
            else {
                isDataLoaded = true;
            }
            
        } else {
            // Any other name, including the empty name from a cleared selection, leaves delegate
            // null. That null is still cached below.
            if ("CLIENT_TYPES".equals(capabilityName)) {
                delegate = new ClientTypesCapabilityDelegate(this);
            } else if ("EXTERNAL_AUTHENTICATION".equals(capabilityName)) {
                delegate = new ExternalAuthenticationLDAPCapabilityDelegate(this);
            } else if ("GAB".equals(capabilityName)) {
                delegate = new GABLDAPCapabilityDelegate(this);
            } else if ("LDAP".equals(capabilityName)) {
                delegate = new LDAPCapabilityDelegate(this);
            } else if ("LOCATION".equalsIgnoreCase(capabilityName)) {
                delegate = new LocationCapabilityDelegate(this);
            } else if ("SLR".equals(capabilityName)) {
                delegate = new SLRLDAPCapabilityDelegate(this);
            } else if ("Sync".equals(capabilityName)) {
                delegate = new SyncLDAPCapabilityDelegate(this);
			} else if ("VSC".equals(capabilityName)) {
				delegate = new DomainVerticalServiceCodeCapabilityDelegate(this);
            }
            // Cached delegates are reused on later selections, keeping their edits until
            // saveChanges or a reset.
            recentCapabilityDelegates.put(capabilityName, delegate);
        }
        if (delegate != null) {
            setToolbarEnabled(delegate.isToolbarSupported());

            // SET THE DETAIL PANEL
            capabilityDetailPanel = delegate.getDetailPanel();
            // loadData runs for new delegates and for cached ones that were showing messages. A
            // cached delegate without messages keeps its current, possibly edited, data.
            if (!isDataLoaded) {
                // LOAD THE CAPABILITY'S DATA
                delegate.loadData();
                isDataLoaded=true;
            } 
            capabilityDetailPanel.updateUI();
            setStatusMessage(delegate.getStatusMessage());
            rightPanel.add(capabilityDetailPanel);
            
            // In view-only mode the toolbar attached above is removed again. setViewOnly must
            // follow getDetailPanel because it casts the current delegate's panel.
            if (parent.isViewOnly()) {
                setToolbarEnabled(false);
                setViewOnly(capabilityName);
            }
        }
        // REFRESH THE WHOLE PANEL
        updateUI();
    }

    /**
     * Creates the action buttons.
     */
    private void createToolbar() {
        // This guard makes a second call a no-op, so actions are registered once.
        if (toolBar == null) {
            toolBar = new SgToolBar();

            // RESET ACTION
            resetAction = new ResetAction(this);
            register("resetAction", resetAction);
            // Every action starts disabled. resetToolbar and the delegate enable them as needed.
            resetAction.setEnabled(false);
            toolBar.add(resetAction);

            // VIEW ACTION
            viewAction = new ViewAction(this);
            register("viewAction", viewAction);
            viewAction.setEnabled(false);
            viewButton = toolBar.add(viewAction);

            // DELETE ACTION
            deleteAction = new DeleteAction(this);
            register("deleteAction", deleteAction);
            deleteAction.setEnabled(false);
            deleteButton = toolBar.add(deleteAction);

            // ADD ACTION
            addAction = new AddAction(this);
            register("addAction", addAction);
            addAction.setEnabled(false);
            addButton = toolBar.add(addAction);

            // SYNC NOW ACTION
            syncNowAction = new SyncNowAction(this);
            register("syncNowAction", syncNowAction);
            syncNowAction.setEnabled(false);
            syncNowButton = toolBar.add(syncNowAction);
            // Sync buttons start hidden as well as disabled.
            syncNowButton.setVisible(false);

            // SYNC SIMULATION ACTION
            syncSimulationAction = new SyncSimulationAction(this);
            register("syncSimulationAction", syncSimulationAction);
            syncSimulationAction.setEnabled(false);
            syncSimulationButton = toolBar.add(syncSimulationAction);
            syncSimulationButton.setVisible(false);
        }
    }

    /**
     * Adds the toolbar to the top of the main panel when enabled,
     * removes it otherwise.
     */
    public void setToolbarEnabled(boolean enable) {
        // Comparing the parent avoids adding the toolbar twice. resetToolbar runs only on attach,
        // so each capability that supports the toolbar starts from the default button state.
        if (enable && toolBar.getParent() != mainPanel) {
            mainPanel.add(toolBar, BorderLayout.NORTH);
            resetToolbar();
        }
        else if (!enable && toolBar.getParent() == mainPanel) {
            mainPanel.remove(toolBar);
        }
    }

    /**
     * Puts the toolbar buttons back into their default disabled or
     * hidden state.
     * Currently the following buttons require additional activation:
     *  Delete, Add
     */
    private void resetToolbar() {
        // Reset is disabled but stays visible.
        setResetButtonEnabled(false);

        // DELETE AND ADD NEED ADDITIONAL ACTIVATION
        setDeleteButtonEnabled(false);
        // Null label and tooltip restore the default resource texts.
        setDeleteButtonName(null, null);
        // This runs after the delete disable above. Hiding Add shows Delete again, so Delete ends
        // up visible but disabled.
        setAddButtonVisible(false);

        // HIDE THESE BUTTONS, WHICH ALSO DISABLES THEM
        setViewButtonVisible(false);
        setSyncNowButtonVisible(false);
        setSyncSimulationButtonVisible(false);

    }

    /**
     * Sets Reset button Enabled or Disabled
     */
    public void setResetButtonEnabled(boolean enableButton) {
        if (resetAction != null) {
            resetAction.setEnabled(enableButton);
        }
    }
    
    /**
     * Sets Delete button Visible as needed.
     */
    public void setDeleteButtonVisible(boolean isVisible) {
        if (deleteButton != null) {
            deleteButton.setVisible(isVisible);
        }

        // Hiding disables the action. Showing does not enable it; call setDeleteButtonEnabled for
        // that.
        if (!isVisible && deleteAction != null) {
            deleteAction.setEnabled(isVisible);
        }
    }
    /**
     * Sets Delete button Enabled or Disabled as needed.
     */
    public void setDeleteButtonEnabled(boolean enableButton) {
        if (deleteAction != null) {
            deleteAction.setEnabled(enableButton);
        }
    }

    /**
     * Sets Add button Enabled or Disabled as needed.<br>
     * If Add button is visible, the Delete button will not be visible.
     * <p>Only call setDeleteButtonEnabled(..) to enable or disable the delete button
     * if the add button is invisible
     */
    public void setAddButtonVisible(boolean enableButton) {
        // The parameter controls visibility. Add and Delete are shown exclusively. Nothing changes
        // unless all three toolbar objects exist.
        if ((addAction != null) && (addButton != null) && (deleteButton != null)) {
            addButton.setVisible(enableButton);
            addAction.setEnabled(enableButton);
            deleteButton.setVisible(!enableButton);
        }
    }

    /**
     * Toggles visibility of View button as needed.
     * NOTE: If it's not visible, it's not enabled
     */
    public void setViewButtonVisible(boolean isVisible) {
        if (viewButton != null) {
            viewButton.setVisible(isVisible);
        }

        // Hiding disables the action, but showing does not enable it.
        if (!isVisible && viewAction != null) {
            viewAction.setEnabled(isVisible);
        }
    }

    /**
     * Sets View button Enabled or Disabled as needed.
     */
    public void setViewButtonEnabled(boolean enableButton) {
    	if(viewAction != null) {
    	   viewAction.setEnabled(enableButton);
    	}
    	//When we enable, we make it visible
        if (enableButton && viewButton != null) {
            viewButton.setVisible(enableButton);
        }
    }
    
    /**
     * Toggles visibility of SyncNow button as needed.
     * NOTE: If it's not visible, it's not enabled
     */
    public void setSyncNowButtonVisible(boolean isVisible) {
        if (syncNowButton != null) {
            syncNowButton.setVisible(isVisible);
        }

        if (!isVisible && syncNowAction != null) {
            syncNowAction.setEnabled(isVisible);
        }
    }

    /**
     * Sets SyncNow button Enabled or Disabled as needed.
     */
    public void setSyncNowButtonEnabled(boolean enableButton) {
        if (syncNowAction != null) {
            syncNowAction.setEnabled(enableButton);
        }
        //When we enable, we make it visible
        if (enableButton && syncNowButton != null) {
            syncNowButton.setVisible(enableButton);
        }
    }
    
    /**
     * Are both sync buttons enabled?
     * @return - boolean flag
     */
    public boolean areSyncButtonsEnabled(){
    	// There is no null guard, so createToolbar must have run.
    	return syncNowButton.isEnabled() && syncSimulationButton.isEnabled();
    }
    
    
    /**
     * Toggles visibility of Sync Simulation button as needed.
     * NOTE: If it's not visible, it's not enabled
     */
    public void setSyncSimulationButtonVisible(boolean isVisible) {
        if (syncSimulationButton != null) {
            syncSimulationButton.setVisible(isVisible);
        }

        if (!isVisible && syncSimulationAction != null) {
            syncSimulationAction.setEnabled(isVisible);
        }
    }

    /**
     * Sets SyncSimulation button Enabled or Disabled as needed.
     */
    public void setSyncSimulationButtonEnabled(boolean enableButton) {
        if (syncSimulationAction != null) {
            syncSimulationAction.setEnabled(enableButton);
        }
        //When we enable, we make it visible
        if (enableButton && syncSimulationButton != null) {
            syncSimulationButton.setVisible(enableButton);
        }
    }

    /**
     * When the domain name changes, the cached VSC capability is dropped
     * and the capability selection is cleared.
     */
    public void domainNameChangedNotification() {
        if (recentCapabilityDelegates!=null 
        		&& recentCapabilityDelegates.containsKey("VSC")) {
            // Dropping the cached VSC delegate forces a new one the next time VSC is shown. The
            // selection is cleared only when VSC was cached.
            recentCapabilityDelegates.remove("VSC");
            capabilityFinderPanel.clearCapabilitySelection();
        }

    }

    /**
     * Handles the "reset to default" action.
     */
    public class ResetAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public ResetAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            // The finally block clears the busy state even if the delegate throws.
            parent.setWindowBusy(true);

            try {
                if(delegate != null) {
                    // RESET SELECTED LIST
                    delegate.resetData();

                    // RELOAD THE DETAIL PANEL
                    String capabilityName = delegate.getCapabilityName();
                    // This reloads through the cache. The delegate's capability name must equal
                    // its cache key, or updateDetailPanel builds a new delegate instead.
                    updateDetailPanel(capabilityName);
                }
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Handles the delete action.
     */
    public class DeleteAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public DeleteAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.setWindowBusy(true);

            try {
                // This is reached only while a delegate is shown, since the toolbar is attached
                // only when updateDetailPanel has a non-null delegate.
                delegate.setDataForDeletion();
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Handles the Add action.
     */
    public class AddAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public AddAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.setWindowBusy(true);

            try {
                delegate.addData();
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Handles the View action.
     */
    public class ViewAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public ViewAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.setWindowBusy(true);

            try {
                delegate.viewData();
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Handles the SyncNow action.
     */
    public class SyncNowAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public SyncNowAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.setWindowBusy(true);

            try {
                delegate.syncDataNow();
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }

    //---------------------------------------------------------------------------
    /**
     * Handles the Sync Simulation action.
     */
    public class SyncSimulationAction extends AbstractAction {
        A2DomainCapabilityExplorerPanel explorerPanel = null;

        public SyncSimulationAction(A2DomainCapabilityExplorerPanel panel) {
            explorerPanel = panel;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.setWindowBusy(true);

            try {
                delegate.syncDataSimulation();
            }
            finally {
                parent.clearStatusBar();
                parent.setWindowBusy(false);
            }
        }
    }
    
    /**
     * Updates the delete button name and description.
     * @param label
     * @param toolTip
     */
    public void setDeleteButtonName(String label, String toolTip) {

        // SET NAME
        if (StringUtil.isEmpty(label)) {
            // Null or empty falls back to the default resource text. deleteButton must already
            // exist.
            label = new String(ResourceManager.getString(this, "deleteAction.name"));
        }
        deleteButton.setText(label);

        // SET TOOLTIP
        if (StringUtil.isEmpty(toolTip)) {
            toolTip = new String(ResourceManager.getString(this, "deleteAction.tooltip"));
        }
        deleteButton.setToolTipText(toolTip);
    }
    
    /**
	 * Get the capability for the capabilityName.
	 * 
	 * @param capabilityName - String
	 * @return the capability whose name is CapabilityName otherwise null
	 */
	public A2DomainCapabilityDelegate getCapability(String capabilityName) {
		// This returns null both for unknown names and for names cached with no delegate.
		if (recentCapabilityDelegates.containsKey(capabilityName)) {
			return recentCapabilityDelegates.get(capabilityName);
		}
		else {
			return null;
		}
	}
	
    /**
     * Set View Only property for the capability.
     * @param capabilityName
     */
    public void setViewOnly(String capabilityName) {
        // This uses the current delegate, not the cache entry for capabilityName. Each cast
        // requires that delegate's detail panel to be the matching panel type.
        if ("CLIENT_TYPES".equals(capabilityName)) {
            ClientTypesPanel ctypesPnl = (ClientTypesPanel)delegate.getDetailPanel();
            ctypesPnl.setViewOnly();
        } else if ("EXTERNAL_AUTHENTICATION".equals(capabilityName)) {
            ExternalAuthenticationPanel extAutPnl = (ExternalAuthenticationPanel)delegate.getDetailPanel();
            extAutPnl.setViewOnly();
        } else if ("GAB".equals(capabilityName)) {
            GABServerPanel glbAddrBookPnl = (GABServerPanel)delegate.getDetailPanel();
            glbAddrBookPnl.setViewOnly();
        } else if ("LDAP".equals(capabilityName)) {
            LDAPServerPanel ldapPnl = (LDAPServerPanel)delegate.getDetailPanel();
            ldapPnl.setViewOnly();
        } else if ("LOCATION".equalsIgnoreCase(capabilityName)) {
            LocationCapabilityPanel locPnl = (LocationCapabilityPanel)delegate.getDetailPanel();
            locPnl.setViewOnly();
        } else if ("SLR".equals(capabilityName)) {
            SLRLDAPPanel slrPnl = (SLRLDAPPanel)delegate.getDetailPanel();
            slrPnl.setViewOnly();
        } else if ("Sync".equals(capabilityName)) {
            SyncLDAPPanel syncPnl = (SyncLDAPPanel)delegate.getDetailPanel();
            syncPnl.setViewOnly();
        } else if ("VSC".equals(capabilityName)) {
            DomainVerticalServiceCodeExplorerPanel vertServCodePnl = (DomainVerticalServiceCodeExplorerPanel)delegate.getDetailPanel();
            vertServCodePnl.setViewOnly();
        }
        // This stores the current delegate under capabilityName, replacing whatever that name
        // held.
        recentCapabilityDelegates.put(capabilityName, delegate);
    }
}
