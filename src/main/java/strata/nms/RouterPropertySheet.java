/*
 * A Swing property sheet for creating, editing or copying a Router business object. init builds
 * the form: customer and interface combo boxes, name and flow-collection IP fields, an export
 * checkbox, nine aggregation checkboxes and an icon. It then picks a mode from routerSid and
 * isCopy: read the stored router and fill the form, build a fresh Router from a stored one's
 * values, or start a blank Router. On OK, save copies the form into router through
 * updateRouterModel, checks the required fields, stores the router, closes the sheet and calls
 * notifyObject.updateList so the caller can refresh.
 */
package strata.nms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Router;
import strata.common.bo.RouterBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.UpdateInterface;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

public class RouterPropertySheet extends PropertySheet {

    JLabel lblCust;
    PropTypeComboBox cboCust;
    JLabel lblRouterID;
    JTextField txfRouterID;
    JLabel lblFlowCollIP;
    JTextField txfFlowCollIP;
    JLabel lblInterface;
    PropTypeComboBox cboInterface;
    JLabel lblExportData;
    JCheckBox ckbExportData;

    static Integer netElNum;
    static Vector  custVec;

    JPanel pnlAgg;
    /**
     * The nine aggregation flags, by index: 0 source node, 1 destination node, 2 detail
     * destination node, 3 host matrix, 4 detail host matrix, 5 source TCP/UDP, 6 destination
     * TCP/UDP, 7 protocol, 8 detail interface. updateRouterModel and populateTabs both rely on
     * this order, so reordering means changing both.
     */
    JCheckBox[] ckbAgg = new JCheckBox[9];

    String  customer;

    /**
     * Stays null when the sheet is built for a new router; init treats null or 0 as "no stored
     * router" unless isCopy is set.
     */
    Integer routerSid;
    /**
     * The object the form is read from and written to; init assigns it in each branch, though it
     * stays null if the edit-mode read throws.
     */
    Router  router;
    boolean isCopy = false;

    //Notification object
    UpdateInterface notifyObject;

    /**
     * Used for a new router: routerSid stays null, so init starts from a blank Router.
     */
    public RouterPropertySheet(UpdateInterface notifyObject) {
        this.notifyObject = notifyObject;

        showApply(true);
        showStatusBar(true);
    }

    public RouterPropertySheet(int sid, UpdateInterface notifyObject) {
        this(notifyObject);
        routerSid = new Integer(sid);
    }

    /**
     * With isCopy true, init reads the router with this sid and edits a new Router that carries
     * its values.
     */
    public RouterPropertySheet(int routerSID, UpdateInterface notifyObject, boolean isCopy) {
        this(routerSID, notifyObject);
        this.isCopy = isCopy;
    }

    /**
     * Disables only the Cancel button; the fields stay editable.
     */
    public void setViewOnly() {
        btnCancel.setEnabled(false);
    }

