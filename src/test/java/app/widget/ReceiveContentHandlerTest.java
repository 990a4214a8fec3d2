/*
 * Checks how ReceiveContentHandler inserts clip data into an EditText. Each item replaces the
 * current selection, the items are joined by newlines, and null is returned once all the content
 * has been used. ContentDetails takes the clip, then the source, then the flags.
 */
package app.widget;

import android.content.ClipData;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.viewcompat.ContentDetails;
import app.viewcompat.ReceivedContent;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReceiveContentHandlerTest {
    private final ReceiveContentHandler handler = new ReceiveContentHandler();

    @Test
    public void insertsClipItemsAtTheSelection() {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setText("hello world");
        // The selection is given backwards, from 11 to 6, and covers "world"; replacing it with
        // the two items gives "hello there\nagain".
        text.setSelection(11, 6);
        ClipData two = ClipData.newPlainText("", "there");
        two.addItem(new ClipData.Item("again"));
        assertNull(handler.onReceiveContent(text, new ReceivedContent(new ContentDetails(two, 1, 0))));
        assertEquals("hello there\nagain", text.getText().toString());

        // Flag 1 drops styling; content from the input method (source 2) is handed back.
        SpannableString bold = new SpannableString("bold");
        // StyleSpan(1) is bold, and it covers all four characters.
        bold.setSpan(new StyleSpan(1), 0, 4, 0);
        ClipData clip = new ClipData("", new String[]{"text/plain"}, new ClipData.Item(bold));

        text.setText("");
        handler.onReceiveContent(text, new ReceivedContent(new ContentDetails(clip, 3, 0)));
        // Source 3 with flags 0 keeps the span.
        assertEquals(1, text.getText().getSpans(0, 4, StyleSpan.class).length);
        text.setText("");
        handler.onReceiveContent(text, new ReceivedContent(new ContentDetails(clip, 3, 1)));
        assertEquals("bold", text.getText().toString());
        assertEquals(0, text.getText().getSpans(0, 4, StyleSpan.class).length);

        ReceivedContent fromKeyboard = new ReceivedContent(new ContentDetails(clip, 2, 0));
        // The same object comes back and the text is left as it was.
        assertSame(fromKeyboard, handler.onReceiveContent(text, fromKeyboard));
        assertEquals("bold", text.getText().toString());
    }
}
