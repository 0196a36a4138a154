/*
 * Serializable job identifier wrapping an RMI ObjID; equality and hashing delegate to the wrapped
 * ObjID.
 */
package strata.util;

import java.io.Serializable;
import java.rmi.server.ObjID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * With access type NONE, only the annotated jobID field is bound for XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class JobID implements Serializable {

    @XmlElement(nillable=true)
    private ObjID jobID;

    public JobID () {
        jobID = new ObjID();
    }

    public int hashCode () {
        return jobID.hashCode();
    }

    public boolean equals (Object obj) {
        JobID other = (JobID) obj;
        return jobID.equals (other.jobID);
    }

    /**
     * Prints the absolute hash modulo 65000, a short number that distinct IDs may share.
     */
    public String toString () {
        return String.valueOf (Math.abs (jobID.hashCode()) % 65000);
    }
}
