// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nextone.www.ivms.schema.common.realm;

/**
 * This stub has no setters, so each getter returns null, whereas the generated class gets these
 * arrays from the reply.
 */
public class ErrorInfoType implements java.io.Serializable {

    protected com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] badAttribute;

    protected com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] badElement;

    protected com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] errElement;

    protected com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] noopElement;

    protected com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] okElement;

    public ErrorInfoType() {
    }

    public com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] getBadAttribute() {
        return badAttribute;
    }

    public com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] getBadElement() {
        return badElement;
    }

    public com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] getErrElement() {
        return errElement;
    }

    public com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] getNoopElement() {
        return noopElement;
    }

    public com.nextone.www.ivms.schema.common.realm.DataErrorInfo[] getOkElement() {
        return okElement;
    }
}
