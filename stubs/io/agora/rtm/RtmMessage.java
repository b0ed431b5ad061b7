// Stand-in for Agora RTM SDK's io.agora.rtm.RtmMessage (a peer-to-peer text message).
package io.agora.rtm;

public class RtmMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
