/*
 * Lets the user pick a switch and then an authorization group for the order's customer, and on OK
 * opens the auth code property sheet for that switch type with a new action. Choosing a switch
 * reloads the group box for that switch and customer and clears any chosen group, so OK stays
 * disabled until a group is picked. Choosing a group loads its AuthGroup and enables OK.
 * saveChanges reads both selections, builds an AuthCode and AuthCodeAction, hands them to the
 * matching sheet and closes this one.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.AuthGroup;
import strata.common.bo.Order;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.pswitch.SwitchManager;
import strata.sa.DMS100AuthCodePropertySheet;
import strata.sa.EWSDAuthCodePropertySheet;
import strata.sa.SS5EAuthCodePropertySheet;
import strata.sa.SafariAuthCodePropertySheet;
import strata.util.NumberUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class AuthEditorPropertySheet extends PropertySheet {

    private JLabel lblSwitch;
    private JLabel lblGroup;
    private PropTypeComboBox cboSwitch;
    private PropTypeComboBox cboGroup;
    /**
     * Set when a group is chosen and cleared on every switch change; startPropertySheet reads its
     * codeLength for 5ESS and DMS100.
     */
    private AuthGroup currentGroup;
    /**
     * Supplies the customer key for the switch and group lookups and is passed on to the auth code
     * sheet; getCurrentCustomer dereferences it, so it must be non-null by the time init runs.
     */
    private Order order = null;

    public AuthEditorPropertySheet(Order order) {
        super();
        setButtonAlignment("BOTTOM_RIGHT");
        this.order = order;
    }

    @Override
    public void init() {
        setButtonAlignment("BOTTOM_RIGHT");

        super.init();

        ArrayList switchTypes = new ArrayList();
        switchTypes.add("DMS100");
        switchTypes.add("5ESS");
        switchTypes.add("EWSD");
        switchTypes.add("SAFARI");

        Map params = new HashMap();
        params.put("switchTypes", switchTypes);
        // A customer login always uses its own customer key; any other user gets the customer of
        // this sheet's order.
        if (StrataClient.isCustomer()) {
            params.put("pkCustomer", StrataClient.getIdentity().getPkCustomer() + "");
        } else {
            params.put("pkCustomer", getCurrentCustomer() + "");
        }

        // OK stays disabled until GroupItemListener sees a group selected.
        btnOK.setEnabled(false);
        // switch selection box
        cboSwitch = new PropTypeComboBox(1, "SWITCH", true, params);
        cboSwitch.setMaximumRowCount(20);
        cboSwitch.addItemListener(new SwitchItemListener());

        // group selection box
        cboGroup = new PropTypeComboBox();    // get values selected from above switch
        cboGroup.setMaximumRowCount(20);
        // The group box stays disabled until a switch selection has loaded groups into it.
        cboGroup.setEnabled(false);
        cboGroup.addItemListener(new GroupItemListener());

        lblSwitch = createJLabel("lblSwitch", cboSwitch);
        lblGroup = createJLabel("lblGroup", cboGroup);
        lblGroup.setText(lblGroup.getText() + "       ");   // add spacer for overlapping with other lbl

        TableLayout workPanelLayout = new TableLayout();
        workPanelLayout.rowSpacing(4);

        JPanel workPanel = new JPanel(workPanelLayout);
        JPanel workPanelContainer = new JPanel(new BorderLayout());

        workPanel.add("0 0 wWl", lblSwitch);
        workPanel.add("1 0 hHl", cboSwitch);
        workPanel.add("0 1 ", lblGroup);
        workPanel.add("1 1 ", cboGroup);

        workPanelContainer.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));
        workPanelContainer.add(workPanel, BorderLayout.NORTH);

        add(getEmptyBorderPanel(workPanel));

        // With a single switch, dropping to -1 and back to 0 makes the combo fire a SELECTED
        // event, so the group box is filled without the user touching the switch box.
        if (cboSwitch.getItemCount() == 1) {
            cboSwitch.setSelectedIndex(-1);
            cboSwitch.setSelectedIndex(0);
        }

        setTitle("Authorization Code Group");
    }

    /**
     * Helper class for firing events from the PK Switch selection box.
     *
     */
    private class SwitchItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {

                if (cboSwitch.getSelectedItem() == null) {
                    cboGroup.setEnabled(false);
                } else if (cboSwitch.getSelectedValue(2).equals("EWSD")) {
                    lblGroup.setText(LBL_GROUP_EWSD);
                } else {
                    lblGroup.setText(LBL_GROUP_OTHER);
                }

                // The group context is the switch key and the customer joined by a colon; for
                // example, switch key 12 and customer 7 give "12:7".
                String ctxString = cboSwitch.getKeyValue() + ":" + getCurrentCustomer();
                cboGroup.setPropertyType(3, "AuthGroup", true, ctxString);
                cboGroup.setEnabled(cboGroup.getItemCount() > 0);
                // No group is preselected, so the user must choose one; currentGroup and OK are
                // reset to match that empty choice.
                cboGroup.setSelectedIndex(-1);
                currentGroup = null;
                btnOK.setEnabled(false);
            }
        }
    }

    private class GroupItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // The switch key string is converted to an Integer and combined with the customer
                // and group code to fetch the full AuthGroup.
                currentGroup = SwitchManager.getSwitchManager().getAuthGroup(NumberUtil.getInteger(cboSwitch.getKeyValue()), getCurrentCustomer(), getCurrentAuthGroup());
                btnOK.setEnabled(true);
            }
        }
    }

    private void startPropertySheet(AuthCodeAction action) {
        PropertySheet ps = null;
        // Column 2 of the switch box holds the switch type; 5ESS and DMS100 sheets also take the
        // group's code length, EWSD and SAFARI sheets do not, and any other type opens nothing.
        if (cboSwitch.getSelectedValue(2).equals("5ESS")) {
            ps = new SS5EAuthCodePropertySheet(action, order, currentGroup.codeLength);
        } else if (cboSwitch.getSelectedValue(2).equals("DMS100")) {
            ps = new DMS100AuthCodePropertySheet(action, order, currentGroup.codeLength);
        } else if (cboSwitch.getSelectedValue(2).equals("EWSD")) {
            ps = new EWSDAuthCodePropertySheet(action, order);
        } else if (cboSwitch.getSelectedValue(2).equals("SAFARI")) {
            ps = new SafariAuthCodePropertySheet(action, order);
        }

        if (ps != null) {
            ps.setVisible(true);
        }

    }

    private Integer getCurrentPKSwitch() {
        // The key value is a numeric string, e.g. "12" becomes 12; a non-numeric key throws
        // NumberFormatException.
        return new Integer((String) cboSwitch.getKeyValue());
    }

    private String getCurrentAuthGroup() {
        return (String) cboGroup.getValue();
    }

    // get the current customer from the account of this sheets order
    private Integer getCurrentCustomer() {
        return order.getPkCustomer();
    }

    // handes click on OK button
    public void saveChanges() {
        // create and set code object
        AuthCode code = new AuthCode();
        code.setPKSwitch(getCurrentPKSwitch());
        code.setAuthGroupCode(getCurrentAuthGroup());
        code.setSwitchType((String) cboSwitch.getSelectedValue(2));

        // create and set action object, pass it to the propertysheet
        AuthCodeAction authAction = new AuthCodeAction(code, 0);
        // The type-specific sheet is opened before this sheet closes itself.
        startPropertySheet(authAction);

        setClosed(true);
    }

    /**
     * Loaded once per class from the i18n resources; the switch listener swaps the group label
     * between these two texts.
     */
    private static final String LBL_GROUP_EWSD = I18NManager.getString(AuthEditorPropertySheet.class, "lblGroupEWSD");
    private static final String LBL_GROUP_OTHER = I18NManager.getString(AuthEditorPropertySheet.class, "lblGroupOther");
}
