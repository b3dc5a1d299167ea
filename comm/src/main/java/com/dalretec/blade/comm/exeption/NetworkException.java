/*
 * Network failures as OkException subclasses tagged with a string code; each constructor passes
 * its arguments unchanged to the matching superclass constructor.
 */
package com.dalretec.blade.comm.exeption;

/**
 * 网络异常码
 */
public class NetworkException extends OkException{
    /**
     * Codes a caller can pass as coded.
     */
    public static final String CODE_NETWORK_CONN_FAIL = "networkConnFail";
    public static final String CODE_SSL_HANDLE_FAIL = "sslHandleFail";


    public NetworkException(String coded) {
        super(coded);
    }

    public NetworkException(String detailMessage, String coded) {
        super(detailMessage, coded);
    }

    public NetworkException(String detailMessage, Throwable throwable, String coded) {
        super(detailMessage, throwable, coded);
    }

    public NetworkException(Throwable throwable, String coded) {
        super(throwable, coded);
    }
}
