package app.auth;

public interface OnWindowSelectedListener {

    void onWindowSelected(TimePeriod selectedWindow);
}
