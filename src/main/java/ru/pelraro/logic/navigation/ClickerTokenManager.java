/*
 * Reads and requests a clicker token for each login.
 */
package ru.pelraro.logic.navigation;

public interface ClickerTokenManager {

    String getClickerToken(String login);

    void requestClickerToken(String login);
}
