// Stand-in for Agora RTM SDK's io.agora.rtm.ErrorInfo (error code and description of a failed call).
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;
    private final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorDescription: " + errorDescription;
    }
}
