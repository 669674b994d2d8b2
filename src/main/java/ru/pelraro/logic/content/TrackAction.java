package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.adapter.ActionType;

/**
 * One user action on an ad: the model acted on and the kind of action, which picks the tracker
 * and the event to send.
 */
public class TrackAction {

    private final TrackModel model;
    private final ActionType actionType;

    public TrackAction(TrackModel model, ActionType actionType) {
        this.model = model;
        this.actionType = actionType;
    }

    public TrackModel getModel() {
        return model;
    }

    public ActionType getActionType() {
        return actionType;
    }
}
