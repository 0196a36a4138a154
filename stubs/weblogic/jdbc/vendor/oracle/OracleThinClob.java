// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package weblogic.jdbc.vendor.oracle;

public class OracleThinClob implements java.io.Serializable {

    public OracleThinClob() {
    }
}
