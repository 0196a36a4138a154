/*
 * Shows and edits the music-on-hold settings of a customer group's CSG (subscribed, enabled, URL)
 * and manages that group's music files through the Safari service. loadData reads the CSG onto the
 * customer group and fills the controls and file table, and only after it has run does updateBO
 * copy the controls back into the CSG. Upload and delete call the service, then reset the CSG's
 * file list and rebuild the table model. The third button only writes a servlet URL for the
 * selected file into the URL field, and the table's selection listener turns the delete and URL
 * buttons on and off.
 */
package strata.safari.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.CustomerGroupPropertySheet;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.CustomerGroup;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.safari.bo.CSG;
import strata.safari.bo.CSGBOKey;
import strata.safari.service.SafariService;
import strata.util.ClientFile;
import strata.util.StringUtil;

public class CSGPanel extends FrameworkSubPanel implements ActionListener, ListSelectionListener 
{
    
    private CustomerGroupPropertySheet cgps;
    private JLabel lblSubscribed;
    private JCheckBox cbxSubscribed;
    private JLabel lblEnabled;
    private JCheckBox cbxEnabled;
    private JLabel lblMohURL;
    private JTextField txfMohURL;
    
    private JTable table;
    private JButton btnUpload;
    private JButton btnDelete;
    private JButton btnActive;
    private JPanel musicPnl;
    
    private JLabel lblNoCSG1;
    private JLabel lblNoCSG2;
    
    /**
     * CSG being edited; starts as the customer group's csg field and is replaced by loadData when
     * it reads a new one.
     */
    private CSG csg;
    
    /**
     * Set only by loadData once the controls hold CSG values, so updateBO cannot copy blank
     * controls over the CSG before any load.
     */
    private boolean dataLoaded = false;
    
    /**
     * Only builds the components; nothing shows CSG values until loadData is called.
     */
    public CSGPanel(CustomerGroupPropertySheet cgps) {
        
        super(cgps);
        
        setLayout(new GridBagLayout());
        
        this.cgps = cgps;
        this.csg = cgps.getCustomerGroup().csg;
        
        init();
    }
    
