/*
 * Base for plates: it keeps an upper-cased id, a type held as a string, a growing list of show
 * rules and a list of ad statistics. The working rule list joins the plate's own rules with those
 * its type's shown checker gives, and dispatchEvent sends each event through that joined list.
 * Type-dependent parts, such as the view model mapper, are looked up from the type again on each
 * call.
 */
package ru.pelraro.logic.plates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;
import ru.pelraro.utils.CollectionUtils;

public abstract class BasePlate implements Plate {

    protected String id;
    protected String type;

    protected final List<ShowRule> showRules = new ArrayList<>();
    protected List<AdsStatistic> statistics = new ArrayList<>();

    @Override
    public List<ShowRule> getShowRules() {
        // Built fresh on each call, so rules added later through setShowRules reach dispatchEvent
        // along with the type's rules.
        return CollectionUtils.merge(showRules, getType2().getShownChecker().getRules(this));
    }

    @Override
    public void setShowRules(Collection<? extends ShowRule> rules) {
        // Appends rather than replaces, so rules from earlier calls stay.
        showRules.addAll(rules);
    }

    @Override
    public PlateType getType2() {
        // setType stores type.toString(), so this relies on PlateType.create accepting that same
        // string.
        return PlateType.create(type);
    }

    public void setType(PlateType type) {
        this.type = type.toString();
    }

    protected String getTypeName() {
        return type;
    }

    public void setId(String id) {
        // Upper-casing with a fixed locale makes "abc" and "ABC" the same key and the same plate
        // for equals.
        this.id = id.toUpperCase(Locale.ENGLISH);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getDisplayOrder() {
        return 0;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public List<AdsStatistic> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<AdsStatistic> statistics) {
        this.statistics.clear();
        this.statistics.addAll(statistics);
    }

    @Override
    public ViewModelMapper getViewModelMapper2() {
        return getType2().getViewModelMapper();
    }

    @Override
    public final void dispatchEvent(EventsAcceptor.Event event) {
        for (ShowRule rule : getShowRules()) {
            rule.dispatchEvent(event);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasePlate that = (BasePlate) o;

        if (!id.equals(that.id)) return false;
        return type.equals(that.type);

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        // Combines the same two fields that equals compares, so equal plates hash alike.
        result = 31 * result + type.hashCode();
        return result;
    }
}
