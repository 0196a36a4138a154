/*
 * Builds a Swing panel for tracing numbered polygon regions on an image. A scrolling ImageMapper
 * turns clicks into points, and a column of text fields and buttons drives it. One action listener
 * and one focus listener route each event by its source component to a private helper. Each helper
 * pushes field text into the mapper's public fields or calls its methods. Recording a region
 * stores its points, clears the working list and advances the region number, while Write To File
 * saves the recorded regions and resets the names and region number to 1.
 */
package strata.common.gui.imagemap;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.util.NumberUtil;
import strata.util.StringUtil;

import uk.co.westhawk.tablelayout.TableLayout;

public class ImageMapTool extends JPanel
{
    /**
     * Displays the image and holds all point and region state; this panel keeps no copy of any of
     * it and reads it back only through the mapper.
     */
    private ImageMapper imap;

    private JTextField txfScaleFactor;
    private JButton btnPrint, btnClear, btnRecord, btnWrite, btnEdit;
    private JTextField txfRegion;
    private JTextField txfImageName;
    private JTextField txfMapName;
    
    /**
     * Places widgets with TableLayout "column row" strings, so "1 4" is column 1, row 4; labels go
     * in column 0 and fields or buttons in column 1. The scale and region fields start at "1" to
     * match the mapper's defaults of scale_factor 1 and curRegion 1.
     */
    public ImageMapTool() 
    {
        super();

        setLayout(new BorderLayout());

        imap = new ImageMapper();
        imap.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        JScrollPane scroll = new JScrollPane(imap);
        // Only sets the initial viewport; an image scaled larger than this is reached by
        // scrolling.
        scroll.setPreferredSize(new Dimension(300,300));
        add(scroll, BorderLayout.CENTER);

        TableLayout layout = new TableLayout();
        layout.columnSpacing(4);
        layout.rowSpacing(4);
        JPanel pnlControls = new JPanel(layout);

        // One instance of each listener is shared by every control, so each listener must tell the
        // controls apart by event source.
        MyActionListener myActionListener = new MyActionListener();
        MyFocusListener myFocusListener = new MyFocusListener();

        JLabel lblImageName = new JLabel("Image Name:");
        pnlControls.add("0 0", lblImageName);
        txfImageName = new JTextField(20);
        pnlControls.add("1 0", txfImageName);
        txfImageName.addActionListener(myActionListener);
        txfImageName.addFocusListener(myFocusListener);

        JLabel lblMapName = new JLabel("Map Name:");
        pnlControls.add("0 1", lblMapName);
        txfMapName = new JTextField(20);
        pnlControls.add("1 1", txfMapName);
        txfMapName.addActionListener(myActionListener);
        txfMapName.addFocusListener(myFocusListener);

        JLabel lblScale = new JLabel("Scale Factor:");
        pnlControls.add("0 2", lblScale);
        txfScaleFactor = new JTextField(10);
        txfScaleFactor.addActionListener(myActionListener);
        txfScaleFactor.addFocusListener(myFocusListener);
        txfScaleFactor.setText("1");
        pnlControls.add("1 2", txfScaleFactor);

        JLabel lblRegionNum = new JLabel("Region Number:");
        pnlControls.add("0 3", lblRegionNum);
        txfRegion = new JTextField(10);
        pnlControls.add("1 3", txfRegion);
        txfRegion.addActionListener(myActionListener);
        txfRegion.addFocusListener(myFocusListener);
        txfRegion.setText("1");

        btnClear = new JButton("Clear Region");
        pnlControls.add("1 4", btnClear);
        btnClear.addActionListener(myActionListener);

        btnPrint = new JButton("Print Region");
        btnPrint.addActionListener(myActionListener);
        pnlControls.add("1 5", btnPrint);

        btnRecord = new JButton("Record Region");
        btnRecord.addActionListener(myActionListener);
        pnlControls.add("1 6", btnRecord);

        btnWrite = new JButton("Write To File");
        btnWrite.addActionListener(myActionListener);
        pnlControls.add("1 7", btnWrite);

        btnEdit = new JButton("Edit Current Region");
        btnEdit.addActionListener(myActionListener);
        pnlControls.add("1 8", btnEdit);

        // Putting the controls in the NORTH of a BorderLayout keeps them at preferred height at
        // the top of the east side instead of stretched down its full height.
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(pnlControls, BorderLayout.NORTH);

        add(panel1, BorderLayout.EAST);
    }

    /**
     * Handles Enter in a text field and button clicks, matching the source by identity against the
     * controls stored in this panel; buttons get no focus handling, so they act only when clicked.
     */
    class MyActionListener implements ActionListener 
    {
        public void actionPerformed (ActionEvent event) 
        {
            Object source = event.getSource();
            
            if (source == txfScaleFactor) {
                scaleImage();
            }
            else if (source == btnPrint) {
                printRegion();
            }
            else if (source == btnClear) {
                clearRegion();
            }
            else if (source == txfRegion) {
                setRegion();
            }
            else if (source == txfImageName) {
                setImageName();
            }
            else if (source == txfMapName) {
                setMapName();
            }
            else if (source == btnRecord) {
                recordRegion();
            }
            else if (source == btnWrite) {
                closeMapFile();
            } 
            else if (source == btnEdit) {
                editCurrentRegion();
            }
        }
    }

