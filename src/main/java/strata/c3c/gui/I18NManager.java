/*
 * Fills Swing components, actions, borders and menu descriptors with localized text, mnemonics,
 * icons, tooltips and accelerators read from resource entries. register hands the target to
 * setAttributes, which picks one branch by the object's runtime type and reads keys made of the
 * given key plus a suffix such as ".name", ".title", ".mnemonic", ".icon", ".tooltip" or
 * ".accelerator". Every lookup goes through getString or getStringOrNull, which forward to
 * ResourceManager and route a Class parent to the class-based lookup. main builds a small
 * demonstration frame.
 */
package strata.c3c.gui;

import java.awt.event.InputEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import strata.common.gui.ActionGroup;
import strata.common.gui.JImageCheckBox;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;

/**
 *
 * This class can be used to configure GUI elements based on 
 * ResourceBundle entries for different languages.
 * 
 */
public final class I18NManager
{

   private I18NManager()  { }

   /**
    * Returns the same object it was given, so a call site can configure a component and use it in
    * one expression.
    */
   public static Object register(Object parent, String key, Object obj) {
      setAttributes(parent, obj, key);
      return obj;
   }
   
   /**
    * After the normal setup, and only for a JLabel, each placeholder "<i>" in the label text is
    * replaced by parms[i], first occurrence only, in index order; for example "Found <0> of <1>"
    * with parms {"3","7"} becomes "Found 3 of 7". Any other type ignores parms.
    */
   public static Object register(Object parent, String key, Object obj, String [] parms) {
      setAttributes(parent,obj,key);
      if(obj instanceof JLabel) {
         for(int i=0; i<parms.length; i++) {
            ((JLabel)obj).setText(((JLabel)obj).getText().replaceFirst("<"+i+">",parms[i]));
         }
      }
      return obj;
   }
   
   /**
    * Branch order matters: JImageCheckBox is tested before the general AbstractButton case, and
    * JMenuItem is kept out of the AbstractButton branch so it reaches its own branch with
    * accelerator handling. Only the first matching branch runs, but the JComponent tooltip step at
    * the end runs for every object.
    */
   private static void setAttributes(Object parent, Object obj, String key) {
     // This is used primarily for ImageCheckboxes
     if (obj instanceof JImageCheckBox) {
       JImageCheckBox imageCheckBox = (JImageCheckBox) obj;
       // The text is used only when an icon is found; the checkbox then gets a new left-aligned
       // label that holds both text and icon.
       String text = getString(parent,key+".name");
       String tmp = getStringOrNull(parent,key+".mnemonic");
       // Only the first character of a mnemonic entry is used; a missing or empty entry leaves the
       // mnemonic unchanged.
       if(tmp != null && tmp.length() > 0)
           imageCheckBox.setMnemonic(tmp.charAt(0));
       Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
       if (i != null) {
           JLabel imageLabel = new JLabel(text, 
                                          i,
                                          JLabel.LEFT);
           imageCheckBox.setLabel(imageLabel);
       }
     } else if(obj instanceof AbstractButton && !(obj instanceof JMenuItem)) {
         ((AbstractButton)obj).setText(getString(parent,key+".name"));
         String tmp = getStringOrNull(parent,key+".mnemonic");
         if(tmp != null && tmp.length() > 0)
            ((AbstractButton)obj).setMnemonic(tmp.charAt(0));
         Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
         if(i != null)
            ((AbstractButton)obj).setIcon(i);
         String tooltip = getStringOrNull(parent,key+".tooltip");
         if(tooltip != null && !tooltip.equals(""))
            ((AbstractButton)obj).setToolTipText(tooltip);
      } else if(obj instanceof JInternalFrame)
         ((JInternalFrame)obj).setTitle(getString(parent,key+".title"));
      else if(obj instanceof JFrame)
         ((JFrame)obj).setTitle(getString(parent,key+".title"));
      else if(obj instanceof JDialog)
         ((JDialog)obj).setTitle(getString(parent,key+".title"));
      else if(obj instanceof JLabel) {
         ((JLabel)obj).setText(getString(parent,key+".name"));
         String tmp = getStringOrNull(parent,key+".mnemonic");
         if(tmp != null && tmp.length() > 0)
            ((JLabel)obj).setDisplayedMnemonic(tmp.charAt(0));
         String tooltip = getStringOrNull(parent,key+".tooltip");
         if(tooltip != null && !tooltip.equals(""))
            ((JLabel)obj).setToolTipText(tooltip);
         Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
         if(i != null)
            ((JLabel)obj).setIcon(i);

         String mnemonic = getStringOrNull(parent,key+".mnemonic");
         if(mnemonic != null && mnemonic.length() > 0)
            ((JLabel)obj).setDisplayedMnemonic(mnemonic.charAt(0));
      } else if(obj instanceof JRadioButton)
         ((JRadioButton)obj).setText(getString(parent,key+".name"));
      else if(obj instanceof MenuInfo) {
         MenuInfo menuInfo = (MenuInfo) obj;
         
         // Both layout entries are read with getString, so they are required for a MenuInfo, while
         // toolbar name, menu-item name, icon, accelerator and mnemonic are optional.
         menuInfo.menuLayout = getString(parent,key+".layout");
         menuInfo.menuLayout2 = getString(parent,key+".layout2");
         // A String action is replaced by the localized name. An Action instead gets its name,
         // toolbar name, menu-item name and icon stored as values.
         if (menuInfo.action instanceof String ) {
            menuInfo.action = getString(parent,key+".name");
         }
         else if (menuInfo.action instanceof Action ) {
            ((Action)menuInfo.action).putValue(Action.NAME, getString(parent,key+".name"));
            ((Action)menuInfo.action).putValue("TOOLBARNAME", getStringOrNull(parent,key+".toolbarname"));
            ((Action)menuInfo.action).putValue("MENUITEMNAME", getStringOrNull(parent,key+".menuitemname"));
            Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
            if(i != null)
               ((Action)menuInfo.action).putValue(Action.SMALL_ICON,i);
         } 
         String tmp = getStringOrNull(parent,key+".accelerator");
         if(tmp != null && tmp.length() > 0) {
            // The character is widened to an int and passed as a key code with Ctrl held,
            // triggered on key press; for example "S" gives code 83, which is VK_S, so the
            // accelerator is Ctrl+S.
            KeyStroke ks = KeyStroke.getKeyStroke( tmp.charAt( 0 ), InputEvent.CTRL_MASK, false );
            menuInfo.accelerator = ks;
         } 
         tmp = getStringOrNull(parent,key+".mnemonic");
         if(tmp != null && tmp.length() > 0) {
            menuInfo.mnemonic = tmp.charAt( 0 );
         }
      }
      else if(obj instanceof Action) {   
         ((Action)obj).putValue(Action.NAME, getString(parent,key+".name"));
         ((Action)obj).putValue("TOOLBARNAME", getStringOrNull(parent,key+".toolbarname"));
         Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
         if(i != null)
            ((Action)obj).putValue(Action.SMALL_ICON,i);
         ((Action)obj).putValue("TOOLTIPTEXT",getStringOrNull(parent,key+".tooltip"));
         ((Action)obj).putValue("MNEMONIC",getStringOrNull(parent,key+".mnemonic"));
         // A SessionAction is also bound to the current session workspace obtained from Framework.
         if(obj instanceof SessionAction) {
            ((SessionAction)obj).setSessionWorkspace(Framework.getSessionWorkspace());
         }
      } else if(obj instanceof ActionGroup) {
        ((ActionGroup)obj).setGroupName(getString(parent,key+".name"));
        Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
        if(i != null)
            ((ActionGroup)obj).setGroupIcon(i);
        ((ActionGroup)obj).setToolTipText(getStringOrNull(parent,key+".tooltip"));
      } else if(obj instanceof TitledBorder) {
         ((TitledBorder)obj).setTitle(" "+ getString(parent,key+".title") + " ");
      } else if(obj instanceof JMenuItem) {
         ((JMenuItem)obj).setText(getString(parent,key+".name"));
         String tmp = getStringOrNull(parent,key+".accelerator");
         if(tmp != null && tmp.length() > 0) {
            KeyStroke ks = KeyStroke.getKeyStroke( tmp.charAt( 0 ), InputEvent.CTRL_MASK, false );
            ((JMenuItem)obj).setAccelerator(ks);
         }
         tmp = getStringOrNull(parent,key+".mnemonic");
         if(tmp != null && tmp.length() > 0) {
            ((JMenuItem)obj).setMnemonic(tmp.charAt(0)); 
         }
         Icon i = Util.getIcon(getStringOrNull(parent,key+".icon"));
         if(i != null)
            ((JMenuItem)obj).setIcon(i);

     } else {
        // Objects of unhandled types are only logged; apart from the JComponent tooltip step
        // below, nothing is changed.
        Log.debug("C3CD00034-Trying to set i18n text on unknown obj type");
        Log.debug("C3CD00035-obj type --> "+obj.toString());
     } if (obj instanceof JComponent) {
         // Runs after any branch, so a JComponent of any type gets a non-empty ".tooltip" entry
         // even if its branch did not read one.
         String tmp = getStringOrNull(parent,key+".tooltip");
         if(tmp != null && !tmp.equals(""))
            ((JComponent)obj).setToolTipText(tmp);
     }
   }

