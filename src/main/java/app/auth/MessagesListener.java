/*
 * Single-method callback that signals a change without passing any data.
 */
package app.auth;

public interface MessagesListener {

    void onMessagesChanged();
}
