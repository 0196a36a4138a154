/*
 * Lists user profiles in a one-column table filled from the admin service's RowDataStore. New,
 * copy and edit each open a ProfilePropertySheet in the framework's view manager. Delete asks for
 * confirmation, removes the profile and refreshes the list. Double-click edits and the Delete key
 * deletes. In view-only mode the new, copy and delete actions are never created, so their getters
 * return null.
 */
package strata.admin;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.common.bo.Profile;
import strata.common.bo.ProfileBOKey;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

public class UserProfilePanel extends AdminViewerPanel
    implements NodeParent,  ViewerPanelInterface {
    AdminService adService;
    Profile profile;
    private NewAbstractAction newAbstractAction;
    private EditAbstractAction editAbstractAction;
    private CopyAbstractAction copyAbstractAction;
    private DeleteAbstractAction deleteAbstractAction;

    public UserProfilePanel() {

        // The service is looked up once and reused by every getQueryInformation call.
        adService = AdminManager.getAdminManager().getService();

        init(this);

        // Single selection keeps getSelectedStringValue tied to one profile for copy, edit and
        // delete.
        tbl.setMultiSelection(false);

        //Add a mouselistener to capture a "double click" on a row.

        tbl.addMouseListener(new MyMouseListener());
        tbl.addKeyListener(new MyDeleteKeyListener());
    }

    // We have to create the types and names we want to use.
    /**
     * Method getTableColumnTypes.
     * @return Object[]
     */
    public Object[] getTableColumnTypes() {
        // The column types, names and widths all describe the same single column at index 0.
        final Object[] types =
        {
            String.class,
        };
        return types;
    }

    /**
     * Method getTableColumnNames.
     * @return String[]
     */
    public String[] getTableColumnNames() {
        final String[] names =
        {
            ResourceManager.getString(this,"colOne"),
        };
        return names;
    }

    /**
     * Method getTableColumnWidths.
     * @return int[]
     */
    public int[] getTableColumnWidths() {
        final int[] widths =
        {
            160,
        };
        return widths;
    }

    /**
     * Method toString.
     * @return String
     */
    public String toString() {
        return ResourceManager.getString(this,"toString");
    }

    public boolean useSplitAppearance() {
        return false;
    }

    /**
         * Delegates to getQueryInformation(); the parameter is ignored.
         *
         * @see ViewerPanelInterface#getQueryInformation
         * @param parameterValue String
         * @return Vector
         */

    public Vector getQueryInformation(String parameterValue) {
        return getQueryInformation();
    }

    public Vector getDropDownPopulationData() {
        return null;
    }

    public String getInformationLabel() {
        return null;
    }

    public Vector getQueryInformation() {
        // On any exception rds stays null and is still put first in the returned vector. Callers
        // then get null data rather than an exception. The second element is always Integer 1.
        RowDataStore rds = null;

        try {
            rds = adService.getUserProfileData();
        } catch (RemoteException re) {
            Log.error( re, "C3CE00095-RemoteException getting user profile data" );
        } catch (Exception e){
            Log.error( e, "C3CE00096-Exception trying to get user profile data" );
        }

        Vector v = new Vector();
        v.addElement(rds);
        v.addElement(new Integer(1));

        return v;
    }

    public void processNew(int x) { }

    public void processNew(String pkProfile) {
      ProfilePropertySheet pps;

      // A null or empty key, such as a copy with nothing selected, falls back to the two-argument
      // sheet constructor. Otherwise the key is passed with true, where processEdit passes false.
      if ((pkProfile != null) && (!pkProfile.equals(""))) {
        pps = new ProfilePropertySheet(this, pkProfile, true);
      }
      else {
        pps = new ProfilePropertySheet(this, false);
      }

      ProfilePropertySheet.Adapter ad = pps.getAdapter(pps);
      Framework.getViewManager().add(ad);

      clearStatusBar();
    }

    public void processNew()
    {
      // Opens a sheet built with the panel alone, for a new profile.
      ProfilePropertySheet pps = new ProfilePropertySheet(this);

      ProfilePropertySheet.Adapter ad = pps.getAdapter(pps);
      Framework.getViewManager().add(ad);

      clearStatusBar();
    }

    class NewAbstractAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            processNew();
        }
    }

    class CopyAbstractAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            String val = getSelectedStringValue();
            processNew(val);
        }
    }

    public void processEdit(int x) { }

    class EditAbstractAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            String val = getSelectedStringValue();
            if (val != null) processEdit(val);
        }
    }

    public void processEdit(String pkProfile) {

          // The window is marked busy and the opening status is shown while the sheet is built.
          // Both are reset once it is added and brought to the front.
          setWindowBusy(true);
          setStatusText(openingStatus);

          ProfilePropertySheet pps = new ProfilePropertySheet(this, pkProfile, false);
          ProfilePropertySheet.Adapter ad = pps.getAdapter(pps);
          Framework.getViewManager().add(ad);
          ad.toFront();

          setWindowBusy(false);

          clearStatusBar();
      }

    class DeleteAbstractAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent ae)
        {
            String val = getSelectedStringValue();
            if (val != null) processDelete(val);
        }
    }

    public void processDelete(String delProfile) {

        Object[] messageArgs = {ResourceManager.getString(this,"deleteMessage")};
        // createDialog gives a modal dialog, so show() blocks until the user answers. getValue is
        // read only after it returns.
        JOptionPane infoPane =
            new JOptionPane(
                messageArgs,
                JOptionPane.WARNING_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION);
        JDialog jd =
            infoPane.createDialog(
                this, ResourceManager.getString(this,"confirmDelete"));
        jd.show();
        Object retValue = infoPane.getValue();
        jd.dispose();

        //closing the dialog leaves no value, which counts as cancel
        Integer choice = (retValue instanceof Integer) ? (Integer) retValue : null;
        if (choice != null && choice.intValue() == JOptionPane.OK_OPTION) {
            // Any exception from the delete or the cache clear shows the NO_RMPROF message. The
            // cache is cleared only after Profile.delete succeeds.
            try {
                  setWindowBusy(true);
                  setStatusText(ResourceManager.getString(this,"deleteStatus"));

                  Profile.delete(new ProfileBOKey(delProfile));

                  //clear property caches
                  PropertyTypeManager.clearCache( 1, "PROFILE" );
              } catch (Exception e) {
                  Display.message(new SystemMessage("NO_RMPROF"));
              }

            // The list is reloaded after confirmation whether or not the delete succeeded.
            updateList();
        }

        // Status and busy state are reset on both the confirm and the cancel paths.
        clearStatusBar();
        setWindowBusy(false);

    }

    public void processDelete(int pkProfile) {}

    class MyMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            // Unlike EditAbstractAction, this passes the selected value on without a null check.
            if (me.getClickCount() == 2) {
                processEdit(getSelectedStringValue());
            }
        }
    }

    public Vector getAbstractActionsList(){
        Vector v = new Vector();

        //New profile is not allowed in view only mode
        if(!isViewOnly()){
            newAbstractAction = new NewAbstractAction();
            register("newAbstractAction",newAbstractAction);
            v.addElement(newAbstractAction);

            // is this function in the user profile?
        	if (!(isAllowed(getFunctionString()))) {
            	// The new action stays visible but disabled when the function string is not
            	// allowed.
            	newAbstractAction.setEnabled(false);
        	}
        }

        //Copy profile is not allowed in view only mode
        if(!isViewOnly()){
            copyAbstractAction = new CopyAbstractAction();
            register("copyAbstractAction",copyAbstractAction);
            v.addElement(copyAbstractAction);
            // Copy, edit and delete start disabled. Nothing in this panel enables them.
            copyAbstractAction.setEnabled(false);
        }

        //Edit is allowed
        editAbstractAction = new EditAbstractAction();
        register("editAbstractAction",editAbstractAction);
        editAbstractAction.setEnabled(false);
        v.addElement(editAbstractAction);

        //Delete profile is not allowed in viewOnly mode
        if(!isViewOnly()){
            deleteAbstractAction = new DeleteAbstractAction();
            register("deleteAbstractAction",deleteAbstractAction);
            deleteAbstractAction.setEnabled(false);
            v.addElement(deleteAbstractAction);
        }

        v.addElement(getSeparator());
        register("openLogMonitorAction", getOpenLogMonitorAction());
        v.addElement(getOpenLogMonitorAction());
        v.addElement(getOpenSystemSchedulerAction());
        register("openSystemSchedulerAction", getOpenSystemSchedulerAction());
        
        //Right Mouse Click
        tbl.enableCTXMenu(true);
        tbl.addActionToCTXMenu(getNewAction());
        tbl.addActionToCTXMenu(getCopyAction());
        tbl.addActionToCTXMenu(getEditAction());
        tbl.addActionToCTXMenu(getDeleteAction());

        return v;
    }

    public AbstractAction getNewAction(){
        return newAbstractAction;
    }
    public AbstractAction getEditAction(){
        return editAbstractAction;
    }
    public AbstractAction getCopyAction(){
        return copyAbstractAction;
    }
    public AbstractAction getDeleteAction(){
        return deleteAbstractAction;
    }

    public String getFunctionString() {
        // Names ProfilePropertySheet's Adapter class. isAllowed checks it to decide whether new
        // profiles may be created.
        return "strata.admin.ProfilePropertySheet$Adapter";
    }

    public boolean usedAsInternalTab() {
        return false;
    }

    /**
     * Field initializers run before the constructor body, so the status text is ready before
     * processEdit can use it.
     */
    private String openingStatus =  ResourceManager.getString(this,"openingStatus");

    private class MyDeleteKeyListener extends KeyAdapter {

        public void keyPressed(KeyEvent ke) {

            if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
                String selectedProfile = getSelectedStringValue();
                // Mirrors the toolbar: Delete acts only when not view-only and the delete action
                // exists and is enabled.
                if (selectedProfile != null && !isViewOnly()
                        && deleteAbstractAction != null && deleteAbstractAction.isEnabled()) {
                    processDelete(selectedProfile);
                }
            }
        }

    }

}
