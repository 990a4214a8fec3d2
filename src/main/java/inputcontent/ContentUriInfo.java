/*
 * Wraps keyboard-committed content in a platform InputContentInfo built once.
 */
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * Content committed by a keyboard (API 25 and later): its URI, description and link.
 */
public class ContentUriInfo {
    public final InputContentInfo info;

    public ContentUriInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
        // InputContentInfo exists only from API 25, so building this on older releases fails.
        this.info = new InputContentInfo(contentUri, description, linkUri);
    }
}
