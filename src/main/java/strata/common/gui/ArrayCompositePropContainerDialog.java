/*
 * Dialog that edits a CompositePropertyContainer through an ArrayCompositePropContainerPanel,
 * titled with the description when the container is a Config. The constructor builds the panel,
 * then init lays it out above the OK/Cancel buttons and the status bar. The inner listener commits
 * any cell edit, sets saved and closes on OK, or just closes on Cancel. A static factory picks a
 * config-specific subclass by config code.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Config;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resourcePool.ResourcePoolService;
import strata.util.CompositePropertyContainer;

/**
 * This is a dialog for editing CompositePropertyContainer objects.
 * 
 */

public class ArrayCompositePropContainerDialog extends AbstractCompositePropContainerDialog
{
    private String baseTitle;
    private ArrayCompositePropContainerPanel panel;
    private CPCDActionListener actionListener;
    private ResourcePoolService resourcePoolService = null;

    public ArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer)
    {
        super(cpContainer);
        // The panel must exist before init runs, because init adds it to the content pane;
        // viewOnly is the inherited flag as it stands after the superclass constructor.
        panel = new ArrayCompositePropContainerPanel(this, cpContainer, viewOnly);
        init();

    }

    public void init()
    {
        setResizable(true);
        I18NManager.register(this, "frame", this);

        if(cpContainer instanceof Config)
        {
            baseTitle = ((Config)cpContainer).getDescription(); 
            setTitle(baseTitle);
        }        
        // Must be created before getButtonsPanel is called below, since that method attaches it to
        // both buttons; a null listener at that point would leave OK and Cancel without handlers.
        actionListener = new CPCDActionListener();
        JPanel pnlTable = new JPanel(new BorderLayout());
        pnlTable.add(panel, BorderLayout.NORTH);        
        pnlTable.add(getButtonsPanel(), BorderLayout.SOUTH);
        getContentPane().add(pnlTable, BorderLayout.NORTH);
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
        setDialogLocation();
        pack();
    }

    protected JPanel getButtonsPanel()
    {
        register(getOKButton(), "btnOK");
        register(getCancelButton(), "btnCancel");
        getOKButton().addActionListener(actionListener);
        getCancelButton().addActionListener(actionListener);
        return super.getButtonsPanel();
    }

    private class CPCDActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            if (ev.getSource() == getOKButton())
            {
                // if editing stop editing
                getPropertyTable().stopAllCellEditing();
                // saved is set only on the OK path, after stopAllCellEditing has pushed any open
                // cell edit into the table; Cancel disposes without touching it.
                saved = true;
                dispose();
            }             
            else if (ev.getSource() == getCancelButton())
            {
                dispose();
            }
        }
    }

    protected PropertyTable getPropertyTable()
    {
        return panel.getPropertyTable();
    }

    /**
     * True only for a non-null, non-empty string; whitespace alone still counts as populated.
     */
    public boolean isPopulated(String value)
    {
        boolean isPopulated = false;

        if ((value != null) && !value.equals(""))
        {
            return true;
        }
        return isPopulated;
    }

    public void setViewOnly(boolean viewOnly)
    {
        super.setViewOnly(viewOnly);

        // panel is still null while the superclass constructor runs, so a setViewOnly call made
        // then only updates the superclass.
        if (panel != null)
        {
            panel.setViewOnly(viewOnly);
        }
    }
    public static ArrayCompositePropContainerDialog getArrayCompositePropContainerDialog(CompositePropertyContainer cloneCont)
    {
        if(cloneCont instanceof Config)
        {
            String configCode = ((Config)cloneCont).configCode;            
            // Config codes are compared case-insensitively; TRKS and NOAS_DEST_NOS both get
            // TrksArrayCompositePropContainerDialog, and any other code or a non-Config container
            // gets this base class.
            if(configCode.equalsIgnoreCase("XLANAMES"))
            {
                return new XlaNamesArrayCompositePropContainerDialog(cloneCont);                
            }
            else if(configCode.equalsIgnoreCase("PXHEADArray"))
            {
                return new PxHeadArrayCompositePropContainerDialog(cloneCont);
            }
            else if (configCode.equalsIgnoreCase("TRKS"))
            {
                return new TrksArrayCompositePropContainerDialog(cloneCont);
            }
            else if (configCode.equalsIgnoreCase("NOAS_DEST_NOS"))
            {
                return new TrksArrayCompositePropContainerDialog(cloneCont);
            }
            else
            {
                return new ArrayCompositePropContainerDialog(cloneCont);
            }
        }
        else
        {
            return new ArrayCompositePropContainerDialog(cloneCont);
        }
    }
    
 	public void setWindowBusy(boolean isBusy) {
 		super.setWindowBusy(isBusy);
 	}
 	
 	public ArrayCompositePropContainerPanel getPanel()
 	{
 		return panel;
 	}
    
    protected ResourcePoolService getResourcePoolService()
    {
        try
        {
            // A non-null field is returned as is; otherwise the service is fetched from
            // StrataClient by its simple class name on each call, and a failed lookup is logged
            // and yields null.
            if(resourcePoolService != null)
            {
                return resourcePoolService;
            }
            
            return (ResourcePoolService) StrataClient.getService(ResourcePoolService.class.getSimpleName());
        }
        catch(Exception e)
        {
            Log.error(e, "C3CE00204-Error getting ResourcePoolService");
        }
        
        return null;
    }
}
