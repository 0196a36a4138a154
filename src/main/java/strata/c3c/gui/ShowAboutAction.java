/*
 * Opens a new about dialog for a module each time it fires, or closes the current one when the
 * action command is "hide".
 */
package strata.c3c.gui;

import java.awt.event.ActionEvent;

import strata.common.service.log.Log;

public class ShowAboutAction extends SessionAction {
	ModuleInfo modInfo;
	AboutDialog aboutDialog;

	public ShowAboutAction(ModuleInfo info) {
		super("", info.getIcon());
		modInfo = info;
	}

	public void actionPerformed(ActionEvent event) {
		// A vetoed close is only logged and keeps the dialog reference.
		if (event.getActionCommand().equals("hide")) {
			if (aboutDialog == null) {
				return;
			}
			try {
				aboutDialog.setClosed(true);
				aboutDialog = null;
			} catch (Exception e) {
				Log.debug("C3CD00062-frame closed was vetoed by somebody");
			}
			return;
		}

		Log.debug("C3CD00063-About action started");
		// The dialog is added to the view manager only when sws is set.
		aboutDialog = new AboutDialog(modInfo);
		if (sws != null) {
			Framework.getViewManager().add(aboutDialog);
		}
		Log.debug("C3CD00064-About action done!");
	}
}
