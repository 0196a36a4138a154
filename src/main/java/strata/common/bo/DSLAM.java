/*
 * Business object for one DSLAM: string connection attributes plus an in-memory collection of its
 * DSLAMPort objects. The string setters ignore null, empty and unchanged values, so the modified
 * flag rises only on a real change. The port methods filter or update ports already in the
 * collection and never read from storage. Both key constructors call initValues first, so the
 * strings start empty and ports starts as an empty collection.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class DSLAM extends BO {

    static final long serialVersionUID = -553374357511670020L;

    //DSLAM fields
    public String   location;
    public String   dslamId;
    public String   connection;
    public String   dslamAtmVp;
    public String   dslamAtmVc;
    public String   atmAwsVp;
    public String   atmAwsVc;
    public String   ip;

  //Collections
    public BOCollection ports;

	/**
	 * location is not set here, so it stays null until setLocation is called.
	 */
	private void initValues(){
		dslamId = new String();
		connection = new String();
		dslamAtmVp = new String();
		dslamAtmVc = new String();
		atmAwsVp = new String();
		atmAwsVc = new String();
		ip = new String();
		ports = new BOCollection();
	}

	public Collection getPorts(){
		return ports;
	}

	public void addPortToList(DSLAMPort p){
		ports.add(p);
	}

	public void deletePortFromList(DSLAMPort p){
		ports.remove(p);
	}

 	/**
 	 * Matching uses DSLAMPort getters, which return null for a stored zero rather than the number
 	 * itself.
 	 */
 	public Collection getPorts(int rack, int shelf){
		Iterator i = ports.iterator();
                BOCollection narrowedPorts = new BOCollection();

		while(i.hasNext()){  //for each port
			DSLAMPort port = (DSLAMPort)i.next();
			Integer thisShelf = port.getShelf();
			Integer thisRack = port.getRack();
			if(thisShelf.intValue() == shelf && thisRack.intValue() == rack){
                          narrowedPorts.add(port);
			}
		}//while
		return narrowedPorts;
	}

        // change port status when card is deleted or changed
	public void addCard(DSLAMPort editedPort){
		Integer editedSlot = editedPort.getSlot();
		Integer editedRack = editedPort.getRack();
		Integer editedShelf = editedPort.getShelf();

		Iterator i = ports.iterator();

		while(i.hasNext()){  //for each port
			DSLAMPort port = (DSLAMPort)i.next();
			Integer thisShelf = port.getShelf();
			Integer thisRack = port.getRack();
			Integer thisSlot = port.getSlot();
			if(thisShelf.intValue() == editedShelf.intValue() && thisRack.intValue() == editedRack.intValue() && thisSlot.intValue() == editedSlot.intValue()){
                          port.setStatus("UNASSIGNED");
			  port.setIsModified(true);
			}
		}
	}

	// change status of port
	public void changeStatus(DSLAMPort editedPort,String newStatus)
	{
		editedPort.setStatus(newStatus);
		editedPort.setIsModified(true);
	}

        /**
         * Plain assignment: the modified flag is not raised and empty values are accepted.
         */
        public void setLocation(String location){
               this.location = location;
        }
        public String getLocation(){
               return location;
        }

        /**
         * A null or empty value is ignored, so these fields cannot be cleared through their
         * setters.
         */
        public void setDslamId(String value){
		 //this way we only get modified whe change value
		 if((value != null) && (!value.equals("")) && (!value.equals(dslamId))){
			 this.dslamId = value;
			 setIsModified(true);
		 }
        }
        public String getDslamId(){
               return dslamId;
        }
        public void setConnection(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(connection))){
			 this.connection = value;
			 setIsModified(true);
		 }
        }
        public String getConnection(){
               return connection;
        }
        public void setDslamAtmVp(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(dslamAtmVp))){
			 this.dslamAtmVp = value;
			 setIsModified(true);
		 }
        }
        public String getDslamAtmVp(){
               return dslamAtmVp;
        }
        public void setDslamAtmVc(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(dslamAtmVc))){
			 this.dslamAtmVc = value;
			 setIsModified(true);
		 }
        }
        public String getDslamAtmVc(){
               return dslamAtmVc;
        }
        public void setAtmAwsVp(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(atmAwsVp))){
			 this.atmAwsVp = value;
			 setIsModified(true);
		 }
        }
        public String getAtmAwsVp(){
               return atmAwsVp;
        }
        public void setAtmAwsVc(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(atmAwsVc))){
			 this.atmAwsVc = value;
			 setIsModified(true);
		 }
        }
        public String getAtmAwsVc(){
               return atmAwsVc;
        }
        public void setIp(String value){
		 if((value != null) && (!value.equals("")) && (!value.equals(ip))){
			 this.ip = value;
			 setIsModified(true);
		 }
        }
        public String getIp(){
               return ip;
        }

	/**
	 * Always returns a one-element vector holding true.
	 */
	public Vector allRequiredFieldsEntered(){
	Vector results = new Vector();
		results.addElement(new Boolean(true));
		return results;
	}

	public DSLAM() {
		initValues();
		setBOKey(new DSLAMBOKey());
	}

	public DSLAM(DSLAMBOKey key) {
		initValues();
		setBOKey(key);
	}

	public DSLAM(Integer dslamSid) {
		this(new DSLAMBOKey(dslamSid));
	}

	public DSLAMBOKey getKey() {
		return (DSLAMBOKey)getBOKey();
	}

	public Integer getDslamSid() {
		return getKey().getDslamSid();
	}
}

/* end of DSLAM.java */
