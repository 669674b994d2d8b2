/*
 * Second step of setting a PIN: it reads the first entry from its arguments, compares it with the
 * new entry, and either saves it through the PinInteractor or swaps to the mismatch screen. The
 * first PIN is kept under one bundle key in both the arguments and the saved state. A successful
 * save hides the overlay and ends in the base class's onPinValidated.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmFragment")
public class SetPinConfirmFragment extends ValidatePinFragmentBase
{
    private PinCode firstPinCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            String pin = getArguments().getString("extra_entered_first_pin_code");
            // An empty or missing string leaves firstPinCode unset.
            if (!TextUtils.isEmpty(pin))
            {
                firstPinCode = new PinCode(pin);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        showTitle(R.string.stringRes15);
        setMessageVisibility(View.INVISIBLE);

        // Saved state, when present, replaces the value read from the arguments in onCreate.
        restoreFirstPin(savedInstanceState);
    }

    protected void restoreFirstPin(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            String pin = savedInstanceState.getString("extra_entered_first_pin_code");
            firstPinCode = new PinCode(pin);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("extra_entered_first_pin_code", firstPinCode.getPin());
    }

    @Override
    public void onPinEntered(PinCode newPinCode)
    {
        // Equality is decided by PinCode.equals, and a mismatch flushes the ErrorReporter before
        // this screen is replaced.
        if (firstPinCode.equals(newPinCode))
        {
            confirmPin(newPinCode);
        } else
        {
            Locator.from(getContext())
                    .locate(ErrorReporter.class)
                    .flush();
            showFragment(SetPinConfirmErrorFragment.newInstance(firstPinCode));
        }
    }

    private void confirmPin(PinCode pinCode)
    {
        // Subscribes before calling savePin so the resulting state reaches onInteractorState, and
        // the overlay stays visible until a state arrives.
        pinInteractor.getStateChannel().subscribe(this::onInteractorState);
        pinInteractor.savePin(pinCode);
        setOverlayVisible(true);
    }

    /**
     * Only Success validates the PIN; an error just hides the overlay.
     */
    private void onInteractorState(PinInteractor.State state)
    {
        if (state instanceof PinInteractor.State.Success)
        {
            onSuccess();
        } else
        {
            setOverlayVisible(false);
        }
    }

    private void onSuccess()
    {
        setOverlayVisible(false);
        // Hides the overlay before handing control to the base validation flow.
        super.onPinValidated();
    }

    public static PinFragmentBase newInstance(PinCode firstPin)
    {
        PinFragmentBase fragment = new SetPinConfirmFragment();
        Bundle bundle = new Bundle();
        // Stored under the same key that onCreate reads back.
        bundle.putString("extra_entered_first_pin_code", firstPin.getPin());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getScreenTag()
    {
        return "SET_PIN_CONFIRM_FRAGMENT";
    }
}
