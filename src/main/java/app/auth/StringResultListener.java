package app.auth;

public interface StringResultListener {

    void onResult(String result);
}
