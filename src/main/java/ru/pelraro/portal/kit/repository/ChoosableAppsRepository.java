package ru.pelraro.portal.kit.repository;

import java.util.List;

import ru.pelraro.portal.kit.model.ChoosableApp;

/**
 * The tab apps as the apps chooser shows them: all of them in the user's order, each chosen or
 * not; setting them changes the enabled tab apps.
 */
public interface ChoosableAppsRepository extends AppsRepository {

    List<ChoosableApp> getChoosableApps();

    void setChoosableApps(List<ChoosableApp> apps);
}
