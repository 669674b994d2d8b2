package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * One step of the app's start: MailApplication runs every SetUp of SetUpFactory.createAllSetUps in
 * order; most of them make a service and register it in the app's Locator.
 */
public interface SetUp {
    void setUp(MailApplication application);
}
