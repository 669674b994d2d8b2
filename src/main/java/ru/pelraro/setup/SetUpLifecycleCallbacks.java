/*
 * Creates the activity lifecycle handler, attaches pin-access and notification-analytics
 * listeners, and registers it with the application before handing it back as the service.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsSender;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.util.pin.PinAccessAppVisibilityListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.SynchronizedStackedActivityLifecycleHandler;

class SetUpLifecycleCallbacks extends SetUpService {

	@Override
	public Object createService(MailApplication application) {
		return createLifecycleHandler(application);
	}

	protected SetUpLifecycleCallbacks() {
		super(ActivityLifecycleHandler.class);
	}

	public ActivityLifecycleHandler createLifecycleHandler(MailApplication application) {
		ActivityLifecycleHandler handler = new SynchronizedStackedActivityLifecycleHandler();
		// PinValidationService must already be in the Locator; SetUpPinValidationService puts it
		// there.
		PinValidationService pinValidationService = Locator.from(application).locate(PinValidationService.class);
		handler.addListener(new PinAccessAppVisibilityListener(pinValidationService));
		handler.addListener(new NotificationAnalyticsSender());
		// Registered after both listeners are added, so the first activity callbacks reach both of
		// them.
		application.registerActivityLifecycleCallbacks(handler);
		return handler;
	}

}
