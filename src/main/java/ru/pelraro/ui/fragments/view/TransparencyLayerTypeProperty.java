package ru.pelraro.ui.fragments.view;

import android.util.Property;
import android.view.View;

/**
 * The transparency of a view, for animators. A translucent view is drawn on a hardware layer of
 * its own, so that the fade does not redraw its content on every frame.
 */
public class TransparencyLayerTypeProperty extends Property<View, Float> {

    public TransparencyLayerTypeProperty() {
        super(Float.class, "transparency");
    }

    @Override
    public Float get(View view) {
        return view.getAlpha();
    }

    @Override
    public void set(View view, Float value) {
        view.setAlpha(value);
        int layerType = value < 1f ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        if (view.getLayerType() != layerType) {
            view.setLayerType(layerType, null);
        }
    }
}
