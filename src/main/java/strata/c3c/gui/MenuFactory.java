/*
 * Collects MenuInfo entries keyed by their layout strings and turns them into a JMenuBar.
 * addMenuItems stores each entry in a TreeMap ordered by MenuLayoutComparator. createMenuBar hands
 * that map, with a fresh JMenuBar, to MenuParser and then empties the map. Items therefore have to
 * be added again before each createMenuBar call. A debug menu is appended when the showDebugMenu
 * setting is true.
 */
package strata.c3c.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import strata.common.Config;
import strata.common.service.resource.ResourceManager;

/**
 * builds a Menu
 *
 */

public class MenuFactory  {

    /**
     * Keys are layout strings such as M1>R2>I1. The comparator decides equality, so two layouts it
     * ranks as 0 share one entry and the later put replaces the earlier.
     */
    TreeMap treeMap = new TreeMap( new MenuLayoutComparator());

    Vector defaultItems;

    /**
     *  Add menuitems specified in layout, and vector (possibly null)
     *  if an item with the same layout already exists, it gets replaced
     */
    public void addMenuItems(Vector items) {
        if (items != null) {
            Enumeration iter = items.elements();
            while (iter.hasMoreElements()) {
                MenuInfo ls = ( MenuInfo ) iter.nextElement();
                ls.object = null;

                // check to see if there's already an item,
                // if so, overide it

                if (ls.menuLayout != null) {
                    treeMap.put(ls.menuLayout, ls);
                }
                // An entry with both layouts is stored under two keys, so the same MenuInfo is
                // reachable from two places in the map.
                if (ls.menuLayout2 != null) {
                    treeMap.put(ls.menuLayout2, ls);
                }
            }
        }
    }

    /**
     *  parse the menu metalanguage and return the menu bar
     */
    public JMenuBar createMenuBar() {
        JMenuBar jmb = new JMenuBar();
        MenuParser mp = null;
        try {
            // A layout that cannot be read raises MenuLayoutException; its diagnostic is printed,
            // mp stays null and the method returns null.
            mp = new MenuParser( jmb, treeMap );
        } catch (MenuLayoutException mle ) {
            mle.printDiagnostic();
        }
        // The map is emptied whether or not parsing succeeded, so a second call with no new
        // addMenuItems call starts from an empty map.
        treeMap.clear();

        if(mp != null) {
            JMenuBar menuBar =  mp.getMenuBar();

            // Off unless the setting is present and true; the added menu has one action, which
            // calls ResourceManager.uncacheResources.
            if (Config.getBoolean("showDebugMenu", false)) {
                JMenu debugMenu = new JMenu("Debug");
                debugMenu.setMnemonic('D');

                AbstractAction clearAction = new AbstractAction(
                    "Clear Resources") {
                    public void actionPerformed(ActionEvent e) {
                        ResourceManager.uncacheResources();
                    }
                };
                debugMenu.add(clearAction);
                menuBar.add(debugMenu);
            }

            return menuBar;
        } else {
            return null;
        }
    }


    /**
     * Helper that builds the vector addMenuItems takes; each entry gets only a layout and an
     * action, and its other MenuInfo fields keep their defaults.
     */
    public static class MenuItems  {
        Vector menuitems;

        public MenuItems() {
            menuitems = new Vector();
        }

        void addItem(String layout, Object obj) {
            MenuInfo ls = new MenuInfo();
            ls.menuLayout = layout;
            ls.action = obj;
            menuitems.addElement(ls);
        }

        Vector getItems() {
            return menuitems;
        }
    }

    /**
     * Demo that builds File and Edit menus, including nested submenus, from layout strings and
     * shows them in a frame that exits on close.
     */
    public static void main(String args[]) {

        MenuFactory factory = new MenuFactory();

        MenuItems mi = new MenuItems();
        mi.addItem("M1", "File");
        // add some test items
        mi.addItem("M1>R2>I1", new TempAction("TempAction",2));
        mi.addItem("M1>R1>I1", new TempAction("TempAction",1));
        mi.addItem("M1>R3>I1", new TempAction("TempAction",3));

        mi.addItem("M2", "Edit");
        mi.addItem("M2>R1>I1", new TempAction("TempAction",2));
        mi.addItem("M2>R2>M2", "Sub-Edit");
        mi.addItem("M2>R3>I2", new TempAction("TempAction",3));
        mi.addItem("M2>R2>M2>R2>M1", "Sub-Sub-Menu");
        mi.addItem("M2>R2>M2>R2>I1", new TempAction("TempAction",1));

        factory.addMenuItems(mi.getItems());

        // build a JFrame
        JFrame f = new JFrame();
        f.setSize(300,300);
        f.setJMenuBar( factory.createMenuBar());
        f.setVisible(true);
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        f.getContentPane().setBackground(Color.green);
    }
}
