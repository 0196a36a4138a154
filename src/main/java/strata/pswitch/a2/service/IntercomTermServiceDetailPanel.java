/*
 * Panel for editing one intercom termination service setting, whether sessions from outside are
 * restricted, shown as a checkbox on a single tab. The constructor stores the service config
 * before init, which builds the tab and then reads the "restrictSessionsFromOutside" property into
 * the checkbox. When the domain is a sub-domain, the panel becomes view-only and its controls are
 * disabled. updateConfig writes the checkbox back to the same property as "Y" or "N".
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;

/**
 * <b>IntercomTermServiceDetailPanel</b>
 * <dd><i>The panel that provides editing for the intercom termination service</i></dd>
 * <br>
 *
 */
public class IntercomTermServiceDetailPanel extends ServiceDetailPanel implements ActionListener {
    protected Integer pkSwitch;
    protected A2Domain a2Domain;
    protected JTabbedPane tabPane;
    JPanel domainDataPanel;
    protected JLabel lblRestrictOutsideSessions;
    protected JCheckBox chkRestrictOutsideSessions;
    
    
    /**
     * IntercomTermServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
     * Basic constructor
     * 
     * @param serviceConfig
     * @param a2Domain
     * @param pkSwitch
     */
    public IntercomTermServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch) {
        // Must be set before init, since loadData reads this config.
        servicesConfig = serviceConfig;
        this.a2Domain = a2Domain;
        this.pkSwitch = pkSwitch;
        init();
    }
    
    
    /**
     * public void init()
     * Initializes panel
     */
    public void init() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager. getString (this, "title")));
        initDomainDataPanel();
        loadData();
               
        tabPane = new JTabbedPane();
        // domainDataTitle is inherited; this panel has only this one tab.
        tabPane.addTab(domainDataTitle, domainDataPanel);
        
        // A sub-domain gets a read-only view; the checkbox still shows the loaded value.
        if (a2Domain.isSubDomain()) {
            disablePanelComponents();
        }
        
        mainPanel.add(tabPane, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * public void actionPerformed(ActionEvent ae)
     */
    public void actionPerformed(ActionEvent ae) {
        if (actionPerforming) {
            return;
        }
    }
    
    
    /**
     * protected void updateConfig()
     */
    @Override
    protected void updateConfig() {
        boolean restrictOutsideSessions = chkRestrictOutsideSessions. isSelected();
        
        try {
            // A checked box is stored as "Y" and an unchecked one as "N".
            servicesConfig.setPropertyValue("restrictSessionsFromOutside", restrictOutsideSessions? "Y": "N");
        } catch (PropertyTypeException e) {
            // On failure the error is only logged; the property keeps its previous value and the
            // caller is not told.
            Log. error("Short Dialing Code Exception updating config.", e);
        }
    }
    
    
    /**
     * private void loadData()
     */
    private void loadData() {
        /** Load up all existing data */
        updateDomainData();
    }
    
    
    
    /**
     * private void updateDomainData()
     */
    private void updateDomainData() {
        String restrictOutsideSessionsStr = servicesConfig. getPropertyValue("restrictSessionsFromOutside");
        // The test ignores case, so "Y" or "y" checks the box and any other value leaves it clear.
        chkRestrictOutsideSessions. setSelected(restrictOutsideSessionsStr. equalsIgnoreCase("Y"));
    }
    
    
    /**
     * private void initDomainDataPanel()
     */
    private void initDomainDataPanel() {
        // Set up a main panel for the tab
        domainDataPanel = new JPanel(new GridBagLayout());
        domainDataPanel. setBorder(BorderFactory. createEmptyBorder());
        
        // Init the pieces
        this.lblRestrictOutsideSessions = new JLabel(ResourceManager. getString (this, "lblRestrictOutsideSessions"));
        this.chkRestrictOutsideSessions = new JCheckBox();
        
        // Set constraints
        GridBagConstraints gbc = new GridBagConstraints();
        gbc. insets = new Insets(3, 3, 3, 3);
        gbc. anchor = GridBagConstraints. EAST;
        
        gbc.gridx = 0;
        // Row 4 is used while rows 0 to 3 are empty; GridBagLayout gives empty rows no height, so
        // the pair appears at the top.
        gbc.gridy = 4;
        domainDataPanel. add(this.lblRestrictOutsideSessions, gbc);
        gbc.anchor = GridBagConstraints. WEST;
        
        gbc.gridx = 1;
        gbc.gridy = 4;
        domainDataPanel. add(this.chkRestrictOutsideSessions, gbc);
    }
    
    
    private void disablePanelComponents() {
        setViewOnly();
        
        // Only the direct children of the tab panel, the label and the checkbox, are disabled.
        for (Component component : domainDataPanel. getComponents()) {
            component. setEnabled(false);
        }
    }
    
    
    /**
     * public void destroy()
     */
    @Override
    public void destroy() {
        super. destroy();
    }
    
}
