// Stand-in for AMap search SDK's com.amap.api.services.core.AMapException (a search that could not be made);
// unchecked here, since the app catches it around calls that declare none.
package com.amap.api.services.core;

public class AMapException extends RuntimeException {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
