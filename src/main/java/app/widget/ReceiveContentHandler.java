/*
 * Writes received content, such as a paste, into a TextView. A payload whose source is 2 is
 * returned untouched. Any other payload has each clip item coerced to text and placed in the
 * view's Editable, and the method then returns null.
 */
package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.viewcompat.ContentDetails;
import app.viewcompat.ContentReceiver;
import app.viewcompat.ReceivedContent;

public final class ReceiveContentHandler implements ContentReceiver {
    public final ReceivedContent onReceiveContent(View view, ReceivedContent payload) {
        ReceivedContent result;
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ContentDetails pair = payload.details;
        if (pair.getSource() == 2) {
            result = payload;
        } else {
            ContentDetails item = payload.details;
            ClipData clip = item.getClip();
            int flags = item.getFlags();
            TextView tv = (TextView) view;
            Editable editable = (Editable) tv.getText();
            Context context = tv.getContext();
            int written = 0;
            // Items whose text coerces to null are skipped and are not counted, so a later item
            // can still take the first-item path.
            for (int index = 0; index < clip.getItemCount(); index++) {
                ClipData.Item clipItem = clip.getItemAt(index);
                CharSequence text;
                // flag bit 1 asks for plain text without styling
                if ((flags & 1) != 0) {
                    text = clipItem.coerceToText(context);
                    if (text instanceof Spanned) {
                        text = text.toString();
                    }
                } else {
                    text = clipItem.coerceToStyledText(context);
                }
                if (text != null) {
                    // The first written item replaces the current selection. The cursor is moved
                    // to the selection end first, so it ends up after the new text. Math.max(0, …)
                    // turns a missing selection (-1) into position 0. Each later item is inserted
                    // at the cursor after a newline, so three items become three lines.
                    if (written == 0) {
                        int selStart = Selection.getSelectionStart(editable);
                        int selEnd = Selection.getSelectionEnd(editable);
                        int min = Math.max(0, Math.min(selStart, selEnd));
                        int max = Math.max(0, Math.max(selStart, selEnd));
                        Selection.setSelection(editable, max);
                        editable.replace(min, max, text);
                        written++;
                    } else {
                        int insertPos = Selection.getSelectionEnd(editable);
                        editable.insert(insertPos, "\n");
                        insertPos = Selection.getSelectionEnd(editable);
                        editable.insert(insertPos, text);
                    }
                }
            }
            result = null;
        }
        return result;
    }
}
