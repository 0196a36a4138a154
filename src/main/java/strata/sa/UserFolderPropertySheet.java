/*
 * Dialog that takes a user folder's name and external ID, then saves them either as a new child
 * folder in a UserFolderTree or as changes to the tree's current folder. init builds the two
 * labelled fields, fills them from the tree's folder when the editing flag is set, and replaces
 * the OK button's listener with a SaveUserFolderAction. That action checks the fields, then uses
 * the newFolder flag to choose createNew, which stores a folder and inserts its node under the
 * selected node, or edit, which stores the tree's current folder. Stores go through foxtrot's
 * Worker.post, so the UI keeps handling events while it waits. The caller sets newFolder,
 * currentlyEditing and the tree before init and OK.
 */
package strata.sa;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.PersisterException;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.bo.UserFolder;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.UpdateInterface;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.gui.userFolder.UserFolderTree;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class UserFolderPropertySheet extends PropertySheet implements UpdateInterface {
    private UpdateInterface notifyObject;
    private JLabel lblFoldeName;
    private JLabel lblExternalId;
    private JLimitedTextField tfFolderName;
    private PropTypeTextField txfExternalId;
    /**
     * Only the one-argument constructor sets this. populateFields in editing mode and both save
     * paths read it, so it must be set before they run.
     */
    private UserFolderTree userFolderTree;
    /**
     * Read by actionPerformed through isNewFolder, and also by the inner action's isFolderNew and
     * setFolderNew, which share this same field.
     */
    private boolean newFolder;
    /**
     * When true, populateFields copies the tree's folder into the fields and edit stores changes
     * to it; edit clears the flag once it finishes.
     */
    private boolean currentlyEditing = false;

    /*
     * Constructs a UserFolderPropertySheet.
     */
    public UserFolderPropertySheet() {
        this(null, false);
    }

    public UserFolderPropertySheet(UserFolderTree uft) {
        this(null, false);
        this.userFolderTree = uft;
    }

    public UserFolderPropertySheet(UpdateInterface objToNotify, boolean isCopy) {
        this(objToNotify, new Integer(0), isCopy);
    }

    public UserFolderPropertySheet(
        UpdateInterface objToNotify,
        Integer pk_user,
        boolean isCopy
    ) {
        this.notifyObject = objToNotify;
    }

    /**
     * setup dialog.run before display
     */
    public void init() {
        setButtonAlignment("BOTTOM_RIGHT");
        showStatusBar(false);

        super.init();

        // The fields must exist before buildCenterPanel places them and registerComponents
        // registers them.
        initAssets();

        JPanel myPanel = buildCenterPanel();

        // Gives a 15-pixel empty margin outside a lowered etched border and another 15-pixel
        // margin inside it.
        myPanel.setBorder(
            new CompoundBorder(
                BorderFactory.createEmptyBorder(15, 15, 15, 15),
                new CompoundBorder(
                    BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                    BorderFactory.createEmptyBorder(15, 15, 15, 15)
                )
            )
        );

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(myPanel, "Center");
        add(mainPanel);

        registerComponents();

        // The title is set only when the resource defines frame.title; otherwise it is left as the
        // base sheet set it.
        String title = ResourceManager.getStringOrNull(this, "frame.title");

        if (title != null) {
            setTitle(getString("frame.title"));
        }

        // Runs after the components are built, so the fields it fills are already on the panel.
        populateFields();

        // The sheet's own OK handling is replaced, so pressing OK runs validation and the store
        // paths in SaveUserFolderAction instead.
        btnOK.removeActionListener(this);
        btnOK.addActionListener(new SaveUserFolderAction(this));

        super.setVisible(true);
    }

    private void populateFields() {
        // Outside editing mode the fields start empty, which is the new-folder case.
        if (isCurrentlyEditing()) {
            if (this.userFolderTree.getFolder() == null) {
                return;
            }

            this.tfFolderName.setText(this.userFolderTree.getFolder().folderName);
            // The stored external ID becomes both the field's text and its context.
            this.txfExternalId.setTextOnly(this.userFolderTree.getFolder().getExternalID());
            this.txfExternalId.setContext(this.userFolderTree.getFolder().getExternalID());

            // the name of the root user folder may not be modified
            if (this.userFolderTree.getFolder().getParentFolderSID().intValue() == 0) {
                this.tfFolderName.setEditable(false);
            }
        }
    }

    protected void initAssets() {
        this.lblFoldeName = new JLabel();
        this.lblExternalId = new JLabel();
        this.tfFolderName = new JLimitedTextField(60, 25);
        // Its property type drives getIsValid, which isDataValid uses to block saving.
        this.txfExternalId = new PropTypeTextField(1, "USER_FOLDER_EXTERNAL_ID");
    }

    /*
     * Returns center panel JPanel.
     *
     * @return JPanel
     */
    protected JPanel buildCenterPanel() {
        TableLayout myTable = new TableLayout();
        myTable.rowSpacing(5);
        myTable.columnSpacing(5);

        JPanel centerPanel = new JPanel(myTable);

        // Row 0 holds the name, row 1 the external ID; labels sit in column 0 and fields in column
        // 1.
        centerPanel.add("0 0 hHlwW", this.lblFoldeName);
        centerPanel.add("1 0 hHl", this.tfFolderName);
        centerPanel.add("0 1 hHlwW", this.lblExternalId);
        centerPanel.add("1 1 hHl", this.txfExternalId);

        return centerPanel;
    }

    /**
     * Registers the label components by name.
     */
    protected void registerComponents() {
        // The folder-name label is registered under the key "lblId".
        register("lblId", this.lblFoldeName);
        register("lblExternalId", this.lblExternalId);
    }

    /*
     * @see strata.common.gui.UpdateInterface#updateList()
     */
    public void updateList() {
    }

    /**
     * Replaces the OK button's listener. As an inner class it reads the sheet's fields and flags
     * directly, and it keeps the sheet as caller for the tree and for dialog parenting.
     */
    public class SaveUserFolderAction implements ActionListener {
        private UserFolderPropertySheet caller = null;
        private boolean editableValue = false;
        private boolean dataValid = false;

        /**
         *  Creates a new SaveUserFolderAction object.
         *
         * @param userFolderPropertySheet the property sheet this action saves.
         */
        public SaveUserFolderAction(UserFolderPropertySheet userFolderPropertySheet) {
            this.caller = userFolderPropertySheet;
        }

        /*
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            try {
                // Invalid input returns silently; the dialog stays open with no message.
                if (!isDataValid()) {
                    return;
                }

                // The sheet's newFolder flag chooses between creating a child folder and storing
                // the current one.
                if (isNewFolder()) {
                    createNew();
                } else {
                    edit();
                }
            } catch (SaveFailedException e1) {
                // Only SaveFailedException reaches the user here; other failures are caught
                // inside edit and createNew.
                e1.printStackTrace();
                JOptionPane.showMessageDialog(this.caller, "Error " + e1.getMessage());
            }
        }

        private boolean isDataValid() {
            // Pending cell edits are committed before the text is read, so the checks see the
            // latest input.
            stopAllTableCellEditing(this.caller);

            // An empty folder name is rejected, and the external ID must pass its property-type
            // check.
            if (StringUtil.isEmpty(tfFolderName.getText())) {
                return false;
            }

            if (!txfExternalId.getIsValid()) {
                return false;
            }

            this.dataValid = true;
            return true;
        }

        /**
         * When done editing the User Folder name field, save the info in the database.
         */
        private synchronized void edit() throws SaveFailedException {
            // edit stores the tree's current folder; it does not create one.
            final UserFolderTree folderTree = this.caller.userFolderTree;
            final UserFolder folder = folderTree.getFolder();
            FrameworkPanel parentPanel = folderTree.parentPanel;

            // A null or read-only folder returns before anything is stored, and saveChanges is
            // skipped too.
            if ((folder == null) || !folder.isWritable()) {
                // ignore when User Folder is not writable
                return;
            }

            this.editableValue = false;
            boolean isDupe = false;
            // The old name is kept so that a duplicate-name failure can restore the tree node's
            // label.
            final String oldFolderName = folder.getFolderName();

            if (isFolderNew()) {
                try {
                    // The flag is cleared before storing and again in finally, so it is false
                    // whether or not the store succeeds.
                    setFolderNew(false);
                    parentPanel.setWindowBusy(true);
                    folder.setFolderName(tfFolderName.getText());
                    folder.setExternalID(txfExternalId.getText());

                    // Worker.post runs the store on a worker thread while this thread keeps
                    // dispatching events. Any exception from the task is rethrown here and reaches
                    // the catches below.
                    Worker.post(
                        new Task() {
                            public Object run() throws Exception {
                                caller.userFolderTree.getFolder().store();
                                return null;
                            }
                        }
                    );

                    UserFolderNode currentNode = null;

                    if (folderTree.getSelectionPath().getLastPathComponent() != null) {
                        currentNode = (UserFolderNode) folderTree.getSelectionPath().getLastPathComponent();
                    }

                    // Marks the coming folder change as GUI-triggered before the event fires.
                    folderTree.parent.setCurrentGUIEventTrigger(true);

                    // folder event needs customer info:
                    ParamSet nodeChangeSet = new ParamSet();
                    // The change event carries the customer key of the selected node, that
                    // customer's service provider and the logged-in user's key.
                    nodeChangeSet.setParam("pk_customer", currentNode.getPkCustomer().toString());
                    nodeChangeSet.setParam("pk_service_provider", "" +
                        AdminManager.getAdminManager().getServiceProviderOfCustomer(currentNode.getPkCustomer()));
                    nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());
                    folderTree.fireFolderChangeEvent(nodeChangeSet);
                } catch (BOException be) {
                    if (be.getNestedException() instanceof PersisterException) {
                        PersisterException pe = (PersisterException) be.getNestedException();
                        SQLException se = pe.getSQLException();

                        // SQL error code 1 is handled as a unique-constraint clash: the UNQ_CONST
                        // message names the typed text, the duplicate node is removed, tree
                        // editing stops and the selection moves to the parent.
                        if (se.getErrorCode() == 1) {
                            BOCollection boc = new BOCollection();
                            boc.add(tfFolderName.getText());
                            boc.add("folder");
                            Display.message(new SystemMessage("UNQ_CONST", boc));

                            // The parent path is taken before the duplicate node is removed, while
                            // the selection still points at it.
                            TreePath tp = folderTree.getSelectionPath().getParentPath();
                            folderTree.removeDuplicateFolder();
                            folderTree.setTreeCellEditing(false);
                            folderTree.setSelectionPath(tp);
                        }
                    }
                } catch (Exception exp) {
                    Log.error(exp);
                } finally {
                    setFolderNew(false);
                    parentPanel.setWindowBusy(false);
                }
            } else if (isCurrentlyEditing()) {
                try {
                    // Copies both fields into the current folder and stores it through
                    // Worker.post, as in the branch above.
                    folder.setFolderName(tfFolderName.getText());
                    folder.setExternalID(txfExternalId.getText());
                    Worker.post(
                        new Task() {
                            public Object run() throws Exception {
                                caller.userFolderTree.getFolder().store();
                                return null;
                            }
                        }
                    );

                    UserFolderNode currentNode = null;

                    if (folderTree.getSelectionPath().getLastPathComponent() != null) {
                        currentNode = (UserFolderNode) folderTree.getSelectionPath().getLastPathComponent();
                    }

                    folderTree.parent.setCurrentGUIEventTrigger(true);

                    // folder event needs customer info:
                    ParamSet nodeChangeSet = new ParamSet();
                    nodeChangeSet.setParam("pk_customer", currentNode.getPkCustomer().toString());
                    nodeChangeSet.setParam("pk_service_provider",
                        "" + AdminManager.getAdminManager().getServiceProviderOfCustomer(currentNode.getPkCustomer()));
                    nodeChangeSet.setParam("pk_user", ((User) StrataClient.getIdentity()).getPkUser().toString());
                    folderTree.fireFolderChangeEvent(nodeChangeSet);
                } catch (BOException be) {
                    if (be.getNestedException() instanceof PersisterException) {
                        PersisterException pe = (PersisterException) be.getNestedException();
                        SQLException se = pe.getSQLException();

                        // On a duplicate name the folder-name message is shown and the selected
                        // node's label is set back to oldFolderName.
                        if (se.getErrorCode() == 1) {
                            BOCollection boc = new BOCollection();
                            boc.add(tfFolderName.getText());
                            boc.add("folder");
                            Display.message(new SystemMessage("UNQ_CONST", boc));
                            folderTree.setTreeCellEditing(false);

                            if (folderTree.getSelectionPath().getLastPathComponent() != null) {
                                UserFolderNode currentNode = (UserFolderNode) folderTree.getSelectionPath()
                                             .getLastPathComponent();
                                currentNode.setNodeName(oldFolderName);
                            }
                        } else {
                            // Other persister errors, and BOExceptions without a persister cause,
                            // are shown in a dialog.
                            JOptionPane.showMessageDialog(this.caller, "Error " + be.getMessage());
                        }
                    } else {
                        JOptionPane.showMessageDialog(this.caller, "Error " + be.getMessage());
                    }
                } catch (Exception exp) {
                    // Other failures are logged and reported. The busy state and the editing flag
                    // are cleared either way.
                    Log.error(exp, "UserFolder Store Error");
                    JOptionPane.showMessageDialog(this.caller, "Error " + exp.getMessage());
                } finally {
                    parentPanel.setWindowBusy(false);
                    // The editing flag is cleared on every outcome, success or failure.
                    setCurrentlyEditing(false);
                }
            }

            // Runs after either branch, including after failures handled above; only the early
            // return for a null or read-only folder skips it.
            UserFolderPropertySheet.this.saveChanges();
        }

        /**
         * When asked to create a new User Folder, save the info in the database.
         */
        private void createNew() throws SaveFailedException {
            // The selected tree node becomes the parent of the new folder.
            final UserFolderTree folderTree = this.caller.userFolderTree;
            final UserFolder folder = folderTree.getFolder();
            FrameworkPanel parentPanel = folderTree.parentPanel;

            if ((folderTree.getSelectionPath() != null)
                    && (folderTree.getSelectionPath().getLastPathComponent() != null)) {
                // do nothing NEVER REMOVE THIS IF.  MAKES SURE
                // THAT IF EDIT FIELD NOT ON A NODE, DOES NOT ATTEMPT TO CREATE AND THROW
                // AN EXCEPTION IF ITS ON LOCALIZATION NOT SELECTING A PKCUSTOMER NODE
            } else {
                Log.info("Cannot create User Folder without selecting a NODE");

                return;
            }

            // While a tree cell is being edited, creation is skipped and saveChanges is not
            // called.
            if (folderTree.isTreeCellEditing()) {
                return;
            }

            try {
                // The busy state set here is cleared in finally on every path, including the early
                // returns below.
                parentPanel.setWindowBusy(true);

                parentPanel.setStatusText(ResourceManager.getString(this, "newGrpMsg"));

                // The node and path are captured as finals before Worker.post: the task reads the
                // node, and the path is used afterwards to select the new child.
                final UserFolderNode currentNode = (UserFolderNode) folderTree.getSelectionPath()
                             .getLastPathComponent();
                final TreePath currPath = folderTree.getSelectionPath();

                /*
                 *  Worker.post() is used to provide a time window for paint events, activities that otherwise would
                 *  not be processed while this is running.
                 */
                UserFolder newFolder = (UserFolder) Worker.post(
                        new Task() {
                            public Object run() throws Exception {
                                try {
                                    UserFolder folder = new UserFolder();
                                    // The new folder takes the selected node's folder SID as its
                                    // parent and the node's customer key.
                                    folder.setParentFolderSID(currentNode.getFolderSID());
                                    folder.setPkCustomer(currentNode.getPkCustomer());
                                    // dont need to set User Folder SID
                                    folder.setFolderName(tfFolderName.getText());
                                    folder.setExternalID(txfExternalId.getText());
                                    folder.store();

                                    return folder;
                                } catch (BOException bo) {
                                    if (bo.getNestedException() instanceof PersisterException) {
                                        PersisterException pe = (PersisterException) bo.getNestedException();
                                        SQLException se = pe.getSQLException();

                                        // The duplicate-name message names the typed text. The
                                        // rethrow below makes Worker.post throw, so the
                                        // tree is left unchanged.
                                        if (se.getErrorCode() == 1) {
                                            BOCollection boc = new BOCollection();
                                            UserFolderTree tree = caller.userFolderTree;
                                            boc.add(tfFolderName.getText());
                                            boc.add("folder");
                                            Display.message(new SystemMessage("UNQ_CONST", boc));
                                        }
                                    }

                                    throw bo;
                                } catch (Exception be) {
                                    throw be;
                                }
                            }
                        }
                    );

                // A null result is logged and returns before the tree changes or saveChanges runs.
                if (newFolder == null) {
                    Log.error("Folder Could not be created");

                    return;
                }

                // Copied into finals for building the new node: the customer and parent SID come
                // from the selected node, and the SID and external ID from the stored folder.
                final Integer pkCustomer = currentNode.getPkCustomer();
                final Integer grpSID = newFolder.getFolderSID();
                final Integer folderSID = currentNode.getFolderSID();
                final String externalID = newFolder.getExternalID();

                // if current user has not system admin privileges, we need to assign the
                // new user folder to them.
                if (!StrataClient.getIdentity().isSystemAdministrator()) {
                    // off load the grantFolderAccess to a worker thread
                    final Integer grpSIDFinal = grpSID;

                    // Allow reaction to triggered GUI event:
                    this.caller.userFolderTree.parent.setCurrentGUIEventTrigger(true);

                    // Runs only after the folder is stored, so if this grant fails the outer catch
                    // reports it while the folder already exists and no node is inserted.
                    Worker.post(
                        new Task() {
                            public Object run() throws Exception {
                                // now do non gui stuff
                                User currUser = (User) StrataClient.getIdentity();
                                currUser.grantFolderAccess(grpSIDFinal);
                                currUser.store();

                                return null;
                            }
                        }
                    );
                }

                // reset the last selected folder so that it can be selected by select folder action listener on userFolderJTree
                this.caller.userFolderTree.setLastSelectedFolderSID(newFolder.getFolderSID());

                // The node mirrors the stored folder, with the selected node's SID as its real
                // parent.
                UserFolderNode newNode = new UserFolderNode();
                newNode.setNodeName(newFolder.getFolderName());
                newNode.setPKCustomer(pkCustomer);
                newNode.setFolderSID(grpSID);
                newNode.setRealParentFolderSID(folderSID);
                newNode.setExternalId(externalID);

                DefaultTreeModel theModel = (DefaultTreeModel) this.caller.userFolderTree.getModel();
                // Index 0 puts the new node first among the selected node's children.
                theModel.insertNodeInto(newNode, currentNode, 0);
                this.caller.userFolderTree.parent.setTreeModel(theModel);

                // The new child is selected, and expanding the selection path shows it.
                this.caller.userFolderTree.setSelectionPath(currPath.pathByAddingChild(newNode));
                this.caller.userFolderTree.expandPath(this.caller.userFolderTree.getSelectionPath());
            } catch (Exception exp) {
                Log.error(exp, "Error Creating New User Folder");
                // After the error dialog, the return skips saveChanges; the finally block still
                // clears the busy state.
                JOptionPane.showMessageDialog(this.caller, "Error " + exp.getMessage());

                return;
            } finally {
                parentPanel.setWindowBusy(false);
            }

            // Not reached after a failure, nor after the early returns for a missing
            // selection or an active cell edit.
            UserFolderPropertySheet.this.saveChanges();
        }

        /**
         *  Sets the new status of the fields as yes=true, no=false.
         *
         * @param isNewFolder What is the flag to set.
         */
        public void setFolderNew(boolean isNewFolder) {
            // Writes the outer sheet's newFolder field, so it changes which path the next
            // actionPerformed takes.
            newFolder = isNewFolder;
        }

        /**
         *  Returns true, false if this is a new folder being created.
         *
         * @return boolean what is the status of this flag. nw or an existing
         *         User Folder
         */
        public boolean isFolderNew() {
            return newFolder;
        }
    }

    public boolean isNewFolder() {
        return newFolder;
    }

    /**
     * Set by the caller before OK is pressed so that the save takes the createNew path.
     */
    public void setNewFolder(boolean newFolder) {
        this.newFolder = newFolder;
    }

    public boolean isCurrentlyEditing() {
        return currentlyEditing;
    }

    /**
     * Must be set before init for populateFields to fill the fields; edit resets it after storing.
     */
    public void setCurrentlyEditing(boolean currentlyEditing) {
        this.currentlyEditing = currentlyEditing;
    }
}
