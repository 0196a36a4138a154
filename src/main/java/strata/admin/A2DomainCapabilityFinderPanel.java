/*
 * Lets the user pick a capability code from a combo box and forwards each choice to the owning
 * explorer panel, which shows that capability's detail panel. Each combo item is an Object[] whose
 * first element is the capability code string. The explorer panel's domain must already be set
 * when this panel is built, because init reads it to decide whether CLIENT_TYPES is offered.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.PropTypeComboBox;

/**
 * Panel in A2DomainCapabilityExplorerPanel.
 */
public class A2DomainCapabilityFinderPanel extends FrameworkSubPanel
                                          implements ActionListener {
    protected JPanel pnlMain;
    protected PropTypeComboBox cboDomainCapabilitiesList;

    /**
     * The parent must be an A2DomainCapabilityExplorerPanel whose a2Domain is non-null, since init
     * casts the parent and dereferences that domain.
     */
    public A2DomainCapabilityFinderPanel(FrameworkPanel parent) {
        super(parent);
        init();
    }

    private JPanel getCenterPanel() {
        pnlMain = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(cboDomainCapabilitiesList, gbc);

        JPanel pnlHolder = new JPanel(new BorderLayout());
        pnlHolder.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        pnlHolder.add(pnlMain, BorderLayout.WEST);
        return pnlHolder;
    }

    protected void init() {
        cboDomainCapabilitiesList = new PropTypeComboBox(24, "DOMAIN_CAPABILITY_TYPE");
        cboDomainCapabilitiesList.addActionListener(this);
        add(getCenterPanel(), BorderLayout.CENTER);
        
        A2Domain domain = ((A2DomainCapabilityExplorerPanel)parent).a2Domain;
        // Sub-domains and domains that are not yet persistent do not offer CLIENT_TYPES, so that
        // entry is removed before the user can pick it.
        if (domain.isSubDomain() || !domain.isPersistent()) {
            //Remove client types in combo box
            removeCapability("CLIENT_TYPES");
        }
    }
    
    /**
     * Removes the specified capability
     * @param capabilityCodetoRemove
     */
    private void removeCapability(String capabilityCodetoRemove) {
        // The listener is detached while items are removed, so a change in selection caused by the
        // removal does not call updateDetailPanel.
        cboDomainCapabilitiesList.removeActionListener(this);
        int nubmerOfCapabilities = cboDomainCapabilitiesList.getItemCount();
        for (int i = 0; i < nubmerOfCapabilities; i++) {
            Object[] selectedItemObjectArray = (Object[])cboDomainCapabilitiesList.getItemAt(i);
            Object currentCapabilityCode = selectedItemObjectArray[0];
            if (capabilityCodetoRemove.equals(currentCapabilityCode)) {
                cboDomainCapabilitiesList.removeItemAt(i);
                nubmerOfCapabilities--;
            }
        }
        cboDomainCapabilitiesList.addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        if (source == cboDomainCapabilitiesList) {
            Object[] selectedItem = (Object[]) cboDomainCapabilitiesList.getSelectedItem();
            String selectedCapability = null;
            // A null selection, as after clearCapabilitySelection, becomes an empty code; it
            // matches no delegate, so the detail area is left empty.
            if (selectedItem == null) {
                selectedCapability = "";
            }
            else { // OBJECT IS NOT NULL
                selectedCapability = (String)selectedItem[0];
            } // END IF NOT SELECTED ITEM NULL

            // SHOW THE DETAIL PANEL OF THE SELECTED CAPABILITY
            ((A2DomainCapabilityExplorerPanel)parent).updateDetailPanel(selectedCapability);
        } // END IF SOURCE == DOMAIN CAPABLILITIESLIST
    }

    protected void clearCapabilitySelection() {
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        // Index -1 clears the selection, and the resulting action event reaches actionPerformed
        // with a null item.
        cboDomainCapabilitiesList.setSelectedIndex(-1);
    }

    @Override
	public void destroy()
	  {
	    super.destroy();
	    // Detaching here stops later combo events from reaching the explorer panel after it has
	    // been torn down.
	    cboDomainCapabilitiesList.removeActionListener(this);
	  }
}
