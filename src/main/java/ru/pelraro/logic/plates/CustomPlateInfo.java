/*
 * Serializable description of a server-defined plate: its type and analytics id, the primary,
 * secondary and close buttons, a theme, image, avatar and background values, and three text
 * blocks. Each button may carry a payload naming what a press does: an intent to launch, a link to
 * open, or a CustomPlateButtonAction. StyledButton adds a title and fill color to the plain Button
 * used for closing. CustomPlate reads this object to fill its header, body, title and button
 * texts. Every nested type implements Serializable, so the whole object graph can be written with
 * Java serialization.
 */
package ru.pelraro.logic.plates;

import java.io.Serializable;
import java.util.Map;

import ru.pelraro.ui.presentation.Plate;

public class CustomPlateInfo implements Serializable{

    private static final long serialVersionUID = 6558381405624196947L;
    private String mType;
    private String mAnalyticsId;
    /**
     * CustomPlate uses the primary title as its description and the secondary title as its button
     * text.
     */
    private CustomPlateInfo.StyledButton mPrimaryButton, mSecondaryButton;
    /**
     * Only a plain Button, without title or color. Its presence alone decides
     * isVisibleCloseButton.
     */
    private CustomPlateInfo.Button mCloseButton;
    private PlateTheme mTheme;
    /**
     * CustomPlate returns this as its header.
     */
    private String mImageUrl;
    /**
     * CustomPlate returns this as its body.
     */
    private String mAvatar;
    private String mBackgroundColor;
    private String mBackgroundImage;
    private CustomPlateInfo.TextInfo mHeader;
    /**
     * CustomPlate takes its title from this block's plain text.
     */
    private CustomPlateInfo.TextInfo mText;
    private CustomPlateInfo.TextInfo mTextAccent;
    private Plate.Location mLocation;

    public boolean isVisibleCloseButton() {
        // True exactly when a close button was set. A close button with no payload still counts as
        // visible.
        return mCloseButton != null;
    }

    /**
     * Theme choice for drawing the plate. It is null until setTheme is called.
     */
    public enum PlateTheme {Auto, Light, Dark}

    /**
     * Target of a button press: intent data, a link, an action, or any mix of them. Unset parts
     * stay null.
     */
    public static class ButtonPayload implements Serializable {

        private static final long serialVersionUID = 337036562968499597L;
        private IntentInfo mIntentInfo;
        private Link mLink;
        private CustomPlateButtonAction mAction;

        public void setIntentInfo(IntentInfo intentInfo) {
            mIntentInfo = intentInfo;
        }

        public IntentInfo getIntentInfo() {
            return mIntentInfo;
        }

        public Link getLink() {
            return mLink;
        }

        public void setLink(Link link) {
            mLink = link;
        }

        public void setAction(CustomPlateButtonAction action) {
            mAction = action;
        }

        public CustomPlateButtonAction getAction() {
            return mAction;
        }

        /**
         * Android-intent-like description in plain strings, which keeps it serializable: type,
         * component class and package, category, action, extras and a URI.
         */
        public static class IntentInfo implements Serializable {

            private static final long serialVersionUID = -456443248913506315L;
            private String mType;
            private String mComponentClassName;
            private String mComponentPackage;
            private String mCategory;
            private String mAction;
            /**
             * The setter stores the given map itself. For serialization to succeed, the map
             * instance must also be Serializable.
             */
            private Map<String, String> mExtras;
            private String mUri;

            public String getType() {
                return mType;
            }

            public void setType(String type) {
                mType = type;
            }

            public String getComponentClassName() {
                return mComponentClassName;
            }

            public void setComponentClassName(String componentClassName) {
                mComponentClassName = componentClassName;
            }

            public String getComponentPackage() {
                return mComponentPackage;
            }

            public void setComponentPackage(String componentPackage) {
                mComponentPackage = componentPackage;
            }

            public String getCategory() {
                return mCategory;
            }

            public void setCategory(String category) {
                mCategory = category;
            }

            public String getAction() {
                return mAction;
            }

            public void setAction(String action) {
                mAction = action;
            }

            public Map<String, String> getExtras() {
                return mExtras;
            }

            public void setExtras(Map<String, String> extras) {
                mExtras = extras;
            }

            public String getUri() {
                return mUri;
            }

            public void setUri(String uri) {
                mUri = uri;
            }

