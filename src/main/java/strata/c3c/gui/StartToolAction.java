/*
 * Loads a tool class by name in a background worker and, if the result is a FrameworkAdapter, adds
 * it to the view manager and brings it to the front. The window is marked busy with a loading
 * message before the worker starts, and the status bar is cleared when the worker finishes.
 */
package strata.c3c.gui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;

public class StartToolAction extends SessionAction {
	
	private String classname = "";
	
	public StartToolAction(String name, Icon icon, String cname) {
		super(name, icon);
		classname = cname;
	}
	
	public StartToolAction(String classname) {
		this.classname = classname;
	}
	
	public void actionPerformed(ActionEvent event) {
		Framework.getC3C().setWindowBusy(true);
		// Joins the localized loading text with the tool title looked up under classname plus
		// ".frame.title".
		Framework.getC3C().setStatusText(ResourceManager.getString(this, "loadingMsg") + " " + ResourceManager.getString(classname + ".frame.title") + "...");
		new ActionThread().start();
	}
	
	class ActionThread extends OldSwingWorker {
		
		/**
		 * Runs off the Swing thread; a load failure is logged, and any object that is not a
		 * FrameworkAdapter yields null.
		 */
		public Object construct() {
			Object toolObj = null;
			try {
				toolObj = Framework.loadClass(classname);
			}
			catch (Exception e) {
				Log.error(e, "C3CE00262-Exception instantiating class --> " + classname);
			}
			if (toolObj instanceof FrameworkAdapter) {
				return toolObj;
			}
			return null;
		}
		
		/**
		 * The status bar is cleared whether or not a tool was loaded.
		 */
		public void finished() {
			FrameworkAdapter fa = null;
			fa = (FrameworkAdapter) get();
			if (fa != null) {
				Framework.getViewManager().add(fa);
				fa.toFront();
			}
			Framework.getC3C().clearStatusBar();
			fa = null;
		}
	}
}
