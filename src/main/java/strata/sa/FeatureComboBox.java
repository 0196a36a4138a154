/*
 * Fills a combo box with the supported features of one switch, each row holding the Feature
 * object, its code and its description, and shows the description of the selected list row as a
 * tooltip. The constructors store the switch key and call init, which fills the rows through
 * applyFilter and sets the column widths. applyFilter can be called again later to rebuild the
 * rows with another filter.
 */
package strata.sa;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JList;

import strata.common.gui.JTableListCellRenderer;
import strata.common.service.log.Log;


public class FeatureComboBox extends strata.common.gui.JTableComboBox
{
    /**
     * Switch key that applyFilter uses each time it rebuilds the rows.
     */
    private Integer pkSwitch;
    /**
     * Every feature fetched from the switch on the last refill, including unsupported ones and
     * ones the filter rejected.
     */
    Collection allFeatures;

    /**
     * Create a feature edit combo box, with specified pk Switch
     * @param pkSwitch
     */
    public FeatureComboBox(Integer pkSwitch)
    {
        this(pkSwitch, strata.util.Filter.INCLUDE_ALL);
    }

    public FeatureComboBox(Integer pkSwitch, strata.util.Filter filt)
    {
        this.pkSwitch = pkSwitch;
        init(filt);
    }

    private void init(strata.util.Filter filter)
    {
        applyFilter(filter);
        // The first width is zero for the column that holds the Feature object; the renderer is
        // given the same widths so list rows line up with the box.
        setColumnWidths(new int[]{0, 75, 190});
        setRenderer(new JListRendererWithToolTip( new int[] { 0, 75, 190 } ));
    }

    public void applyFilter(strata.util.Filter filter)
    {
        // Clears first so that a refill replaces the rows instead of adding to them.
        clear();
        try
        {
            allFeatures = strata.common.service.pswitch.SwitchManager.getSwitchManager().getSwitch(pkSwitch).getSwitchFeatures();
            java.util.Iterator i = allFeatures.iterator();
            while (i.hasNext())
            {
                strata.pswitch.Feature feat = (strata.pswitch.Feature) i.next();
                if(feat.isSupported() && filter.meetsCriteria(feat))
                {
                    addItem(new Object[] { feat, feat.getFeatureCode(), feat.getDescription() });
                }
            }
        }
        catch (strata.common.service.pswitch.UnknownSwitch e)
        {
            // The error is only logged, and the box keeps the rows added so far, which is none
            // when the switch lookup itself fails.
            Log.error(e, "FeatureComboBox, unknown switch - " + pkSwitch);
        }
    }

    private static class JListRendererWithToolTip extends JTableListCellRenderer
    {

        public JListRendererWithToolTip( int[] colWidths )
        {
            super(colWidths);
        }

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		    if (isSelected && value instanceof Object[])
		    {
		        // Column 2 is the description.
		        if (index > -1) // skip the combo box's own display cell
		            list.setToolTipText("" + ((Object[])value)[2]);
		    }
		    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}
    }
    
    
}
