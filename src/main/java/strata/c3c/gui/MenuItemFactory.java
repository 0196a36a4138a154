/*
 * Fills a MenuInfo from resource strings looked up under a key with fixed suffixes: .layout,
 * .layout2, .name, .icon, .accelerator and .mnemonic. The action passed to buildMenuItem is kept,
 * and when it is a String or an Action it is relabelled from the .name resource.
 */
package strata.c3c.gui;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;

/**
 * This is a factory, which creates MenuInfo objects
 */

public class MenuItemFactory {

    public MenuItemFactory()  {
    }

    public static MenuInfo buildMenuItem(Object parent, String key, Object obj) {
        MenuInfo mi = new MenuInfo();
        mi.action = obj;
        return build(parent, key, mi);
    }

    private static MenuInfo build(Object parent, String key, MenuInfo mi) {
        String tmp = ResourceManager.getString( parent,key+".layout");
        // A looked-up value that ends in its own suffix is treated as not found, and the field is
        // left unset.
        if(!tmp.endsWith(".layout")) {
            mi.menuLayout = tmp;
        }

        String tmp2 = ResourceManager.getString( parent,key+".layout2");
        if(!tmp2.endsWith(".layout2")) {
            mi.menuLayout2 = tmp2;
        }

        tmp = ResourceManager.getString( parent,key+".name");
        // A String action is replaced by the resource text, and an Action gets that text as its
        // NAME value plus an optional icon; actions of any other type are left as they are.
        if(mi.action instanceof String) {
            if(!tmp.endsWith(".name")) {
                mi.action = tmp;
            }
        } else if(mi.action instanceof Action) {
            if(!tmp.endsWith(".name")) {
                ((Action)mi.action).putValue(Action.NAME,
                                             ResourceManager.getString(parent,key+".name"));
            }
            Icon icon = Util.getIcon(ResourceManager.getStringOrNull( parent, key+".icon"));

            if (icon != null) {
                ((Action)mi.action).putValue(Action.SMALL_ICON, icon);
            }
        }

        tmp = ResourceManager.getString( parent, key+".accelerator");
        if( !tmp.endsWith(".accelerator") && tmp != null && tmp.length() > 0 ) {
             // The first character is used as the key code with Ctrl, so a value of S gives
             // Ctrl+S; only that first character counts.
             KeyStroke ks = KeyStroke.getKeyStroke( tmp.charAt(0), KeyEvent.CTRL_MASK, false );
             mi.accelerator = ks;
        }

        tmp = ResourceManager.getString( parent, key+".mnemonic");
        if( !tmp.endsWith(".mnemonic") && tmp != null && tmp.length() > 0 ) {
            mi.mnemonic = tmp.charAt(0);
        }

        return mi;
    }

    public static void main(String args[]) {
        SgTable sa = new SgTable();
        MenuItemFactory.buildMenuItem(sa, "mi1", "mi#1");
        MenuItemFactory.buildMenuItem(sa, "mi1", new SessionAction());
        MenuItemFactory.buildMenuItem(sa, "mi2", new SessionAction());
    }

}
