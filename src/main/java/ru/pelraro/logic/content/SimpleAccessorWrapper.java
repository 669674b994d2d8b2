package ru.pelraro.logic.content;

/**
 * A SimpleAccessor that runs its actions through the accessor it wraps, so a screen hands out one
 * object while the wrapped accessor keeps its error delegate and data manager.
 */
public class SimpleAccessorWrapper extends SimpleAccessor {

    private final SimpleAccessor wrapped;

    public SimpleAccessorWrapper(SimpleAccessor wrapped) {
        super(wrapped.getErrorDelegate(), wrapped.getDataManager());
        this.wrapped = wrapped;
    }

    @Override
    void executeAction(AccessCallBackHolder callback, AccessibilityAction action) {
        wrapped.executeAction(callback, action);
    }

    @Override
    AccessCallBackHolder createHolder(AccessCallBack callBack) {
        return wrapped.createHolder(callBack);
    }
}
