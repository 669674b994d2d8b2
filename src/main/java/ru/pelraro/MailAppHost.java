/*
 * Combines the analytics, account-manager, injector and two locator host contracts into one type
 * that the mail application implements.
 */
package ru.pelraro;

import ru.pelraro.analytics.AnalyticsService;
import ru.pelraro.auth.AccountManagerWrapped;
import ru.pelraro.march.pechkin.InjectorHolder;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.dependency.ScopedLocator;

public interface MailAppHost extends AnalyticsService, AccountManagerWrapped, InjectorHolder, Locator.Host, ScopedLocator.Host {
}
