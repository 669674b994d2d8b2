package ru.pelraro.ui.fragments.view;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Property;
import android.view.View;

import com.my.mail.R;

/**
 * The brightness of a view, for animators: 1 draws the view as it is, smaller values darken it
 * (0.4 leaves 40% of each colour). A darkened view is drawn on a hardware layer whose paint
 * scales its colours; at 1 the layer is dropped.
 */
public class DarkenLayerTypeProperty extends Property<View, Float> {

    public DarkenLayerTypeProperty() {
        super(Float.class, "darken");
    }

    @Override
    public Float get(View view) {
        Object value = view.getTag(R.id.darken_layer_value_tag);
        return value instanceof Float ? (Float) value : 1f;
    }

    @Override
    public void set(View view, Float value) {
        view.setTag(R.id.darken_layer_value_tag, value);
        if (value < 1f) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setScale(value, value, value, 1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else if (view.getLayerType() != View.LAYER_TYPE_NONE) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
