package ru.pelraro.ui;

/**
 * The analytics answer of the newsletters choice made when the agreement is accepted: "true" when
 * the user agreed, else "false".
 */
public class ReceiveNewslettersEvaluator {

    public String evaluate(Boolean receiveNewsletters) {
        return Boolean.toString(Boolean.TRUE.equals(receiveNewsletters));
    }
}
