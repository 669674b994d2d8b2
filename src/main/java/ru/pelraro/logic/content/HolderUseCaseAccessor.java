package ru.pelraro.logic.content;

/**
 * Runs a use case's actions with the access callbacks of the screen that asked for the use case:
 * a refused access reaches the screen's holder, as for any of its own actions.
 */
public class HolderUseCaseAccessor implements UseCaseAccessor {

    private final SimpleAccessor accessor;
    private final AccessCallBackHolder holder;

    public HolderUseCaseAccessor(DataManager dataManager, AccessCallBackHolder holder) {
        this.accessor = new SimpleAccessor(null, dataManager);
        this.holder = holder;
    }

    @Override
    public void execute(AccessibilityAction action) {
        accessor.executeAction(holder, action);
    }
}
