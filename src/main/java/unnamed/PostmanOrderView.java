/*
 * What the order presenter calls to swap rows, mark end or error, choose an empty layout and
 * finish pull-to-refresh; through its parents it also takes page requests and url jumps.
 */
package unnamed;

import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;

import java.util.List;

/**
 * The postman order list as its presenter drives it.
 */
public interface PostmanOrderView extends OnLoadNewPageListener, UrlJumpListener {

    void swapData(List<PostmanOrderInfoEntity> postmanOrderInfoEntities, boolean isCachedData);

    void notifyDataChanged();

    void setListEnd(boolean isEnd);

    void setListError(boolean isError);

    void showEmptyErrorLayout();

    void showEmptyNormalLayout();

    void pullRefreshComplete();
}
