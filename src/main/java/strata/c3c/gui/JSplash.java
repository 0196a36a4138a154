package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import strata.common.Config;
import strata.common.gui.RemoveButtonComboBox;
import strata.common.gui.SettingsManager;
import strata.common.service.StrataClient;
import strata.common.service.resource.ResourceManager;
import strata.common.service.version.PsUrlServer;
import strata.util.StringUtil;
import strata.ws.coreui.CoreWSClient;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Used to get the user login credentials.
 */
public class JSplash extends FrameworkDialog {
    /**
     * Port written to the port field and to psUrlServer when the http radio button is picked or
     * the domain is cleared.
     */
    private final String defaultHttpPort = "7001";
    /**
     * Port written to the port field and to psUrlServer when the https radio button is picked.
     */
    private final String defaultHttpsPort = "17001";
    
    /**
     * Created in both constructor branches, so it is non-null once the constructor returns.
     */
    public JTextField txfUserId;
    public JPasswordField txfPassword;
    private JRadioButton rbnHttp;
    private JRadioButton rbnHttps;
    private JTextField txfPort;
    /**
     * Holds the saved server domains plus a trailing empty entry. In installed mode its editor
     * text is also one of the conditions for enabling OK.
     */
    private RemoveButtonComboBox cbxServerDomain;

    /**
     * Read by MyActionListener, which calls finishLogin on it after the credential checks pass.
     */
    private Session session;

    private String copyrightString;
    private JLabel copyrightLabel;
    private JTextArea messageArea;

    private JButton btnAdvanced;
    private JFrame parent;

    private LoginPassDocLsnr loginDocListener;

    /**
     * Shared scheme, port and domain edited by the port, radio and combo listeners. It is created
     * only in initNewVersionComponents, so it stays null when isInstalled is false.
     */
    private PsUrlServer psUrlServer;
    private boolean isInstalled;
    private SettingsManager settingsManager;
    private List<PsUrlServer> psUrlServers;
    private JLabel picture;

