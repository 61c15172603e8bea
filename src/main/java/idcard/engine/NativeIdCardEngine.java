/*
 * Loads the IDCARDDLL library on class initialization.
 */
package idcard.engine;

import java.io.Serializable;

public class NativeIdCardEngine extends DemoIdCardEngine implements Serializable {

    static {
        System.loadLibrary("IDCARDDLL");
    }

}
