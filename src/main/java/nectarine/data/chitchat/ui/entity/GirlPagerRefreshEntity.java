package nectarine.data.chitchat.ui.entity;

/**
 * EventBus event asking for a refresh.
 */
public class GirlPagerRefreshEntity {
    private boolean refresh;

    public GirlPagerRefreshEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
