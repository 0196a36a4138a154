/*
 * Integer message type codes. MESSAGE_TYPES lists them in order 0, 1, 2, so each code equals its
 * own index in the array.
 */
package strata.common.bo;

import java.io.Serializable;

public interface MessageTypes extends Serializable {

    public static final int MESSAGE_BOARD_MSG = 0;
    public static final int BROADCAST_MSG = 1;
    public static final int MESSAGE_BOARD_MSG_ALRAM = 2;

    public static final int[] MESSAGE_TYPES =
        {
            MESSAGE_BOARD_MSG,
            BROADCAST_MSG,
            MESSAGE_BOARD_MSG_ALRAM };

}