    public void init() {

        setButtonAlignment("BOTTOM_RIGHT");
        super.init();
        btnOK.setVisible(false);
        // The Apply button is shown with the text OK. Its mnemonic is the first character of the
        // btnApply.mnemonic resource, so an empty resource string would throw
        // ArrayIndexOutOfBoundsException here.
        btnApply.setText("OK");
        char[] m = ResourceManager.getString(this, "btnApply.mnemonic").toCharArray();
        btnApply.setMnemonic(m[0]);

        showStatusBar(false);

        JPanel pnlCenter = new JPanel(new BorderLayout());

        lblCust     = new JLabel();
        lblRouterID = new JLabel();
        lblFlowCollIP = new JLabel();
        lblInterface  = new JLabel();
        lblExportData = new JLabel();

        txfRouterID = new JTextField(10);

        cboCust = new PropTypeComboBox (1, "CUSTOMER");
        // The first column has width 0, so the customer key is hidden. updateRouterModel reads
        // that column as the primary key, and populateTabs selects a row by it.
        cboCust.setColumnWidths(new int[] {0, 125});
        txfFlowCollIP = new JTextField (10);
        cboInterface = new PropTypeComboBox (4,
                                                  "MONITORED INTERFACE");
        // A single column: the selected value and the value looked up in populateTabs are both the
        // interface string itself.
        cboInterface.setColumnWidths(new int[] {125});

        ckbExportData = new JCheckBox ();

        ckbExportData.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent i) {
                updateModel(i);
            }
        });

        TableLayout myTable = new TableLayout();
        myTable.rowSpacing(5);
        myTable.columnSpacing(5);

        JPanel myPanel = new JPanel(myTable);

        myPanel.add("0 0 hHlwW", lblCust);
        myPanel.add("1 0 hHl", cboCust);
        myPanel.add("0 1 hHlwW", lblRouterID);
        myPanel.add("1 1 hHl", txfRouterID);
        myPanel.add("0 2 hHlwW", lblExportData);
        myPanel.add("1 2 hHl", ckbExportData);

        myPanel.add("2 0 hHlwW", lblFlowCollIP);
        myPanel.add("3 0 hHl", txfFlowCollIP);
        myPanel.add("2 1 hHlwW", lblInterface);
        myPanel.add("3 1 hHl", cboInterface);

        // mainPanel holds the field grid to the north, the aggregation box in the centre and the
        // icon to the west.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(myPanel, "North");

        pnlCenter.add(mainPanel, "Center");

        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(pnlCenter, "Center");
        add(emptyBorder, "Center");

        // Aggregation check boxes

        JPanel pnl2 = new JPanel(new BorderLayout());
        pnl2.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "aggTitle")));

        // One grid row for each of the nine ckbAgg checkboxes.
        pnlAgg = new JPanel(new GridLayout(9, 1));

        for (int i = 0; i < 9; i++) {
            ckbAgg[i] = new JCheckBox();
            // Registered as ckbAgg0 to ckbAgg8; the remaining controls are registered by
            // registerComponents further down.
            register("ckbAgg" + i, ckbAgg[i]);
            pnlAgg.add(ckbAgg[i]);
        }

        pnl2.add(pnlAgg, "Center");

        mainPanel.add(pnl2, "Center");

        //Icon
        URL url = Util.getImageURL("router.gif");
        ImageIcon image = null;
        // If router.gif is not found, the label is built with a null icon and shows no image.
        if (url != null){
            image = new ImageIcon(url);
        }
        
        JLabel picture = new JLabel(image);

        JPanel pnl3 = new JPanel(new BorderLayout());
        JPanel pnl4 = new JPanel(new BorderLayout());

        pnl3.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "iconTitle")));
        pnl4.setBackground(Color.white);

        pnl4.add("Center", picture);

        pnl3.add("Center", pnl4);

        mainPanel.add(pnl3, "West");

        // Runs only after every field it passes to register has been created above.
        registerComponents();

        setDefaultComponent(cboCust);

        // Mode choice. A nonzero sid without isCopy means edit. isCopy with any non-null sid, even
        // 0, means copy. Anything else means new. For example, sid 0 with isCopy false gives a
        // blank Router, while sid 0 with isCopy true still goes through the copy branch and reads
        // key 0.
        if ((routerSid != null) && (routerSid.intValue() != 0) && (!isCopy)) {

            try {
                // A failed read is swallowed, so router stays null and populateTabs returns at
                // once, leaving the form empty.
                router = (Router) BO.read(new RouterBOKey(routerSid));
            } catch (Exception e) {}

            populateTabs();

        } else if (isCopy && (routerSid != null)){

            Router orig = null;

            try {
                orig = (Router) BO.read(new RouterBOKey(routerSid));
            } catch (Exception e) {
                // If the original cannot be read, a blank Router is used, GEN_PERERR is shown, and
                // the return skips populateTabs.
                router = new Router();
                Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
                return;
            }

            // The copy takes only the fields listed below from orig; any other field keeps the new
            // Router's default value.
            router = new Router();

            router.setCustomer(orig.getCustomer());
            router.setElementSid(orig.getElementSid());
            router.setFlowCollectionIp(orig.getFlowCollectionIp());
            router.setMonitoredInterface(orig.getMonitoredInterface());
            router.setExportData(orig.getExportData());
            router.setSourceNode(orig.getSourceNode());
            router.setDestinationNode(orig.getDestinationNode());
            router.setDetailDestNode(orig.getDetailDestNode());
            router.setHostMatrix(orig.getHostMatrix());
            router.setDetailHostMatrix(orig.getDetailHostMatrix());
            router.setSourceTCPUDP(orig.getSourceTCPUDP());
            router.setDestinationTCPUDP(orig.getDestinationTCPUDP());
            router.setProtocol(orig.getProtocol());
            router.setDetailInterface(orig.getDetailInterface());
            // For example, a router named edge1 is copied as "COPY OF:edge1".
            router.setName("COPY OF:" + orig.getName());

            populateTabs();

        } else {
            router = new Router();
        }
    }

    public void destroy() {
    }

    public void applyChanges() {
        // applyChanges and saveChanges both go through save, so the two paths behave the same.
        save();
    }

    public void registerComponents() {

        register("lblCust", lblCust);
        register("lblRouterID", lblRouterID);
        register("lblFlowCollIP", lblFlowCollIP);
        register("lblInterface", lblInterface);
        register("ckbExportData", ckbExportData);
    }

    public void saveChanges() {
        save();
    }

    public String getChangedItemString() {
        return "Network Element";
    }

    public boolean isChanged() {
        return false;
    }

    /**
     * The busy state is cleared on every path. A store failure shows GEN_PERERR and leaves the
     * sheet open with its input. Only a successful store closes the sheet and notifies the list.
     */
    public void save() {

        setWindowBusy(true);
        if (isDataValid()) {
            try {

                router.store();

            } catch (Exception e) {
                setWindowBusy(false);
                Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
                return;
            }

            setWindowBusy(false);
            setClosed(true);
            notifyObject.updateList();
        } else {
            setWindowBusy(false);
        }
        return;
    }

    private boolean isDataValid() {
        // The form is pushed into router first, so the required-field check sees the current input
        // rather than the loaded values.
        updateRouterModel();
        Vector vec = router.allRequiredFieldsEntered();

        // allRequiredFieldsEntered returns a Vector where size 1 means valid. Otherwise the
        // element at index 1 is the message shown; for a two-element vector, that is the second
        // entry.
        if (vec.size() == 1) {
            return true;
        } else {
            Display.message(new SystemMessage((String) vec.elementAt(1)));
            return false;
        }
    }

    public void Canceled() {
        super.Canceled();
        return;
    }

    public void updateRouterModel() {

        // The hidden column 0 of the customer combo holds the key as a string. It is parsed into
        // an Integer, so a non-numeric key would throw NumberFormatException. No selection clears
        // the customer.
        String pkCust = (String) cboCust.getSelectedValue(0);
        if (pkCust != null) {
            router.setPkCustomer(new Integer(pkCust));
        } else {
            router.setPkCustomer(null);
        }

        router.setMonitoredInterface((String) cboInterface.getSelectedValue(0));
        router.setFlowCollectionIp(txfFlowCollIP.getText());
        router.setName(txfRouterID.getText());

        // Each checkbox is stored as the flag "Y" when ticked and "N" otherwise.
        router.setExportData(ckbExportData.isSelected() ? "Y" : "N");

        router.setSourceNode(ckbAgg[0].isSelected() ? "Y" : "N");
        router.setDestinationNode(ckbAgg[1].isSelected() ? "Y" : "N");
        router.setDetailDestNode(ckbAgg[2].isSelected() ? "Y" : "N");
        router.setHostMatrix(ckbAgg[3].isSelected() ? "Y" : "N");
        router.setDetailHostMatrix(ckbAgg[4].isSelected() ? "Y" : "N");
        router.setSourceTCPUDP(ckbAgg[5].isSelected() ? "Y" : "N");
        router.setDestinationTCPUDP(ckbAgg[6].isSelected() ? "Y" : "N");
        router.setProtocol(ckbAgg[7].isSelected() ? "Y" : "N");
        router.setDetailInterface(ckbAgg[8].isSelected() ? "Y" : "N");

        return;
    }

    /**
     * Wraps the sheet passed in, not necessarily this one, in the inner Adapter that is handed to
     * the view manager.
     */
    public Adapter getAdapter(RouterPropertySheet ups) {
        Adapter adp = new Adapter(ups);
        return adp;
    }

    /**
     * Copies the router's values into the form fields.
     */
    private void populateTabs() {
        // router is null here when the edit-mode read in init failed.
        if (router == null) {
            return;
        }

        // getPkCustomer must be non-null, because toString on null would throw here.
        cboCust.setSelectedItemByKey(router.getPkCustomer().toString());
        txfFlowCollIP.setText(router.getFlowCollectionIp());
        cboInterface.setSelectedItemByString(router.getMonitoredInterface());
        txfRouterID.setText(router.getName());
        // A box is ticked only when the flag is exactly "Y"; null, "N" or lower-case "y" all leave
        // it unticked.
        if (((router.getExportData() != null) && (router.getExportData().equals("Y")))) {
            ckbExportData.setSelected(true);
        } else {
            ckbExportData.setSelected(false);
        }

        if (((router.getSourceNode() != null) && (router.getSourceNode().equals("Y")))) {
            ckbAgg[0].setSelected(true);
        } else {
            ckbAgg[0].setSelected(false);
        }

        if (((router.getDestinationNode() != null) && (router.getDestinationNode().equals("Y")))) {
            ckbAgg[1].setSelected(true);
        } else {
            ckbAgg[1].setSelected(false);
        }

        if (((router.getDetailDestNode() != null) && (router.getDetailDestNode().equals("Y")))) {
            ckbAgg[2].setSelected(true);
        } else {
            ckbAgg[2].setSelected(false);
        }

        if (((router.getHostMatrix() != null) && (router.getHostMatrix().equals("Y")))) {
            ckbAgg[3].setSelected(true);
        } else {
            ckbAgg[3].setSelected(false);
        }

        if (((router.getDetailHostMatrix() != null) && (router.getDetailHostMatrix().equals("Y")))) {
            ckbAgg[4].setSelected(true);
        } else {
            ckbAgg[4].setSelected(false);
        }

        if (((router.getSourceTCPUDP() != null) && (router.getSourceTCPUDP().equals("Y")))) {
            ckbAgg[5].setSelected(true);
        } else {
            ckbAgg[5].setSelected(false);
        }

        if (((router.getDestinationTCPUDP() != null) && (router.getDestinationTCPUDP().equals("Y")))) {
            ckbAgg[6].setSelected(true);
        } else {
            ckbAgg[6].setSelected(false);
        }

        if (((router.getProtocol() != null) && (router.getProtocol().equals("Y")))) {
            ckbAgg[7].setSelected(true);
        } else {
            ckbAgg[7].setSelected(false);
        }

        if (((router.getDetailInterface() != null) && (router.getDetailInterface().equals("Y")))) {
            ckbAgg[8].setSelected(true);
        } else {
            ckbAgg[8].setSelected(false);
        }
    }

    public void updateModel(ItemEvent i) {
        if (i.getStateChange() == ItemEvent.SELECTED) {
        }
    }

    class Adapter extends GUIAdapter {
        public Adapter(RouterPropertySheet ups) {
            super(ups);
        }
    }

    /**
     * For UNQ_CONST, parameter 0 is the router name and parameter 1 is "Router"; for any other
     * code, the only parameter, 0, is "Router". The message text always includes router.getName(),
     * which is unset when called from the copy branch of init.
     */
    private SystemMessage buildSystemMessage(String code) {

        SystemMessageParameter smp2 = null;
        SystemMessageParameter smp;

        if (code.equals("UNQ_CONST")) {
            smp  = new SystemMessageParameter("0", router.getName());
            smp2 = new SystemMessageParameter("1", "Router");
        } else {
            smp  = new SystemMessageParameter("0", "Router");
        }

        /* create the parameter collection */
        BOCollection boc = new BOCollection();
        boc.add(smp);
        if (smp2 != null) {
            boc.add(smp2);
        }

        // create the system message
        SystemMessage sm = new SystemMessage("Error storing router --> " + router.getName(), code, boc);

        return sm;
    }
}
