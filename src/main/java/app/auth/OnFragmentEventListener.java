package app.auth;

import com.norlelor.education.weeducationappkotlin.PingResult;

public interface OnFragmentEventListener {

    void onEvent(PingResult event);
}
