/*
 * Turns a Plate into the view model that PlatePresenter reads, choosing the colors, texts, images
 * and button actions it shows. Each concrete mapper's createViewModel fills a PlateViewModel
 * builder and relies on the shared helpers of the base class for the background color, the two
 * text buttons, the close button and the text blocks. Those helpers pick a color from the plate's
 * own hex string when one is given, and otherwise from a light/dark pair of color resources passed
 * with the theme to PlateColorResolver. LegacyPlateMapper and its subclasses build plates from
 * Plate's own strings and resources with the Auto theme, while CustomPlateViewModelMapper copies
 * everything from the plate's CustomPlateInfo. The nested view model types are filled through
 * inner builders that write straight into one instance and hand that same instance back.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Set;

import ru.pelraro.config.PlateColorResolver;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;

/**
 * Base of the plate mappers; subclasses supply createViewModel and reuse the public helpers below,
 * which are stateless and may be called in any order.
 */
public abstract class ViewModelMapper {

    /**
     * Builds the whole view model for one plate; Stub returns null here, so callers must handle a
     * null result.
     */
    public abstract PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context);

    /**
     * Returns the plate background as a packed ARGB int, taken from colorValue when it is set and
     * otherwise from the theme's light/dark background resources.
     */
    public Integer resolveBackgroundColor(Context context, String colorValue, CustomPlateInfo.PlateTheme theme) {
        // TextUtils.isEmpty is true for both null and "", so LegacyPlateMapper, which passes null,
        // always gets the theme default.
        if (TextUtils.isEmpty(colorValue)) {
            return new PlateColorResolver(
                    theme,
                    R.color.leeloo_plate_background_light,
                    R.color.leeloo_plate_background_dark
            ).resolveColor(context);
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for any string it cannot parse, so a malformed server color
            // fails the whole mapping.
            return Color.parseColor(colorValue);
        }
    }

    /**
     * Builds a text button whose fill comes from the button's own fillColor or, when that is
     * empty, from resolver; the label color is then picked to contrast with that fill.
     */
    public PlateViewModel.TextButton createTextButton(Context context, CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Button.ButtonAction action, PlateColorResolver resolver) {
        // A null button yields a null TextButton, so the view model simply has no button in that
        // slot rather than an empty one.
        if (button != null) {
            PlateViewModel.TextButton.Builder builder = PlateViewModel.TextButton.newBuilder();
            // Same rule as resolveBackgroundColor: an explicit hex string wins over the theme
            // resource, and a malformed string throws from Color.parseColor.
            final int fillColor = !TextUtils.isEmpty(button.getFillColor()) ? Color.parseColor(button.getFillColor()) : resolver.resolveColor(context);
            builder.setBackgroundColor(fillColor);
            // The text color must be derived after fillColor is fixed, because it depends on that
            // exact value.
            builder.setTextColor(pickContrastTextColor(context, fillColor));
            builder.setTitle(button.getTitle());
            builder.setAction(action);
            return builder.build();
        }
        return null;
    }

    /**
     * Primary button: same as createTextButton, with the primary light/dark resource pair as the
     * fallback fill.
     */
    public PlateViewModel.TextButton createPrimaryButton(Context context, CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateColorResolver resolver = new PlateColorResolver(
                theme,
                R.color.leeloo_plate_btn_primary_light,
                R.color.leeloo_plate_btn_primary_dark
        );
        return createTextButton(context, button, action, resolver);
    }

    /**
     * Secondary button: same as createTextButton, with the secondary light/dark resource pair as
     * the fallback fill.
     */
    public PlateViewModel.TextButton createSecondaryButton(Context context, CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateColorResolver resolver = new PlateColorResolver(
                theme,
                R.color.leeloo_plate_btn_secondary_light,
                R.color.leeloo_plate_btn_secondary_dark
        );
        return createTextButton(context, button, action, resolver);
    }

    /**
     * Builds the close button with theme colors only; unlike the text buttons there is no
     * per-plate override for either color.
     */
    public PlateViewModel.CloseButton createCloseButton(Context context, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.CloseButton.Builder builder = PlateViewModel.CloseButton.newBuilder();
        builder.setAction(action);
        // Despite its name, this resolver gives the circle's background color; the next one gives
        // the cross drawn on it.
        PlateColorResolver crossColor = new PlateColorResolver(
                theme,
                R.color.leeloo_plate_btn_close_light,
                R.color.leeloo_plate_btn_close_dark
        );
        PlateColorResolver crossColorResolver = new PlateColorResolver(
                theme,
                R.color.leeloo_plate_btn_close_cross_light,
                R.color.leeloo_plate_btn_close_cross_dark
        );
        builder.setBackgroundColor(crossColor.resolveColor(context));
        builder.setCrossColor(crossColorResolver.resolveColor(context));
        return builder.build();
    }

    /**
     * Unlike the button helpers this never returns null: a null textInfo still yields an empty
     * TextInfo with null text and color 0.
     */
    public PlateViewModel.TextInfo createTextInfo(Context context, CustomPlateInfo.TextInfo textInfo, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.TextInfo.Builder builder = PlateViewModel.TextInfo.newBuilder();
        // Text color always comes from the theme's text resource pair; CustomPlateInfo.TextInfo
        // carries no color of its own here.
        if (textInfo != null) {
            PlateColorResolver resolver = new PlateColorResolver(
                    theme,
                    R.color.leeloo_plate_text_light,
                    R.color.leeloo_plate_text_dark
            );
            builder.setText(textInfo.getText()).setFormattedText(textInfo.getFormattedText()).setColor(resolver.resolveColor(context));
        }
        return builder.build();
    }

    /**
     * Chooses black label text on light fills and white on dark ones, switching at darkness 0.5.
     */
    private Integer pickContrastTextColor(Context context, Integer color) {
        final double darkness = getDarkness(color);
        // Example: white fill (255,255,255) has darkness 0, so black text; pure green (0,255,0)
        // gives 1 − 0.7152 = 0.2848, also black; pure red (255,0,0) gives 1 − 0.2126 = 0.7874, so
        // white.
        return darkness < 0.5 ?
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_black) :
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_white);
    }

    // One minus the relative luminance of the color, in the range 0..1
    private double getDarkness(Integer color) {
        // The weights 0.2126, 0.7152 and 0.0722 are the Rec. 709 luminance coefficients applied to
        // the raw 0..255 channels without gamma linearisation; alpha is ignored, so a fully
        // transparent color is judged by its RGB alone.
        return 1 - (0.2126 * (float) Color.red(color) + 0.7152 * (float) Color.green(color) + 0.0722 * (float) Color.blue(color)) / 255;
    }

    /**
     * Maps plates that carry no CustomPlateInfo, using Plate's own message, button texts, icon,
     * image and avatar, and always the Auto theme.
     */
    public static class LegacyPlateMapper extends ViewModelMapper {

        /**
         * Hook for the body text; subclasses override only this to change the message while
         * keeping the rest of buildViewModel.
         */
        protected String getMessage(Plate plate, Context context) {
            return plate.getMessage(context);
        }

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            // Both buttons are always created, even when a title is null, so a legacy plate never
            // gets a null primary or secondary button.
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            primaryButton.setTitle(plate.getPrimaryButtonText(context));
            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getSecondaryButtonText(context));
            return buildViewModel(plate, context, primaryButton, secondaryButton);
        }

        /**
         * Shared by the legacy subclasses: assembles the view model from the given buttons plus
         * Plate data, with no title or footer text, no background image and no theme set on the
         * model.
         */
        public PlatePresenter.PlateViewModel buildViewModel(Plate plate, Context context, CustomPlateInfo.StyledButton primaryButton, CustomPlateInfo.StyledButton secondaryButton) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            // Theme is fixed to Auto, so every legacy color comes from a PlateColorResolver built
            // with Auto.
            final CustomPlateInfo.PlateTheme theme = CustomPlateInfo.PlateTheme.Auto;
            final CustomPlateInfo.TextInfo text = new CustomPlateInfo.TextInfo();
            // getMessage is virtual, so a subclass's override decides the body text here.
            text.setText(getMessage(plate, context));
            // Passing null as the color string forces the theme default background, and the close
            // button is added unconditionally, unlike the custom mapper.
            builder
                    .setType(plate.getType().name())
                    .setBodyInfo(createTextInfo(context, text, theme))
                    .setDrawable(context.getResources().getDrawable(plate.getIconResId()))
                    .setImageUrl(plate.getImageUrl())
                    .setBackgroundColor(resolveBackgroundColor(context, null, theme))
                    .setAvatarUrl(plate.getAvatar())
                    .setPrimaryButton(createPrimaryButton(context, primaryButton, new AgreeAction(), theme))
                    .setSecondaryButton(createSecondaryButton(context, secondaryButton, new CancelAction(), theme))
                    .setCloseButton(createCloseButton(context, new CloseAction(), theme));
            return builder.build();
        }
    }

    /**
     * Rate-app plate: same layout as the legacy plate, but the message and the primary title are
     * read from string resources.
     */
    public static class RateAppPlateMapper extends LegacyPlateMapper {

        @Override
        protected String getMessage(Plate plate, Context context) {
            // The message resource is a format string that receives the app label as its single
            // argument.
            final String appName = context.getString(R.string.app_label_mail);
            return context.getString(plate.getMessageResId(), appName );
        }

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            // Primary title comes from a resource id, while the secondary title still uses
            // getSecondaryButtonText as in the legacy mapper.
            primaryButton.setTitle(context.getString(plate.getPrimaryButtonResId()));
            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getSecondaryButtonText(context));
            return buildViewModel(plate, context, primaryButton, secondaryButton);
        }
    }

    /**
     * Legacy plate whose body text names the Google account to add when there is exactly one.
     */
    public static class AddGoogleMailboxMapper extends LegacyPlateMapper {

        @Override
        protected String getMessage(Plate plate, Context context) {
            Set<String> addresses = PlateShowRuleProvider.getGoogleAccounts(context);
            // Exactly one address gives the single-account text containing that address; zero or
            // two or more addresses all fall back to the multiple-account text.
            if (addresses.size() == 1) {
                return context.getString(R.string.add_google_plate_text_single, addresses.iterator().next());
            } else {
                return context.getString(R.string.add_google_plate_text_multiple);
            }
        }
    }


    /**
     * Maps server-described plates: every field comes from the plate's CustomPlateInfo and its
     * theme, and explicit hex colors override the theme defaults.
     */
    public static class CustomPlateViewModelMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            PlateViewModel.Builder builder = PlateViewModel.newBuilder();
            // info is dereferenced for every field, so this mapper is only usable for plates that
            // carry a CustomPlateInfo.
            final CustomPlateInfo info = plate.getCustomPlateInfo();
            // Title, body and footer are always set, but empty TextInfo objects stand in for
            // missing texts; buttons missing in info stay null.
            builder
                    .setType(plate.getType().name())
                    .setTheme(info.getTheme())
                    .setImageUrl(info.getImageUrl())
                    .setAvatarUrl(info.getAvatar())
                    .setBackgroundImageUrl(info.getBackgroundImage())
                    .setBackgroundColor(resolveBackgroundColor(context, info.getBackgroundColor(), info.getTheme()))
                    .setPrimaryButton(createPrimaryButton(context, info.getPrimaryButton(), new AgreeAction(), info.getTheme()))
                    .setSecondaryButton(createSecondaryButton(context, info.getSecondaryButton(), new CancelAction(), info.getTheme()))
                    .setTitleInfo(createTextInfo(context, info.getHeader(), info.getTheme()))
                    .setBodyInfo(createTextInfo(context, info.getText(), info.getTheme()))
                    .setFooterInfo(createTextInfo(context, info.getTextAccent(), info.getTheme()));
            // The close button is optional here and stays null when the info hides it.
            if(info.isVisibleCloseButton()) {
                builder.setCloseButton(createCloseButton(context, new CloseAction(), info.getTheme()));
            }
            return builder.build();
        }
    }

    /**
     * Mapper that produces no view model; createViewModel always returns null.
     */
    public static class Stub extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            return null;
        }
    }


    /**
     * Attached to every close button made by createCloseButton; it forwards to
     * presenter.onPlateClicked.
     */
    private static class CloseAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.onPlateClicked();
        }
    }

    /**
     * Attached to every secondary button by the mappers above; it calls presenter.detach.
     */
    private static class CancelAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.detach();
        }
    }

    /**
     * Attached to every primary button by the mappers above; it calls presenter.onPlateClosed.
     */
    private static class AgreeAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void perform(PlatePresenter presenter) {
            presenter.onPlateClosed();
        }
    }

    /**
     * Mutable holder behind PlatePresenter.PlateViewModel; all fields start null and are set only
     * through Builder, and unset ones read back as null.
     */
    static class PlateViewModel implements PlatePresenter.PlateViewModel {
        private TextInfo titleInfo;
        private TextInfo bodyInfo;
        private TextInfo footerInfo;
        private String type;
        /**
         * Boxed so the builder can take the mappers' Integer results; getBackgroundColor unboxes
         * it, so it must be set before that getter is called, which every mapper here does.
         */
        private Integer backgroundColor;
        private String backgroundImageUrl;
        private TextButton primaryButton;
        private TextButton secondaryButton;
        private CloseButton closeButton;
        private String imageUrl;
        private String avatarUrl;
        private Drawable drawable;
        /**
         * Set only by CustomPlateViewModelMapper; legacy plates leave it null.
         */
        private CustomPlateInfo.PlateTheme theme;

        /**
         * The interface getters below forward to the plain getters further down, which return the
         * same fields.
         */
        @Override
        public PlatePresenter.PlateViewModel.TextButton getFirstButton() {
            return getPrimaryButton();
        }

        @Override
        public PlatePresenter.PlateViewModel.TextButton getSecondButton() {
            return getSecondaryButton();
        }

        @Override
        public PlatePresenter.PlateViewModel.CloseButton getCloseButton() {
            return getCloseButton2();
        }

        @Override
        public PlatePresenter.PlateViewModel.TextInfo getTitleInfo() {
            return getTitleInfo2();
        }

        @Override
        public PlatePresenter.PlateViewModel.TextInfo getSubtitleInfo() {
            return getBodyInfo();
        }

        @Override
        public PlatePresenter.PlateViewModel.TextInfo getDetailInfo() {
            return getFooterInfo();
        }

        @Override
        public String getActionUrl() {
            return type;
        }

        @Override
        public String getHeader() {
            return imageUrl;
        }

        @Override
        public String getText() {
            return avatarUrl;
        }

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public boolean isVisible() {
            return PlatePresenter.ImageInfo.NONE == getImageInfo();
        }

        /**
         * Picks one image source in fixed priority: avatar, then image URL, then drawable, else
         * NONE; for example a plate with both an avatar and an image URL reports AVATAR.
         */
        @Override
        public PlatePresenter.ImageInfo getImageInfo() {
            if (!TextUtils.isEmpty(avatarUrl)) {
                return PlatePresenter.ImageInfo.AVATAR;
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                return PlatePresenter.ImageInfo.URL;
            }
            if(drawable != null) {
                return PlatePresenter.ImageInfo.DRAWABLE;
            }
            return PlatePresenter.ImageInfo.NONE;
        }

        public TextButton getPrimaryButton() {
            return primaryButton;
        }

        public TextButton getSecondaryButton() {
            return secondaryButton;
        }

        public CloseButton getCloseButton2() {
            return closeButton;
        }

        public TextInfo getTitleInfo2() {
            return titleInfo;
        }

        public TextInfo getBodyInfo() {
            return bodyInfo;
        }

        public TextInfo getFooterInfo() {
            return footerInfo;
        }

        @Override
        public Drawable getIcon() {
            return drawable;
        }

        /**
         * Text block with a theme color; getHint exposes the formatted text.
         */
        static class TextInfo implements PlatePresenter.PlateViewModel.TextInfo {
            private String text;
            private String formattedText;
            private int color;

            @Override
            public String getText() {
                return text;
            }

            @Override
            public String getHint() {
                return formattedText;
            }

            @Override
            public int getColor() {
                return color;
            }

            /**
             * Inner, non-static builder: it writes straight into the enclosing TextInfo, and build
             * returns that same object, so any setter called after build changes the built value.
             */
            class Builder {
                public Builder setText(String text) {
                    TextInfo.this.text = text;
                    return this;
                }

                public Builder setFormattedText(String formattedText) {
                    TextInfo.this.formattedText = formattedText;
                    return this;
                }

                public Builder setColor(int color) {
                    TextInfo.this.color = color;
                    return this;
                }

                TextInfo build() {
                    return TextInfo.this;
                }
            }
            /**
             * Each call creates a fresh TextInfo, so separate builders never share state.
             */
            public static Builder newBuilder() {
                return new TextInfo().new Builder();
            }
        }

        /**
         * Button with a label, an action and two packed ARGB colors; getLabelRes returns the
         * background color.
         */
        static class TextButton implements PlatePresenter.PlateViewModel.TextButton {
            private int backgroundColor;
            private int textColor;
            private String title;
            /**
             * Action the presenter runs when the button is pressed; one of the private action
             * classes above.
             */
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;

            @Override
            public String getLabel() {
                return title;
            }

            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            @Override
            public int getLabelRes() {
                return backgroundColor;
            }

            @Override
            public int getLabelColor() {
                return textColor;
            }

            /**
             * Writes into the enclosing TextButton like the TextInfo builder; build hands back
             * that same instance.
             */
            class Builder {
                public Builder setTitle(String title) {
                    TextButton.this.title = title;
                    return this;
                }

                public Builder setAction(PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    TextButton.this.action = action;
                    return this;
                }

                /**
                 * Takes Integer but stores int, so passing null throws NullPointerException on
                 * unboxing.
                 */
                public Builder setBackgroundColor(Integer backgroundColor) {
                    TextButton.this.backgroundColor = backgroundColor;
                    return this;
                }

                public Builder setTextColor(Integer textColor) {
                    TextButton.this.textColor = textColor;
                    return this;
                }

                public TextButton build() {
                    return TextButton.this;
                }
            }
            /**
             * Each call starts a new TextButton with colors 0 and null title and action.
             */
            public static Builder newBuilder() {
                return new TextButton().new Builder();
            }
        }

        /**
         * Close button holding an action plus background and cross colors; getLabelRes returns the
         * background and getCloseIconRes the cross color.
         */
        static class CloseButton implements PlatePresenter.PlateViewModel.CloseButton {
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;
            private int backgroundColor;
            private int crossColor;
            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            @Override
            public int getLabelRes() {
                return backgroundColor;
            }

            @Override
            public int getCloseIconRes() {
                return crossColor;
            }

            /**
             * Writes into the enclosing CloseButton; build returns that same instance.
             */
            class Builder {
                public Builder setAction(PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    CloseButton.this.action = action;
                    return this;
                }

                public Builder setBackgroundColor(int backgroundColor) {
                    CloseButton.this.backgroundColor = backgroundColor;
                    return this;
                }

                public Builder setCrossColor(int crossColor) {
                    CloseButton.this.crossColor = crossColor;
                    return this;
                }

                public CloseButton build() {
                    return CloseButton.this;
                }

            }
            public static Builder newBuilder() {
                return new CloseButton().new Builder();
            }
        }

        /**
         * Writes straight into the enclosing PlateViewModel; fields not set stay null, which the
         * getters pass through.
         */
        class Builder {

            public Builder setTitleInfo(TextInfo titleInfo) {
                PlateViewModel.this.titleInfo = titleInfo;
                return this;
            }

            public Builder setBodyInfo(TextInfo bodyInfo) {
                PlateViewModel.this.bodyInfo = bodyInfo;
                return this;
            }

            public Builder setFooterInfo(TextInfo footerInfo) {
                PlateViewModel.this.footerInfo = footerInfo;
                return this;
            }

            public Builder setDrawable(Drawable drawable) {
                PlateViewModel.this.drawable = drawable;
                return this;
            }

            public Builder setTheme(CustomPlateInfo.PlateTheme theme) {
                PlateViewModel.this.theme = theme;
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                PlateViewModel.this.imageUrl = imageUrl;
                return this;
            }

            public Builder setAvatarUrl(String avatarUrl) {
                PlateViewModel.this.avatarUrl = avatarUrl;
                return this;
            }

            public Builder setBackgroundImageUrl(String backgroundImageUrl) {
                PlateViewModel.this.backgroundImageUrl = backgroundImageUrl;
                return this;
            }

            /**
             * Accepts the boxed result of resolveBackgroundColor as is; a null here later fails in
             * getBackgroundColor.
             */
            public Builder setBackgroundColor(Integer backgroundColor) {
                PlateViewModel.this.backgroundColor = backgroundColor;
                return this;
            }

            public Builder setType(String type) {
                PlateViewModel.this.type = type;
                return this;
            }

            public Builder setPrimaryButton(TextButton primaryButton) {
                PlateViewModel.this.primaryButton = primaryButton;
                return this;
            }

            public Builder setSecondaryButton(TextButton secondaryButton) {
                PlateViewModel.this.secondaryButton = secondaryButton;
                return this;
            }

            public Builder setCloseButton(CloseButton closeButton) {
                PlateViewModel.this.closeButton = closeButton;
                return this;
            }

            /**
             * Returns the same instance the setters wrote into, so calling setters after build
             * still changes it.
             */
            PlateViewModel build() {
                return PlateViewModel.this;
            }
        }

        /**
         * Each call creates a new PlateViewModel, so every createViewModel call yields a separate
         * object.
         */
        public static Builder newBuilder() {
            return new PlateViewModel().new Builder();
        }

    }

}