    /**
     * @param parent the parent frame
     * @param image the splash screen image
     * @param copyrightMsg the copyright message
     * @param isInstalled whether the server selection components are shown
     */
    public JSplash(JFrame parent, Image image, String copyrightMsg, boolean isInstalled) {

        super(parent, false);
        this.parent = parent;
        this.isInstalled = isInstalled;
        settingsManager = new SettingsManager();
        
        super.register(this, "frame");
        copyrightString = copyrightMsg;
        
        copyrightLabel = new JLabel();
        copyrightLabel.setText(copyrightString);
        copyrightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        
        btnAdvanced = new JButton();
        btnAdvanced.setVisible(true);
        
        super.register(btnOk, "btnOk");
        super.register(btnCancel, "btnCancel");
        super.register(btnAdvanced, "btnAdvanced");

        // main panel management
        TableLayout panel1Layout = new TableLayout();
        panel1Layout.columnSpacing(0);
        panel1Layout.rowSpacing(0);
        JPanel panel1 = new JPanel(panel1Layout);
        // Installed mode adds the server rows above the credentials. Otherwise only the user ID
        // and password rows are built.
        if (this.isInstalled) {
            initNewVersionComponents(panel1);
        } else {
            JLabel lblUserId = new JLabel();
            super.register(lblUserId, "lblUserId");
            panel1.add("0 0 2 wWl", lblUserId);
    
            txfUserId = new JTextField(15);
            panel1.add("3 0 Hl", txfUserId);
    
            JLabel lblPassword = new JLabel();
            super.register(lblPassword, "lblPassword");
    
            txfPassword = new JPasswordField(15);
    
            panel1.add("0 1 2 wWl", lblPassword);
            panel1.add("3 1 Hl", txfPassword);
        }

        JPanel panel = new JPanel();

        // layout dialog button panel
        JPanel panel3 = new JPanel(new BorderLayout()); 
        panel3.add(panel1, BorderLayout.CENTER);
        panel3.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel panel4 = new JPanel(new BorderLayout());  
        panel4.add(panel3, BorderLayout.WEST);

        JPanel panel5 = new JPanel(new BorderLayout());
        panel5.add(panel4, BorderLayout.NORTH);

        // Each button sits at the NORTH of its own BorderLayout cell with a 4-pixel border, so the
        // three buttons keep their preferred height inside the one-row, three-column grid.
        JPanel pnlBtn1 = new JPanel(new BorderLayout());  
        JPanel pnlBtn2 = new JPanel(new BorderLayout());  
        JPanel pnlBtn3 = new JPanel(new BorderLayout());
        JPanel pnlGrid = new JPanel(new java.awt.GridLayout(1, 3));  
        pnlBtn1.add(btnOk, BorderLayout.NORTH);
        pnlBtn1.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        pnlBtn2.add(btnCancel, BorderLayout.NORTH);
        pnlBtn2.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        pnlBtn3.add(btnAdvanced, BorderLayout.NORTH);
        pnlBtn3.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        pnlGrid.add(pnlBtn1);
        pnlGrid.add(pnlBtn2);
        pnlGrid.add(pnlBtn3);
        panel5.add(pnlGrid, BorderLayout.SOUTH);
        JPanel panel6 = new JPanel(new FlowLayout());
        panel6.add(panel5);
        // The extra bottom gap applies only to the taller installed layout.
        if (this.isInstalled) {
            panel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        }
        panel.setLayout(new BorderLayout());
        getContentPane().setLayout(new BorderLayout());
        
        // union layout and splash screen
        picture = new JLabel(new ImageIcon(image));
        panel.add(picture, BorderLayout.NORTH);
        panel.add(copyrightLabel, BorderLayout.CENTER);

        // tempLbl is never shown. It only supplies a label's foreground, background and font, so
        // the read-only text area looks like a label.
        JLabel tempLbl = new JLabel();
        String securityWarning = ResourceManager.getBrandedString("securityWarning");
        messageArea = new JTextArea(C3C.getWaringSecurity(securityWarning));
        messageArea.setColumns(20);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);
        messageArea.setForeground(tempLbl.getForeground());
        messageArea.setBackground(tempLbl.getBackground());
        messageArea.setFont(tempLbl.getFont());
        messageArea.setVisible(true);
        messageArea.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        panel.add(messageArea, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        getContentPane().add(panel, BorderLayout.NORTH);
        getContentPane().add(panel6, BorderLayout.CENTER);

        getContentPane().add(statusBar, BorderLayout.SOUTH);

        pack();

        // whenever a button is pressed activate listener to deal appropriately.
        btnOk.addActionListener(new MyActionListener());
        btnCancel.addActionListener(new MyActionListener());
        btnAdvanced.addActionListener(new MyActionListener());

        // whenever enter is pressed on password.
        txfPassword.addActionListener(new MyActionListener());

        // whenever enter is pressed on user id.
        txfUserId.addActionListener(new MyActionListener());
        
        // One listener serves both documents. Every insert or remove recomputes the OK button
        // state through enableDisableLoginButton.
        loginDocListener = new LoginPassDocLsnr();
        txfUserId.getDocument().addDocumentListener(loginDocListener);
        txfPassword.getDocument().addDocumentListener(loginDocListener);

        txfUserId.requestFocus();
        // OK starts disabled because both fields are empty. From here on only the document
        // listeners switch it on.
        btnOk.setEnabled(false);

        setResizable(false);

        pack();

        // make enter do same thing as OK button
        this.getRootPane().setDefaultButton(this.btnOk);
        setDialogLocation();
    }
    
    /**
     * The property is set before the thread starts. BrandingExchange.run then reads the code base
     * through StrataClient.getWebCodeBase.
     */
    private void updateBranding(String psUrlServer) {
        Config.setProperty("WEB_CODEBASE", psUrlServer);
        new BrandingExchange().start();
    }
    
