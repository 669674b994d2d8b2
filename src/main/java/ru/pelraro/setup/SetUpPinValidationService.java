/*
 * Puts a pin account repository, backed by the Authenticator, and a pin validation service into
 * the application Locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.pin.PinAccountRepository;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.util.pin.PinAccountRepositoryImpl;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.utils.Locator;

public class SetUpPinValidationService implements SetUp {

	@Override
	public void setUp(MailApplication application) {
		PinAccountRepositoryImpl pinAccountRepository = new PinAccountRepositoryImpl(Authenticator.from(application));
		Locator.from(application).register(PinAccountRepository.class, pinAccountRepository);

		PinValidationServiceImpl pinValidationServiceImpl = new PinValidationServiceImpl(application);
		// Registered under the interface type, which is how SetUpLifecycleCallbacks later locates
		// it. This step must therefore run before that one.
		Locator.from(application).register(PinValidationService.class, pinValidationServiceImpl);
	}
}
