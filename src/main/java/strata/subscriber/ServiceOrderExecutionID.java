/*
 * Identifies one order execution by a fresh RMI ObjID; equals and hashCode delegate to it.
 */
package strata.subscriber;

import java.io.Serializable;
import java.rmi.server.ObjID;

public class ServiceOrderExecutionID implements Serializable
{
  private ObjID objID = new ObjID();

  public ServiceOrderExecutionID()
  {
  }

  public int hashCode()
  {
    return objID.hashCode();
  }

  public boolean equals(Object _obj2)
  {
    ServiceOrderExecutionID id2 = (ServiceOrderExecutionID)_obj2;
    return objID.equals(id2.objID);
  }
  
  public String toString() {
      // Prints the hash modulo 65000, a value from -64999 to 64999, so distinct IDs can print the
      // same text.
      return String.valueOf(objID.hashCode()%65000);
  }

}
