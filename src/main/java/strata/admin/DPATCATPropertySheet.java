package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.DPATCAT;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.JTableComboBox;

/**
 * Edits a single DPATCAT. Only the description is editable, and it is written back into the object
 * passed in.
 */
public class DPATCATPropertySheet extends PropertySheet implements ActionListener {

    static final long serialVersionUID = 6610292164082569700L;

    private DPATCAT dpatcat;

    private JTableComboBox cboSwitch;

    private JTextField txfDpatcatCode;

    private JTextField txfDesc;

    private IDPPropertySheet parentPanel;

    /**
     * Constructs a dialog from which a user can create a new(blank) discriminator path, or edit a spare copy of
     * an existing one. The constructor takes a DPATCAT argument, which either must be empty, being freshly-
     * instantiated or a spare duplicate, ready for editing.
     * 
     */
    public DPATCATPropertySheet(DPATCAT dpatcat, IDPPropertySheet parent) {
        parentPanel = parent;
        // A null argument starts from a blank DPATCAT, so init never works on a null object.
        if (dpatcat == null) {
            this.dpatcat = new DPATCAT();
        } else {
            this.dpatcat = dpatcat;
        }
        setButtonAlignment("BOTTOM_RIGHT");
    }

    /**
     * Initialization.
     */
    @Override
    public void init() {
        super.init();

        showApply(false);
        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);

        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;

        // Switch name

        JLabel lblSwitch = new JLabel();
        gbc.fill = GridBagConstraints.NONE;
        register("lblSwitch", lblSwitch);
        pnl.add(lblSwitch, gbc);
        cboSwitch = new JTableComboBox();
        cboSwitch.setColumnWidths(new int[] { 130 });
        // The switch is fixed by the parent sheet's IDP. The combo holds only that one value and
        // is disabled.
        String switchId = parentPanel.getIDP().getSwitchID();
        cboSwitch.addItem(new Object[] { switchId });
        cboSwitch.setEnabled(false);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(cboSwitch, gbc);

        // DPATCAT code

        JLabel lblDpatcatCode = new JLabel();
        register("lbltxfDpatcatCode", lblDpatcatCode);
        gbc.gridx = 0;
        gbc.gridy++;
        pnl.add(lblDpatcatCode, gbc);
        txfDpatcatCode = new JTextField();
        txfDpatcatCode.setColumns(4);
        // The code is shown read-only, so it never changes through this sheet.
        txfDpatcatCode.setText(dpatcat.getDpatcatCode().toString());
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(txfDpatcatCode, gbc);
        txfDpatcatCode.setEditable(false);

        // description

        JLabel lblDesc = new JLabel();
        register("lblDesc", lblDesc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        pnl.add(lblDesc, gbc);
        txfDesc = new JLimitedTextField(50, 30);
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        pnl.add(txfDesc, gbc);

        add(getEmptyBorderPanel(pnl), BorderLayout.CENTER);

        // This must run after txfDesc is created, since it fills that field.
        populateData();

        setDefaultComponent(txfDesc);
    }

    /**
     * Makes the sheet read-only by disabling the description field.
     */
    @Override
    public void setViewOnly() {
        // Only the description is disabled; the OK button is left as it is.
        txfDesc.setEnabled(false);
    }

    /**
     * Updates the GUI object with data (if any) from the contained BO.
     */
    private void populateData() {
        txfDesc.setText(dpatcat.getDescription());
    }

    /**
     * Updates the BO from the GUI object.
     */
    private void updateDPATCATModel() {
        dpatcat.setDescription(txfDesc.getText());
    }

    /**
     * Copies the edited values into the BO and closes the dialog.
     */
    @Override
    public void saveChanges() {
        // Any text, including an empty string, is copied into the DPATCAT, and the window then
        // closes.
        updateDPATCATModel();
        getProxy().setClosed(true);
        setWindowBusy(false);
    }

    public DPATCATPropertySheet.Adapter getAdapter(DPATCATPropertySheet tps) {
        return new DPATCATPropertySheet.Adapter(tps);
    }

    public class Adapter extends GUIAdapter {

        public Adapter(DPATCATPropertySheet tps) {
            super(tps);
        }
    }

}