    private void init() {
        
        // Column 0 holds the three labels on rows 0 to 2, and column 1 holds their check boxes and
        // text field on the same rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(4, 10, 4, 4);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        
        lblSubscribed = new JLabel();
        register("lblSubscribed", lblSubscribed);
        add(lblSubscribed, gbc);
        
        gbc.gridy++;
        lblEnabled = new JLabel();
        register("lblEnabled", lblEnabled);
        add(lblEnabled, gbc);
        
        gbc.gridy++;
        lblMohURL = new JLabel();
        register("lblMohURL", lblMohURL);
        add(lblMohURL, gbc);
        
        // Rewinds to row 0 so each control lines up with the label added before it; the HORIZONTAL
        // fill set below carries on to later components that use gbc.
        gbc.gridy = 0;
        gbc.gridx++;
        cbxSubscribed = new JCheckBox("");
        add(cbxSubscribed, gbc);
        
        gbc.gridy++;
        cbxEnabled = new JCheckBox("");
        add(cbxEnabled, gbc);
        
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        txfMohURL = new JTextField();
        add(txfMohURL, gbc);
        
        table = new JTable();
        JScrollPane scroll = SgTable.createTableScrollPane( table );
        JPanel panel = SgTable.createPanel( scroll );
        
        musicPnl = new JPanel(new GridBagLayout());
        musicPnl.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "musicFileBorder")));
        
        // The listener registered here is this panel, and valueChanged casts its event source back
        // to this selection model.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(this);
        
        // The table panel fills columns 0 to 1 and rows 0 to 3 of musicPnl and takes all extra
        // space, leaving column 2 for the buttons.
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.insets = new Insets(4, 4, 4, 4);
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.gridheight = 4;
        gbc2.gridwidth = 2;
        gbc2.weightx = 1.0;
        gbc2.weighty = 1.0;
        gbc2.fill = GridBagConstraints.BOTH;
        musicPnl.add(panel, gbc2);
        musicPnl.setPreferredSize(new Dimension(500, 150));
        
        
        // gridy goes from 2 to 3, so the music panel sits below the URL row and spans both
        // columns, taking any spare height and width.
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridheight = 4;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        add(musicPnl, gbc);
        
        // Buttons drop the span and weights and stack in column 2 on rows 0, 1 and 2 beside the
        // table.
        gbc2.gridheight = 1;
        gbc2.gridwidth = 1;
        gbc2.weightx = 0.0;
        gbc2.weighty = 0.0;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.gridx = 2;
        btnUpload = new JButton();
        btnUpload.addActionListener(this);
        register("btnUpload", btnUpload);
        musicPnl.add(btnUpload, gbc2);
        // loadData enables upload only when a CSG exists, and valueChanged enables delete and URL
        // only while a row is selected.
        btnUpload.setEnabled(false);
        
        gbc2.gridy++;
        btnDelete = new JButton();
        btnDelete.addActionListener(this);
        register("btnDelete", btnDelete);
        musicPnl.add(btnDelete, gbc2);
        btnDelete.setEnabled(false);
        
        gbc2.gridy++;
        btnActive = new JButton();
        btnActive.addActionListener(this);
        register("btnActive", btnActive);
        musicPnl.add(btnActive, gbc2);
        btnActive.setEnabled(false);
        
        // Shown in place of all CSG controls when loadData finds no CSG.
        lblNoCSG1 = new JLabel(ResourceManager.getString(this, "noCSGMsg"));
        lblNoCSG1.setVisible(false);
        add(lblNoCSG1);
        lblNoCSG2 = new JLabel("");
        lblNoCSG2.setVisible(false);
        add(lblNoCSG2);
        
    }
    
    @Override
    public void setViewOnly()
    {
        super.setViewOnly();
        
        // Also disables the buttons, and valueChanged returns early in view-only mode, so a later
        // selection does not turn delete or URL back on.
        cbxSubscribed.setEnabled(false);
        cbxEnabled.setEnabled(false);
        txfMohURL.setEnabled(false);
        
        btnUpload.setEnabled(false);
        btnDelete.setEnabled(false);
        btnActive.setEnabled(false);
    }
    
    /**
     * Copies the check boxes and URL text into the CSG; does nothing when there is no CSG or
     * loadData has not yet filled the controls.
     */
    public void updateBO() {
        if (csg == null || !dataLoaded)
            return;

        csg.setMohEnabled(cbxEnabled.isSelected());
        csg.setMohSubscribed(cbxSubscribed.isSelected());
        csg.setMohURL(txfMohURL.getText());
    }
    
    public void loadData() {

        CustomerGroup cg = cgps.getCustomerGroup();
        
        // Without a customer group or switch key nothing is read and the panel keeps its current
        // state.
        if (cg == null || cg.getPkSwitch() == null)
            return;
        
        // Re-reads only when the group has no CSG or its CSG is unmodified, so unsaved edits
        // already on the CSG are kept. A failed read is swallowed and csg stays as it was.
        if (cg.getCSG() == null || !cg.getCSG().isModified()) {
            try {
                csg = (CSG) BO.read(new CSGBOKey(cg.getPkCustGroup(), cg.getPkSwitch(), cg.getCustomerGroup()));
                cg.setCSG(csg);
            } catch (Exception e) {}
        }
        // Shows either the CSG controls or the two no-CSG labels, never both.
        lblEnabled.setVisible(csg != null);
        cbxEnabled.setVisible(csg != null);
        lblSubscribed.setVisible(csg != null);
        cbxSubscribed.setVisible(csg != null);
        lblMohURL.setVisible(csg != null);
        txfMohURL.setVisible(csg != null);
        musicPnl.setVisible(csg != null);
        
        lblNoCSG1.setVisible(csg == null);
        lblNoCSG2.setVisible(csg == null);
        
        btnUpload.setEnabled(csg != null);
        
        if (csg == null)
            return;
        
        cbxSubscribed.setSelected(csg.isMohSubscribed());
        cbxEnabled.setSelected(csg.isMohEnabled());
        txfMohURL.setText(csg.getMohURL());
        
        // Table rows come from the CSG's music files for this customer name; dataLoaded is set
        // last, after every control holds CSG values.
        table.setModel(new MusicTableModel(csg.getMusicFiles(cgps.getCustomerGroup().getCustomerName())));
        dataLoaded = true;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        
        if (event.getSource() == btnUpload) {
            
            // A null result means no file was chosen, and the method returns before asking
            // anything.
            ClientFile cf = new ClientFile(null, new String[] {"wav", "gsm", "3gp", "3g2" });
            byte[] data = cf.getByteContents();
            
            if (data == null) return;    // no file selected


            // Asks for confirmation with a Yes/No dialog; anything but Yes, including closing the
            // dialog, ends the upload.
            Object[] obj = {ResourceManager.getString(this, "uploadNoCancelMessage")};
            JOptionPane infoPane = new JOptionPane(obj, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
            JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmUpload") );
            
            jd.setVisible(true);
            
            Object retValue = infoPane.getValue();
            Integer i = (Integer) retValue;
            
            // a dialog closed without choosing leaves no value
            if (i == null || i.intValue() != JOptionPane.YES_OPTION) {
                return;
            }
            
            // A failed service lookup or remote call is logged and shown as the NO_SVR_COM
            // message, and the table is left as it was.
            SafariService service = null;

            try {
                service = (SafariService) StrataClient.getService("Safari");
            } catch(ServiceException e) {
                Log.error(e, "Error getting handle to Safari Service.");
                Display.message(new SystemMessage("NO_SVR_COM"));
                return;
            }
            
            try {
                service.uploadMusic(cf.getName(), cgps.getCustomerGroup().getCustomerName(), 
                        cgps.getCustomerGroup().getCustomerGroup(), data);
            } catch (RemoteException e) {
                Log.error(e, "Error uploading Music File");
                Display.message(new SystemMessage("NO_SVR_COM"));
                return;
            }
            
            // Resets the CSG's file list and builds a new model from getMusicFiles, so the table
            // is not left on the list held before the upload.
            csg.setMusicFiles(null);
            table.setModel(new MusicTableModel(csg.getMusicFiles(cgps.getCustomerGroup().getCustomerName())));
            
        } else if (event.getSource() == btnDelete) {
            
            // Works on the selected row's path; returns quietly when no row is selected.
            String fileName = getSelectedFileName();
            if (StringUtil.isEmpty(fileName))
                return;
            
            SafariService service = null;

            try {
                service = (SafariService) StrataClient.getService("Safari");
            } catch(ServiceException e) {
                Log.error(e, "Error getting handle to Safari Service.");
                Display.message(new SystemMessage("NO_SVR_COM"));
                return;
            }
            try {
                service.deleteMusic(fileName, cgps.getCustomerGroup().getCustomerName(), 
                        cgps.getCustomerGroup().getCustomerGroup());
            } catch (RemoteException e) {
                Log.error(e, "Error deleting Music File");
                Display.message(new SystemMessage("NO_SVR_COM"));
                return;
            }
            // Same reset and rebuild as after an upload, so the deleted file leaves the table.
            csg.setMusicFiles(null);
            table.setModel(new MusicTableModel(csg.getMusicFiles(cgps.getCustomerGroup().getCustomerName())));
            
        } else if (event.getSource() == btnActive) {
            
            String fileName = getSelectedFileName();
            if (StringUtil.isEmpty(fileName))
                return;
            
            // Builds the URL from the WEB_CODEBASE property, for example subdirectory "jazz" and
            // file "a.wav" give WEB_CODEBASE + "/smb/servlet/MusicServlet?filename=jazz/a.wav". It
            // only sets the text field, and the CSG takes it on the next updateBO.
            String webHostPort = Config.getProperty("WEB_CODEBASE");            
            
            String urlStr = webHostPort + "/smb/servlet/MusicServlet?filename="+fileName;
            txfMohURL.setText(urlStr);
        }
    }
    
    /**
     * Returns the lowest selected row's file name, prefixed by its subdirectory and "/" when that
     * is not empty, or null when no row is selected.
     */
    private String getSelectedFileName() {
        
        int row = table.getSelectedRow();
        
        if (row < 0)
            return null;
        
        // Reads column 1 straight from the model, so the subdirectory is found whatever columns
        // the table shows.
        String fileName = (String) table.getModel().getValueAt(row, 0);
        String subDir = (String) table.getModel().getValueAt(row, 1);
        
        if( !StringUtil.isEmpty( subDir ))
            fileName = subDir + "/" + fileName;
        
        return fileName;
    }
    
    /**
     * Each list entry is a String array with the subdirectory at index 0 and the file name at
     * index 1.
     */
    class MusicTableModel extends SgAbstractTableModel {
        
        private java.util.List files;
        
        public MusicTableModel() {
            super();
        }
        
        /**
         * Only one column name is set, blank; a null list gives zero rows.
         */
        public MusicTableModel(java.util.List files) {
            this();
            this.files = files;
            setColumnNames(new String[] { "" });
        }
        
        @Override
        public int getRowCount() {
            if (files != null) {
                return files.size();
            }
            return 0;
        }
        
        @Override
        public Object getValueAt(int row, int col) {
            // Column 0 returns the file name (index 1) and column 1 the subdirectory (index 0);
            // rows past the list or other columns give null.
            if (files != null && files.size() > row) {
                String[] data = (String[]) files.get(row);
                
                if (col == 0) {
                    return data[1];
                } else if (col == 1) {
                    return data[0];
                }
            }
            return null;
        }
        
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        
        // In view-only mode the buttons stay as setViewOnly left them.
        if (isViewOnly()) return;
        
        if (lsm.isSelectionEmpty()) {
            btnDelete.setEnabled(false);
            btnActive.setEnabled(false);
        } else {
            btnDelete.setEnabled(true);
            btnActive.setEnabled(true);
        }
    }
}
