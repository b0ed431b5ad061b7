/*
 * Wraps a bottom-aligned Dialog built from dialog_chat_options instead of extending Dialog, so
 * callers show and hide it through getDialog. The constructor wires the camera, album and cancel
 * views. Each click reads its listener field at tap time, so the setters can be called after
 * construction, but each listener must be set before its button is tapped.
 */
package nectarine.data.chitchat.ui.dialog.chat.options;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import nectarine.data.chitchat.R;

/**
 * Bottom choice of camera, album or cancel. Each button closes the dialog and calls its listener.
 */
public class ChatOptionsDialog {
    private Dialog dialog;
    /**
     * Kept so setCameraVisible can hide the camera option later.
     */
    private View camera;
    private OnCameraClickListener onCameraClickListener;
    private OnAlbumClickListener onAlbumClickListener;
    private OnCancelListener onCancelListener;

    public interface OnCameraClickListener {
        void onCameraClick();
    }

    public interface OnAlbumClickListener {
        void onAlbumClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public ChatOptionsDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(R.layout.dialog_chat_options);
        // The window is set up after the content so the dialog fills the width and is only as tall
        // as the layout.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        camera = dialog.findViewById(R.id.option_camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then calls whichever camera listener is set at that moment.
                onCameraClickListener.onCameraClick();
            }
        });
        dialog.findViewById(R.id.option_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onAlbumClickListener.onAlbumClick();
            }
        });
        dialog.findViewById(R.id.option_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCancelListener.onCancel();
            }
        });
    }

    public void setOnCameraClickListener(OnCameraClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setCameraVisible(boolean visible) {
        // GONE rather than INVISIBLE removes the camera row from the layout, so the dialog becomes
        // shorter.
        camera.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Callers show the dialog through this, since the class has no show method of its own.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
