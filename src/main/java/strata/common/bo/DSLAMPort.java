/*
 * Business object for one DSLAM port, holding number, rack, shelf, slot, status and owning DSLAM
 * sid. Zero stands for "not set": initValues stores 0 in each Integer field, every Integer setter
 * ignores null and 0, and every getter returns null for 0. Each setter raises the modified flag
 * only when the value really changes.
 */
package strata.common.bo;

import java.io.Serializable;

public class DSLAMPort extends BO implements Serializable {

    static final long serialVersionUID = -4056174880278587308L;

    //DSLAMPort fields
     public Integer  portNumber;
     public Integer  shelf;
     public Integer  rack;
     public Integer  slot;
     public String   status;
     public Integer dslamSid;

   /**
    * Null, empty and unchanged values are ignored, so status can never be cleared back to empty.
    */
   public void setStatus(String status){
      if((status != null) && (!status.equals("")) && (!status.equals(this.status))) {
         this.status = status;
         setIsModified(true);
      }
   }
   public String getStatus(){
      return status;
   }

   /**
    * Example: on a new port portNumber holds 0, so setPortNumber(4) stores 4 and marks modified. A
    * later setPortNumber(0) or null is ignored, so a set number cannot be cleared. The slot, rack,
    * shelf and sid setters follow the same rules.
    */
   public void setPortNumber(Integer val){
      if(portNumber == null){
         if(val == null || (val.intValue() == 0))
            return;
         else{
            portNumber = val;
            setIsModified(true);
         }
      }
      else if(val == null || (val.intValue() == portNumber.intValue()) || (val.intValue() == 0))
         return;
      else{
         portNumber = val;
         setIsModified(true);
      }
   }
   /**
    * Returns null both for a never-set field and for a stored 0.
    */
   public Integer getPortNumber(){
      if((portNumber == null) || (portNumber.intValue() == 0))
         return null;
      else
         return portNumber;
   }

   public void setSlot(Integer val){
      if(slot == null){
         if(val == null || (val.intValue() == 0))
            return;
         else{
            slot = val;
            setIsModified(true);
         }
      }
      else if(val == null || (val.intValue() == slot.intValue()) || (val.intValue() == 0))
         return;
      else{
         slot = val;
         setIsModified(true);
      }
   }
   public Integer getSlot(){
      if((slot == null) || (slot.intValue() == 0))
         return null;
      else
         return slot;
   }

   public void setRack(Integer val){
      if(rack == null){
         if(val == null || (val.intValue() == 0))
            return;
         else{
            rack = val;
            setIsModified(true);
         }
      }
      else if(val == null || (val.intValue() == rack.intValue()) || (val.intValue() == 0))
         return;
      else{
         rack = val;
         setIsModified(true);
      }
   }
   public Integer getRack(){
      if((rack == null) || (rack.intValue() == 0))
         return null;
      else
         return rack;
   }

   public void setShelf(Integer val){
      if(shelf == null){
         if(val == null || (val.intValue() == 0))
            return;
         else{
            shelf = val;
            setIsModified(true);
         }
      }
      else if(val == null || (val.intValue() == shelf.intValue()) || (val.intValue() == 0))
         return;
      else{
         shelf = val;
         setIsModified(true);
      }
   }
   public Integer getShelf(){
      if((shelf == null) || (shelf.intValue() == 0))
         return null;
      else
         return shelf;
   }

   public void setDslamSid(Integer val){
      if(dslamSid == null){
         if(val == null || (val.intValue() == 0))
            return;
         else{
            dslamSid = val;
            setIsModified(true);
         }
      }
      else if(val == null || (val.intValue() == dslamSid.intValue()) || (val.intValue() == 0))
         return;
      else{
         dslamSid = val;
         setIsModified(true);
      }
   }
   public Integer getDslamSid(){
      if((dslamSid == null) || (dslamSid.intValue() == 0))
         return null;
      else
         return dslamSid;
   }

	/**
	 * Zeros rather than nulls, which the getters then report as null.
	 */
	private void initValues(){
		status = new String();
        portNumber = new Integer(0);
        shelf = new Integer(0);
        rack = new Integer(0);
        slot = new Integer(0);
        dslamSid = new Integer(0);
	}

	public DSLAMPort() {
		initValues();
		setBOKey(new DSLAMPortBOKey());
	}

	public DSLAMPort(DSLAMPortBOKey key){
		initValues();
		setBOKey(key);
	}

	public DSLAMPort(Integer portSid){
		this(new DSLAMPortBOKey(portSid));
	}

	public DSLAMPortBOKey getKey(){
		return (DSLAMPortBOKey)getBOKey();
	}

	public Integer getPortSid(){
		return getKey().getPortSid();
	}
}

/* end of DSLAMPort.java */
