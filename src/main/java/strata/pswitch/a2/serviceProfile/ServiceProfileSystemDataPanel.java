/*
 * Base system-data panel with no editable content: init fills a three-row, two-column grid with
 * blank labels. Caret events are ignored and clearPanel does nothing. profileType stays null
 * unless a subclass sets it.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * This class will be used to offer some common functionality which is used by  other panels 
 */
public class ServiceProfileSystemDataPanel
        extends JPanel 
        implements CaretListener{

    /**
     * The explorer panel is kept so that subclasses can reach it.
     */
    protected ServiceProfileExplorerPanel parent;
    protected String profileType;
    
    /**
     * Constructor
     */
    public ServiceProfileSystemDataPanel(ServiceProfileExplorerPanel parent) {
        this.parent = parent;
        // Because init runs inside the constructor, a subclass override runs before that
        // subclass's own field initializers.
        init();
    }

    /**
     * Clears this panel.
     */
    protected void clearPanel() {
    }

    /**
     * Initializes common components 
     */
    protected void init() {
        setLayout(new GridBagLayout());

        JLabel lblSpaceFiller1 = new JLabel(" ");
        JLabel lblSpaceFiller2 = new JLabel(" ");
        JLabel lblSpaceFiller3 = new JLabel(" ");
        JLabel lblSpaceFiller4 = new JLabel(" ");
        JLabel lblSpaceFiller5 = new JLabel(" ");
        JLabel lblSpaceFiller6 = new JLabel(" ");
            
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblSpaceFiller1, gbc);
        // Column 1 cells stretch horizontally while column 0 keeps its preferred width, matching
        // the two-column layout of the detail panels.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(lblSpaceFiller2, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblSpaceFiller3, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(lblSpaceFiller4, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(lblSpaceFiller5, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(lblSpaceFiller6, gbc);
    }
    
    /**
     * Empty, so this panel ignores caret events; subclasses override it to react to edits.
     */
    public void caretUpdate(CaretEvent e) {
    }

    /**
     * Gets profileType.
     *
     * @return String of profile type.
     */
    public String getProfileType() {
        return profileType;
    }
}
