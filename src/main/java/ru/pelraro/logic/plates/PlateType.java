package ru.pelraro.logic.plates;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;

/**
 * The kind of a plate. A plate stores only the type's name (see BasePlate) and gets the type back
 * through create. Each type brings the mapper that turns its plates into view models, the key its
 * counters are stored under, and the show rules it adds to every plate of the type.
 */
public enum PlateType {

    PERMISSION_CONTACTS(new ViewModelMapper.LegacyPlateMapper()),
    PERMISSION_EXTERNAL_STORAGE(new ViewModelMapper.LegacyPlateMapper()),
    /**
     * A plate described by the server (CustomPlateInfo); any type name the app does not know is
     * one of these.
     */
    CUSTOM(new ViewModelMapper.CustomPlateViewModelMapper());

    private final ViewModelMapper viewModelMapper;

    PlateType(ViewModelMapper viewModelMapper) {
        this.viewModelMapper = viewModelMapper;
    }

    public ViewModelMapper getViewModelMapper() {
        return viewModelMapper;
    }

    /**
     * The key the plate counters of this type are stored under.
     */
    public String getPrefKey() {
        return "plate_" + name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * The rules the type adds to the plate's own; no type adds any yet.
     */
    public ShownChecker getShownChecker() {
        return ShownChecker.NONE;
    }

    /**
     * The type stored under this name, ignoring case; a missing or unknown name is CUSTOM.
     */
    public static PlateType create(String name) {
        if (name != null) {
            for (PlateType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return CUSTOM;
    }

    public interface ShownChecker {

        ShownChecker NONE = new ShownChecker() {
            @Override
            public List<ShowRule> getRules(Plate plate) {
                return Collections.emptyList();
            }
        };

        List<ShowRule> getRules(Plate plate);
    }
}
