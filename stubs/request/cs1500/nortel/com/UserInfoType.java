// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package request.cs1500.nortel.com;

public class UserInfoType implements java.io.Serializable {

    protected java.lang.String password;

    protected java.lang.String systemPassword;

    protected java.lang.String userName;

    public UserInfoType() {
    }

    public void setPassword(java.lang.String arg0) {
        this.password = arg0;
    }

    public void setSystemPassword(java.lang.String arg0) {
        this.systemPassword = arg0;
    }

    public void setUserName(java.lang.String arg0) {
        this.userName = arg0;
    }
}
