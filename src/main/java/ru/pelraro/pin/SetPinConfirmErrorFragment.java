/*
 * Reuses the SetPinFragment flow for the screen shown after a confirmation mismatch, swapping in a
 * different title and message.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SetPinConfirmErrorFragment")
public class SetPinConfirmErrorFragment extends SetPinFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        showTitle(R.string.stringRes03);
        showMessage(R.string.stringRes07);
    }

    /**
     * The passed PIN is not stored, so the fragment starts with no arguments.
     */
    public static PinFragmentBase newInstance(PinCode firstPin)
    {
        return new SetPinConfirmErrorFragment();
    }

    @Override
    public String getScreenTag()
    {
        return "SET_PIN_CONFIRM_ERROR_FRAGMENT";
    }

}