  /**
   * A Class argument uses the class-based lookup; any other object uses the object-based lookup.
   * The OrNull form returns null for a missing entry, and the callers above test for that.
   */
  public static String getStringOrNull(Object obj, String partialKey) {
     if(obj instanceof Class) 
        return ResourceManager.getStringOrNull((Class)obj,partialKey); 
    return ResourceManager.getStringOrNull(obj,partialKey); 
  }

  public static String getString(String s) {
     return ResourceManager.getString(s); 
  }

  public static String getString(Class c, String partialKey) {
     return ResourceManager.getString(c,partialKey);
  }

  public static String getString(String s, Object[] args) {
     return ResourceManager.getString(s,args);
  }

  public static String getString(Class clas, String partial, Object[] args) {
     return ResourceManager.getString(clas,partial,args);
  }

  public static String getString(Object obj, String partial, Object[] args) {
      return ResourceManager.getString(obj,partial,args);
  }

  /**
   * Same Class versus object dispatch as getStringOrNull, but for entries treated as required.
   */
  public static String getString(Object obj, String partialKey) {
     if(obj instanceof Class) 
        return getString((Class)obj,partialKey); 

     return ResourceManager.getString(obj,partialKey);
  }


   /**
    * Demonstration: registers a button and a label under keys "btn1" and "lblJunk", using an
    * SgTable as the lookup parent, and shows them in a frame.
    */
   public static void main(String [ ] args) {
      JFrame f = new JFrame();
      f.setTitle(getString("strata.common.gui.I18NManager.title"));
      SgTable table = new SgTable();

      JButton btn1 = new JButton(); 
      register(table,"btn1",btn1);
      JLabel lblJunk = new JLabel(); 
      register(table,"lblJunk",lblJunk);
      f.getContentPane().add("Center",btn1);
      f.getContentPane().add("North",lblJunk);
      f.pack( );
      f.setVisible(true);
   }

}
