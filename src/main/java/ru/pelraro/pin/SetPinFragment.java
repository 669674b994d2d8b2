package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

/**
 * First entry of a new PIN; the entered PIN goes on to the confirmation screen.
 */
public class SetPinFragment extends PinFragmentBase
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        setMessageVisibility(View.INVISIBLE);
    }

    @Override
    public void onPinEntered(PinCode pinCode)
    {
        showFragment(SetPinConfirmFragment.newInstance(pinCode));
    }

    @Override
    public String getScreenTag()
    {
        return "SET_PIN_FRAGMENT";
    }
}
