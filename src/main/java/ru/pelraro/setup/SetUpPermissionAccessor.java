/*
 * Supplies the permission accessor service as a new PermissionAccessorImpl.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.PermissionAccessorImpl;
import ru.pelraro.utils.PermissionAccessor;

public class SetUpPermissionAccessor extends SetUpService {
    @Override
    public void setUp(MailApplication application) {
        super.setUp(application);
    }

    @Override
    public Object createService(MailApplication application) {
        return createPermissionAccessor(application);
    }

    protected SetUpPermissionAccessor() {
        super(PermissionAccessor.class);
    }

    public PermissionAccessor createPermissionAccessor(MailApplication application) {
        // The application argument is not passed on; the implementation is built with no
        // arguments.
        return new PermissionAccessorImpl();
    }
}
