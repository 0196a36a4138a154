/*
 * A Swing ellipse field whose button opens one of four customer-resource-profile sub-dialogs,
 * chosen by the dialog-type string given at construction. launchBrowser builds the chosen dialog
 * through foxtrot's Worker.post, shows it, and resets the cursor and the re-entry flag in a
 * finally block. The view-only flag set by setViewOnly reaches only the DN range and endpoint
 * dialogs.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Cursor;

import strata.common.bo.CustomerResourceProfile;
import strata.common.gui.Display;
import strata.common.gui.JEllipseField;
import strata.common.service.log.Log;
import strata.util.StringUtil;

public class ResourceProfileEllipseField extends JEllipseField {
	public static final String DN_RANGE_DIALOG_TYPE = "DN_RANGE_DIALOG_TYPE";
	public static final String ENDPOINT_DIALOG_TYPE = "ENDPOINT_DIALOG_TYPE";
	public static final String ASSIGN_USERS_DIALOG_TYPE = "ASSIGN_USERS_DIALOG_TYPE";
	public static final String SUBDOMAINS = "SUBDOMAINS";
	/**
	 * Compared against the four constants in launchBrowser; any other value, including empty or
	 * null, falls into the invalid-type branch there.
	 */
	private String typeOfDialog = "";

	CustomerResourceProfile custResourceProfile;
	Integer pkSwitch;
	Integer pkCustomerResourceProfile;
	Object notifyObj;
	boolean launchingBrowser = false;
	private boolean isViewOnly = false;
	
	ResourceProfileEllipseField (CustomerResourceProfile crp, Object notifyObject, String childDialogType) {
		super();

		notifyObj = notifyObject;
		custResourceProfile = crp;

		// getKey() is dereferenced here, so crp and its key must be non-null.
		pkCustomerResourceProfile = custResourceProfile.getKey().getPkCustResourceProf();
		
		// An empty type is only reported; construction goes on and the value is still stored, so a
		// later launch reaches the invalid-type branch.
		if (StringUtil.isEmpty(childDialogType)) {
			Display.message(buildSystemMessage(
					"UNSPECIFIED",
					"GUI_DIALOG_LAUNCH_ERROR"
			));
			Log.error("Error Launching ResourceProfileEllipseField " +
					"sub-dialog because the dialog type was not specified.");
		}
		typeOfDialog  = childDialogType;
		
		// Runs the current editability of the text component through the override below, so the
		// button starts enabled only if the text component was editable.
		setEditable(getTextComponent().isEditable());
	}
	
	/*
	 * (non-Javadoc)
	 * @see strata.common.gui.JEllipseField#setEditable(boolean)
	 */
	@Override
	public void setEditable(boolean editable) {
		// Both branches leave the text read-only; only the button follows the flag. In editable
		// mode background and foreground are both white.
		if (editable == true) {
			field.setEditable(false);
			field.setBackground(Color.white);
			field.setForeground(Color.white);
			button.setEnabled(true);
		}
		else {
			field.setEditable(false);
			button.setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see strata.common.gui.JEllipseField#launchBrowser()
	 */
	@Override
	public void launchBrowser() {
		// Worker.post keeps dispatching events while its task runs, so a second click could call
		// this method again before the first dialog exists.
		if (launchingBrowser) return;
		
		try {
			launchingBrowser = true;

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (DN_RANGE_DIALOG_TYPE.equals(typeOfDialog)) {
				// The dialog constructor runs on a worker thread while the event thread stays
				// responsive; post returns the built dialog, which is then cast and shown.
				Object obj = Worker.post(new Task() {
					public Object run() {
						return new ResourceProfileDNRangeSummaryDialog(
								custResourceProfile, 
								notifyObj);
					}
				});
				
				ResourceProfileDNRangeSummaryDialog dialog = 
					(ResourceProfileDNRangeSummaryDialog)obj;

				if (isViewOnly) dialog.setViewOnly();
				dialog.setVisible(true);
				dialog = null;
				
			}
			else if (ENDPOINT_DIALOG_TYPE.equals(typeOfDialog)) {
				Object obj = Worker.post(new Task() {
					public Object run() {
						return new ResourceProfileEndpointAssignmentDialog(
								custResourceProfile,
								notifyObj);
					}
				});

				ResourceProfileEndpointAssignmentDialog dialog =
					(ResourceProfileEndpointAssignmentDialog)obj;
				
				if (isViewOnly) dialog.setViewOnly();
				dialog.setVisible(true);
				dialog = null;
			}
			else if (ASSIGN_USERS_DIALOG_TYPE.equals(typeOfDialog)) {
				Object obj = Worker.post(new Task() {
					public Object run() {
						return new ResourceProfileAssignUsersDialog(
								custResourceProfile,
								notifyObj);
					}
				});

				ResourceProfileAssignUsersDialog dialog =
					(ResourceProfileAssignUsersDialog)obj;
				
				// Unlike the DN range and endpoint dialogs, this one never receives the view-only
				// flag.
				dialog.setVisible(true);
				dialog = null;
			}
			else if (SUBDOMAINS.equals(typeOfDialog)) {
				// This branch needs notifyObj to be a CustomerResourceProfilePropertySheet; any
				// other type throws ClassCastException, handled by the catch below.
				CustomerResourceProfilePropertySheet cp = 
					(CustomerResourceProfilePropertySheet)notifyObj;
				
				// With no domain selected no dialog is built and the user gets a NO_DOMAIN_SET
				// message instead.
				if (cp.getSelectedDomainId() != null) {
					Object obj = Worker.post(new Task() {
						public Object run() {
							return new ResourceProfileSubdomainsDialog(
									custResourceProfile,
									notifyObj);
						}
					});
	
					ResourceProfileSubdomainsDialog dialog =
						(ResourceProfileSubdomainsDialog)obj;
					
					dialog.setVisible(true);
					dialog = null;
				}
				else {
					Display.message(buildSystemMessage(
							"UNKNOWN",
							"NO_DOMAIN_SET"
					));
				}

			}
			else {
				Display.message(buildSystemMessage(
						"UNKNOWN",
						"GUI_DIALOG_LAUNCH_ERROR"
				));
				Log.error("Error Launching ResourceProfileAssign " +
						"sub-dialog because the dialog type passed in was not a valid type.");
			}
		}
		catch (Exception exp) {
			// Any failure, from a cast or from building a dialog, is reported with the current
			// dialog type.
			Display.message(buildSystemMessage(
					typeOfDialog,
					"GUI_DIALOG_LAUNCH_ERROR"
			));
			Log.error(exp, "Error starting dialog: " + typeOfDialog); //$NON-NLS-1$
			return;
		} finally {
			// The finally block also runs after the return in the catch, so the wait cursor and
			// the guard flag are always reset.
			setCursor(Cursor.getDefaultCursor());
			launchingBrowser = false;
		}
	}
	
	public Integer getPkSwitch() {
		return pkSwitch;
	}
	
	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	
	/**
	 * One-way switch; nothing here clears it, so it affects every later launch.
	 */
	public void setViewOnly() {
		this.isViewOnly = true;
	}
}
