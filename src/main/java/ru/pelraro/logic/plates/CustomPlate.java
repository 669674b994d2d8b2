/*
 * Plate whose content comes from a CustomPlateInfo set through setInfo. The header, body, title,
 * description and button text each read one field of that info, and the actions are fixed
 * custom-plate actions. Analytics ids join the plate's type name with a subtype taken from the
 * info. Equality depends on the id alone, not on the id and type pair that BasePlate uses.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.adapter.PlateAnalytics;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.log.Log;

public class CustomPlate extends BasePlate {

    public static final Log LOG = Log.getLog(CustomPlate.class);

    protected CustomPlateInfo info;

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getAnalyticsId2() {
        // With type name "T" and info type "promo", PlateAnalytics.Default receives "T_promo".
        // With no info it receives just "T".
        return buildAnalyticsId(getCustomInfo() == null ? null : getCustomInfo().getType());
    }

    @Override
    public String getAnalyticsName() {
        // Prefers the info's analytics id, falls back to the info's type when that id is null or
        // empty, and uses the bare type name when there is no info.
        String analyticsId = getCustomInfo() != null ? getCustomInfo().getAnalyticsId() : null;
        if (TextUtils.isEmpty(analyticsId) && getCustomInfo() != null) {
            analyticsId = getCustomInfo().getType();
        }
        return buildAnalyticsId(analyticsId);
    }

    @Override
    public String getHeader() {
        // This and the other content getters read info without a null check, so setInfo must be
        // called before them.
        return getCustomInfo().getImageUrl();
    }

    @Override
    public String getBody() {
        return getCustomInfo().getAvatar();
    }

    @Override
    public Plate.Location getLocation2() {
        return getCustomInfo().getLocation();
    }

    @Override
    public String toString() {
        return "Plate{" +
                "mId=" + id +
                ", mTypeId=" + type +
                ", mCustomPlateInfo=" + info +
                ", mRules=" + showRules +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomPlate)) return false;

        CustomPlate plate = (CustomPlate) o;

        // Compares the id alone and accepts null ids, so plates with the same id but different
        // types are equal here.
        return id == null ? (plate.id == null) : id.equals(plate.id);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Starts from 0, so the result is just the id's hash, or 0 for a null id, matching equals.
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public CustomPlateInfo getCustomInfo() {
        return info;
    }

    @Override
    public PlatePendingAction getPostponeAction() {
        return PlatePendingAction.CustomPlateAction.createSecondaryAction();
    }

    @Override
    public PlatePendingAction getPrimaryAction() {
        return PlatePendingAction.CustomPlateAction.createPrimaryAction();
    }

    @Override
    public PlatePendingAction getSkipAction() {
        // Skipping runs two actions together: it closes the plate and sends the info's
        // close-button action.
        return new PlatePendingAction.CombineAction(
                new PlatePendingAction.CustomPlateClose(),
                PlatePendingAction.CustomPlateAction.createCloseAction());
    }

    @Override
    public String getTitle2(Context context) {
        return getCustomInfo().getText().getText();
    }

    @Override
    public String getDescription(Context context) {
        // The primary button's title serves as the description, and getButtonText uses the
        // secondary button's title.
        return getCustomInfo().getPrimaryButton().getTitle();
    }

    @Override
    public String getButtonText(Context context) {
        return getCustomInfo().getSecondaryButton().getTitle();
    }

    public void setInfo(CustomPlateInfo info) {
        this.info = info;
    }

    private String buildAnalyticsId(String subType) {
        // An underscore goes in only when a subtype exists, so a null subtype adds nothing.
        String type = subType == null ? "" : ("_" + subType);
        return new PlateAnalytics.Default(getTypeName() + type).toString();
    }

    @Override
    public boolean hasAction2() {
        return false;
    }

    @Override
    public boolean hasAction1() {
        return false;
    }

    @Override
    public void markShown() {
    }

}
