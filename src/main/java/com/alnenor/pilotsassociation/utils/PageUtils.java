package com.alnenor.pilotsassociation.utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 分页列表
 */
public class PageUtils {

    /**
     * A page request that brought no page stops the spinner it started: page 1 comes from a
     * refresh or the first load, a later page from load-more. Returns the page number to keep, so
     * the next load-more asks for the failed page again.
     */
    public static int failed(XRecyclerView list, int pageNum) {
        if (pageNum == 1) {
            list.refreshComplete();
            return 1;
        }
        list.loadMoreComplete();
        return pageNum - 1;
    }
}
