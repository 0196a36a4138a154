/*
 * Ring-tone form of the service profile detail panel, placing the profile name field and a ring
 * tone selection panel in a two-column grid. Its clear, load and update methods keep the selection
 * panel in step with the explorer's config map.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class RingToneServiceProfileDetailPanel extends ServiceProfileDetailPanel{

    public RingToneServiceProfileDetailPanel(ServiceProfileExplorerPanel parent) {
        super(parent);
    }

    /**
     * Runs from the base constructor; super.init must come first because it creates the name label
     * and text field placed below.
     */
    protected void init() {
        
        super.init();
        setLayout(new GridBagLayout());
        ringToneSelectionPanel = new RingToneSelectionPanel(parent);
        
        JLabel lblRingtone = new JLabel(ResourceManager.getString(this, "lblRingtone"));
        
        //Creating Layout...
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblProfileName, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblRingtone, gbc);
        
        // Only the last cell gets weight, so extra width and height go to the ring tone selection
        // panel.
        gbc.weightx = 1;
        gbc.weighty = 1;
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(ringToneSelectionPanel, gbc);
        
        // Fills the selection panel from whatever config map the explorer holds when the panel is
        // built.
        loadRingtoneData();
        
    }
    
    public void clearPanel() {
        super.clearPanel();
        // An empty map is installed before reloading, so the selection panel shows no ring tones
        // after a clear.
        parent.setConfig(new HashMap<String, String>());
        loadRingtoneData();
    }
    
    /**
     * Empties the selection loader's ring tone map; skipped if the selection panel or its loader
     * has not been created.
     */
    protected void updateDetailPanel() {
        if(ringToneSelectionPanel != null && ringToneSelectionPanel.ringtoneLoader != null){
            ringToneSelectionPanel.ringtoneLoader.clearRingtoneMap();
        }
    }
    
    public void loadRingtoneData() {
        if(ringToneSelectionPanel != null){
            ringToneSelectionPanel.loadData();
        }
    }
}
