/*
 * Static helpers that write page views and clicks to AppLogger, holding the last spm url in a
 * static field that the next page-view line includes.
 */
package unnamed;

/**
 * Page and click tracking. The app's analytics SDK is not part of this module, so the events go to
 * the log; the last spm url is kept for the next page, as the SDK does.
 */
public class PageTracker {

    private static String sSpmUrl;

    public static void pageAppear(Object page, String pageName, String spmCnt) {
        AppLogger.info("PageTracker", "page " + pageName + " spm-cnt=" + spmCnt + " spm-url=" + sSpmUrl);
    }

    public static void updateSpmUrl(String spmUrl) {
        // Overwritten on each call; only the latest value survives.
        sSpmUrl = spmUrl;
    }

    public static String getSpmUrl() {
        return sSpmUrl;
    }

    public static void ctrlClick(String controlName) {
        AppLogger.info("PageTracker", "click " + controlName);
    }
}
