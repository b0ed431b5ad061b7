// Stand-in for Agora Video SDK's io.agora.rtc.IRtcEngineEventHandler: the call engine's callbacks the app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
