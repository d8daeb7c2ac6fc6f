package com.quadebex.mtym.module.property.bean;

/**
 * EventBus event asking the asset list to reload (posted after an asset was added).
 */
public class RefreshEvent {
    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
