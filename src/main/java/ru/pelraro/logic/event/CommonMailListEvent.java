package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.usecase.LoadItemsUseCase;
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * An items event over the mail list of a folder, given by its id: by default the common list,
 * messages and threads together; subclasses load other lists of a folder.
 */
@LogConfig(logLevel = Level.D, logTag = "CommonMailListEvent")
public class CommonMailListEvent extends CommonMailItemsEvent<Long> {

    private static final long serialVersionUID = -4980127739135024186L;

    public CommonMailListEvent(HeadersAccessorFragment owner, Params<Long> params) {
        super(owner, params);
    }

    @Override
    protected LoadItemsUseCase<Long, List<MailListItem<?>>> createUseCase(AccessCallBackHolder accessCallBack, DataManager dataManager) {
        return dataManager.loadMoreItems(accessCallBack, getParams().getContainerId(), getParams().isMetaThreadAllowed());
    }
}
