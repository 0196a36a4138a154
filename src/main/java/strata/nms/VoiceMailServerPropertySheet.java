package strata.nms;

import java.awt.Dimension;

import strata.c3c.gui.GUIAdapter;
import strata.common.gui.UpdateInterface;
import strata.common.service.resource.ResourceManager;

/**
 * Implements the voice mail server functionality.  See the super class for details on operation.
 */
public class VoiceMailServerPropertySheet extends SwitchPropertySheet 
{
    /**
     * This no-argument form does nothing beyond the implicit call to the superclass.
     */
    public VoiceMailServerPropertySheet() 
    {
    }
    
    /**
     * Constructor for VoiceMailServerPropertySheet.
     * @param objToNotify
     */
    public VoiceMailServerPropertySheet(UpdateInterface objToNotify)
    {
        super(objToNotify);
    }

    /**
     * Constructor for VoiceMailServerPropertySheet.
     * @param objToNotify
     * @param selectedType
     */
    public VoiceMailServerPropertySheet(UpdateInterface objToNotify, String selectedType)
    {
        super(objToNotify, selectedType);
    }

    /**
     * Constructor for VoiceMailServerPropertySheet.
     * @param pkNum
     * @param objToNotify
     * @param selectedType
     * @param copy
     */
    public VoiceMailServerPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType, boolean copy)
    {
        // When copy is true, the sheet starts from the record pkNum as a copy of it.
        super(pkNum, objToNotify, selectedType, copy);
    }
    
    /**
     * Constructor for VoiceMailServerPropertySheet.
     * @param pkNum
     * @param objToNotify
     * @param selectedType
     */
    public VoiceMailServerPropertySheet(int pkNum, UpdateInterface objToNotify, String selectedType)
    {
        super(pkNum, objToNotify, selectedType);
    }

    /**
     * @param sps
     * @return Adapter
     */
    public Adapter getAdapter(VoiceMailServerPropertySheet sps)
    {
        return new Adapter(sps);
    }

    /**
     * The Adapter wraps the sheet so it can be added to the Framework view manager.
     */
    class Adapter extends GUIAdapter
    {
        /**
         * Constructor for Adapter.
         */
        public Adapter(VoiceMailServerPropertySheet sps)
        {
            super(sps);
        }
    }

    public void init()
    {
        // super.init() must run first because it creates the labels and fields changed below.
        super.init();

        // Set labels and text
        getProxy().setTitle(ResourceManager.getString(this, "voiceMailTitle"));
        lblID.setText(ResourceManager.getString(this, "vlblID"));
        lblName.setText(ResourceManager.getString(this, "vlblName"));
        lblType.setText(ResourceManager.getString(this, "vlblType"));
        lblGeneric.setText(ResourceManager.getString(this, "vlblGeneric"));

        // Hide unused fields and set sizes.
        lblCRFIdentifier.setVisible(false);
    		txfCRFIdentifier.setVisible(false);
    		lblDNLength.setVisible(false);
        txfDNLength.setVisible(false);
        showSwapOETab(false);
        
        // cboConfigServer is checked for null before use, because it may not have been created.
        // lblConfigServer is hidden without any check.
        lblConfigServer.setVisible(false);
        if (cboConfigServer!=null)
        	cboConfigServer.setVisible(false);
        
        pnlOne.setPreferredSize(new Dimension(500,150));
        // Giving the image panel a size of 0 by 0 keeps it from taking any layout space on this
        // sheet.
        pnlSwitchTypeImage.setPreferredSize(new Dimension(0, 0));
    }
}
