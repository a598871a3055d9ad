/*
 * Contract a pull-to-refresh frame calls: first whether a pull may begin, then when the refresh
 * starts.
 */
package unnamed;

import android.view.View;

import com.milavan.wireless.uikit.view.feature.bird.pullrefresh.PtrFrameLayout;

/**
 * Decides whether a pull may start and starts the refresh.
 */
public interface RefreshHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
