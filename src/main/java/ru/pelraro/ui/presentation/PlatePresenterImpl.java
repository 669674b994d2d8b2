/*
 * Chooses one plate from built-in permission plates and the configured list, shows it through the
 * view, and turns view events into plate actions, events and analytics. onPermissionGranted
 * selects the first plate whose show rules all pass and renders it. attach re-checks that plate
 * and either counts an impression or hides it. detach, onPlateClosed and onPlateClicked each log
 * analytics first, then either re-render or run the matching pending action, dispatch an event,
 * mark the plate shown and hide it. All of these share currentPlate, which is null until a plate
 * is selected.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.parser.PermissionsParser;
import ru.pelraro.logic.plates.ConditionRule;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.OnePlatePerDayRule;
import ru.pelraro.logic.plates.Period.DatePeriod;
import ru.pelraro.logic.plates.Period.VersionPeriod;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.PredefinedLegacyPlate;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TutorialRule;
import ru.pelraro.mailapp.BuildConfig;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.presentation.EventsAcceptor.Event;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class PlatePresenterImpl implements PlatePresenter {
    private final StorageProvider storageProvider;
    private final Context context;
    private final PlatePresenter.View view;
    private final PlatePresenter.PermissionsDelegate permissionsDelegate;
    private final Plate.PlateActionExecutor actionExecutor;
    private final MailAppAnalytics analytics;
    /**
     * The plate on screen; null before selection and after attach rejects it, and while null the
     * analytics calls are skipped and the helpers return their defaults.
     */
    private Plate currentPlate;
    private ConfigurationRepository configRepository;
    private ExtraPlateSupplier extraPlateSupplier;
    private final TimeProvider timeProvider;

    /**
     * Builds the time provider from the context and takes analytics from MailAppDependencies, then
     * delegates to the full constructor.
     */
    public PlatePresenterImpl(View view, ConfigurationRepository configRepository, StorageProvider storageProvider,
                              Plate.PlateActionExecutor actionExecutor,
                              PermissionsDelegate permissionsDelegate, Context context) {
        this(view, configRepository, storageProvider, actionExecutor, permissionsDelegate,
                TimeUtils.Time.from(context), context, MailAppDependencies.analytics(context));
    }

    /**
     * Takes the time provider and analytics directly. The extra-plate flag is read from settings
     * once here, so a later change to it does not affect this presenter.
     */
    PlatePresenterImpl(View view, ConfigurationRepository configRepository,
                       StorageProvider storageProvider, Plate.PlateActionExecutor actionExecutor,
                       PermissionsDelegate permissionsDelegate, TimeProvider timeProvider,
                       Context context, MailAppAnalytics analytics) {
        this.view = view;
        this.configRepository = configRepository;
        this.storageProvider = storageProvider;
        this.actionExecutor = actionExecutor;
        this.permissionsDelegate = permissionsDelegate;
        this.context = context;
        this.timeProvider = timeProvider;
        this.analytics = analytics;
        extraPlateSupplier = new ExtraPlateSupplier(BaseSettingsActivity.isExtraPlatesEnabled(context));
    }

    @Override
    public void attach() {
        if (currentPlate != null) {
            // The show rules and, for permission plate types, the runtime permission are both
            // checked again on each attach; if either fails, the plate is dropped and hidden.
            if (allRulesPass(currentPlate.getShowRules()) && isPermissionGranted(currentPlate)) {
                currentPlate.dispatchEvent(Event.IMPRESSION);
                logShown();
            } else {
                currentPlate = null;
                view.hidePlate();
            }
        }
    }

    /**
     * Sends the plate's ad statistics through the ads manager, then reports a view event only when
     * the plate has an analytics name. currentPlate must be non-null here.
     */
    private void logShown() {
        CommonDataManager.from(getContext()).getAdsManager().sendStatistics(currentPlate.getStatistics())
                .build().execute();
        String name = getPlateName(getPlate());
        if (name != null) {
            analytics.messageListPanelView(
                    name,
                    getPlateId(getPlate()),
                    getTimesShown(),
                    getLocation(),
                    getShowSequenceIndex(),
                    isLeelooEnabled()
            );
        }
    }

    @Override
    public void detach() {
        // Analytics are logged before the branch, while currentPlate is still the plate being
        // acted on.
        String name = getPlateName(getPlate());
        if (name != null) {
            analytics.messageListPanelAction1(
                    name,
                    getPlateId(getPlate()),
                    getTimesShown(),
                    getLocation(),
                    getShowSequenceIndex(),
                    isLeelooEnabled()
            );
        }
        // A plate with a first action is re-rendered instead of postponed. Otherwise the postpone
        // action runs, POSTPONED is dispatched, the display is recorded and the plate is hidden,
        // while currentPlate stays set.
        if (currentPlate != null && currentPlate.hasAction1()) {
            showPlateModel();
        } else if (currentPlate != null) {
            actionExecutor.execute(currentPlate, currentPlate.getPostponeAction());
            currentPlate.dispatchEvent(Event.POSTPONED);
            currentPlate.markShown();
            view.hidePlate();
        }
    }

    @Override
    public void onPlateClosed() {
        String name = getPlateName(getPlate());
        if (name != null) {
            analytics.messageListPanelAction2(
                    name,
                    getPlateId(getPlate()),
                    getTimesShown(),
                    getLocation(),
                    getShowSequenceIndex(),
                    isLeelooEnabled()
            );
        }
        // Mirrors detach for the second action: without hasAction2 the primary action runs with an
        // ACTION event, and with it the model is rendered again. Nothing happens when no plate is
        // set.
        if (currentPlate == null || !currentPlate.hasAction2()) {
            if (currentPlate != null) {
                actionExecutor.execute(currentPlate, currentPlate.getPrimaryAction());
                currentPlate.dispatchEvent(Event.ACTION);
                currentPlate.markShown();
                view.hidePlate();
            }
        } else {
            showPlateModel();
        }
    }

    /**
     * Maps the plate through its own view-model mapper, then updates a popup plate in place or
     * shows a header plate; any other location throws. Callers must have set currentPlate.
     */
    private void showPlateModel() {
        PlateViewModel viewModel = currentPlate.getViewModelMapper2().createViewModel(currentPlate, context);
        switch (currentPlate.getLocation2()) {
            case MESSAGE_LIST_POPUP:
                view.updatePlate(viewModel);
                break;
            case MESSAGE_LIST_HEADER:
                view.showPlate(viewModel);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onPlateClicked() {
        String name = getPlateName(getPlate());
        if (name != null) {
            analytics.messageListPanelActionSkip(
                    name,
                    getPlateId(getPlate()),
                    getTimesShown(),
                    getLocation(),
                    getShowSequenceIndex(),
                    isLeelooEnabled()
            );
        }
        // Expects a selected plate: the skip action runs, ABANDONED is dispatched, the display is
        // recorded and the plate is hidden.
        actionExecutor.execute(currentPlate, currentPlate.getSkipAction());
        currentPlate.dispatchEvent(Event.ABANDONED);
        currentPlate.markShown();
        view.hidePlate();
    }

    @Override
    public void onPermissionGranted() {
        // Each call reads the configuration afresh from the repository and selects again.
        selectPlate(configRepository.getConfiguration());
    }

    /**
     * Extra permission plates, when enabled, are added before the configured ones, so they are
     * checked first. The first plate whose rules all pass becomes current, is marked shown before
     * rendering, and ends the loop. If none pass, currentPlate keeps its previous value and
     * nothing is shown.
     */
    private void selectPlate(Configuration configuration) {
        ArrayList<Plate> allPlates = new ArrayList<>();
        extraPlateSupplier.addPlates(allPlates);
        allPlates.addAll(configuration.getPlates());
        for (Plate plate : allPlates) {
            // Extra rules are attached only to plates the loop reaches, just before their rules
            // are checked.
            extraPlateSupplier.applyRules(plate);
            if (allRulesPass(plate.getShowRules())) {
                currentPlate = plate;
                currentPlate.markShown();
                showPlateModel();
                break;
            }
        }
    }

    /**
     * Gives a plate POSTPONED and ABANDONED counter rules if it lacks them, then the one-per-day
     * and tutorial rules; each helper checks the plate's current rules first.
     */
    private void attachRules(final Plate plate) {
        ensureRule(plate, Event.POSTPONED, new RuleCreator() {
            @Override
            public ShowRule createRule(String key, StorageProvider storageProvider) {
                // The creator ignores its arguments and uses the plate's key and the presenter's
                // storage provider.
                return createPostponedRule(plate.getKey(), PlatePresenterImpl.this.storageProvider);
            }
        });
        ensureRule(plate, Event.ABANDONED, new RuleCreator() {
            @Override
            public ShowRule createRule(String key, StorageProvider storageProvider) {
                return createAbandonedRule(plate.getKey(), PlatePresenterImpl.this.storageProvider);
            }
        });
        addOnePerDayRule(plate);
        addTutorialRule(plate);
    }

    private void addOnePerDayRule(Plate plate) {
        for (ShowRule rule : plate.getShowRules()) {
            if (rule instanceof OnePlatePerDayRule) {
                return;
            }
        }
        plate.setShowRules(Collections.singletonList(createOnePerDayRule(plate.getKey(), storageProvider)));
    }

    private void addTutorialRule(Plate plate) {
        for (ShowRule rule : plate.getShowRules()) {
            if (rule instanceof TutorialRule) {
                return;
            }
        }
        plate.setShowRules(Collections.singletonList(new TutorialRule()));
    }

    /**
     * Adds the storage plate before the contacts plate, each only when its permission check
     * returns true.
     */
    private void addExtraPlates(List<Plate> plates) {
        if (permissionsDelegate.checkPermission(Permission.WRITE_EXTERNAL_STORAGE)) {
            plates.add(createStoragePlate());
        }
        if (permissionsDelegate.checkPermission(Permission.READ_CONTACTS)) {
            plates.add(createContactsPlate());
        }
    }

    /**
     * PERMISSION_CONTACTS needs READ_CONTACTS and PERMISSION_EXTERNAL_STORAGE needs
     * WRITE_EXTERNAL_STORAGE; every other type passes.
     */
    private boolean isPermissionGranted(Plate plate) {
        switch (plate.getType2()) {
            case PERMISSION_CONTACTS:
                return permissionsDelegate.checkPermission(Permission.READ_CONTACTS);
            case PERMISSION_EXTERNAL_STORAGE:
                return permissionsDelegate.checkPermission(Permission.WRITE_EXTERNAL_STORAGE);
            default:
                return true;
        }
    }

    /**
     * Stops at the first rule that refuses; an empty list passes.
     */
    private boolean allRulesPass(List<ShowRule> rules) {
        for (ShowRule rule : rules) {
            if (!rule.shouldShow(context)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A rule is created only when hasCounterRule finds none for this event.
     */
    private void ensureRule(Plate plate, Event event, RuleCreator ruleCreator) {
        if (!hasCounterRule(plate.getShowRules(), event)) {
            plate.setShowRules(Collections.singletonList(ruleCreator.createRule(plate.getKey(), storageProvider)));
        }
    }

    /**
     * Matches on both type and event, so a CounterRule for another event does not count.
     */
    private boolean hasCounterRule(List<ShowRule> rules, Event event) {
        for (ShowRule rule : rules) {
            if (rule instanceof CounterRule && ((CounterRule) rule).getEvent() == event) {
                return true;
            }
        }
        return false;
    }

    /**
     * The period storage is opened and created under the same plate key and event name, keying the
     * counter per plate and event.
     */
    private ShowRule createAbandonedRule(String key, StorageProvider storageProvider) {
        return new CounterRule(0, 0, Event.ABANDONED, new DatePeriod(storageProvider
                .openPeriodStorage(key, Event.ABANDONED.name()), 1, timeProvider), timeProvider,
                storageProvider.createPeriodStorage(key, Event.ABANDONED.name()));
    }

    /**
     * Same shape as the abandoned rule, keyed by the POSTPONED event name.
     */
    private ShowRule createPostponedRule(String key, StorageProvider storageProvider) {
        return new CounterRule(0, 0, Event.POSTPONED, new DatePeriod(storageProvider
                .openPeriodStorage(key, Event.POSTPONED.name()), 1, timeProvider), timeProvider,
                storageProvider.createPeriodStorage(key, Event.POSTPONED.name()));
    }

    /**
     * Every plate's rule opens the same fixed root storage, with the plate key passed separately,
     * so that storage is shared across plates.
     */
    private ShowRule createOnePerDayRule(String key, StorageProvider storageProvider) {
        return new OnePlatePerDayRule(key, storageProvider.openPeriodStorage("_root", ""), timeProvider);
    }

    /**
     * Lower-cases with Locale.ENGLISH so the result does not depend on the device locale; for
     * example, MESSAGE_LIST_HEADER gives message_list_header. With no plate it returns an empty
     * string.
     */
    private String getLocation() {
        if (currentPlate == null) {
            return "";
        }
        return currentPlate.getLocation2().toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Reads the count of the IMPRESSION counter rule; if several exist the last one wins. It
     * returns 0 with no plate or no such rule.
     */
    private int getTimesShown() {
        if (currentPlate == null) {
            return 0;
        }
        int count = 0;
        for (ShowRule showRule : currentPlate.getShowRules()) {
            if (showRule instanceof CounterRule) {
                CounterRule counterRule = (CounterRule) showRule;
                if (counterRule.getEvent() == Event.IMPRESSION) {
                    count = counterRule.getCounter().getCount();
                }
            }
        }
        return count;
    }

    /**
     * Finds where the current days-of-usage count falls in the plate's ShowDaysSequenceRule
     * sequence. The last such rule wins, and -1 means no plate or no such rule.
     */
    private int getShowSequenceIndex() {
        if (currentPlate == null) {
            return -1;
        }
        int index = -1;
        int daysOfUsage = DaysOfUsageCounter.getDaysOfUsage(context);
        for (ShowRule showRule : currentPlate.getShowRules()) {
            if (showRule instanceof ShowDaysSequenceRule) {
                index = ((ShowDaysSequenceRule) showRule).getSequence().getIndexWithinSequence(daysOfUsage);
            }
        }
        return index;
    }

    /**
     * Used by logShown to reach the ads manager.
     */
    public Context getContext() {
        return context.getApplicationContext();
    }

    private Plate getPlate() {
        return currentPlate;
    }

    /**
     * Always reports true to analytics.
     */
    private boolean isLeelooEnabled() {
        return true;
    }

    /**
     * Gates both extra-plate insertion and rule attachment on one flag fixed at construction.
     */
    private class ExtraPlateSupplier {
        private final boolean enabled;

        private ExtraPlateSupplier(boolean enabled) {
            this.enabled = enabled;
        }

        private void applyRules(Plate plate) {
            if (enabled) {
                attachRules(plate);
            }
        }

        private void addPlates(List<Plate> allPlates) {
            if (enabled) {
                addExtraPlates(allPlates);
            }
        }
    }

    private Plate createContactsPlate() {
        return buildPermissionPlate(PlateType.PERMISSION_CONTACTS, Permission.READ_CONTACTS);
    }

    private Plate createStoragePlate() {
        return buildPermissionPlate(PlateType.PERMISSION_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds a legacy plate named after its type with six rules: a LAUNCH counter built with 5 and
     * Integer.MAX_VALUE, and an IMPRESSION counter built with 0 and BuildConfig.maxRetryCount,
     * both over version periods. It adds date-period counters for ACTION, POSTPONED and ABANDONED,
     * and a permission condition. Storage is keyed by the type's pref key and event name, so the
     * two permission plates keep separate counts.
     */
    private Plate buildPermissionPlate(PlateType permissionType, Permission permission) {
        PredefinedLegacyPlate plate = new PredefinedLegacyPlate();
        plate.setType(permissionType);
        plate.setName(permissionType.toString());
        plate.setShowRules(Arrays.asList(
                createVersionCounterRule(permissionType, 5, Integer.MAX_VALUE, Event.LAUNCH),
                createVersionCounterRule(permissionType, 0, BuildConfig.maxRetryCount, Event.IMPRESSION),
                createDefaultCounterRule(permissionType, Event.ACTION),
                createPermissionRule(permission),
                createDefaultCounterRule(permissionType, Event.POSTPONED),
                createDefaultCounterRule(permissionType, Event.ABANDONED)
        ));
        return plate;
    }

    /**
     * Opens and creates its period storage under the type's pref key and event name.
     */
    private ShowRule createDefaultCounterRule(PlateType type, Event event) {
        return new CounterRule(0, 0, event, new DatePeriod(storageProvider
                .openPeriodStorage(type.getPrefKey(), event.name()), 1, 0), timeProvider,
                storageProvider.createPeriodStorage(type.getPrefKey(), event.name()));
    }

    /**
     * Uses the same storage keys as the default rule, but counts over a VersionPeriod.
     */
    private ShowRule createVersionCounterRule(PlateType type, int min, int max, Event event) {
        return new CounterRule(min, max, event, new VersionPeriod(storageProvider
                .openPeriodStorage(type.getPrefKey(), event.name())), timeProvider,
                storageProvider.createPeriodStorage(type.getPrefKey(), event.name()));
    }

    /**
     * Holds one condition: the permission's condition key must equal the string false.
     */
    private ShowRule createPermissionRule(Permission permission) {
        return new ConditionRule(Collections.singletonList(new Condition(PermissionsParser.getConditionKey(permission), Condition.Clause.EQUAL, "false")));
    }

    /**
     * Both helpers return null for no plate, and a null name is what skips each analytics call.
     */
    private String getPlateName(Plate plate) {
        return plate == null ? null : plate.getAnalyticsName();
    }

    private String getPlateId(Plate plate) {
        return plate == null ? null : plate.getAnalyticsId2();
    }

    /**
     * Creates a show rule from a plate key and storage provider, for use by ensureRule.
     */
    interface RuleCreator {
        ShowRule createRule(String key, StorageProvider storageProvider);
    }
}
