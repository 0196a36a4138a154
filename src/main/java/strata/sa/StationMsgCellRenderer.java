/*
 * Draws cells with the default renderer and supplies a tooltip from the SystemMessage at element 3
 * of the hovered row's data. The tooltip is its message followed by its code in brackets, passed
 * through StringUtil.lineConvert with width 35 and wrapped in html tags.
 */
package strata.sa;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.table.DefaultTableCellRenderer;

import strata.common.bo.SystemMessage;
import strata.common.gui.SgTable;
import strata.util.GCHelper;
import strata.util.StringUtil;

public class StationMsgCellRenderer extends DefaultTableCellRenderer implements GCHelper {
    private SgTable myTable;

    public StationMsgCellRenderer(SgTable table) {
        this.myTable = table;
    }

    public void destroy(){
        myTable = null;
    }

    /**
     * Returns null, meaning no tooltip, when the event is null or the row's element 3 is not a
     * SystemMessage.
     */
    public String getToolTipText(MouseEvent event) {
        String message = null;
        if (event != null) {
            Point p = event.getPoint();
            // Locate the row under the event location
            int selRow = this.myTable.rowAtPoint(p);
            Vector v = (Vector)this.myTable.getRowData(selRow);
            Object tmpobj = v.elementAt(3);

            if(tmpobj instanceof SystemMessage) {
                message = ((SystemMessage)tmpobj).getMessage();
                String code = ((SystemMessage)tmpobj).getCode();
                message = message + "[" + code + "]";
                if (message != null && !message.equals("")) {
                   message = StringUtil.lineConvert(message, 35);
                message = "<html>" + message + "</html>";
                }            
            }  
        }
        return message;
    }
}
