package ru.pelraro.logic.plates;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;

/**
 * A plate the app defines itself (not sent by the server): the permission plates, which ask for a
 * permission the app lacks. Its texts come from its type; it is drawn by the type's legacy mapper.
 */
public class PredefinedLegacyPlate extends BasePlate {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle2(Context context) {
        return context.getString(getMessageResId());
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(R.string.ok);
    }

    @Override
    public String getButtonText(Context context) {
        return context.getString(R.string.cancel);
    }

    @Override
    public int getMessageResId() {
        return getType2() == PlateType.PERMISSION_CONTACTS
                ? R.string.permission_contacts_description
                : R.string.permission_external_storage_description;
    }

    @Override
    public int getIconResId() {
        return android.R.drawable.ic_dialog_info;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String getAnalyticsId2() {
        return name;
    }

    @Override
    public String getAnalyticsName() {
        return name;
    }

    @Override
    public String getHeader() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Plate.Location getLocation2() {
        return Plate.Location.MESSAGE_LIST_HEADER;
    }

    @Override
    public CustomPlateInfo getCustomInfo() {
        return null;
    }

    @Override
    public boolean hasAction1() {
        return false;
    }

    @Override
    public boolean hasAction2() {
        return false;
    }

    /**
     * Postponing only closes the plate.
     */
    @Override
    public PlatePendingAction getPostponeAction() {
        return new PlatePendingAction.DefaultClose();
    }

    /**
     * The primary button asks for the permission of the plate's type.
     */
    @Override
    public PlatePendingAction getPrimaryAction() {
        return new PlatePendingAction.RequestPermissions(getType2() == PlateType.PERMISSION_CONTACTS
                ? Permission.READ_CONTACTS
                : Permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public PlatePendingAction getSkipAction() {
        return new PlatePendingAction.DefaultClose();
    }

    @Override
    public void markShown() {
    }
}
