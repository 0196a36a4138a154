/*
 * Shows an ImageMapBean backed by a small model defined in this class, with a list beside it, and
 * opens a second frame holding a text field and a "set" button. Pressing the button parses the
 * field and calls the model's setCurrentRegion, which sends an event to every registered listener.
 * This frame registers itself as one of those listeners and prints a line for each event it gets.
 */
package strata.common.gui.imagemap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

public class TestImageMapBean extends JFrame implements ImageMapModelListener
{
  /**
   * Field initializers run before the constructor body, so the bean and its model exist when the
   * constructor registers this frame as a listener.
   */
  ImageMapBean b = new ImageMapBean(new SimpleImageMapModel());
  JList list;
  JFrame controlFrame;
  JButton btn1;
  JTextField txf1;

  public TestImageMapBean()
  {
    getContentPane().add(BorderLayout.CENTER, b);
    b.getModel().addImageMapModelListener(this);

    list = new JList();
    getContentPane().add(BorderLayout.EAST, list);
    pack();

    controlFrame = new JFrame();
    controlFrame.getContentPane().setLayout(new FlowLayout());
    txf1 = new JTextField(15);
    btn1 = new JButton("set");
    controlFrame.getContentPane().add(txf1);
    controlFrame.getContentPane().add(btn1);
    btn1.addActionListener(new MyActionListener());
    controlFrame.pack();
    controlFrame.setVisible(true);
  }

  public void mapChanged(ImageMapModelEvent e)
  {
    System.out.println("Got an ImageMapModelEvent");
  }

  public ImageMapBean getBean()
  {
    return b;
  }

  public static void main(String args[])
  {
    TestImageMapBean bean = new TestImageMapBean();
    bean.setVisible(true);
  }
  
  // Implementation of a simple imagemapmodel -- Adheres to the spec, but actually does nothing worthwhile.
  class SimpleImageMapModel implements ImageMapModel
  {
    String baseName = "m5208";
    private int currentRegion = 0;
    private int currentX = 0;
    private int currentY = 0;
    private Vector listeners = new Vector();

    public SimpleImageMapModel()
    {}

    public void addImageMapModelListener(ImageMapModelListener lsnr)
    {
      listeners.addElement(lsnr);
    }

    public void removeImageMapModelListener(ImageMapModelListener lsnr)
    {
      listeners.removeElement(lsnr);
    }

    /**
     * The index is ignored: every index reads and writes the same single name.
     */
    public String getImageMapBaseName(int index)
    { 
      return baseName;
    }
    public void setImageMapBaseName(int index, String name)
    {
      baseName = name;
    }
    
    public void setX(int x) { this.currentX = x; }
    public void setY(int y) { this.currentY = y; }
    public Object getSelectedObject() 
    { 
      System.out.println("Getting selected object");
      // Always returns null.
      return null;
    }

    public void setCurrentRegion(int region)
    {
      // Listeners are told before currentRegion changes, so a listener that calls getCurrentRegion
      // from mapChanged still sees the old number.
      for(int i=0; i<listeners.size(); i++)
      {
          ImageMapModelListener l = (ImageMapModelListener)listeners.elementAt(i);
          l.mapChanged(new ImageMapModelEvent(this, currentX, currentY, region, 0));
      }
      currentRegion = region;
    }

    public int getCurrentRegion()
    {
      return currentRegion;
    }
  }

  class MyActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
       Object source = e.getSource();
       if(source == btn1)
       {
         // Integer.parseInt throws NumberFormatException on text that is not a whole number, and
         // then the model is not called.
         b.getModel().setCurrentRegion(Integer.parseInt(txf1.getText()));
       }
    }
  }
}