    /**
     * Applies a field's text when it loses focus, so a value typed without pressing Enter still
     * reaches the mapper once the user clicks elsewhere, such as on a button. Enter followed by
     * leaving the field runs the setter twice, which for the image name loads and scales the image
     * twice.
     */
    class MyFocusListener extends FocusAdapter
    {
        public void focusLost(FocusEvent event) 
	{
	    Object source = event.getSource();
	    if (source == txfScaleFactor) {
		scaleImage();
	    }
	    else if (source == txfRegion) {
		setRegion();
	    }
	    else if (source == txfImageName) {
		setImageName();
	    }
	    else if (source == txfMapName) 
		{
	        setMapName();
	    }
	
        }
    }

    /**
     * The mapper writes, closes and empties its region table first; then the fields are blanked
     * and pushed back, so the next map starts with empty names and region 1. setRegion clears the
     * working points only if the current region was not already 1.
     */
    private void closeMapFile() {
       imap.closeMapFile();
       txfImageName.setText("");
       setImageName();
       txfMapName.setText("");
       setMapName();
       txfRegion.setText("1");
       setRegion();

    }

    /**
     * The next number comes from the field text rather than from curRegion: a field reading "3"
     * sets curRegion to 4 and shows "4". Integer.parseInt throws NumberFormatException if the
     * field is not a whole number. Assigning curRegion directly skips setCurrentRegion's extra
     * clear, since the list was just emptied.
     */
    private void recordRegion() {
        imap.recordRegion();
        imap.clearPointList();
        imap.curRegion = Integer.parseInt(txfRegion.getText())+1;
        txfRegion.setText(String.valueOf(imap.curRegion));
    }

    // basic setter
    private void setMapName() {
        // Only stores the name; the mapper opens the file when regions are first written.
        imap.mapName = txfMapName.getText();
    }

    // basic setter
    private void setImageName() {
        // Loading shows the image unscaled, so scaleImage runs afterwards to reapply the current
        // factor.
        imap.imageName = txfImageName.getText();
        imap.load();
        scaleImage();
    }

    // basic setter
    private void setRegion() {
        // Moving to a different number discards any unrecorded points in the working list; setting
        // the same number keeps them.
        imap.setCurrentRegion(NumberUtil.getInt(txfRegion.getText()));
    }
            
    // basic clear -- clears a region as it's current
    private void clearRegion() {
        // Empties only the working list; regions already recorded keep their points.
        imap.clearPointList();
    }

    private void editCurrentRegion()
    {
    	// For the current region this is the live working list; for any other number it is the
    	// recorded copy. Edits therefore act directly on the stored points, and a region with no
    	// points or no record opens no dialog.
    	Vector v = imap.getPointList(NumberUtil.getInt(txfRegion.getText()));
    	if(v == null || v.size() <= 0)
    	  return;
      	
		final JDialog dialog = new JDialog();
		JPanel pnl = new JPanel(new BorderLayout());
		dialog.getContentPane().add(pnl);
		
		final JTextArea pane = new JTextArea();
		pnl.add(BorderLayout.CENTER, pane);
		
		// Writes one "x,y" line per point in list order; the loop counts from 1, so element i-1 is
		// read.
		for(int i=1; i<(v.size()+1); i++)
		{
			Point p = (Point)v.elementAt(i-1);
			pane.append(p.x + "," + p.y + "\n");
		}
		
		JButton btnApply = new JButton("Apply Changes");
		btnApply.addActionListener(new java.awt.event.ActionListener()
		  {
		  		public void actionPerformed(java.awt.event.ActionEvent e)
		  		{
		  			String tmp = pane.getText();
		  			String[] lines = StringUtil.split(tmp, "\n");
		  			// Lines are matched to points by position, so lines beyond the number of points
		  			// are ignored. A line without exactly two comma-separated parts is reported and its
		  			// point is left unchanged.
		  			for(int i=0; i < lines.length && i < v.size(); i++)
		  			{
		  				String [] parts = StringUtil.split(lines[i], ",");
		  				if(parts.length == 2)
		  				{
		  					// The Point is changed in place inside the region's own list, so
		  					// nothing has to be stored back; the repaint then shows the new shape.
		  					Point p = (Point)v.elementAt(i);
		  					p.x = NumberUtil.getInt(parts[0]);
		  					p.y = NumberUtil.getInt(parts[1]);
		  				}
		  				else
		  		  			System.err.println("Doesn't seem to be correct data format");
		  			}
		  			imap.repaint();
		  		}
		  });
		pnl.add(BorderLayout.SOUTH, btnApply);
		dialog.pack();
		// A new JDialog is modeless by default, so this returns at once and the map stays usable
		// while the editor is open.
		dialog.show();
    }
    
    // scale based on the scale factor box
    private void scaleImage() {
        // Integer.parseInt throws NumberFormatException on non-numeric text, leaving the old
        // factor in place. Only whole-number factors are possible, so the image can only be
        // enlarged by integer multiples.
        imap.scale_factor = Integer.parseInt(txfScaleFactor.getText());
        imap.scaleImage();
    }

    // output to stdout regardless of if we are recording on quiting
    private void printRegion() {
        // Prints only the working points of the current region, not the recorded regions.
        System.out.println(imap.printPointList());
    }

    public static void main(String[] args) 
    {
        JFrame f = new JFrame();
        ImageMapTool imaptool = new ImageMapTool();
        f.getContentPane().add(imaptool, BorderLayout.CENTER);

        f.addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e) 
            {
                // Exits without calling closeMapFile, so recorded regions that have not been
                // written are not saved.
                System.exit(0);
            }
        });

        f.pack();
        f.setVisible(true);
    }
}
