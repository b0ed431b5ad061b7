// Stand-in for Agora RTM SDK's io.agora.rtm.RtmClientListener: the three callbacks the app's listeners implement.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();
}
