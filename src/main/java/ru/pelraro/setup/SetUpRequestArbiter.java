/*
 * Creates the RequestArbiter with an executor service factory that receives the application and
 * its analytics, and returns it for registration under RequestArbiter.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.MailExecutorServiceFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

class SetUpRequestArbiter extends SetUpServiceLazy {

    @Override
    public Object createService(MailApplication mailApplication) {
        return createRequestArbiter(mailApplication);
    }

    protected SetUpRequestArbiter() {
        super(RequestArbiter.class);
    }

    public RequestArbiter createRequestArbiter(MailApplication mailApplication) {
        RequestArbiter result = new RequestArbiter(new MailExecutorServiceFactory(mailApplication, MailAppDependencies.analytics(mailApplication)));
        // ExecutorSelectors is initialised inside createService with this exact instance, so it is
        // bound to the arbiter that gets registered.
        ExecutorSelectors.init(result);
        return result;
    }
}
