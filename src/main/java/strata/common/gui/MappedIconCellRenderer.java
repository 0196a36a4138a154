package strata.common.gui;

import java.awt.Component;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import strata.util.Util;

/**
 * <p>Allows the user to create a simple Map with the Users defined 
 * "Values" equating to a proper definition mapped to an icon</p>
 */
public class MappedIconCellRenderer extends JLabel implements
        TableCellRenderer {

  /**
   * A TreeMap orders its keys, so only non-null String cell values are looked up in it.
   */
  private Map iconMap = new TreeMap();
  
  /**
   * <p>Add an icon entry in the Map</p>
   * @param key the users defined string which equates to the icon description
   * @param iconName The name of the icon which will be created using <code>Util.getIcon(..)</code> 
   */
  public void put(String key,String iconName){
   iconMap.put(key, Util.getIcon(iconName));
  }
 
  /**
   * <p>Removes an icon from the Map</p>
   * @param key the description of the icon to remove
   * @return the old instance of the <code>ImageICon</code>
   */
  public Object remove(Object key){
    return iconMap.remove(key);
  }
  
  /**
   * <p>Returns the icon map used by this renderer</p>
   * @return the map constructed, note no loading is done
   */
  public Map getMap(){
    return iconMap;
  }
  /**
   * <p>See <code>TableCellRenderer</code> for details</p> 
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
            // One label is reused for every cell, so the icon is reset on each call. A value with
            // no entry gets a null icon.
            setIcon(value instanceof String ? (ImageIcon)iconMap.get(value) : null);
            return this;
          }
}
