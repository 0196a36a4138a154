/*
 * A Swing property sheet that creates, copies or edits one Subscriber business object. It shows
 * the subscriber's name, customer, folder and external id, and lists its services and SIP devices
 * in two tabs. Typed values reach the object through updateBO and a name document listener. The
 * object's property and model change events refresh the title, the name field and the services
 * table. Service buttons and double clicks dispatch on the service code (VOICE, SELFCARE, ADDRESS,
 * HSD) to station editors, other property sheets or service orders run through the subscriber.
 * init must run before anything else, because it builds the widgets, loads the object and installs
 * the table models the other methods use.
 */
package strata.subscriber.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.cisco.bac.BACSubscriberService;
import strata.cisco.bac.BACSubscriberServiceBOKey;
import strata.cisco.bac.BacHsdPropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOVisitorException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.DnDSgTable;
import strata.common.gui.DynamicDocumentListener;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.UpdateInterface;
import strata.common.gui.dnd.datatransfer.SipDeviceTransferable;
import strata.common.gui.dnd.datatransfer.SubscriberServiceTransferable;
import strata.common.gui.dnd.table.TransferableTableModel;
import strata.common.gui.userFolder.UserFolderTreeComboBox;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.sa.StationFindCriteria;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.sa.AddressPropertySheet;
import strata.sa.StationEditor;
import strata.sa.StationEditorPanel;
import strata.sa.StationUtil;
import strata.sa.TxfComboDelegate;
import strata.sipdevice.bo.Polycom;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.subscriber.ServiceOrder;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.VoiceVerifyOrder;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.SubscriberServiceBOKey;
import strata.subscriber.selfcare.SelfCarePropertySheet;
import strata.subscriber.selfcare.SelfCarePropertySheetFactory;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SubscriberManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SIPDeviceInfo;

/**
 * This sheet generates a Table which contains a listing of that Subscriber's
 * services.
 * 
 */

public class SubscriberPropertySheet extends PropertySheet implements ActionListener, PropertyChangeListener, ModelChangeListener {

    /**
     * Used as the lookup key for every I18NManager string at the end of the class. Static fields
     * initialise in textual order, so this one must stay above those constants or they would be
     * looked up with a null class.
     */
    private static Class thisClass = SubscriberPropertySheet.class;

    /**
     * SID of the subscriber to load; null makes instantiateBO build a new Subscriber instead.
     */
    private Integer subsSID;
    /**
     * Customer key. The caller supplies it for a new subscriber; otherwise it is taken from the
     * loaded or passed subscriber. It is later handed to the address, HSD and self-care sheets.
     */
    private Integer pkCustomer;
    /**
     * The object being edited, set by instantiateBO or by the Subscriber constructor. Listeners
     * added to it in instantiateBO are removed again in destroy.
     */
    private Subscriber subscriber;
    private JTextField txfName;
    private TxfComboDelegate txfCustomer;
    private UserFolderTreeComboBox cboUserFolder;
    /**
     * When true, instantiateBO edits a duplicate of the read subscriber rather than the read
     * object itself.
     */
    private boolean isCopy = false;
    /**
     * Told to updateList after every save attempt that gets past validation. If it is a
     * StationEditorPanel, it is also told after an address service is deleted.
     */
    private UpdateInterface notifyObject;
    /**
     * Title captured once in init, so setProxyTitle can rebuild "base - name" each time the name
     * changes.
     */
    private String baseTitle;

    private JButton btnNew;
    private JButton btnEdit;
    private JButton btnDelete;
    private JButton btnVerify;
    /**
     * Listener attached to the voice verification status pane; its cancel interrupts the running
     * verify order.
     */
    private StatusPaneListener statusPaneListener;

    /**
     * Kept in a field so destroy can detach it from the name field's document.
     */
    private SubscriberDocumentListener docListSubs;
    private TableMouseListener msLsnTable;
    private AdminService adminService = null;

    // services table
    JTabbedPane tabPane;
    private SgTable tblSvc;
    private SgTable tblSipDevices;
    private ServiceTableModel tblMdlSvc;
    private SipDeviceTableModel tblMdlSipDevices;
    private PropTypeTextField txfExternalId;
    private boolean ignoreExternalIdVld = false; // set after a failed save with an empty, invalid external id; reset on edit

    /**
     * New-subscriber form with no SID and no customer key.
     */
    public SubscriberPropertySheet(UpdateInterface notifyObject) {
        this((Integer) null, notifyObject);
    }

    public SubscriberPropertySheet(Integer subsSID, UpdateInterface notifyObject) {
        this(subsSID, notifyObject, false);
    }

    /**
     * Reuses the given object, so instantiateBO skips the database read; subs must not be null,
     * since its SID is read before anything else. The fields are assigned after the delegated
     * constructor, which only stores values, and init reads them later.
     */
    public SubscriberPropertySheet(Subscriber subs, UpdateInterface notifyObject) {
        this(subs.getSID(), notifyObject, false);
        this.subscriber = subs;
        this.pkCustomer = subs.getPkCustomer();
    }

    public SubscriberPropertySheet(Integer subsSID, UpdateInterface notifyObject, boolean isCopy) {
        this(subsSID, notifyObject, isCopy, null);
    }

    /**
     * Only stores its arguments; no widget is built and nothing is read until init runs.
     */
    public SubscriberPropertySheet(Integer subsSID, UpdateInterface notifyObject, boolean isCopy, Integer pkCustomer) {
        this.subsSID = subsSID;
        this.notifyObject = notifyObject;
        this.isCopy = isCopy;
        this.pkCustomer = pkCustomer;
    }

    public Integer getSubscriberSID() {
        return subsSID;
    }

