/*
 * Builds and immediately shows an indeterminate progress bar dialog titled for a download, placed
 * relative to the parent frame and disposed when closed.
 */
package strata.c3c.gui;

import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class ProgressBarDialog extends JDialog {
    public ProgressBarDialog(JFrame parent) {
    	JProgressBar progressBar;
    	progressBar = new JProgressBar(0, 100);
    	progressBar.setIndeterminate(true);
    	this.add(progressBar);
    	this.setLayout(new FlowLayout());
    	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    	this.setLocationRelativeTo(parent);
    	this.setTitle("Downloading...");
    	this.pack();
    	this.setVisible(true);
    }
  
}
