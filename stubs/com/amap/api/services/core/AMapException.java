// Stand-in for AMap search SDK's com.amap.api.services.core.AMapException (a search that could not be made).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
