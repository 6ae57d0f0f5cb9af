package app.auth;

public interface OnItemMovedListener {

    void onItemMoved(AppVersionInfo currVersion, AppVersionInfo newVersion, int toPosition);
}
