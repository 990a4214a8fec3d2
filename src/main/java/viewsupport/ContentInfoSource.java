/*
 * A read-only view of received content: the clip, its flags and source, and a platform
 * ContentInfo.
 */
package viewsupport;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Content being received by a view: the clip, its source and flags.
 */
public interface ContentInfoSource {
    ClipData getClip();

    int getFlags();

    ContentInfo getContentInfo();

    int getSource();
}
