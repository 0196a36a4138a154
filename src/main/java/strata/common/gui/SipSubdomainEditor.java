/*
 * Fills a combo box with the map's values, each used as both key and shown text, and preselects
 * originalValue when it is non-empty. Selection changes are reported to the SIP_DATA feature's
 * subdomain listener. An empty or null map leaves the combo box empty, but the listener is still
 * added.
 */
package strata.common.gui;

import java.util.Iterator;
import java.util.Map;

import strata.pswitch.dms100.feature.SIP_DATA;

public class SipSubdomainEditor extends PropTypeComboBox {
	public void init(SIP_DATA feature, String originalValue, Map propValues) {
    	// A zero width for the first column hides the key column, so only the value column shows.
    	setColumnWidths(new int[]{0, 150});

    	// populate collection for editable properties
    	if (propValues != null && propValues.size() > 0) {
    		Iterator iter = propValues.values().iterator();
    		while(iter.hasNext()) {
    			String s = (String) iter.next();
    			addItem(new Object[]{s, s});
    		}
    		// originalValue must be non-null whenever the map has entries.
    		if (!originalValue.equals("")) {
    			setSelectedItem(originalValue);
    		}
    		else {
				setSelectedIndex(-1);
			}
    	}

    	addActionListener(feature.new SipSubdomainChangeActionListener());
	}
}
