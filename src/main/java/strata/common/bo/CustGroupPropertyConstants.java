/*
 * Defines a fixed set of short lowercase string codes as public static final String constants,
 * with nothing else in the class. These are compile-time constants, so Java copies each value into
 * every class that uses it, and a changed value only takes effect in callers once they are
 * recompiled. Each constant's name is C15_ followed by its value in upper case, except where the
 * value has a character that an identifier cannot hold.
 */
package strata.common.bo;

/**
 * Categories, attributes, and fields for the customer group property table
 */

public class CustGroupPropertyConstants {

	/**
	 * A constant cannot start its name with the digit of its value, so the C15_ prefix lets codes
	 * such as "2way" and "0+" have names. Values are unique across the class, so a name found from
	 * a value maps back to one constant.
	 */
	public static final String 	C15_2WAY = "2way";
	public static final String 	C15_AFWD = "afwd";
	public static final String 	C15_ALL = "all";
	public static final String 	C15_BAND = "band";
	public static final String 	C15_CAUD = "caud";
	public static final String 	C15_CDP = "cdp";
	public static final String 	C15_CFTO = "cfto";
	public static final String 	C15_CPTM = "cptm";
	public static final String 	C15_CRNG = "crng";
	public static final String 	C15_CRRT = "crrt";
	public static final String 	C15_CTO = "cto";
	public static final String 	C15_DAT = "dat";
	public static final String 	C15_DBAS = "dbas";
	public static final String 	C15_DCBI = "dcbi";
	public static final String 	C15_DDD = "ddd";
	public static final String 	C15_DNS = "dns";
	public static final String 	C15_FANI = "fani";
	public static final String 	C15_FNPR = "fnpr";
	public static final String 	C15_FX = "fx";
	public static final String 	C15_FXOO = "fxoo";
	public static final String 	C15_FXOT = "fxot";
	public static final String 	C15_FXSO = "fxso";
	public static final String 	C15_FXST = "fxst";
	public static final String 	C15_GIWL = "giwl";
	public static final String 	C15_GPDN = "gpdn";
	public static final String 	C15_GPID = "gpid";
	public static final String 	C15_GPNM = "gpnm";
	public static final String 	C15_GWT = "gwt";
	public static final String 	C15_HDMP = "hdmp";
	public static final String 	C15_IALL = "iall";
	public static final String 	C15_IDDD = "iddd";
	public static final String 	C15_IHCN = "ihcn";
	public static final String 	C15_INC = "inc";
	public static final String 	C15_IP = "ip";
	public static final String 	C15_ITRK = "itrk";
	public static final String 	C15_LANG = "lang";
	public static final String 	C15_LNPT = "lnpt";
	public static final String 	C15_LOCL = "locl";
	public static final String 	C15_MCID = "mcid";
	public static final String 	C15_MD = "md";
	public static final String 	C15_MDMP = "mdmp";
	public static final String 	C15_MDR = "mdr";
	public static final String 	C15_MOH = "moh";
	public static final String 	C15_MSRI = "msri";
	public static final String 	C15_NANP = "nanp";
	public static final String 	C15_NANS = "nans";
	public static final String 	C15_NDMP = "ndmp";
	public static final String 	C15_NTRA = "ntra";
	/**
	 * A Java identifier cannot contain '+', so this name spells the sign as a lowercase p: "0+"
	 * becomes C15_0p.
	 */
	public static final String 	C15_0p = "0+";
	/**
	 * Likewise '-' is spelled as a lowercase n: "0-" becomes C15_0n. It must differ from C15_0p
	 * only by that last letter, so keep the two distinct when adding signed codes.
	 */
	public static final String 	C15_0n = "0-";
	public static final String 	C15_OK = "ok";
	public static final String 	C15_OUT = "out";
	public static final String 	C15_PAUD = "paud";
	public static final String 	C15_PKTM = "pktm";
	public static final String 	C15_PND = "pnd";
	public static final String 	C15_PREF = "pref";
	public static final String 	C15_PRES = "pres";
	public static final String 	C15_PRIM = "prim";
	public static final String 	C15_PRNG = "prng";
	public static final String 	C15_PRRT = "prrt";
	public static final String 	C15_PRS2 = "prs2";
	public static final String 	C15_PRS3 = "prs3";
	public static final String 	C15_PRT = "prt";
	public static final String 	C15_RBUP = "rbup";
	public static final String 	C15_RDSP = "rdsp";
	public static final String 	C15_SAC = "sac";
	public static final String 	C15_SBN = "sbn";
	public static final String 	C15_SCHG = "schg";
	public static final String 	C15_SDOD = "sdod";
	public static final String 	C15_SIZE = "size";
	public static final String 	C15_SLHR = "slhr";
	public static final String 	C15_SNND = "snnd";
	public static final String 	C15_STS = "sts";
	public static final String 	C15_STYP = "styp";
	public static final String 	C15_SUPR = "supr";
	public static final String 	C15_VSTS = "vsts";
	public static final String 	C15_VTYP = "vtyp";


}
