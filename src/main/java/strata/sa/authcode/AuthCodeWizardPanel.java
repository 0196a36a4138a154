package strata.sa.authcode;

import java.awt.BorderLayout;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.JWizardContainer;
import strata.util.wizard.Step;

/** This AuthCodeWizardPanel will act
 * as a container for the Authcode Wizard. 
 * 
 */
public class AuthCodeWizardPanel extends FrameworkPanel implements JWizardContainer {
    private AuthCodeWizard authWizard;
    private JWizard        jwizard;

	/** Constructor for AuthCodeWizardPanel.
	 */
	public AuthCodeWizardPanel(AuthCodeWizard wizard) {
		authWizard = wizard;
        jwizard = new JWizard(this);

        // Step panels read the group back through the AUTH_GROUP property. It must be set before
        // init creates the first panel.
        jwizard.setProperty("AUTH_GROUP", wizard.getAuthGroup());
	}

    /*
     * (non-Javadoc)
     * 
     * @see strata.c3c.gui.FrameworkPanel#init()
     */
    public void init() {
        Step theStep;

        add(jwizard, BorderLayout.CENTER);

        theStep = authWizard.getFirstStep();
        // The first step's panel is shown before the buttons are registered.
        jwizard.displayPanel(jwizard.createPanel(theStep));
        registerComponents();
    }
    
    /**
     * Registers all the components
     *
     */
    private void registerComponents()
    {
        // The framework looks these buttons up by these names, so the keys must not change.
        register("btnBack", jwizard.getBackButton());
        register("btnNext", jwizard.getNextButton());
        register("btnFinish", jwizard.getFinishButton());
        register("btnCancel", jwizard.getCancelButton());	        
    }

    /* (non-Javadoc)
     * @see strata.common.gui.jwizard.JWizardContainer#cancelWizard()
     */
    public void cancelWizard() {
    	this.getProxy().setClosed(true);
    }

	/**
	 * Shows the wizard in its own adapter when made visible and
	 * closes it when hidden.
	 * 
	 * @see strata.c3c.gui.FrameworkPanel#setVisible(boolean)
	 */
	public void setVisible(boolean b) 
	{
		// Hiding closes the frame through its proxy. Each show builds a new adapter and proxy.
		if (!b)
		{
			cancelWizard();
			return;
		}
    	
		FrameworkAdapter adapter = new SimpleAdapter(this);
		setProxy(adapter);
		Framework.getViewManager().add(adapter, 2);
		// The frame is a fixed 550 by 420 and cannot be maximized, iconified or resized.
		adapter.setSize(550, 420);

		// Disable maximize/iconify/resize.
		//  
		adapter.setMaximizable(false);
		adapter.setIconifiable(false);
		adapter.setResizable(false);
	   
		showStaticStatusBar(true);

		// Only an InternalSessionFrameProxy gets its UI refreshed.
		if (adapter.getProxy() instanceof InternalSessionFrameProxy) 
		{
			((InternalSessionFrameProxy) adapter.getProxy()).updateUI();
		}
	}

	/**
	 * Adapter that hosts this panel.
	 */
	class SimpleAdapter extends FrameworkAdapter 
	{
		public SimpleAdapter(AuthCodeWizardPanel bewp) 
		{
			setComponent(bewp);
		}
	}
    /* (non-Javadoc)
     * @see strata.c3c.gui.FrameworkPanel#destroy()
     */
    public void destroy() {
        jwizard.closeWizard();
    }
}
