/*
 * Shows a modal search dialog over the main frame with three fields: key number, feature code and
 * prompt. Pressing Enter in any field runs one shared listener. The listener reads all three
 * fields, turns blank text into null and asks the parent station editor to expand and highlight
 * the most specific match. After a search the dialog hides itself. The parent is kept as a plain
 * Object and is used only when it is a StationEditorPanel.
 */
package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.StringUtil;

public class StationElementFinder extends FrameworkDialog {

    static final long serialVersionUID = 156064653531515442L;

    /**
     * Receiver of search requests; when it is null or of any other type, the listener does
     * nothing.
     */
    Object parent;

    JLabel lblKeyNumber;
    JLabel lblFeature;
    JLabel lblPrompt;

    JTextField txfKeyNumber;
    JTextField txfFeature;
    JTextField txfPrompt;

    /**
     * Self-reference used by the inner listener to hide the dialog; it is cleared after the first
     * search.
     */
    StationElementFinder sef;

    /**
     * One instance is shared by all three text fields, so Enter in any field searches with the
     * contents of all of them.
     */
    MyActionListener mal;
    
    
    public StationElementFinder(Object parentToNotify) {
        super(Framework.getC3C().getMainFrame(), true);
        parent = parentToNotify;
        sef = this;
        
        init();
    }
    
    private void init() {
        
        setTitle(ResourceManager.getString(this, "title"));
        
        
        mal = new MyActionListener();

        txfKeyNumber = new PropTypeTextField(25, 1, "INTEGER");
        txfKeyNumber.setColumns(10);
        txfKeyNumber.addActionListener(mal);
        
        txfFeature = new JTextField();
        txfFeature.setColumns(10);
        txfFeature.addActionListener(mal);

        txfPrompt = new JTextField();
        txfPrompt.setColumns(10);
        txfPrompt.addActionListener(mal);
        
        lblKeyNumber = new JLabel(ResourceManager.getString(this, "lblKey"));
        lblFeature = new JLabel(ResourceManager.getString(this, "lblFeature"));
        lblPrompt = new JLabel(ResourceManager.getString(this, "lblPrompt"));
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Each cell gets a 3-pixel margin and is left-aligned; labels go in column 0 and fields in
        // column 1, on rows 0 to 2.
        gbc.insets = new Insets(3,3,3,3);
        gbc.anchor = GridBagConstraints.WEST;

        gbc.gridy = 0;
        gbc.gridx = 0;
        mainPanel.add(lblKeyNumber, gbc);
        
        gbc.gridy = 0;
        gbc.gridx = 1;
        mainPanel.add(txfKeyNumber, gbc);
        
        gbc.gridy = 1;
        gbc.gridx = 0;
        mainPanel.add(lblFeature, gbc);
        
        gbc.gridy = 1;
        gbc.gridx = 1;
        mainPanel.add(txfFeature, gbc);
        
        gbc.gridy = 2;
        gbc.gridx = 0;
        mainPanel.add(lblPrompt, gbc);
        
        gbc.gridy = 2;
        gbc.gridx = 1;
        mainPanel.add(txfPrompt, gbc);
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        
        pack();
        setDialogLocation();
        // Runs after pack, so the dialog ends at a fixed 200 by 120 size rather than the packed
        // one.
        setSize(new Dimension(200, 120));
    }
    

    class MyActionListener implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent ae) {

            // If the parent is not a station editor, the event is ignored and the dialog stays
            // open.
            if (parent != null && parent instanceof StationEditorPanel) {
                
                Integer keyNumber = NumberUtil.getInteger(txfKeyNumber.getText());
                // Empty feature or prompt text becomes null so the branch checks below can tell
                // which fields were filled.
                String featureCode = StringUtil.isEmpty(txfFeature.getText()) ? 
                        null : txfFeature.getText();
                String prompt = StringUtil.isEmpty(txfPrompt.getText()) ? 
                        null : txfPrompt.getText();
                
                // Most specific search wins: prompt, then feature, then key alone
                if (prompt != null) {
                    StationEditorPanel sep = (StationEditorPanel) parent;

                    // The feature code and key number are passed along too and may be null.
                    sep.expandKeyAndHighlightPrompt(featureCode, prompt, keyNumber);
                }
                else 
                if (featureCode != null) {
                    StationEditorPanel sep = (StationEditorPanel) parent;
                    
                    // This text equals featureCode, since this branch runs only when the field is
                    // not empty.
                    sep.expandKeyAndHighlightFeature(txfFeature.getText(), keyNumber);
                }
                else
                if (keyNumber != null) {
                    
                    ((StationEditorPanel) parent).expandKey(keyNumber);

                }

                // Hides the dialog whichever branch ran, even when every field was empty and no
                // search was made.
                sef.setVisible(false);
                sef = null;
            }
        }
    }
}
