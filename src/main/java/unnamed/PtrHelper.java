/*
 * Static check a pull-to-refresh handler can use to let the frame start a pull only when the
 * content can't scroll up further.
 */
package unnamed;

import android.view.View;

import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

/**
 * Pull-to-refresh checks.
 */
public class PtrHelper {

    /**
     * True when the content is scrolled to its top, so a pull belongs to the frame.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