    /**
     * Apply is hidden and alignment and resizing are set before super.init builds the sheet. The
     * base title is read after it. The remaining steps lay out labels and fields in a two-column
     * grid, with the tabbed services and SIP device tables beneath them.
     */
    public void init() {
        setButtonAlignment("BOTTOM_RIGHT");
        setResizable(false);
        showApply(false);
        super.init();
        baseTitle = getTitle();
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel pnlCenter = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        // name
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JLabel lblName = new JLabel();
        register("lblName", lblName);
        pnlCenter.add(lblName, gbc);

        // customer
        JLabel lblCustomer = new JLabel();
        register("lblCustomer", lblCustomer);
        gbc.gridy++;
        pnlCenter.add(lblCustomer, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;

        // name
        gbc.gridx = 1;
        gbc.gridy = 0;
        txfName = new JLimitedTextField(200, 30);
        // The listener copies the typed name onto the subscriber through
        // SubscriberDocumentListener.performUpdate.
        docListSubs = new SubscriberDocumentListener(this);
        txfName.getDocument().addDocumentListener(docListSubs);
        pnlCenter.add(txfName, gbc);

        // customer
        gbc.gridy++;
        txfCustomer = new TxfComboDelegate(20, 1, "CUSTOMER");
        pnlCenter.add(txfCustomer, gbc);

        // folder
        JLabel lblUserFolder = new JLabel();
        register("lblUserFolder", lblUserFolder);
        gbc.gridy++;
        gbc.gridx = 0;
        pnlCenter.add(lblUserFolder, gbc);
        gbc.gridx++;
        cboUserFolder = new UserFolderTreeComboBox();
        pnlCenter.add(cboUserFolder, gbc);

        // external id
        JLabel lblExternalId = new JLabel();
        register("lblExternalId", lblExternalId);
        gbc.gridy++;
        gbc.gridx = 0;
        pnlCenter.add(lblExternalId, gbc);
        gbc.gridx++;
        txfExternalId = new PropTypeTextField(1, "SUBSCRIBER_EXTERNAL_ID");
        pnlCenter.add(txfExternalId, gbc);
        // Any insert or removal in the external id clears ignoreExternalIdVld, so a newly typed
        // value is validated again on the next save. changedUpdate reports only attribute changes,
        // so it leaves the flag alone.
        txfExternalId.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                ignoreExternalIdVld = false;
            }

            public void insertUpdate(DocumentEvent e) {
                ignoreExternalIdVld = false;
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        // tabbed pane for services
        JPanel pnl = new JPanel(new GridBagLayout());
        tabPane = new JTabbedPane();
        add("Center", tabPane);
        tabPane.add(ResourceManager.getString(this, "servicesTabTitle"), pnl);
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        pnlCenter.add(tabPane, gbc);

        // constraints
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.anchor = GridBagConstraints.NORTHWEST;

        // services table
        tblSvc = new ServicesTable();
        // Column 0 holds the SubscriberService itself at width 0. processButtonStates and the
        // perform methods read it back through getRowData(row).elementAt(0).
        tblSvc.setColumnTypes(new Object[] {SubscriberService.class, String.class, String.class});
        tblSvc.setColumnNames(new String[] {" ", ResourceManager.getString(this, "description"),
                ResourceManager.getString(this, "summary")});
        tblSvc.setColumnWidths(new int[] {0, 100, 100});
        // Double clicks on a row open the selected service when Edit is enabled.
        msLsnTable = new TableMouseListener();
        tblSvc.addMouseListener(msLsnTable);

        gbc2.gridx = 0;
        gbc2.gridwidth = 3;
        gbc2.gridheight = 4;
        gbc2.fill = GridBagConstraints.BOTH;
        JScrollPane scroller = SgTable.createTableScrollPane(tblSvc);

        // The listener sits on both the viewport and the table, so drops onto rows and drops onto
        // the empty area below them both reach dropDataOnTable.
        DropTargetListener dtl = new TableDropListener();
        addDropTarget(scroller.getViewport(), dtl);
        addDropTarget(tblSvc, dtl);

        scroller.setPreferredSize(new Dimension(400, 125));
        scroller.setMinimumSize(new Dimension(400, 125));
        pnl.add(scroller, gbc2);
        // Each selection change re-evaluates which of Delete, Verify and Edit apply to the
        // selected row.
        tblSvc.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                processButtonStates();
            }
        });

        // buttons

        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        gbc2.gridy = 0;
        gbc2.gridx = 5;

        btnNew = new JButton();
        register("btnNew", btnNew);
        btnNew.addActionListener(this);
        pnl.add(btnNew, gbc2);

        btnEdit = new JButton();
        register("btnEdit", btnEdit);
        btnEdit.addActionListener(this);
        gbc2.gridy++;
        pnl.add(btnEdit, gbc2);

        btnDelete = new JButton();
        register("btnDelete", btnDelete);
        btnDelete.addActionListener(this);
        gbc2.gridy++;
        pnl.add(btnDelete, gbc2);

        btnVerify = new JButton();
        register("btnVerify", btnVerify);
        btnVerify.addActionListener(this);
        gbc2.gridy++;
        pnl.add(btnVerify, gbc2);

        // sip devices table
        JPanel sipDevPnl = new JPanel(new GridBagLayout());
        tabPane.add(ResourceManager.getString(this, "sipDevicesTabTitle"), sipDevPnl);
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        tblSipDevices = new SipDevicesTable();
        // Column 0 holds the SIPDeviceInfo object, mirroring the services table.
        tblSipDevices.setColumnTypes(new Object[] {SIPDeviceInfo.class, String.class, String.class, String.class, String.class});
        tblSipDevices.setColumnNames(new String[] {" ", ResourceManager.getString(this, "macAddr"),
                ResourceManager.getString(this, "vendor"), ResourceManager.getString(this, "model"),
                ResourceManager.getString(this, "firmware"), ResourceManager.getString(this, "name"),
                ResourceManager.getString(this, "userprofile")});
        tblSipDevices.setColumnWidths(new int[] {0, 70, 60, 60, 50, 130, 30});

        JScrollPane scroller2 = SgTable.createTableScrollPane(tblSipDevices);

        // A separate instance of the same listener class, so drops on the SIP devices tab also go
        // to dropDataOnTable and add services to the subscriber.
        DropTargetListener dtl2 = new TableDropListener();
        addDropTarget(scroller2.getViewport(), dtl2);
        addDropTarget(tblSipDevices, dtl2);

        scroller2.setPreferredSize(new Dimension(500, 125));
        scroller2.setMinimumSize(new Dimension(500, 125));
        sipDevPnl.add(scroller2, gbc2);
        tblSipDevices.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                processButtonStates();
            }
        });

        // caret listener
        txfName.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                processButtonStates();
            }
        });

        setDefaultComponent(txfName);
        add(pnlCenter);

        // The subscriber must exist before the table models are built, because both models take
        // this.subscriber. Both start with a null collection that populateGUI fills. Any exception
        // logs, shows GUI_UNKNO, marks a fresh adapter closed and hides the sheet.
        try {
            instantiateBO();

            tblMdlSvc = new ServiceTableModel(this.subscriber, null);
            tblSvc.setModel(tblMdlSvc);

            tblMdlSipDevices = new SipDeviceTableModel(this.subscriber, null);
            tblSipDevices.setModel(tblMdlSipDevices);

            populateGUI();
        } catch (Exception e) {
            Log.error(e, "Error instatiating subscriber");
            Display.message("GUI_UNKNO");
            getAdapter(this).setClosed(true);
            setVisible(false);
        }
    }

    /**
     * Creates a DropTarget that routes c's drag events to dtl and installs it on c.
     */
    public void addDropTarget(Component c, DropTargetListener dtl) {
        DropTarget dt = new DropTarget(c, dtl);
        c.setDropTarget(dt);
    }

    /**
     * Handles two drop shapes. A Vector of SubscriberService objects from a local drag is added
     * item by item. A string holds station rows separated by CRLF, each with colon-separated
     * fields. From each row, field 1 up to its first '-' becomes the definition link (for example
     * "1234-2" gives "1234"), field 2 is the DN, and field 7 is the station SID used to look up
     * the switch ID. A row with fewer than eight fields throws. drop then reports failure, and
     * services added from earlier rows stay on the object unstored.
     */
    public void dropDataOnTable(Object data) {
        boolean added = false;
        SubscriberService ss = null;

        /**
         * This is a local drop of a SubscriberService
         */
        if (data != null && data instanceof Vector) {
            Iterator iter = ((Vector) data).iterator();

            while (iter.hasNext()) {
                ss = (SubscriberService) iter.next();

                subscriber.addService(ss);

                added = true;
            }
        }

        /**
         * This is an external drop of station rows
         */
        else if (data != null && data instanceof String && !("").equals(data)) {
            String droppedString = (String) data;

            String[] stationRows = StringUtil.split(droppedString, "\r\n");

            for (int i = 0; i < stationRows.length; i++) {
                String[] stationRow = StringUtil.split(stationRows[i], ":");

                Integer in_sid = Integer.valueOf(stationRow[7]);

                ss = new SubscriberService();

                ss.setCode("VOICE");
                ss.setDefLink(stationRow[1].split("-")[0]);
                ss.setPropTypePkgSID(new Integer(3));
                ss.setSummary("DN=" + stationRow[2] + " Switch=" + SwitchManager.getSwitchIDBySid(in_sid));

                // Removes any stored VOICE service with the same definition link before the new
                // one is added, so a dropped station replaces rather than duplicates its voice
                // service.
                checkAndDelteOldService(ss);

                subscriber.addService(ss);

                added = true;
            }
        }

        // Stores once after all rows, and only when something was added. A store failure is only
        // logged; the added services stay on the in-memory subscriber.
        if (added) {
            try {
                subscriber.store();
            } catch (BOException e) {
                Log.error(e, "Error auto-saving Subscriber Object after " + "dragging new Voice service on top it.");
            }
        }
    }

    /**
     * Deletes an existing voice service that links to the same definition.
     */
    private void checkAndDelteOldService(SubscriberService ss) {
        SubscriberService oldSS = null;

        try {
            // Looks up a VOICE service by the new definition link, quoted through DBUtil.q.
            // NoSuchBOException means none exists and returns quietly. Otherwise delete is
            // followed by store to write the removal. Any other error is logged, and the caller
            // still adds the new service.
            oldSS = (SubscriberService) BO.read(SubscriberServiceBOKey.class, " CODE='VOICE' AND DEFINITION_LINK="
                    + DBUtil.q(ss.getDefinitionLink()));

            oldSS.delete();
            oldSS.store();
        } catch (NoSuchBOException e) {
            return;
        } catch (Exception e1) {
            Log.error(e1, "Error reading/deleting Old SubscriberService Object");
        }
    }

    /**
     * Disables the editable fields and New. The OK, Delete and Verify buttons are gated on
     * isViewOnly in processButtonStates, while Edit stays tied only to selection.
     */
    public void setViewOnly() {
        super.setViewOnly();
        txfCustomer.setEnabled(false);
        txfName.setEnabled(false);
        txfExternalId.setEnabled(false);
        cboUserFolder.setEnabled(false);
        btnNew.setEnabled(false);
    }

    /**
     * Three cases. With a SID and no passed object, the subscriber is read and pkCustomer is taken
     * from it. With isCopy, a duplicate is edited, so the read object stays untouched. Without a
     * SID, a new Subscriber gets pkCustomer as both its customer and its folder SID. For example,
     * SID 5 with isCopy true reads subscriber 5 and edits its duplicate.
     */
    private void instantiateBO() throws Exception {
        if (subsSID != null) {
            Subscriber subsLocal = subscriber;
            if (subsLocal == null) {
                subsLocal = (Subscriber) BO.read(new SubscriberBOKey(subsSID));
                pkCustomer = subsLocal.getPkCustomer();
            }

            if (isCopy) {
                subscriber = (Subscriber) subsLocal.duplicate();
            } else {
                subscriber = subsLocal;
            }
        } else { /* Means it's a new Subscriber being created */
            subscriber = new Subscriber();
            subscriber.setPkCustomer(pkCustomer);
            subscriber.setUserFolderSID(pkCustomer);
        }
        // These registrations let name changes and service additions or removals on the object
        // refresh this sheet; destroy removes both.
        subscriber.addModelChangeListener(this);
        subscriber.addPropertyChangeListener(this);
    }

    /**
     * gets values from this.subscriber and sets it on the GUI
     */
    private void populateGUI() {
        // Copies the object's values into the widgets, then sets both table collections and button
        // states.
        if (this.subscriber == null) {
            return;
        }
        this.txfName.setText(this.subscriber.getName());
        // A null customer key throws here. Called from init, that lands in init's catch, which
        // closes the sheet.
        this.txfCustomer.setSelectedItemByKey(this.subscriber.getPkCustomer().toString());
        this.txfExternalId.setTextOnly(this.subscriber.getExternalId());
        this.txfExternalId.setContext(this.subscriber.getExternalId());
        // The folder combo is filled for the subscriber's customer before the subscriber's folder
        // is selected by key.
        this.cboUserFolder.getValues(this.subscriber.getPkCustomer());
        this.cboUserFolder.setSelectedItemByKey(this.subscriber.getUserFolderSID());
        resetTitle();
        this.tblMdlSvc.setCollection(this.subscriber.getServices());
        // SIP devices are fetched by SID, so a subscriber without a SID keeps the empty device
        // table.
        if (this.subscriber.getSID() != null) {
            this.tblMdlSipDevices.setCollection(this.subscriber.getSipDevices(this.subscriber.getSID()));
        }
        processButtonStates();
    }

    /**
     * Gives "base - name", or "base - " when the name is null.
     */
    private void resetTitle() {
        StringBuffer buffer = new StringBuffer(20);
        if (this.subscriber.getName() != null) {
            buffer.append(this.subscriber.getName());
        }
        setProxyTitle(buffer.toString());
    }

    public void setProxyTitle(String title) {
        getProxy().setTitle(baseTitle + " - " + title);
    }

    /**
     * Enables/disables ok, delete, verify and edit buttons
     */
    private void processButtonStates() {
        // enable/disable ok button
        if (txfName.getText() != null && !txfName.getText().equals("") && !isViewOnly()) {
            btnOK.setEnabled(true); // save button on bottom right
        } else {
            btnOK.setEnabled(false); // save button on bottom right
        }

        // delete button
        int selRows = this.tblSvc.getSelectedRowCount();
        this.btnDelete.setEnabled((selRows != 0) && !this.isViewOnly());

        // verify button
        int selectedRowNum = tblSvc.getSelectedRow();
        Vector v = this.tblSvc.getRowData(selectedRowNum);
        // self care and HSD services can't be verified
        if (v.elementAt(0) != null && (v.elementAt(0) instanceof SubscriberService)) {
            SubscriberService subsServ = (SubscriberService) v.elementAt(0);
            boolean isSelfCare = "SELFCARE".equals(subsServ.getCode());
            boolean isHsd = "HSD".equals(subsServ.getCode());
            if ((selRows != 0) && !this.isViewOnly() && !isSelfCare && !isHsd) {
                this.btnVerify.setEnabled(true);
            } else {
                this.btnVerify.setEnabled(false);
            }
        } else {
            this.btnVerify.setEnabled(false);
        }

        // edit button
        this.btnEdit.setEnabled(selRows != 0);
    }

    /**
     * Detaches the name listener and both subscriber listeners, so the subscriber object stops
     * calling back into this sheet.
     */
    public void destroy() {
        this.txfName.getDocument().removeDocumentListener(this.docListSubs);

        this.docListSubs = null;
        if (this.subscriber != null) {
            this.subscriber.removePropertyChangeListener(this);
            this.subscriber.removeModelChangeListener(this);
        }
    }

    public void saveChanges() {
        save();
    }

    public String getChangedItemString() {
        return CHANGED_ITEM;
    }

    /**
     * Delegates to graphModified on the subscriber; it is false until a subscriber exists.
     */
    public boolean isChanged() {
        if (this.subscriber != null) {
            return this.subscriber.graphModified();
        } else {
            return false;
        }
    }

    /**
     * Validates, optionally asks to delete an empty subscriber, stores it and closes on success.
     * Failures leave the sheet open with a message.
     */
    public void save() {
        setWindowBusy(true);

        if (!isDataValid()) {
            // A blank, invalid external id sets the ignore flag, so the next OK accepts it. For
            // example, the first save with a blank id fails; the second passes unless the field
            // was edited in between.
            if (StringUtil.isEmpty(txfExternalId.getText()) && !txfExternalId.getIsValid()) {
                ignoreExternalIdVld = true;
            }
            // Extra hint shown only when validation failed and a persisted subscriber has no
            // folder; other validation failures return without a message.
            if ((subscriber != null) && (subscriber.isPersistent()) && (subscriber.getUserFolderSID() == null)) {
                Display.message("VLD_NO_FOLDER");
            }
            setWindowBusy(false);
            return;
        }

        try {
            // ask whether to delete the subscriber if all services are deleted
            if (subscriber.getSID() != null && subscriber.services.size() == 0) {
                String question = "";
                if (tblMdlSipDevices.getRowCount() > 0) {
                    question = DELETE_SBS_AND_SIP_DEVICES;
                } else {
                    question = DELETE_SBS;
                }

                int answer = JOptionPane.showConfirmDialog(this, question, DEL_SBS_TITLE, JOptionPane.YES_NO_OPTION);

                if (answer == JOptionPane.YES_OPTION) {
                    subscriber.delete();
                }
            }

            // The sheet closes only after a successful store; any exception skips setClosed.
            this.subscriber.store();
            setClosed(true);
        } catch (BOVisitorException ve) {
            // A nested SQLIntegrityConstraintViolationException is reported as a duplicate
            // external id. The field is cleared, which also resets ignoreExternalIdVld through its
            // document listener. Other persister errors get GEN_PERERR.
            if (ve.getNestedException() instanceof PersisterException) {
                PersisterException pe = (PersisterException) ve.getNestedException();
                if (pe.getNestedException() instanceof SQLIntegrityConstraintViolationException) {
                    Display.message(new SystemMessage("WS_EXTERNAL_ID_EXISTS", new String[] {txfExternalId.getText()}));
                    txfExternalId.setText("");
                    return;
                } else {
                    Log.error(pe);
                    Display.message(new SystemMessage("GEN_PERERR", new String[] {SUBSCRIBER}));
                    return;
                }
            } else {
                Log.error(ve);
                Display.message(new SystemMessage("GEN_PERERR", new String[] {SUBSCRIBER}));
                return;
            }
        } catch (Exception e) {
            Log.error(e, "Exception saving Subscriber");
            Display.message(new SystemMessage("GEN_PERERR", new String[] {SUBSCRIBER}));
            return;
        } finally {
            setWindowBusy(false);
            this.notifyObject.updateList();
        }
    }

    /*
     * check GUI for valid entry
     */
    private boolean isDataValid() {
        // updateBO runs first so the checks read the values currently typed. A null subscriber
        // counts as valid.
        this.updateBO();
        if (this.subscriber == null) {
            return true;
        } else {
            // Requires a valid external id (or the ignore flag), a non-null name and a customer
            // key. An empty name passes here; processButtonStates is what keeps OK disabled for
            // it.
            return (this.subscriber != null) && (this.txfExternalId.getIsValid() || ignoreExternalIdVld)
                    && (this.subscriber.getName() != null) && (this.subscriber.getPkCustomer() != null);
        }
    }

    /**
     * sets values from the GUI onto the subscriber
     */
    private void updateBO() {
        // make sure the tables arent in edit mode
        this.tblSvc.stopAllCellEditing();

        if (this.subscriber != null) {
            this.subscriber.setName(this.txfName.getText());
            this.subscriber.setUserFolderSID(this.cboUserFolder.getSelectedFolderSID());
            this.subscriber.setExternalId(this.txfExternalId.getText());
        }
    }

    /**
     * Returns a new adapter on every call.
     */
    public Adapter getAdapter(SubscriberPropertySheet ps) {
        return new Adapter(ps);
    }

    public class Adapter extends GUIAdapter {
        public Adapter(SubscriberPropertySheet ps) {
            super(ps);
        }
    }

    /**
     * PropertySheet handles the event first; then the four service buttons are dispatched.
     */
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        Object source = event.getSource();

        if (source == this.btnNew) {
            /*
             * Save the Work to BO so we can attach Service.
             */
            try {
                // Stores the subscriber before the new-service dialog opens, so services attach to
                // a saved object. A failure is only logged and the dialog opens anyway.
                this.subscriber.store();
            } catch (BOException e) {
                Log.error(e, "Exception saving Subscriber Object");
            }

            NewServiceDialog dialog = new NewServiceDialog(this.subscriber);
            dialog.setVisible(true);
        } else if (source == this.btnEdit) {
            performEdit();
        } else if (source == this.btnDelete) {
            performDelete();
        } else if (source == this.btnVerify) {
            performVerify();
        }
    }

    private void performEdit() {
        // Does nothing without a selected row. A service without a definition link gets
        // SVC_NO_LINK. The status text is cleared in finally on every path.
        int selRow = this.tblSvc.getSelectedRow();
        if (selRow < 0) {
            return;
        }

        try {
            setWindowBusy(true);
            setStatusText(EDITING_SERVICE);

            Vector v = tblSvc.getRowData(selRow);

            SubscriberService subsServ = (SubscriberService) v.elementAt(0);

            if (subsServ.getDefinitionLink() == null || subsServ.getDefinitionLink().equals("")) {
                Display.message("SVC_NO_LINK");
                return;
            }

            editService(subsServ);
        } finally {
            clearStatusBar();
        }
    }

    private void performDelete() {
        // Only an explicit Yes proceeds; No, Cancel and closing the dialog all return before the
        // row is read.
        int selRow = this.tblSvc.getSelectedRow();
        if (selRow < 0) {
            return;
        }

        try {
            setWindowBusy(true);
            setStatusText(DELETING_SERVICE);

            int answer = JOptionPane.showConfirmDialog(this, DELETE_MSG, CONFIRM_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);

            if (answer != JOptionPane.YES_OPTION) {
                return;
            }

            Vector v = tblSvc.getRowData(selRow);

            SubscriberService subsServ = (SubscriberService) v.elementAt(0);

            if (subsServ.getDefinitionLink() == null || subsServ.getDefinitionLink().equals("")) {
                Display.message("SVC_NO_LINK");
                return;
            }

            deleteService(subsServ);
        } finally {
            clearStatusBar();
        }
    }

    private void performVerify() {
        // Same row and link checks as performEdit before dispatching to verifyService.
        int selRow = this.tblSvc.getSelectedRow();
        if (selRow < 0) {
            return;
        }

        try {
            setWindowBusy(true);
            setStatusText(VERIFYING_SERVICE);

            Vector v = tblSvc.getRowData(selRow);

            SubscriberService subsServ = (SubscriberService) v.elementAt(0);

            if (subsServ.getDefinitionLink() == null || subsServ.getDefinitionLink().equals("")) {
                Display.message("SVC_NO_LINK");
                return;
            }

            verifyService(subsServ);
        } finally {
            clearStatusBar();
        }
    }

    private void editService(SubscriberService subsServ) {
        // Dispatches on the service code; any other code is silently ignored. VOICE opens the
        // station editor in normal mode.
        if (subsServ.getCode().equals("VOICE")) {
            editVoiceService(subsServ, false);
        } else if (subsServ.getCode().equals("SELFCARE")) {
            editSelfCareService(subsServ);
        } else if (subsServ.getCode().equals("ADDRESS")) {
            editAddressService(subsServ);
        } else if (subsServ.getCode().equals("HSD")) {
            editHsdService(subsServ);
        }
    }

    private void deleteService(SubscriberService subsServ) {
        // Deleting a VOICE service opens the station editor in deactivate mode instead of deleting
        // here; the other codes issue delete orders.
        if (subsServ.getCode().equals("VOICE")) {
            editVoiceService(subsServ, true);
        } else if (subsServ.getCode().equals("SELFCARE")) {
            deleteSelfCareService(subsServ);
        } else if (subsServ.getCode().equals("ADDRESS")) {
            deleteAddressService(subsServ);
        } else if (subsServ.getCode().equals("HSD")) {
            deleteHsdService(subsServ);
        }
    }

    private void verifyService(SubscriberService subsServ) {
        // VOICE runs its own asynchronous flow. Other codes execute the definition's verify order
        // through the subscriber, but only ADDRESS reports the outcome. If the order throws,
        // result stays null and an ADDRESS service falls to ADDRESS_VERIFY_ERR.
        if (subsServ.getCode().equals("VOICE")) {
            verifyVoiceService(subsServ);
            return;
        }

        ServiceOrderResult result = null;
        try {
            ServiceOrder so = subsServ.getServiceDef().getVerifyOrder(subsServ);

            result = this.subscriber.execute(so);
        } catch (Exception e) {
            Log.error(e, "Error verifying ServiceOrder");
        }

        if (subsServ.getCode().equals("ADDRESS")) {
            // Precedence: a processed result shows success; otherwise each returned message is
            // shown; with neither, a generic verify error appears.
            if (result != null && result.isProcessed()) {
                Display.message("ADDRESS_VERIFY_SUCCESS");
            } else if (result != null && result.getMessages().size() > 0) {
                Iterator i = result.getMessages().iterator();
                while (i.hasNext()) {
                    Display.message((SystemMessage) i.next());
                }
            } else {
                Display.message("ADDRESS_VERIFY_ERR");
            }
        }
    }

    private void verifyVoiceService(SubscriberService subsServ) {
        try {
            StationAdminService service = (StationAdminService) StrataClient.getService("StationAdmin");
            StationFindCriteria criteria = new StationFindCriteria();
            // quick/fast way of getting SID
            int stationSID = Integer.parseInt(subsServ.getDefinitionLink());
            int stationVersion = service.getActiveStationVersion(new Integer(subsServ.getDefinitionLink()));
            // The ID combines link and active version; link "1234" with version 2 queries
            // "1234-2".
            criteria.setStationID(subsServ.getDefinitionLink() + "-" + stationVersion);

            RowDataStore store = service.queryStations(criteria);

            int stationCount = store.countRows();
            int rowToUse = 0;

            if (stationCount == 0) {
                Log.warning("No Matching Data Found.");
                Display.message(new SystemMessage("FF_NOTF"));
                return;
            } else if (stationCount > 1) {
                Integer selRow = StationUtil.showStationSelectionDialog(store);
                if (selRow == null) {
                    return;
                }

                rowToUse = selRow.intValue();
            }

            final VoiceVerifyOrder vvOrder = (VoiceVerifyOrder) subsServ.getVerifyOrder();

            // column 0 holds the status code, column 9 the active order
            Object row = store.getRow(rowToUse + 1);
            RowDataHandler handler = new SQLRowDataHandler();
            String statusCode = (String) handler.getValueAt(row, 0);
            String tempStr = (String) handler.getValueAt(row, 9);
            int orderSID = 0;
            if (tempStr != null) {
                orderSID = Integer.parseInt(tempStr);
            }

            // A version-1 station with status code "P" is refused with VLD_CANT_SYNCH_P.
            if (stationVersion == 1 && statusCode.equals("P")) {
                Display.message(new SystemMessage("VLD_CANT_SYNCH_P"));
                return;
            }

            // Progress comes back through remoteListener into the status pane. Its cancel
            // interrupts the verify order, and its completion callback does nothing.
            final StatusPane statusPane = new StatusPane(true);
            final RemoteStatusListener remoteListener = new RemoteStatusListener(statusPane);

            this.statusPaneListener = new StatusPaneListener() {
                public void setComplete(boolean value, Object closure, SystemMessage message) {
                }

                public void cancel() {
                    try {
                        vvOrder.interruptVerification();
                    } catch (Exception exp) {
                        Log.error(exp);
                    }
                }
            };

            statusPane.setListener(this.statusPaneListener);

            // The station SID and order SID are added as strings. The subscriber processes the
            // order, which runs asynchronously while the status dialog is shown.
            vvOrder.getStationSIDs().add(stationSID + "");
            vvOrder.getPlannedOrderSIDs().add(orderSID + "");
            vvOrder.setServiceOrderProcessor(subscriber);
            vvOrder.executeAsynchronously(remoteListener);
            statusPane.createDialog(this, VERIFY_TITLE, false).setVisible(true);

        } catch (Exception e) {
            Log.error(e, "Error during openning station");
            Display.message(new SystemMessage("NO_SVR_COM"));
        }
    }

    /**
     * deactivate is true when this is reached from deleteService. Before deactivating, Polycom
     * devices registered on the station are checked for consecutive line registration. The user
     * must confirm if any device fails. The station is then queried and its editor opened.
     */
    private void editVoiceService(SubscriberService subsServ, boolean deactivate) {
        try {

            // Checking the consecutiveness of registered lines for Polycom devices
            if (deactivate) {
            	
            	Station station;
            	station = StationAdminManager.getService().getStationBySID(Integer.valueOf(subsServ.getDefinitionLink()));

            	if (station != null) {
            		BOCollection sipDeviceRelations = station.getSipDeviceRegistrations();
            		Iterator iterator;
            		Set<Integer> sids = new HashSet();
            		SIPDeviceRelation sipDeviceRelation;
            		SIPDeviceInstance sdi;
            		Polycom polycomFamily;
            		Boolean cons;
            		String msg = "";
            		iterator = sipDeviceRelations.iterator();
            		while (iterator.hasNext()) {
            			sipDeviceRelation = (SIPDeviceRelation) iterator.next();
            			// Only Polycom relations are checked, and each device SID once, so a
            			// device with several line registrations is tested a single time.
            			if ("Polycom".equals(sipDeviceRelation.getVendorName()) && !sids.contains(sipDeviceRelation.getSipDeviceSID())) {
            				sids.add(sipDeviceRelation.getSipDeviceSID());
            				sdi = sipDeviceRelation.getSIPDeviceInstance();
            				polycomFamily = (Polycom) sdi.getDeviceDef();
            				cons = polycomFamily.checkConsecutiveness( sdi , Integer.valueOf(subsServ.getDefinitionLink()));            				
            				// Each failing device adds a bracketed line such as "[name=...,
            				// mac=...]" to the warning text.
            				if(!cons){
            					msg += "[" + DEVICE_NAME + "=" + sdi.getSipDeviceName() + ", " + 
            							MAC_ADDRESS + "=" + sdi.getMacAddress() + "]\n";
            				}
            			}
            		}
            		// If any device failed, the user must answer Yes to continue; any other answer
            		// abandons the deactivation before the editor opens.
            		if(!msg.isEmpty()) {
                        SystemMessage sysMsg = new SystemMessage("LINE_REG_POP_UP",
                                                                new String[] {"\n\n" + msg + "\n"});
                        int val2 = JOptionPane.showConfirmDialog(
                                this,
                                sysMsg.getMessage(),
                                WARNING,
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        if (val2 != JOptionPane.YES_OPTION) {
                            return;
                        }
            		}
            	}            	
            }
           
            StationAdminService service = (StationAdminService) StrataClient.getService("StationAdmin");
            StationFindCriteria criteria = new StationFindCriteria();
            // This query uses the bare definition link, unlike the "link-version" ID built in
            // verifyVoiceService.
            criteria.setStationID(subsServ.getDefinitionLink());

            RowDataStore store = service.queryStations(criteria);

            int stationCount = store.countRows();
            StationEditor stEditor = null;

            // One match opens the editor on row 0. Several matches let the user choose, and
            // cancelling opens nothing. No match removes the service from the subscriber.
            if (stationCount == 1) {
                stEditor = StationUtil.showStationEditor(store, 0, this.subscriber, deactivate);
            } else if (stationCount > 1) {
                Integer selRow = StationUtil.showStationSelectionDialog(store);

                if (selRow != null) {
                    stEditor = StationUtil.showStationEditor(store, selRow.intValue(), this.subscriber, deactivate);
                }
            } else { /* No Station Found */
                Log.warning("No Matching Data Found.");
                Display.message(new SystemMessage("FF_NOTF"));

                /* Remove the Service from Subscriber since can't find data */
                this.subscriber.removeService(subsServ);
            }

            if (stEditor != null) {
                // The editor is attached as a child of this sheet's proxy.
                this.getProxy().addChild(stEditor);
            }
        } catch (Exception e) {
            Log.error(e, "Error during openning station");
            Display.message(new SystemMessage("NO_SVR_COM"));
        }
    }

    /**
     * @param subsServ
     */
    private void editSelfCareService(SubscriberService subsServ) {
        // A service whose linked object cannot be loaded gets SVC_NO_LINK and no sheet.
        Object obj = subsServ.getServiceableObject();
        if (obj == null) {
            Log.error("Could not Link up to the SelfCareService");
            Display.message("SVC_NO_LINK");
            return;
        }

        SelfCareService scs = (SelfCareService) obj;
        // The self-care object receives its subscriber SID, customer and order processor before
        // its sheet is built.
        loadSelfCareData(scs, subsServ);

        SelfCarePropertySheet ps = SelfCarePropertySheetFactory.instance().getInstance(scs, subscriber.getPkCustomer());
        Framework.getViewManager().add(ps.getAdapter(ps));

        clearStatusBar();
    }

    /**
     * @param subsServ
     */
    private void editAddressService(SubscriberService subsServ) {
        Object obj = subsServ.getServiceableObject();
        if (obj == null) {
            Log.error("Could not Link up to the AddressService");
            Display.message("SVC_NO_LINK");
            return;
        }

        SubscriberAddress address = (SubscriberAddress) obj;
        // Orders raised from the address sheet are processed by this subscriber.
        address.setServiceOrderProcessor(this.subscriber);

        AddressPropertySheet ps = new AddressPropertySheet(address, this.subscriber, this.pkCustomer);
        Framework.getViewManager().add(ps.getAdapter(ps));

        clearStatusBar();
    }

    /**
     * @param subsServ
     */
    private void editHsdService(SubscriberService subsServ) {
        Object obj = subsServ.getServiceableObject();
        if (obj == null) {
            Log.error("Could not Link up to the HsdService");
            Display.message("SVC_NO_LINK");
            return;
        }

        BACSubscriberService hsdService = (BACSubscriberService) obj;
        // Orders raised from the HSD sheet are processed by this subscriber.
        hsdService.setServiceOrderProcessor(this.subscriber);

        BacHsdPropertySheet ps = new BacHsdPropertySheet(hsdService, this.subscriber, this.pkCustomer);
        Framework.getViewManager().add(ps.getAdapter(ps));

        clearStatusBar();
    }

    /**
     * If it's a non-persistent SelfCareSvc, we will just delete it. If it came from DB, we will delete it after it's deleted from the backend
     * 
     * @param svc
     */
    private void deleteSelfCareService(SubscriberService svc) {
        Object obj = svc.getServiceableObject();
        // An unlinked service is removed locally and its row deleted by key; a BOException is
        // swallowed without a message. A linked one gets a delete order executed through
        // SubscriberManager, and the result is handed to the subscriber.
        if (obj == null) { // handles the case where object isn't initialized
            try {
                this.subscriber.removeService(svc);
                BO.delete(svc.getBOKey());
                this.tblSvc.refresh();
            } catch (BOException e) {
            }
            return;
        }

        SelfCareService scs = (SelfCareService) obj;
        loadSelfCareData(scs, svc);
        scs.delete();

        try {
            ServiceOrderResult result = SubscriberManager.getInstance().execute(scs);
            this.subscriber.handleServiceOrderResult(result);
        } catch (Exception e) {
            Log.error(e, "Error Deleting SelfCareService");
            Display.message("GEN-ERR");
        }
    }

    /**
     * If it's a non-persistent Address Svc, we will just delete it. If it came from DB, we will delete it after it's deleted from the backend
     * 
     * @param svc
     */
    private void deleteAddressService(SubscriberService svc) {
        Object obj = svc.getServiceableObject();
        // Same two paths as the self-care case; afterwards a StationEditorPanel owner refreshes
        // its address service.
        if (obj == null) { // handle the case where object isn't initialized
            try {
                this.subscriber.removeService(svc);
                BO.delete(svc.getBOKey());
                this.tblSvc.refresh();
            } catch (BOException e) {
            }

            return;
        }

        SubscriberAddress address = (SubscriberAddress) obj;
        address.setServiceOrderProcessor(this.subscriber);

        address.delete();

        try {
            ServiceOrderResult result = SubscriberManager.getInstance().execute(address);
            this.subscriber.handleServiceOrderResult(result);
        } catch (Exception e) {
            Log.error(e, "Error Deleting AddressService");
            Display.message("GEN-ERR");
        }

        if (this.notifyObject instanceof StationEditorPanel) {
            StationEditorPanel stEditor = (StationEditorPanel) this.notifyObject;
            stEditor.updateAddressService();
        }
    }

    private void deleteHsdService(SubscriberService svc) {
        Object obj = svc.getServiceableObject();
        if (obj == null) { // handle the case where object isn't initialized
            try {
                this.subscriber.removeService(svc);
                BO.delete(svc.getBOKey());
                this.tblSvc.refresh();
                // The unlinked HSD case also deletes the BAC record keyed by the definition link
                // parsed as an int. A non-numeric link throws NumberFormatException, which this
                // BOException catch does not handle.
                BO.delete(new BACSubscriberServiceBOKey(Integer.parseInt(svc.defLink)));
            } catch (BOException e) {}
            return;
        }

        BACSubscriberService hsdService = (BACSubscriberService) obj;
        hsdService.setServiceOrderProcessor(this.subscriber);

        // Marks the HSD service deleted; the order executed next carries that deletion, and its
        // result is handed to the subscriber.
        hsdService.delete();

        try {
            ServiceOrderResult result = SubscriberManager.getInstance().execute(hsdService);
            this.subscriber.handleServiceOrderResult(result);
        } catch (Exception e) {
            Log.error(e, "Error Deleting HsdService");
            Display.message("GEN-ERR");
        }
    }

    // services table
    class ServiceTableModel extends AbstractBOCollectionTableModel {

        /**
         * The subscriber whose services are listed; remove takes services off it.
         */
        private Subscriber subscriber;

        public ServiceTableModel(Subscriber sub, BOCollection c) {
            super(c);
            this.subscriber = sub;
        }

        /**
         * Column 0 returns the service object itself; any column past 2 yields an empty string.
         */
        public Object getValueAt(int row, int col) {
            SubscriberService bo = (SubscriberService) getCollection().get(row);
            switch (col) {
                case 0:
                    return bo;
                case 1:
                    return bo.getDescription();
                case 2:
                    return bo.getSummary();
                default:
                    return "";
            }
        }

        /**
         * Wraps the row's service for dragging; the drop side reads it back with
         * subscriberServiceFlavor.
         */
        public Transferable getTransferable(int row, int col) {

            SubscriberService ss = (SubscriberService) getValueAt(row, 0);
            return new SubscriberServiceTransferable(ss);
        }

        /**
         * Called when a row is dragged out. It removes the service from the subscriber and fires a
         * row deletion for that single row.
         */
        public void remove(int row, int col) {

            SubscriberService ss = (SubscriberService) getValueAt(row, 0);
            this.subscriber.removeService(ss);
            fireTableRowsDeleted(row, row);
        }
    }

    // sip devices table
    class SipDeviceTableModel extends AbstractArrayListTableModel {

        private Subscriber subscriber;

        public SipDeviceTableModel(Subscriber sub, ArrayList devices) {
            super(devices);
            this.subscriber = sub;
        }

        public Object getValueAt(int row, int col) {
            // Columns 0 to 6 map to the device object, MAC, type, model, firmware, name and user
            // profile.
            SIPDeviceInfo sd = (SIPDeviceInfo) ((ArrayList) getCollection()).get(row);
            switch (col) {
                case 0:
                    return sd;
                case 1:
                    return sd.getMacAddress();
                case 2:
                    return sd.getSipDeviceType();
                case 3:
                    return sd.getSipDeviceModel();
                case 4:
                    return sd.getSipFirmwareVersion();
                case 5:
                    return sd.getSipDeviceName();
                case 6:
                    return sd.getUserProfile();
                default:
                    return "";
            }
        }

        /**
         * Wraps the row's device info for dragging out of the table.
         */
        public Transferable getTransferable(int row, int col) {
            SIPDeviceInfo sd = (SIPDeviceInfo) getValueAt(row, 0);
            return new SipDeviceTransferable(sd);
        }
    }

    /**
     * Listen to the Subscriber Name text field.
     */
    private class SubscriberDocumentListener extends DynamicDocumentListener {
        public SubscriberDocumentListener(SubscriberPropertySheet panel) {
            // Passes this sheet and 400 to DynamicDocumentListener. Updates run only once a
            // subscriber exists and copy the field text onto its name.
            super(panel, 400);
        }

        protected boolean isReadyForUpdate() {
            return (subscriber != null);
        }

        protected void performUpdate() {
            String name = txfName.getText();
            subscriber.setName(name);
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // PropertyChangeListener Interface
    //
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "subscriber.name" is handled: the title, the name field and the button states are
        // refreshed from the object.
        String name = evt.getPropertyName();

        if (name.equals("subscriber.name")) {
            this.resetTitle();
            this.txfName.setText(subscriber.getName());
            this.processButtonStates();
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // ModelChangeListener Interface
    //
    public void modelChange(ModelChangeEvent evt) {
        String name = evt.getChangeName();
        // Service additions and removals refresh the services table and the buttons that depend on
        // its selection.
        if (name.equals("service.added") || name.equals("service.removed")) {
            this.tblSvc.refresh();
            this.processButtonStates();
        }
    }

    private class TableMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            // A double click edits only when Edit is enabled, so an empty selection does nothing.
            if (me.getClickCount() == 2) {
                if (SubscriberPropertySheet.this.btnEdit.isEnabled()) {
                    SubscriberPropertySheet.this.performEdit();
                }
            }
        }
    }

    private class ServicesTable extends DnDSgTable {
        public void add(Object data, DropTargetDropEvent e, DataFlavor chosen) {
            super.add(data, e, chosen);
        }

        /**
         * Returns false when the event source is this table; otherwise the base class decides.
         */
        public boolean isDragOk(DropTargetDragEvent e) {
            if (e.getSource() == this)
                return false;
            return super.isDragOk(e);
        }

        /**
         * Stops any cell editing, then removes the dragged-out row through the model's remove when
         * the model is transferable.
         */
        public void move() {
            if (isEditing()) {
                editingStopped(new ChangeEvent(this));
            }

            if (getModel() instanceof TransferableTableModel) {
                ((TransferableTableModel) getModel()).remove(this.fromRow, this.fromCol);
            }
        }
    }

    private class SipDevicesTable extends DnDSgTable {
        public void add(Object data, DropTargetDropEvent e, DataFlavor chosen) {
            super.add(data, e, chosen);
        }

        /**
         * Same rule as ServicesTable: returns false when the event source is this table.
         */
        public boolean isDragOk(DropTargetDragEvent e) {
            if (e.getSource() == this)
                return false;
            return super.isDragOk(e);
        }

        /**
         * Same sequence as ServicesTable.move, applied to the device table's model.
         */
        public void move() {
            if (isEditing()) {
                editingStopped(new ChangeEvent(this));
            }

            if (getModel() instanceof TransferableTableModel) {
                ((TransferableTableModel) getModel()).remove(this.fromRow, this.fromCol);
            }
        }
    }

    private class TableDropListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
            // Drag entry accepts both copy and move; later drag updates accept whatever action the
            // user chose.
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }

        /**
         * Prefers the subscriber-service flavor, then plain text. With neither, data stays null,
         * dropDataOnTable adds nothing, and the drop is still reported complete. Any exception,
         * including a malformed station row, reports the drop as failed.
         */
        public void drop(DropTargetDropEvent dtde) {
            dtde.acceptDrop(dtde.getDropAction());
            Transferable transferable = dtde.getTransferable();
            Object data = null;
            try {
                if (transferable.isDataFlavorSupported(SubscriberServiceTransferable.subscriberServiceFlavor)) {
                    data = transferable.getTransferData(SubscriberServiceTransferable.subscriberServiceFlavor);
                } else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    data = transferable.getTransferData(DataFlavor.stringFlavor);
                }

                dropDataOnTable(data);
                dtde.dropComplete(true);
            } catch (Exception exp) {
                dtde.dropComplete(false);
                return;
            }
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
            dtde.acceptDrag(dtde.getDropAction());
        }
    }

    /**
     * Localised texts resolved once when the class loads, keyed by thisClass.
     */
    private static final String CHANGED_ITEM = I18NManager.getString(thisClass, "changedItem");
    private static final String EDITING_SERVICE = I18NManager.getString(thisClass, "editingService");
    private static final String DELETING_SERVICE = I18NManager.getString(thisClass, "deletingService");
    private static final String VERIFYING_SERVICE = I18NManager.getString(thisClass, "verifyingService");
    private static final String CONFIRM_TITLE = I18NManager.getString(thisClass, "confirmTitle");
    private static final String DEL_SBS_TITLE = I18NManager.getString(thisClass, "delSbsTitle");
    private static final String DELETE_MSG = I18NManager.getString(thisClass, "deleteMsg");
    private static final String VERIFY_TITLE = I18NManager.getString(thisClass, "verifyTitle");
    private static final String DELETE_SBS = I18NManager.getString(thisClass, "deleteSbs");
    private static final String DELETE_SBS_AND_SIP_DEVICES = I18NManager.getString(thisClass, "deleteSbsAndSipDevices");
    private static final String SUBSCRIBER = I18NManager.getString(thisClass, "subscriber");
    private static final String WARNING  = I18NManager.getString(thisClass, "warning");
    private static final String DEVICE_NAME = I18NManager.getString(thisClass, "device_name");
    private static final String MAC_ADDRESS = I18NManager.getString(thisClass, "mac_address");
    
    /** Sets/"loads" data onto selfcare service object. */
    private void loadSelfCareData(SelfCareService scs, SubscriberService svc) {
        // The modified flag is saved before the setters and restored after them. Loading this
        // context therefore never changes whether the self-care object counts as modified.
        boolean isModified = scs.isModified();
        scs.setSubscriberSid(svc.getSubscriberSID());
        scs.setPkCustomer(this.pkCustomer);
        scs.setServiceOrderProcessor(this.subscriber);
        scs.setIsModified(isModified);
    }
}
