/*
 * Standalone demo that opens a window holding an SgTable subclass with three named columns, five
 * rows of sample strings and every cell editable. main schedules createAndShowGUI on the Swing
 * event thread, which sets the look and feel, builds the frame and table, and shows them.
 */
package strata.common.gui;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class SgTableGuiTest{

  static JFrame frame = null;

  /**
   * Create the GUI and show it.  It is called on the
   * event-dispatching thread via invokeLater().
   */


  private static void createAndShowGUI() {
    //Use the system look and feel.
    try {
      // A look-and-feel failure is only printed, and the default look and feel stays in use.
      UIManager.setLookAndFeel(
              UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    JFrame.setDefaultLookAndFeelDecorated(true);

    //Create and set up the window.
    frame = new JFrame("Test");
    frame.setSize(800,650);
    frame.setLocation(400,400);
    // Closing the window ends the JVM.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    JLabel label = new JLabel("Test") ;
    frame.getContentPane().add(label);

    JScrollPane tableScroller = SgTable.createTableScrollPane(createTable());
    tableScroller.setPreferredSize(new Dimension(200, 200));
    frame.getContentPane().add(tableScroller);

    //Display the window.
    frame.pack();
    frame.setVisible(true);
  }

  private static SgTable createTable() {
    TestTable testTable = new TestTable();
    // The three column names line up with the three values in each row added below.
    testTable.setColumnData(new int[] { 0, 100, 50 }, new Object[] { "column0", "column1", "column2"});
    testTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    testTable.addItem(new Object[] { "test10", "test11", "test12"});
    testTable.addItem(new Object[] { "test20", "test21", "test22"});
    testTable.addItem(new Object[] { "test30", "test31", "test32"});
    testTable.addItem(new Object[] { "test40", "test41", "test42"});
    testTable.addItem(new Object[] { "test50", "test51", "test52"});
    return testTable;
  }

  protected static class TestTable extends SgTable {
    /**
     * Returning true for every cell makes the whole table editable.
     */
    public boolean isCellEditable(int row, int col){
        return true;
      }
    }

    public static void main(String[] args) {
    // The Swing components are built on the event dispatch thread through invokeLater rather than
    // on the main thread.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            createAndShowGUI();
          }
      });
  }
}
