/*
 * Builds a password entry panel whose OK and Cancel buttons are not added to the panel itself;
 * instead, getButtonsPanel returns them in a separate panel for the caller to place. The
 * constructor sets the inherited fields, wires one listener to both buttons, keeps the user ID
 * field in step with the User's "user.userID" property, and puts the entry fields at the top.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import strata.common.bo.User;

public class SplitPasswordEntryPanel extends PasswordEntryPanel
{
    public SplitPasswordEntryPanel(PasswordParent passwordParent, User user,
                                   boolean showOrigPass, boolean showExitOption, boolean showErrorPanel)
    {
        this.showOrigPass = showOrigPass;
        this.passwordParent = passwordParent;
        this.user = user;
        this.showErrorPanel = showErrorPanel;
        this.showExitOption = showExitOption;
        btnOK = new JButton();
        btnCancel = new JButton();

        // Kept in the inherited userIDListener field; it updates the text field only for the
        // "user.userID" property.
        userIDListener = new PropertyChangeListener()
          {
            public void propertyChange(PropertyChangeEvent ev)
            {
                if (ev.getPropertyName().equals("user.userID"))
                    txfUserID.setText(SplitPasswordEntryPanel.this.user.getUserID());
            }
          };
        user.addPropertyChangeListener(userIDListener);

        setLayout(new BorderLayout());
        BtnActionListener btnActionLsnr = new BtnActionListener();
        btnOK.addActionListener(btnActionLsnr);
        btnCancel.addActionListener(btnActionLsnr);
        JPanel pdp = getPasswordEntryPanel();

        JPanel container = new JPanel(new BorderLayout());
        container.add(pdp, BorderLayout.NORTH);
        container.setBorder(BorderFactory.createEmptyBorder(8,8,0,8));
        add(container, BorderLayout.NORTH);

        registerComponents();
    }
    /**
     * Each call wraps the same btnOK and btnCancel in new panels; a Swing component has only one
     * parent, so a second call moves the buttons out of the first panel. OK starts disabled on
     * each call.
     */
    public JPanel getButtonsPanel()
    {
        JPanel buttons = new JPanel(new BorderLayout());
        JPanel pnlBottom = new JPanel(new FlowLayout());
        // A 1-by-2 GridLayout gives both buttons equal width, side by side.
        JPanel pnlGrid = new JPanel(new GridLayout(1,2));

        JPanel pnlOK = new JPanel(new BorderLayout());
        pnlOK.setBorder(BorderFactory.createEmptyBorder(4,4,0,4));
        
        JPanel pnlCancel = new JPanel(new BorderLayout());
        pnlCancel.setBorder(BorderFactory.createEmptyBorder(4,4,0,4));

        pnlOK.add(btnOK);
        pnlCancel.add(btnCancel);

        pnlGrid.add(pnlOK);
        pnlGrid.add(pnlCancel);

        pnlBottom.add(pnlGrid);

        btnOK.setEnabled(false);
        buttons.add(pnlBottom, BorderLayout.SOUTH);
        return buttons;
    }
}
