// Stand-in for lcodecore's TwinklingRefreshLayout listener (com.lcodecore.tkrefreshlayout.RefreshListenerAdapter).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** Called when a pull down (or startRefresh) starts a refresh. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Called when a pull up at the bottom starts loading more. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