            @Override
            public String toString() {
                // Lists only the action, URI and extras; the component, category and type fields
                // are left out.
                return "IntentInfo{" +
                        "mAction='" + mAction + '\'' +
                        ", mUri='" + mUri + '\'' +
                        ", mExtras=" + mExtras +
                        '}';
            }
        }

        /**
         * Link to open on a press, plus a flag for adding GET data to it.
         */
        public static class Link implements Serializable {

            private static final long serialVersionUID = -7110426209116202540L;
            private String mUrl;
            /**
             * Boxed Boolean, so it has three states: null when unset, plus true and false.
             * Unboxing it while null throws.
             */
            private Boolean mAppendGet;

            public String getUrl() {
                return mUrl;
            }

            public void setUrl(String url) {
                mUrl = url;
            }

            public Boolean getAppendGet() {
                return mAppendGet;
            }

            public void setAppendGet(Boolean appendGet) {
                mAppendGet = appendGet;
            }
        }
    }

    /**
     * Plain button that holds only a payload. StyledButton adds title and color on top.
     */
    public static class Button implements Serializable {
        private static final long serialVersionUID = 3073081815417302296L;
        protected CustomPlateInfo.ButtonPayload mPayload;

        public void setPayload(ButtonPayload payload) {
            mPayload = payload;
        }

        public ButtonPayload getPayload() {
            return mPayload;
        }
    }

    /**
     * Button with a visible title and fill color. The color is kept as the raw string from the
     * data.
     */
    public static class StyledButton extends Button {

        private static final long serialVersionUID = 3540609729742071291L;

        private String mTitle;
        private String mFillColor;

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getFillColor() {
            return mFillColor;
        }

        public void setFillColor(String fillColor) {
            mFillColor = fillColor;
        }
    }

    /**
     * Text block holding plain text and a formatted form next to each other. Each may be null on
     * its own.
     */
    public static class TextInfo implements Serializable {

        private static final long serialVersionUID = 2727003392961382579L;
        private String mText;
        private String mFormattedText;

        public void setText(String text) {
            mText = text;
        }

        public String getText() {
            return mText;
        }

        public String getFormattedText() {
            return mFormattedText;
        }

        public void setFormattedText(String formattedText) {
            mFormattedText = formattedText;
        }

        @Override
        public String toString() {
            return "TextInfo{" +
                    "mText='" + mText + '\'' +
                    ", mFormattedText='" + mFormattedText + '\'' +
                    '}';
        }
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getAnalyticsId() {
        return mAnalyticsId;
    }

    public void setAnalyticsId(String analyticsId) {
        mAnalyticsId = analyticsId;
    }

    public StyledButton getPrimaryButton() {
        return mPrimaryButton;
    }

    public StyledButton getSecondaryButton() {
        return mSecondaryButton;
    }

    public void setPrimaryButton(StyledButton primaryButton) {
        mPrimaryButton = primaryButton;
    }

    public void setSecondaryButton(StyledButton secondaryButton) {
        mSecondaryButton = secondaryButton;
    }

    public void setCloseButton(Button closeButton) {
        mCloseButton = closeButton;
    }

    public Button getCloseButton() {
        return mCloseButton;
    }

    public PlateTheme getTheme() {
        return mTheme;
    }

    public void setTheme(PlateTheme theme) {
        mTheme = theme;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    public CustomPlateInfo.TextInfo getHeader() {
        return mHeader;
    }

    public void setHeader(CustomPlateInfo.TextInfo header) {
        mHeader = header;
    }

    public CustomPlateInfo.TextInfo getText() {
        return mText;
    }

    public void setText(CustomPlateInfo.TextInfo text) {
        mText = text;
    }

    public CustomPlateInfo.TextInfo getTextAccent() {
        return mTextAccent;
    }

    public void setTextAccent(CustomPlateInfo.TextInfo textAccent) {
        mTextAccent = textAccent;
    }

    public Plate.Location getLocation() {
        return Plate.Location.MESSAGE_LIST_HEADER;
    }

    public void setLocation(Plate.Location location) {
        mLocation = location;
    }

    @Override
    public String toString() {
        // Lists only the primary button, text, image URL, type and analytics id; the other fields
        // are left out.
        return "CustomPlateInfo{" +
                "mPrimaryButton=" + mPrimaryButton +
                ", mText=" + mText +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mType='" + mType + '\'' +
                ", mAnalyticsId='" + mAnalyticsId + '\'' +
                '}';
    }
}
