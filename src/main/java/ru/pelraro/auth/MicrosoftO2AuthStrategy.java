package ru.pelraro.auth;

/**
 * The OAuth 2 access token of an Outlook account.
 */
public class MicrosoftO2AuthStrategy extends ExternalO2AuthStrategy {
    public MicrosoftO2AuthStrategy(OauthParamsProvider provider) {
        super(provider);
    }
}
