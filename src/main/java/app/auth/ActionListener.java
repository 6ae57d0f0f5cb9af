package app.auth;

public interface ActionListener {

    void onAction();
}
