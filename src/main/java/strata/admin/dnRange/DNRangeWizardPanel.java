/*
 * Hosts the DN range wizard inside a framework internal frame. The constructor creates a JWizard
 * that uses this panel as its container. init() must then be called to add the wizard, display the
 * panel built for the first step and register the navigation buttons. setVisible(true) wraps the
 * panel in a SimpleAdapter, installs that adapter as its proxy and shows it at a fixed,
 * non-resizable size. setVisible(false) closes that proxy through cancelWizard().
 */
package strata.admin.dnRange;

import java.awt.BorderLayout;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.InternalSessionFrameProxy;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.JWizardContainer;
import strata.util.wizard.Step;

public class DNRangeWizardPanel
	extends FrameworkPanel
	implements 	JWizardContainer 
{
	private DNRangeWizard	dnrWizard;
	private JWizard 		jwizard;

	public DNRangeWizardPanel(DNRangeWizard wizard) 
	{
		dnrWizard	= wizard;
		jwizard		= new JWizard(this);
	}
	
	public void init()
	{
		this.add(jwizard, BorderLayout.CENTER);
		Step step = dnrWizard.getFirstStep();
		jwizard.displayPanel(jwizard.createPanel(step));
		registerComponents();
	}
	
	private void registerComponents() 
	{
		register("btnBack",   jwizard.getBackButton());
		register("btnNext",   jwizard.getNextButton());
		register("btnFinish", jwizard.getFinishButton());
		register("btnCancel", jwizard.getCancelButton());
	}

	/**
	 * WelcomeStepPanel checks view-only access by this class's binary name, so renaming or moving
	 * it changes that check.
	 */
	class SimpleAdapter extends FrameworkAdapter
	{
		 	
		public SimpleAdapter(DNRangeWizardPanel bewp) 
		{
			setComponent(bewp);
		}					

	}

	public void cancelWizard() 
	{
		// Relies on the proxy installed by setVisible(true).
		this.getProxy().setClosed(true);
	}
	
	public void setVisible(boolean visible)
	{
		if (!visible) 
		{
			cancelWizard();
			return;
		}
		FrameworkAdapter adapter = new SimpleAdapter(this);
		setProxy(adapter);
		Framework.getViewManager().add(adapter, 2);
		adapter.setSize(590, 420);
		adapter.setMaximizable(false);
		adapter.setIconifiable(false);
		adapter.setResizable(false);
		showStaticStatusBar(true);
		if (adapter.getProxy() instanceof InternalSessionFrameProxy)
		{
			((InternalSessionFrameProxy) adapter.getProxy()).updateUI();
		}
	}
	
	public void destroy()
	{
		jwizard.closeWizard();
	}
}
