/*
 * Edits one CICM record in a property sheet. init lays out name, description, gateway, address,
 * port, credential and proxy fields, then picks a mode from the constructor arguments. A missing
 * or zero id starts from an empty CICM, an id with the copy flag starts from a duplicate of the
 * stored record, and any other id loads the stored record for editing. On save, updateBO copies
 * every field into the CICM, validate checks it, store persists it, the CICM_TYPE property-type
 * cache is cleared and the caller's UpdateInterface refreshes its list.
 */
package strata.nms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CICM;
import strata.common.bo.CICMBOKey;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JNumberTextField;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.NumberUtil;

/**
 *
 * Property sheet for adding, copying, displaying and editing
 * a CICM host.
 *
 */
public class CICMPropertySheet extends PropertySheet {

    /**
     * Id of the record to load or copy. It stays null for the one-argument constructor, which init
     * treats as a new CICM.
     */
    private Integer cicmSid;
    /**
     * The business object that every save writes from the form. It is null until init runs, and it
     * stays null if reading the stored record throws.
     */
    private CICM cicm;
    private JTextField txfName;
    private JLimitedTextField txfIPAddress;
    private JTextField txfGatewayName;
    private JTextField txfDesc;
    private JTextField txfPort;
    private JTextField txfUsername;
    private JPasswordField txfPassword;
    private JTextField txfProxyHost;
    private JTextField txfProxyPort;
    private JCheckBox cbxUseProxy;
    private JPanel pnlProxy;

    /**
     * Set by the three-argument constructor. With a non-null id, it makes init duplicate the
     * stored record instead of editing it.
     */
    boolean isCopy = false;

    //the panel that implements the UpdateInterface
    //needs to be notified of changes to the list
    UpdateInterface notifyObject;

    /**
     * The constructors only store the listener and sheet options. The form is built later in init,
     * which reads cicmSid and isCopy, so the chained constructors must have set both before then.
     */
    public CICMPropertySheet(UpdateInterface ui)
    {
        setMinimumSize(new Dimension(414, 428));
        notifyObject = ui;
        showApply(true);
        showStatusBar(true);
    }

    public CICMPropertySheet(int sid, UpdateInterface ui)
    {
        this(ui);
        cicmSid = new Integer(sid);
    }

    public CICMPropertySheet(int sid, UpdateInterface ui, boolean isCopy)
    {
        this(sid, ui);
        this.isCopy = isCopy;
    }

   /**
    *  Sets the components to read only mode
    **/
    public void setViewOnly()
    {
        // Cancel is explicitly re-enabled so a read-only sheet can still be closed. The proxy
        // fields are disabled whatever the checkbox state.
        txfName.setEnabled(false);
        txfDesc.setEnabled(false);
        txfGatewayName.setEnabled(false);
        txfIPAddress.setEnabled(false);
        txfPort.setEnabled(false);
        txfUsername.setEnabled(false);
        txfPassword.setEnabled(false);
        cbxUseProxy.setEnabled(false);
        txfProxyHost.setEnabled(false);
        txfProxyPort.setEnabled(false);
        btnOK.setEnabled(false);
        btnCancel.setEnabled(true);
    }

