// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcsessmgr;

public class CoreSvcEnggSesmAliasNaturalKeyDO extends com.nortelnetworks.ws.common.NaturalKeyDO implements java.io.Serializable {

    public CoreSvcEnggSesmAliasNaturalKeyDO() {
    }

    public CoreSvcEnggSesmAliasNaturalKeyDO(java.lang.String arg0) {
        this.name = arg0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CoreSvcEnggSesmAliasNaturalKeyDO)) {
            return false;
        }
        CoreSvcEnggSesmAliasNaturalKeyDO other = (CoreSvcEnggSesmAliasNaturalKeyDO) obj;
        return java.util.Arrays.deepEquals(new Object[] {name}, new Object[] {other.name});
    }

    public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {name});
    }
}
