// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.web.webutil;

public class RequestProperty {
    /** The HTTP method of a request. */
    public enum RequestMethod {
        GET, POST, DELETE
    }
}
