// Stand-in for the sisfun util library's FetchException: a fetch that failed.
package com.sisfun.util.net;

public class FetchException extends Exception {
    public FetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
