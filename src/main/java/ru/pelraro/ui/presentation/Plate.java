/*
 * Describes a plate shown in the message list: its texts, show rules, statistics, analytics ids,
 * location and three pending actions, with markShown recording a display. The default methods give
 * older accessor names by forwarding to the newer ones. The legacy resource-id accessors return 0
 * unless overridden.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;

public interface Plate extends EventsAcceptor {
    String getTitle2(Context context);

    List<ShowRule> getShowRules();

    void setShowRules(Collection<? extends ShowRule> showRules);

    String getDescription(Context context);

    PlateType getType2();

    String getButtonText(Context context);

    String getKey();

    int getPriority();

    int getDisplayOrder();

    List<AdsStatistic> getStatistics();

    ViewModelMapper getViewModelMapper2();

    String getAnalyticsId2();

    String getAnalyticsName();

    String getHeader();

    String getBody();

    Location getLocation2();

    CustomPlateInfo getCustomInfo();

    boolean hasAction2();

    boolean hasAction1();

    PlatePendingAction getPostponeAction();

    PlatePendingAction getPrimaryAction();

    PlatePendingAction getSkipAction();

    void markShown();

    int getVersion();

    /**
     * Note the mapping: the message comes from getTitle2 and the primary button text from
     * getDescription, not from getButtonText.
     */
    default String getMessage(Context context) {
        return getTitle2(context);
    }

    default String getPrimaryButtonText(Context context) {
        return getDescription(context);
    }

    /**
     * The secondary button uses getButtonText, and the image URL and avatar below come from
     * getHeader and getBody.
     */
    default String getSecondaryButtonText(Context context) {
        return getButtonText(context);
    }

    default PlateType getType() {
        return getType2();
    }

    default String getImageUrl() {
        return getHeader();
    }

    default String getAvatar() {
        return getBody();
    }

    default CustomPlateInfo getCustomPlateInfo() {
        return getCustomInfo();
    }

    /**
     * Resource ids of legacy plates; a plate without them gives 0.
     */
    default int getIconResId() {
        return 0;
    }

    default int getMessageResId() {
        return 0;
    }

    /**
     * The callers' other names of getKey and getLocation2.
     */
    default String getId() {
        return getKey();
    }

    default Location getLocation() {
        return getLocation2();
    }

    /**
     * Like the two ids above, this is 0 unless an implementation overrides it.
     */
    default int getPrimaryButtonResId() {
        return 0;
    }

    /**
     * Where the plate appears; the presenter updates a popup plate in place and shows a header
     * plate.
     */
    enum Location {
        MESSAGE_LIST_POPUP,
        MESSAGE_LIST_HEADER
    }

    /**
     * Runs one of a plate's pending actions (postpone, primary or skip) for that plate.
     */
    interface PlateActionExecutor {
        void execute(Plate plate, PlatePendingAction platePendingAction);
    }
}
