package ru.pelraro.auth;

/**
 * The login and account type of an account that the authenticator signs in.
 */
public class MailAccount {
    public final String login;
    public final String type;

    public MailAccount(String login, String type) {
        this.login = login;
        this.type = type;
    }
}
