// Stand-in for Agora RTM SDK's io.agora.rtm.ResultCallback (the outcome of a login, logout or send).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
