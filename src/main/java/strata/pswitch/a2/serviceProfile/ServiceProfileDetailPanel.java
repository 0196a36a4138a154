package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

/**
 * Base class for ServiceProfile detail pages
 */
public abstract class ServiceProfileDetailPanel       
    extends JPanel
    implements CaretListener {
  
    AuthCodesSelectionPanel authCodesSelectionPanel = null;
    RingToneSelectionPanel ringToneSelectionPanel = null;
    
    ServiceProfileExplorerPanel parent;
    JLabel lblProfileName;
    PropTypeTextField txfProfileName;
    
    /**
     * Constructor
     */
    public ServiceProfileDetailPanel(ServiceProfileExplorerPanel parent) {
        this.parent = parent;
        // init runs from the constructor, so subclass overrides run before subclass field
        // initializers and constructor bodies. They must call super.init first to get the name
        // label and field.
        init();
    }

    /**
     * Clears this panel.
     */
    protected void clearPanel() {
        // Setting null text leaves the field empty.
        txfProfileName.setText(null);
    }

    /**
     * Initializes common components 
     */
    protected void init() {
        setLayout(new GridBagLayout());

        lblProfileName = new JLabel(ResourceManager.getString(this, "lblProfileName"));
        txfProfileName = new PropTypeTextField(24, "SERVICE_PROFILE_NAME_TYPE");
        txfProfileName.addCaretListener(this);
    }

    /**
     *  Event handler responsible for notifying the parent panel that
     *  dirty fields exist waiting to be saved.
     *
     * @param e  CaretEvent
     */
    public void caretUpdate(CaretEvent e) {
        Object source = e.getSource();

        // Only the name field drives the save button: any text enables it and empty text disables
        // it. Events from other sources are ignored.
        if ((source == txfProfileName) && !txfProfileName.getText().isEmpty()) {
            parent.setSaveButton(true);
        } else if ((source == txfProfileName) && txfProfileName.getText().isEmpty()) {
            parent.setSaveButton(false);
        }
    }

    /**
     * Gets ProfileName.
     *
     * @return String of profile Name.
     */
    public String getProfileName() {
        return txfProfileName.getText();
    }
    
    /**
     * Sets ProfileName.
     *
     * @param text String profile Name.
     */
    public void setProfileName(String text) {
        txfProfileName.setText(text);
    }
    
}
