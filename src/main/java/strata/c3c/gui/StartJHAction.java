/*
 * Starts the help viewer from a background worker when the action fires.
 */
package strata.c3c.gui;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import strata.help.HelpViewerLauncher;
import strata.util.OldSwingWorker;

public class StartJHAction extends SessionAction {

	String doc;
	String moduleName;
	String toolName;

	public StartJHAction(String moduleName, String toolName, Icon icon, String doc) {
		super(toolName, icon);
		this.doc = doc;
		this.moduleName = moduleName;
		this.toolName = toolName;
	}

	public void actionPerformed(ActionEvent event) {
		// The launcher is built off the event thread in construct; finished ignores the result.
		new OldSwingWorker() {
			public Object construct() {
				return new HelpViewerLauncher();
			}

			public void finished() {
				//Do nothing
			}
		}.start();
	}
}
