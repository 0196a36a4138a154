/*
 * A panel that shows a bare check box on the west with a separate label in the center, so the
 * label can carry text and an icon. Selection, mnemonic and listeners are all handed to the inner
 * check box, while the label holds only text and icon and can be swapped for another.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JImageCheckBox extends JPanel
{
    private JCheckBox checkBox;
    private JLabel imageLabel;

    public JImageCheckBox(String text, boolean selected)
    {
    	this.setLayout(new BorderLayout());
        imageLabel = new JLabel(text);
        checkBox = new JCheckBox();
        checkBox.setSelected(selected);
        this.add(checkBox, "West" );
        this.add(imageLabel, "Center" );
    }

    /**
     * The alignment value is passed to the label as its horizontal alignment.
     */
    public JImageCheckBox(Icon icon, String text, boolean selected, int horizontalIconAlignment)
    {    	
    	this.setLayout(new BorderLayout());
        imageLabel = new JLabel(text, icon, horizontalIconAlignment);
        checkBox = new JCheckBox();
        checkBox.setSelected(selected);
        this.add(checkBox, "West" );
        this.add(imageLabel, "Center" );
    }
   
    public void setText(String text)
    {
    	imageLabel.setText(text);
    }
    
    public void setIcon(Icon icon)
    {
    	imageLabel.setIcon(icon);
    }

    public boolean isSelected()
    {
    	return checkBox.isSelected();
    }
    
    public void setSelected(boolean selected)
    {
    	checkBox.setSelected(selected);
    }
    
    public JLabel getLabel()
    {
    	return imageLabel;
    }
    
    public void setLabel(JLabel label)
    {
    	// The old label is removed before the new one is added to the center, so only one label
    	// stays a child of this panel.
    	this.remove(imageLabel);
    	imageLabel = label;
        this.add(imageLabel, "Center" );
        this.repaint();
    }


    /**
     * Add an action listener.
     * @param lsnr The action listener.
     */
    public void addActionListener(ActionListener lsnr)
    {
    	// Listeners are registered on the inner check box, so the events they get name the check
    	// box as their source, not this panel.
    	checkBox.addActionListener(lsnr);
    }

    /**
     * Remove an action listener. 
     * @param lsnr The action listener.
     */
    public void removeActionListener(ActionListener lsnr)
    {
    	checkBox.removeActionListener(lsnr);
    }


    /**
     * Add an item listener.
     * @param lsnr The item listener.
     */
    public void addItemListener(ItemListener lsnr)
    {
    	checkBox.addItemListener(lsnr);
    }

    /**
     * Remove an item listener. 
     * @param lsnr The item listener.
     */
    public void removeItemListener(ItemListener lsnr)
    {
    	checkBox.removeItemListener(lsnr);
    }

    /**
     * The mnemonic is set on the check box only, so the key toggles the box.
     */
    public void setMnemonic(char ch)
    {
    	checkBox.setMnemonic(ch);
    }
}
