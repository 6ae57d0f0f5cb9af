package app.auth;

import com.norlelor.education.weeducationappkotlin.FragmentEvent;

public interface OnFragmentEventListener {

    void onEvent(FragmentEvent event);
}
