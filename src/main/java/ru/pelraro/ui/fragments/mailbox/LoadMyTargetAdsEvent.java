/*
 * Fragment access event that asks the MyTarget ads manager, obtained from the app context, for the
 * ad sections of one slot and passes them to the owner fragment. The fragment type must also be a
 * MyTargetAdsListener, which is how the handler delivers the sections.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;

public class LoadMyTargetAdsEvent<T extends AbstractAccessFragment & MyTargetAdsListener> extends FragmentAccessEvent<T, MyTargetAdsManager.LoadAdsListener> {
    private static final long serialVersionUID = -7340115045165951584L;
    private final int mSlot;

    public LoadMyTargetAdsEvent(T fragment, int slot) {
        super(fragment);
        mSlot = slot;
    }

    @Override
    public void access(AccessCallBackHolder accessChecker) throws AccessibilityException {
        MyTargetAdsManagerImpl.from(getAppContextOrThrow()).loadSectionAds(mSlot, this);
    }

    @Override
    protected MyTargetAdsManager.LoadAdsListener getCallHandler(final T fragment) {
        return new MyTargetAdsManager.LoadAdsListener() {
            @Override
            public void onAdsLoaded(List<MyTargetSection> sections) {
                // A null list is dropped, so the fragment is only called with a real list. An
                // empty list is still passed on.
                if (sections != null) {
                    fragment.onMyTargetAdsLoaded(sections);
                }
            }
        };
    }
}
