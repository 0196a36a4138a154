/*
 * Turns the messages of one station action into table rows. The rows come in three groups: the
 * station action's own messages, then each feature action's messages in iteration order, then, for
 * SIP stations, the messages of every SIP device action that the order returns for the station's
 * subscriber. getRowCount adds up the three group sizes. getValueAt walks the same groups with
 * running totals to find the group a row falls in and its index there. Both methods read the
 * shared StationModel on every call, so the count and the values agree only while the station
 * action and its lists stay unchanged between calls.
 */
package strata.sa;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.Station;
import strata.common.bo.StationActionMsg;
import strata.common.gui.SgAbstractTableModel;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;

public class StationMsgTableModel extends SgAbstractTableModel
{
    /**
     * Read on every call of getRowCount and getValueAt; only the one-argument constructor sets it.
     */
    private StationModel stationModel;

    /**
     * Declares two String columns; the first header is an empty string and the second is "Station
     * Messages".
     */
    public StationMsgTableModel()
    {
        //Stores column class types for each column in order of columns
        setColumnTypes(new Object[] {String.class, String.class}); 

        //Stores names for each column in order of columns
        setColumnNames(new Object[] {"", "Station Messages"}); 
    }    
     
    public StationMsgTableModel(StationModel stationModel)
    {
        // this() runs first so the column types and names are set exactly as in the no-argument
        // constructor.
        this();
        this.stationModel = stationModel;
    }


    public int getRowCount()
    {
       int totalRows = 0;

       // Without a station action the table has no rows.
       if (stationModel.getStationAction() != null) {
          totalRows = stationModel.getStationAction().getStationActionMessages().size();
          Iterator iter = stationModel.getStationAction().getFeatureActions().iterator();
          while (iter.hasNext()) {
              FeatureAction ft = (FeatureAction)iter.next();
              if (ft.featureActionMessages != null) {
                  totalRows += ft.featureActionMessages.size();
              }
          }
          // SIP device messages are counted only when the available station's model is a SIP
          // station model; getValueAt applies the same test before it serves rows past the feature
          // messages.
          if (Station.isSIPStation(stationModel.getStationAction().getAvailableStation().getStationModel())) {
              iter = (stationModel.getStationAction().getOrder().getSIPDeviceActions(stationModel.getStationAction().getAvailableStation().getSubscriberSID(),
                               stationModel.getStationAction())).iterator();
              while (iter.hasNext()) {
                  SIPDeviceAction action = (SIPDeviceAction) iter.next();
                  if (action.getMessages() != null) {
                      totalRows += action.getMessages().size();
                  }
              }
          }
       }
       return totalRows;
    }


    public Object getValueAt(int row, int col)
    {
        
        if (stationModel.getStationAction() == null)
            return null;
        // Example: with 2 station messages and feature actions holding 3 and 1 messages, rows 0-1
        // are station messages, rows 2-4 are the first feature action's messages at indexes 0-2,
        // row 5 is the second's index 0, and rows from 6 on come from SIP device actions.
        int stationActionSize = stationModel.getStationAction().getStationActionMessages().size();
        int rowsSoFar = stationActionSize;
        // passedRows counts the rows before the current group and rowsSoFar the rows up to its
        // end, so row - passedRows is the index inside that group.
        int passedRows = rowsSoFar;
        int featureActionSize = 0;
        Iterator iter = stationModel.getStationAction().getFeatureActions().iterator();
        while (iter.hasNext()) {
            featureActionSize += ((FeatureAction)iter.next()).getFeatureActionMessages().size();
        }

        if (row < stationActionSize) {
          StationActionMsg stm = null;
 
          stm = (StationActionMsg)stationModel.getStationAction().getStationActionMessages().get(row);
          switch(col) {
               case 0: return stm.getMessageType();
               case 1: return (stm.getMessage() != null ? stm.getMessage() : "");
               case 2: return stationModel.getStationAction();
               // Station-level rows have no feature key, so column 3 reports -999 as a string.
               case 3: return String.valueOf(-999);
               case 4: return stm;
          }
        } else if (row >= stationActionSize && row < (stationActionSize + featureActionSize)) {
          Iterator iter1 = stationModel.getStationAction().getFeatureActions().iterator();
          while (iter1.hasNext()) {
            FeatureAction ft = (FeatureAction)iter1.next();
            rowsSoFar += ft.getFeatureActionMessages().size();
            // Trace for row 4 with 2 station messages: after the first feature action (3 messages)
            // rowsSoFar is 5, 4 < 5 holds, and the message at index 4 - 2 = 2 is used.
            if (row < rowsSoFar) {
              FeatureActionMsg ftm = (FeatureActionMsg)ft.featureActionMessages.get(row - passedRows);
              switch(col) {
                   case 0: return ftm.getMessageType();
                   case 1: return (ftm.getMessage() != null ? ftm.getMessage() : "");
                   case 2: return ft;
                   // Column 3 gives the number of the parent key of the feature member this action
                   // targets, as a string.
                   case 3: return String.valueOf(ft.getTargetFeatureMember().getParentKey().getNumber());
                   case 4: return ftm;
              }
            }
           // Moves the group start past this feature action's rows before the next one is checked.
           passedRows += ft.getFeatureActionMessages().size();
          }
        } else {
            if (Station.isSIPStation(stationModel.getStationAction().getAvailableStation().getStationModel())) {
                Iterator iter1 = (stationModel.getStationAction().getOrder().getSIPDeviceActions(stationModel.getStationAction().getAvailableStation().getSubscriberSID(),
                               stationModel.getStationAction())).iterator();
                // Both counters restart at the end of the feature rows, so the first SIP message
                // maps to index 0 of the first device action.
                passedRows = stationActionSize + featureActionSize;
                rowsSoFar = stationActionSize + featureActionSize;
                while (iter1.hasNext()) {
                    SIPDeviceAction sdAction = (SIPDeviceAction) iter1.next();
                    rowsSoFar += sdAction.getMessages().size();
                    if (row < rowsSoFar) {
                        SIPDeviceActionMsg msg = (SIPDeviceActionMsg) sdAction.getMessages().get(row - passedRows);
                        switch (col) {
                            case 0: return msg.getMessageType();
                            case 1: return (msg.getMessage() != null ? msg.getMessage() : "");
                            case 2: return sdAction;
                            case 3: return "";
                            case 4: return msg;
                        }
                    }
                    passedRows += sdAction.getMessages().size();
                }
            }
        }
        // Any row or column that no case matches falls through to an empty string.
        return "";
    }
}
