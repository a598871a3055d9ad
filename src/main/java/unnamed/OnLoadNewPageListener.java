/*
 * Callback a paged list uses to make its owner fetch the next page.
 */
package unnamed;

/**
 * Asked for the next page when a list shows its loading row.
 */
public interface OnLoadNewPageListener {

    void onLoadNewPage();
}
