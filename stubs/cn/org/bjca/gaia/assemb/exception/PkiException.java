// Stand-in for the BJCA "gaia" crypto library's exception (vendor library, cannot be had): error code plus message.
package cn.org.bjca.gaia.assemb.exception;

public class PkiException extends Exception {
    private final String errCode;

    public PkiException(String errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }

    public PkiException(String errCode, String errMsg, Throwable cause) {
        super(errMsg, cause);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
