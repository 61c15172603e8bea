// Stand-in for the BJCA "gaia" crypto library's exception (vendor library, cannot be had): thrown with the library's
// error code and a message; its callers print it.
package cn.org.bjca.gaia.assemb.exception;

public class PkiException extends Exception {

    public PkiException(String errCode, String errMsg) {
        super(errMsg);
    }

    public PkiException(String errCode, String errMsg, Throwable cause) {
        super(errMsg, cause);
    }
}
