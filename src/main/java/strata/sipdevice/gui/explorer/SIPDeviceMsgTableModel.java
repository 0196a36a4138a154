package strata.sipdevice.gui.explorer;

import strata.common.gui.SgAbstractTableModel;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;

/**
 * Table model over the messages of one SIPDeviceAction. With no action it shows zero rows.
 */
public class SIPDeviceMsgTableModel extends SgAbstractTableModel
{
    private SIPDeviceAction sdAction;

    public SIPDeviceMsgTableModel()
    {
      // Two declared columns: message type and message text.
      setColumnTypes(new Object[] {
       String.class, String.class
      });
      setColumnNames(new Object[] {
        "", "Station Messages"
      });
    }
    public SIPDeviceMsgTableModel(SIPDeviceAction sdAction)
    {
      this();
      this.sdAction = sdAction;
    }
    /**
    * Returns the number of rows in the model.
    */
    public int getRowCount()
    {
       if (sdAction == null)
       {
           return 0;
       }
       return sdAction.getMessages().size();
    }

    /**
    * Returns the value for the requested row,column
    * @param row the row number requested
    * @param col the column number requested
    */
    public Object getValueAt(int row, int col)
    {
        if (sdAction == null)
        {
            return null;
        }

        // row must be below getRowCount, which is the size of the message list.
        SIPDeviceActionMsg msg = (SIPDeviceActionMsg)sdAction.getMessages().get(row);

        switch(col)
        {
          case 0: return msg.getMessageType();
          // A null message text is shown as an empty string.
          case 1: return msg.getMessage() != null ? msg.getMessage():"";
          // Columns 2 to 4 lie beyond the declared columns. Direct calls can use them to reach the
          // action and the message object.
          case 2: return sdAction;
          case 3: return "";
          case 4: return msg;

          default:return "";
        }

    }
}
