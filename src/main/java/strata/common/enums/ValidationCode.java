/*
 * Pairs validation and rollback outcome codes with their text; toString returns that text, which
 * for three constants equals the constant's own name.
 */
package strata.common.enums;

public enum ValidationCode {
    CHANGES_UNDONE("CHANGES_UNDONE"),
    ROLLBACK_FAILED("ROLLBACK_FAILED"),
    VLD_BAD_DN_LENGTH("VLD_BAD_DN_LENGTH"),
    ROW_INDEX_OUT_OF_RANGE("Row index out of range");
    
    private final String text;
    
    private ValidationCode(String text) {
        this.text = text;
    }
    
    public String toString() {
        return text;
    }
}
