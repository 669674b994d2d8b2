package ru.pelraro.logic.content;

/**
 * The payment plates a letter can carry, each named by the skin of its payments meta.
 */
public enum PayFromLetterPlate {
    MONETA("moneta"),
    MOS_RU("mos_ru"),
    FINES_VIEW("fines_view"),
    RECEIPT_VIEW("receipt_view"),
    ABANDONED_CART_VIEW("abandoned_cart_view"),
    MOBILES_PAYMENT_VIEW("mobiles_payment_view");

    private final String skin;

    PayFromLetterPlate(String skin) {
        this.skin = skin;
    }

    public String getSkin() {
        return skin;
    }

    /**
     * The plate of the skin, or null for a skin this version does not know.
     */
    public static PayFromLetterPlate from(String skin) {
        for (PayFromLetterPlate plate : values()) {
            if (plate.skin.equals(skin)) {
                return plate;
            }
        }
        return null;
    }
}
