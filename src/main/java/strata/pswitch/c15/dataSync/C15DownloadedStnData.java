/*
 * Holds the response documents from a station download together with the OE code they belong to,
 * stored as passed and returned as is by the getters.
 */
package strata.pswitch.c15.dataSync;

import response.cs1500.nortel.com.CS1500ResponseDocument;

public class C15DownloadedStnData {

    private String oeCode;
    private CS1500ResponseDocument[] responseDocument;

    public C15DownloadedStnData(CS1500ResponseDocument[] responseDocument, String oeCode) {
        this.responseDocument = responseDocument;
        this.oeCode = oeCode;
    }

    public String getOeCode() {
        return oeCode;
    }

    public CS1500ResponseDocument[] getResponseDocument() {
        return responseDocument;
    }
}