    /**
    * Inits the components required for this panel.
    */
    public void init()
    {
        // Replaces the constructor's showApply(true) before super.init runs.
        setButtonAlignment("BOTTOM_RIGHT");
        showApply(false);
        super.init();
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel pnlCenter = new JPanel(new GridBagLayout());
        // Labels go in column 0, rows 0 to 6 (name, description, gateway, IP address, port,
        // username, password), and each matching field goes in column 1 on the same row.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        JLabel lblName = new JLabel();
        register("lblName", lblName);
        pnlCenter.add(lblName, gbc);

        JLabel lblDesc = new JLabel();
        register("lblDesc", lblDesc);
        gbc.gridy++;
        pnlCenter.add(lblDesc, gbc);

        JLabel lblGatewayName = new JLabel();
        register("lblGatewayName", lblGatewayName);
        gbc.gridy++;
        pnlCenter.add(lblGatewayName, gbc);

        JLabel lblIPAddress = new JLabel();
        register("lblIPAddress", lblIPAddress);
        gbc.gridy++;
        pnlCenter.add(lblIPAddress, gbc);

        JLabel lblPort = new JLabel();
        register("lblPort", lblPort);
        gbc.gridy++;
        pnlCenter.add(lblPort, gbc);

        JLabel lblUsername = new JLabel();
        register("lblUsername", lblUsername);
        gbc.gridy++;
        pnlCenter.add(lblUsername, gbc);

        JLabel lblPassword = new JLabel();
        register("lblPassword", lblPassword);
        gbc.gridy++;
        pnlCenter.add(lblPassword, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        txfName = new JLimitedTextField(30);
        pnlCenter.add(txfName, gbc);

        txfDesc = new JLimitedTextField(200, 30);
        gbc.gridy++;
        pnlCenter.add(txfDesc, gbc);

        txfGatewayName = new JLimitedTextField(200, 30);
        gbc.gridy++;
        pnlCenter.add(txfGatewayName, gbc);

        txfIPAddress = new JLimitedTextField(200, 30);
        gbc.gridy++;
        pnlCenter.add(txfIPAddress, gbc);

        txfPort = new JNumberTextField(30, 5);
        gbc.gridy++;
        pnlCenter.add(txfPort, gbc);

        txfUsername = new JLimitedTextField(30);
        gbc.gridy++;
        pnlCenter.add(txfUsername, gbc);

        txfPassword = new JPasswordField();
        gbc.gridy++;
        pnlCenter.add(txfPassword, gbc);

        // The proxy checkbox sits in row 7, column 0, and the bordered proxy panel takes row 8
        // across both columns, with its own two-row grid.
        cbxUseProxy = new JCheckBox();
        register("cbxUseProxy", cbxUseProxy);
        gbc.gridy++;
        gbc.gridx=0;
        pnlCenter.add(cbxUseProxy, gbc);
        // Toggling the checkbox enables or disables the proxy panel and both proxy fields
        // together, the same state populateData sets when loading.
        cbxUseProxy.addActionListener(new  ActionListener() {
            public void actionPerformed(ActionEvent event)
            {
                if ( event.getSource() == cbxUseProxy) {
                    pnlProxy.setEnabled(cbxUseProxy.isSelected());
                    txfProxyHost.setEnabled(cbxUseProxy.isSelected());
                    txfProxyPort.setEnabled(cbxUseProxy.isSelected());
                }
            }
        });

        pnlProxy = new JPanel(new GridBagLayout());
        pnlProxy.setBorder(BorderFactory.createEtchedBorder());
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        pnlCenter.add(pnlProxy,gbc);

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.insets = new Insets(5, 5, 5, 5);
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.anchor = GridBagConstraints.NORTHWEST;

        JLabel lblProxyHost = new JLabel();
        register("lblProxyHost", lblProxyHost);
        pnlProxy.add(lblProxyHost, gbc2);

        JLabel lblProxyPort = new JLabel();
        register("lblProxyPort", lblProxyPort);
        gbc2.gridy++;
        pnlProxy.add(lblProxyPort, gbc2);

        gbc2.gridy = 0;
        gbc2.gridx = 1;
        gbc2.fill = GridBagConstraints.HORIZONTAL;
        txfProxyHost = new JLimitedTextField(200, 30);
        pnlProxy.add(txfProxyHost, gbc2);
        gbc2.gridy++;
        txfProxyPort = new JNumberTextField(30, 5);
        pnlProxy.add(txfProxyPort, gbc2);

        setDefaultComponent(txfName);
        add("Center", pnlCenter);
        // Mode choice: an id of null or 0 means new, the copy flag means duplicate, and anything
        // else means edit. For example, sid 12 with isCopy false reads record 12 and edits it,
        // while sid 12 with isCopy true edits a duplicate of it.
        if ( (cicmSid == null) || (cicmSid.intValue() == 0) || (isCopy) )
        {
            //new or copied element
            if ( isCopy && (cicmSid != null)){
                //get the original cicm
                CICM orig = null;
                try {
                    orig = (CICM)BO.read(new CICMBOKey(cicmSid));
                }
                catch (Exception ex) {
                    Log.error(ex,"Exception reading in CICM");
                }

                // If reading the original throws, orig stays null and the copy falls back to an
                // empty CICM, which populateData then copies into the form.
                cicm = (orig != null) ? (CICM) orig.duplicate() : new CICM();
                populateData();
            }
            else
                cicm = new CICM();
        } else {
            //existing element
            try
            {
                // If the read throws, cicm stays null, populateData returns at once and the form
                // stays blank.
                cicm = (CICM)BO.read(new CICMBOKey(cicmSid));
            }
            catch (Exception e)
            {
                Log.error(e,"Exception reading in CICM");
            }
            populateData();
        }
    }

    public void destroy() {}

    /**
    * The save method that updates and saves changed fields
    */
    public void applyChanges()
    {
        // Apply and save both end up in the same save method.
        save();
    }

    /**
    * The save method that updates and saves changed fields
    */
    public void saveChanges()
    {
        save();
    }

    public String getChangedItemString()
    {
        return "NCICM Host";
    }

    public boolean isChanged()
    {
        return false;
    }

    /**
    * Validates and stores the CICM, then closes the sheet and
    * refreshes the notified list.
    */
    public void save()
    {
        // The window is marked busy before validation and cleared on every path. The else branch
        // clears it when the data is invalid, and the finally block clears it when valid,
        // including when the catch returns early.
        setWindowBusy(true);
        if (isDataValid())
        {
            try
            {
                cicm.store();
                //clear cache so current list reflects additions and updates
                PropertyTypeManager.clearCache(4, "CICM_TYPE");
                // Closing and notifying happen only after store succeeds. If store throws, the
                // sheet stays open with the user's input, and a message built from "GEN_PERERR" is
                // shown.
                setClosed(true);
                notifyObject.updateList(); //update target list
            }
            catch (Exception e)
            {
                Log.error(e, "Exception saving CICM");
                Display.message(new SystemMessage(buildSystemMessage("GEN_PERERR")));
                return;
            }
            finally
            {
                setWindowBusy(false);
            }
        }
        else
            setWindowBusy(false);
    }

    /**
    * Check that data is valid
    */
    private boolean isDataValid()
    {
        // updateBO runs first so validate checks what is currently typed, not the loaded values.
        // The CICM keeps those values even when validation fails. On failure the BOException's own
        // message is shown and save stops.
        updateBO();
        try
        {
            cicm.validate();
            return true;
        }
        catch (BOException boe)
        {
            Display.message(boe.getSystemMessage());
            return false;
        }
    }

    public void Canceled()
    {
        super.Canceled();
    }

    /**
    * Use to update the bo with data from dialogs
    */
    public void updateBO()
    {
        // Every field is copied unconditionally, including the proxy host and port when the
        // checkbox is cleared. Whether the proxy is in use is recorded only by the enabled flag.
        cicm.setName(txfName.getText());
        cicm.setDescription(txfDesc.getText());
        cicm.setIPAddress(txfIPAddress.getText());
        cicm.setGatewayName(txfGatewayName.getText());
        cicm.setPort(NumberUtil.getInt(txfPort.getText()));
        cicm.setUsername(txfUsername.getText());
        // The password chars are turned into a String for the business object.
        cicm.setPassword(new String(txfPassword.getPassword()));
        cicm.setProxyHost(txfProxyHost.getText());
        cicm.setProxyPort(NumberUtil.getInt(txfProxyPort.getText()));
        cicm.setProxyEnabled(cbxUseProxy.isSelected());
    }

     /**
    * Populates the info fields with the information on the selected CICM
    */
    private void populateData()
    {
        // A null cicm, left by a failed read, leaves the form untouched.
        if (cicm == null)
            return;

        txfName.setText(cicm.getName());
        txfDesc.setText(cicm.getDescription()); 
        txfIPAddress.setText(cicm.getIPAddress());
        txfGatewayName.setText(cicm.getGatewayName());
        // The port is always shown, so 0 appears as "0". The proxy port is written only when
        // non-zero, so a proxy port of 0 leaves its field blank.
        txfPort.setText(cicm.getPort() + "");
        txfUsername.setText(cicm.getUsername());
        txfPassword.setText(cicm.getPassword());
        txfProxyHost.setText(cicm.getProxyHost());
        if (cicm.getProxyPort() != 0)
            txfProxyPort.setText(cicm.getProxyPort() + "");
        // Reads the useProxy field directly. The three enable calls repeat the checkbox listener's
        // logic because setSelected does not fire its ActionListener.
        cbxUseProxy.setSelected(cicm.useProxy);
        pnlProxy.setEnabled(cbxUseProxy.isSelected());
        txfProxyHost.setEnabled(cbxUseProxy.isSelected());
        txfProxyPort.setEnabled(cbxUseProxy.isSelected());
    }

    //------------------ Message Support---------------------
    /**
    * Build system message that is displayed when an error occurs saving
    * the cicm data..
    */
    private SystemMessage buildSystemMessage(String code)
    {
        SystemMessageParameter smp2 = null;
        SystemMessageParameter smp = null;
        // For "UNQ_CONST" the message carries two parameters: "0" as the CICM name and "1" as
        // "CICM". Any other code gets only "0" as "CICM", so save's "GEN_PERERR" produces a
        // one-entry collection.
        if (code.equals("UNQ_CONST"))
        {
            smp = new SystemMessageParameter("0", cicm.getName());
            smp2 = new SystemMessageParameter("1", "CICM");
        }
        else
            smp = new SystemMessageParameter("0", "CICM");
        BOCollection boc = new BOCollection();
        boc.add(smp);
        if (smp2 != null) boc.add(smp2);
        SystemMessage sm = new SystemMessage("Error storing CICM --> " +
                                                 cicm.getName(), code, boc);
        return sm;
    }

    /**
     * Wraps the sheet passed in, which need not be this one. Adapter is an inner class, so this
     * sheet becomes its enclosing instance.
     */
    public Adapter getAdapter(CICMPropertySheet ps)
    {
        return new Adapter(ps);
    }

    class Adapter extends GUIAdapter
    {
        public Adapter(CICMPropertySheet propertySheet)
        {
            super(propertySheet);
        }
    }
}
