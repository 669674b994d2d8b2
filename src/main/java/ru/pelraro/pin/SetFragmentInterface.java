/*
 * Callback that receives the PinFragmentBase chosen to be shown next.
 */
package ru.pelraro.pin;

interface SetFragmentInterface
{
    void onFragmentSelected(PinFragmentBase fragment);
}
