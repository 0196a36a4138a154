package strata.common.property;

/*
 * FECS Logical Termination ID:
 *
 * Example:
 *      XXXX-XX-XXX XX
 *
 * where:
 *
 *      XXXX-   Premises ID
 *          XX- Terminal Location ID
 *             XXX- CFA
 *                XX Circuit Address Exchange and Type
 *
 *
 */


public class LTIDType extends SimpleString {

}
