/*
 * Supplies Glide with a bitmap transition that puts results into an ImageView as rounded
 * drawables. It either swaps the drawable directly or cross-fades from a placeholder bitmap. One
 * transition instance is created on first use and returned for every build call, whatever the data
 * source.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class RoundDrawableCrossFadeTransitionFactory implements TransitionFactory<Bitmap> {

    private Transition<Bitmap> transition;
    private boolean crossFadeEnabled;
    private Bitmap placeholder;


    public RoundDrawableCrossFadeTransitionFactory(boolean crossFadeEnabled, Bitmap placeholder) {
        this.crossFadeEnabled = crossFadeEnabled;
        this.placeholder = placeholder;
    }

    @Override
    public Transition<Bitmap> build(DataSource dataSource, boolean isFirstResource) {
        return getTransition();
    }

    private Transition<Bitmap> getTransition() {
        if (transition == null) {
            transition = new BitmapCrossFadeTransition();
        }
        return transition;
    }


    private class BitmapCrossFadeTransition implements Transition<Bitmap> {
        /**
         * Returning true tells Glide the view already holds the new resource, so Glide does not
         * set it itself.
         */
        @Override
        public boolean transition(Bitmap current, Transition.ViewAdapter adapter) {
            return transitionBitmap(current, adapter);
        }

        public boolean transitionBitmap(Bitmap current, Transition.ViewAdapter adapter) {
            final View view = adapter.getView();
            // The adapter's view must be an ImageView, since any other view makes this cast fail.
            applyBitmap((ImageView) view, current);
            return true;
        }

        private void applyBitmap(ImageView imageView, Bitmap bitmap) {
            // After a cross-fade, a different bitmap replaces the transition drawable with a
            // square, unpadded RoundDrawable. The same bitmap leaves the transition drawable in
            // place.
            if (imageView.getDrawable() instanceof TransitionRoundDrawable) {
                if (!((TransitionRoundDrawable)imageView.getDrawable()).getImageDrawable().getBitmap().equals(bitmap)) {
                    imageView.setImageDrawable(new RoundDrawable(bitmap, 0, 0));
                }
                return;
            }

            if (imageView.getDrawable() instanceof RoundDrawable) {
                // A plain RoundDrawable is replaced, without a fade, by a new one over the new
                // bitmap that keeps the old radius and margin.
                RoundDrawable previousDrawable = (RoundDrawable) imageView.getDrawable();
                float cornerRadius = previousDrawable.getCornerRadius();
                int margin = previousDrawable.getMargin();
                imageView.setImageDrawable(new RoundDrawable(bitmap, cornerRadius, margin));
                return;
            }

            // Any other drawable, including none, starts a fade from the placeholder with zero
            // margin and zero radius.
            startCrossFade(imageView, bitmap, 0, 0);
        }

        private void startCrossFade(ImageView imageView, Bitmap bitmap, int margin, float radius) {
            final RoundDrawable first = new RoundDrawable(placeholder, radius, margin);
            final RoundDrawable second = new RoundDrawable(bitmap, radius, margin);
            TransitionRoundDrawable transitionRoundDrawable = new TransitionRoundDrawable(first, second);
            transitionRoundDrawable.setCrossFadeEnabled(crossFadeEnabled);
            transitionRoundDrawable.setCornerRadius(radius);
            transitionRoundDrawable.setMargin(margin);
            imageView.setImageDrawable(transitionRoundDrawable);
            // The fade is started only after the drawable is set on the view.
            transitionRoundDrawable.startTransition(200);
        }
    }

}