    private String getBrandingByCodeBase(String webCodeBase) {
        CoreWSClient coreWSClient = new CoreWSClient();
        String defaultBranding = coreWSClient.getDefaultBrandingID();
        if (defaultBranding != null) {
            String brandContext = webCodeBase + "/" + defaultBranding;
            Config.setProperty("BRAND_CONTEXT", brandContext);
            Config.setProperty("server.brandingID", defaultBranding);
        }
        return defaultBranding;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    private void initNewVersionComponents(JPanel panel1) {

        // A fresh, empty PsUrlServer that the server listeners then fill in piece by piece.
        psUrlServer = new PsUrlServer();

        JLabel lblServerDomain = new JLabel();
        super.register(lblServerDomain, "lblServerDomain");
        panel1.add("0 0 2 Wl", lblServerDomain);

        rbnHttp = new JRadioButton();
        super.register(rbnHttp, "lblServerSchemeHTTP");
        panel1.add("0 1 l", rbnHttp);
        // Both radio buttons use the same listener class, and updateServerScheme tells them apart
        // by event source.
        rbnHttp.addActionListener(new RadioButtonActionListener());


        rbnHttps = new JRadioButton();
        super.register(rbnHttps, "lblServerSchemeHTTPS");
        panel1.add("1 1 l", rbnHttps);
        rbnHttps.addActionListener(new RadioButtonActionListener());

        // The group makes the two schemes mutually exclusive. Neither is selected here; a
        // selection comes from updateServerDomain or updatePsUrlServerComponent.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(rbnHttp);
        buttonGroup.add(rbnHttps);

        JLabel lblServerPort = new JLabel();
        lblServerPort.setHorizontalAlignment(SwingConstants.RIGHT);
        lblServerPort.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        super.register(lblServerPort, "lblServerPort");
        panel1.add("2 1 2 Hr", lblServerPort);

        txfPort = new JTextField(5);
        panel1.add("4 1 Hr", txfPort);
        // The port is committed only when the field loses focus, not on each keystroke. Enter
        // moves focus to the user ID field, which triggers that focus loss.
        txfPort.addFocusListener(new ServerUrlPartsListener());
        txfPort.addActionListener(new MyActionListener());

        cbxServerDomain = new RemoveButtonComboBox(new DefaultComboBoxModel<>());
        // The listener is attached before the items are added. addItem on an empty model selects
        // the first entry and fires an action event, but the listener reacts only when
        // getLoadBranding returns true.
        cbxServerDomain.addActionListener(new ComboBoxItemListener());
        psUrlServers = settingsManager.getListUrlServer();

        for (PsUrlServer psUrlServer : psUrlServers) {
            cbxServerDomain.addItem(psUrlServer.getServerDomain());
        }
        // The empty entry lets the user pick no saved server. updateServerDomain then resets the
        // scheme to http and the port to defaultHttpPort.
        cbxServerDomain.addItem("");
        cbxServerDomain.setEditable(true);
        panel1.add("2 0 3 Hl", cbxServerDomain);
        // The combo is editable, so typed domain text lives in the editor's document. Watching
        // that document makes the OK state follow each keystroke in the domain.
        JTextField textField =
                (JTextField) cbxServerDomain.getEditor().getEditorComponent();
        textField.getDocument().addDocumentListener(new LoginPassDocLsnr());
        JLabel lblSeparation = new JLabel();
        lblSeparation.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        panel1.add("0 3 5 Wl", lblSeparation);
        JLabel lblUserId = new JLabel();
        super.register(lblUserId, "lblUserId");
        panel1.add("0 4 2 Wl", lblUserId);

        txfUserId = new JTextField(15);
        panel1.add("2 4 3 Hl", txfUserId);

        JLabel lblPassword = new JLabel();
        super.register(lblPassword, "lblPassword");

        txfPassword = new JPasswordField(15);

        panel1.add("0 5 2 Wl", lblPassword);
        panel1.add("2 5 3 Hl", txfPassword);
    }

    class ServerUrlPartsListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Copies the typed port into psUrlServer and refreshes the status bar and branding.
            updateServerPort();
        }
    }

    class RadioButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            updateServerScheme(actionEvent);
        }
    }

    class ComboBoxItemListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Ignores combo actions unless getLoadBranding allows them, which filters events such
            // as those fired while the list is being filled.
            if (cbxServerDomain.getLoadBranding()) {
                updateServerDomain();
            }
        }
    }

    // check for Login button should be enabled or not
    private class LoginPassDocLsnr
            implements javax.swing.event.DocumentListener {
        /**
         * insertUpdate and removeUpdate both forward here, so any text change recomputes whether
         * OK is enabled.
         */
        public void changedUpdate(DocumentEvent e) {
            enableDisableLoginButton();
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
    }

    /**
     * Used to attach the Splash dialog to a Session object.
     * 
     * @param session the session object
     */
    public void setSession(Session session) {
        this.session = session;
    }

    public void activateOkButton() {
        // Forwards to the base class only when StringUtil.isEmpty reports both the user ID and the
        // password as non-empty. Otherwise the call does nothing.
        if (!StringUtil.isEmpty(getUserId())
                && !StringUtil.isEmpty(getPassword())) {

            super.activateOkButton();
        }
    }

    /**
     * Returns the user ID.
     * 
     * @return String the user ID
     */
    public String getUserId() {
        return txfUserId.getText();
    }

    /**
     * Returns the password.
     * 
     * @return String the password
     */
    public String getPassword() {
        // Copies the password characters into a new String on each call.
        char password[] = txfPassword.getPassword();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < password.length; i++) {
            sb.append(password[i]);
        }
        return sb.toString();
    }

    public PsUrlServer getPsUrl() {
        return this.psUrlServer;
    }

    public void updatePsUrlServerComponent() {
        // This method reads psUrlServer, so it needs installed mode; otherwise psUrlServer and the
        // server controls are null.
        String serverPort = psUrlServer.getServerPort();
        String serverDomain = psUrlServer.getServerDomain();
        String serverScheme = psUrlServer.getServerScheme();
        // A stored web code base means the controls should mirror psUrlServer. The domain is
        // matched case-insensitively against the combo items, and when nothing matches the current
        // selection is left as it is.
        if (!settingsManager.getWebCodeBase().isEmpty()) {
            if (serverScheme.equalsIgnoreCase("https")) {
                rbnHttps.setSelected(true);
            } else {
                rbnHttp.setSelected(true);
            }
            txfPort.setText(serverPort);
            for (int i = 0; i < cbxServerDomain.getItemCount(); i++) {
                if (serverDomain.equalsIgnoreCase(
                        cbxServerDomain.getItemAt(i).toString())) {
                    cbxServerDomain.setSelectedItem(
                            cbxServerDomain.getItemAt(i).toString());
                    break;
                }
            }
        } else {
            // Without a stored code base, WEB_CODEBASE is built from the saved server whose domain
            // matches the combo selection.
            List<PsUrlServer> psUrlServers =
                    settingsManager.getListUrlServer();
            if (psUrlServers.size() > 0) {
                for (PsUrlServer newPsUrlServer : psUrlServers) {
                    if (newPsUrlServer.getServerDomain().equalsIgnoreCase(
                            cbxServerDomain.getSelectedItem().toString())) {
                        cbxServerDomain
                                .setSelectedItem(newPsUrlServer.getServerDomain());

                        String fullPort = "";
                        if (!newPsUrlServer.getServerPort().isEmpty()) {
                            fullPort = ":" + newPsUrlServer.getServerPort();
                        }
                        
                        Config.setProperty("WEB_CODEBASE",
                                String.format("%s://%s%s",
                                        newPsUrlServer.getServerScheme(),
                                        newPsUrlServer.getServerDomain(),
                                        fullPort));
                        break;
                    }
                }
            } else {
                // With no saved servers the domain is cleared. WEB_CODEBASE is built from the
                // selected radio button's text, an empty domain and the port field.
                cbxServerDomain.setSelectedItem("");
                Config.setProperty("WEB_CODEBASE", String.format("%s://%s:%s",
                        rbnHttp.isSelected() ? rbnHttp.getText()
                                : rbnHttps.getText(),
                        cbxServerDomain.getSelectedItem(), txfPort.getText()));
            }
        }
    }

    /**
     * Change the last section status bar text.
     * 
     * @param text the text to be displayed
     */
    public void updateUser(String text) {
        this.statusBar.setText(text);
    }

    /**
     * Change the last section status bar text.
     * 
     * @param text the text to be displayed
     */
    public void updateUserStatic(String text) {
        this.statusBar.setStaticText(text);
    }

    public JFrame getParent() {
        return parent;
    }

    /**
     * Installed mode also requires non-blank domain text in the combo editor. User ID and domain
     * are trimmed, but the password counts any characters, including spaces.
     */
    private void enableDisableLoginButton() {
        if (this.isInstalled) {
            btnOk.setEnabled((txfUserId.getText().trim().length() > 0)
                    && (txfPassword.getPassword().length > 0)
                    && (((JTextField) cbxServerDomain.getEditor()
                            .getEditorComponent()).getText().trim()
                                    .length() > 0));
        } else {
            btnOk.setEnabled((txfUserId.getText().trim().length() > 0)
                    && (txfPassword.getPassword().length > 0));
        }
    }

    private void updateServerPort() {
        String psPort = txfPort.getText();
        // Stores the field text exactly as typed.
        psUrlServer.setServerPort(psPort);
        updateFullServerUrl(psUrlServer);
    }

    /**
     * Any source other than rbnHttp is treated as https. Choosing a scheme overwrites the port
     * field with that scheme's default, discarding a typed port.
     */
    private void updateServerScheme(ActionEvent event) {
        Object source = event.getSource();
        String serverScheme;

        if (source == rbnHttp) {
            serverScheme = rbnHttp.getText();
            txfPort.setText(defaultHttpPort);
        } else {
            serverScheme = rbnHttps.getText();
            txfPort.setText(defaultHttpsPort);
        }
        psUrlServer.setServerPort(txfPort.getText());
        psUrlServer.setServerScheme(serverScheme);
        updateFullServerUrl(psUrlServer);
    }

    /**
     * A non-empty domain that matches a saved server copies that server's scheme and port into
     * psUrlServer and the controls. A scheme of "http" in any case selects http, and anything else
     * selects https. A domain with no match changes only the domain and keeps the current scheme
     * and port. An empty domain resets to http with defaultHttpPort.
     */
    private void updateServerDomain() {
        String serverDomain = cbxServerDomain.getSelectedItem().toString();
        String ipAddress = "";
        if (!serverDomain.isEmpty()) {
            ipAddress = serverDomain;
            List<PsUrlServer> psUrlServers =
                    settingsManager.getListUrlServer();

            for (PsUrlServer newPsUrlServer : psUrlServers) {
                if (newPsUrlServer.getServerDomain()
                        .equalsIgnoreCase(serverDomain)) {
                    psUrlServer.setServerPort(newPsUrlServer.getServerPort());
                    psUrlServer.setServerScheme(
                            newPsUrlServer.getServerScheme());
                    ipAddress = newPsUrlServer.getServerDomain();
                    if (newPsUrlServer.getServerScheme()
                            .equalsIgnoreCase("http")) {
                        rbnHttp.setSelected(true);
                    } else {
                        rbnHttps.setSelected(true);
                    }
                    txfPort.setText(newPsUrlServer.getServerPort());
                    break;
                }
            }

        } else {
            psUrlServer.setServerPort(defaultHttpPort);
            psUrlServer.setServerScheme("http");
            txfPort.setText(defaultHttpPort);
            rbnHttp.setSelected(true);
        }

        // The domain is set last, so updateFullServerUrl sees the complete set of parts.
        psUrlServer.setServerDomain(ipAddress);

        updateFullServerUrl(psUrlServer);

    }

    private void updateFullServerUrl(PsUrlServer psUrlServer) {
        // An empty domain clears the static status text instead of showing a URL.
        if (!psUrlServer.getServerDomain().isEmpty()) {
            String fullServerUrl = psUrlServer.getPsUrlServer();
            String preFix = "Connecting to ";
            String toolTip = preFix + fullServerUrl;
            String displayServerUrl = toolTip;
            // The status text is cut to 50 characters plus "..". The 14-character prefix plus a
            // 40-character URL gives 54 characters, which becomes the first 50 followed by "..",
            // 52 in all.
            if (displayServerUrl.length() > 50) {
                displayServerUrl = displayServerUrl.substring(0, 50) + "..";
            }
            statusBar.setStaticText(displayServerUrl);
            // Branding is refreshed only while the parent frame is visible, the combo has a
            // non-empty selection and the URL differs, ignoring case, from the current web code
            // base.
            if (parent.isVisible()) {
                if (!cbxServerDomain.getSelectedItem().toString().isEmpty()) {
                    if (!StrataClient.getWebCodeBase().equalsIgnoreCase(fullServerUrl)) {
                        updateBranding(fullServerUrl);
                    }
                }
            }
        } else {
            updateUserStatic("");
        }
    }

    /**
     * Handles clicking on OK or Cancel button or pressing 'Enter'.
     */
    class MyActionListener implements ActionListener {
        /**
         * @param event ActionEvent object fired by the button
         */
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            if (source == btnOk || source == txfPassword) {
                // log in on OK button or on press of enter in the password field
                if (isInstalled) {
                    // Installed mode also requires psUrlServer.isValidPsUrlServer. When any check
                    // fails the action returns silently, with no message.
                    if (StringUtil.isEmpty(getUserId())
                            || StringUtil.isEmpty(getPassword())
                            || !psUrlServer.isValidPsUrlServer()) {
                        return;
                    }
                } else {
                    if (StringUtil.isEmpty(getUserId())
                            || StringUtil.isEmpty(getPassword())) {
                        return;
                    }
                }
                session.finishLogin(parent);

            } else if (source == btnCancel) {
                // Cancel shuts down the whole client rather than just closing the dialog.
                StrataClient.shutdown();
            } else if (source == btnAdvanced) {
                new Advanced(parent).show();
            } else if (source == txfUserId) { // move to 'Password' on press of enter
                // Enter in the user ID field moves focus on to the password field.
                txfPassword.requestFocus();
            } else if(source == cbxServerDomain) {
                txfPort.requestFocus();
            } else if(source == txfPort) {
                txfUserId.requestFocus();
            }
        }
    }

    /**
     * Fetches the server's default branding, applies it to the frames and
     * flashes a loading screen meanwhile.
     */
    private class BrandingExchange extends Thread {

        /**
         * Looks up resource text keyed by this inner class, not by JSplash.
         */
        private String getString(String key) {
            return ResourceManager.getString(this, key);
        }

        /**
         * Must run on the event thread; run() reaches it only through invokeLater. Branded images
         * that come back null leave the current icon or splash image in place.
         */
        private void updateFrameFollowBranding() {
            ResourceManager.resetUIBranding();
            parent.setTitle(ResourceManager.getBrandedString("applicationName"));
            Image icon = ResourceManager.getBrandedImage("mainFrameIcon");
            if (icon != null) {
                parent.setIconImage(icon);
            }

            String securityWarning = ResourceManager.getBrandedString("securityWarning");
            messageArea.setText(C3C.getWaringSecurity(securityWarning));

            Image screeenImage = ResourceManager.getBrandedImage("splashScreenImage");
            if (screeenImage != null) {
                picture.setIcon(new ImageIcon(screeenImage));
            }

            int year = Calendar.getInstance().get(Calendar.YEAR);
            String msg = ResourceManager.getBrandedString("loginCopyrightMsg");
            // Each "****" marker in the branded message is replaced with the current year.
            msg = msg.replace("****", String.valueOf(year));
            // Wrapping the message in html lets the JLabel render it as HTML.
            copyrightLabel.setText("<html> " + msg + " </html>");
            pack();
        }

        @Override
        public void run() {
            // The loading flash is built on this background thread but shown on the event thread.
            // The blocking branding fetch that follows runs off the event thread.
            LoadingFlash loadingFlash = new LoadingFlash(getString("progressBarString"), getString("titleDialog"), parent.getIconImage(), parent);
            SwingUtilities.invokeLater(loadingFlash::showLoadingFlash);

            String newBranding = getBrandingByCodeBase(StrataClient.getWebCodeBase());

            // The result is applied on the event thread. A null branding turns the flash into an
            // error message instead.
            SwingUtilities.invokeLater(() -> {
                if (newBranding != null) {
                    updateFrameFollowBranding();
                    pack();
                } else {
                    loadingFlash.updateLoadingFlash(getString("OkButton"), getString("errorMessage"), 0);
                }
            });

            // The flash stays up for a fixed two seconds whether the fetch succeeded or not. An
            // interrupt prints the stack trace and still hides the flash.
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            SwingUtilities.invokeLater(loadingFlash::hideLoadingFlash);
        }
    }
}
