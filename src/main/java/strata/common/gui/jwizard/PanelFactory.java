/*
 * Maps a step to its panel. The step's fully qualified class name is looked up in Config to get a
 * panel class name, and that class is loaded and instantiated through its public constructor
 * taking a JWizard and a Step.
 */
package strata.common.gui.jwizard;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import strata.common.Config;
import strata.common.service.log.Log;
import strata.util.wizard.Step;

public class PanelFactory
{

	public PanelFactory()
	{
	}

	public WizardPanel createPanel(JWizard jwizard, Step step)
	{
		String pnlName = Config.getProperty(step.getClass().getName());
			
		Object wizPObj = null;
			
		try
		{
			Class wizPnlClass = Class.forName(pnlName);
			
			// we need to create the panel with the jwizard and step objects
			Constructor constr = wizPnlClass.getConstructor(new Class[] {JWizard.class, Step.class});
			wizPObj = constr.newInstance(new Object[] {jwizard, step});
			
		}
		catch (ClassNotFoundException cnfe)
		{
			Log.error(cnfe, "Error:Could not create the panel:" + pnlName);
		}
		catch (IllegalAccessException iae)
		{
			Log.error(iae, "Error:Could not create the panel:" + pnlName);
		}
		catch (InstantiationException ie)
		{
			Log.error(ie, "Error:Could not create the panel:" + pnlName);
		}
		catch (NoSuchMethodException nsme)
		{
			Log.error(nsme, "Error:Could not create the panel:" + pnlName);
		}
		catch (InvocationTargetException ite)
		{
			Log.error(ite, "Error:Could not create the panel:" + pnlName);
			// Also logs the exception thrown by the panel constructor itself, not just its
			// wrapper.
			Log.error(ite.getTargetException());
		}
	
		// Every caught reflection failure is logged and leaves wizPObj null, so the method returns
		// null instead of throwing. A created object that is not a WizardPanel raises
		// ClassCastException here.
		WizardPanel wizPanel = (WizardPanel)wizPObj;
	
		return wizPanel;
	}
}
