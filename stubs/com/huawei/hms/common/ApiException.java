// Stand-in for Huawei's HMS base SDK (not served): the error of an HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
