package app.auth;

public interface OnItemMovedListener {

    void onItemMoved(ServiceVersion currVersion, ServiceVersion newVersion, int toPosition);
}
