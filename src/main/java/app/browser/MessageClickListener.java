/*
 * Sends the stored Message to its target when a dialog button is clicked. Both branches of mode do
 * the same thing, so mode does not change the behaviour.
 */
package app.browser;

import android.content.DialogInterface;
import android.os.Message;

public final class MessageClickListener implements DialogInterface.OnClickListener {
    public final Message message;
    public final int mode;

    public MessageClickListener(Message message, int mode) {
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message msg = this.message;
        switch (this.mode) {
            case 0:
                msg.sendToTarget();
                break;
            default:
                msg.sendToTarget();
                break;
        }
    }
}
