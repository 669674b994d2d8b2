package ru.pelraro.auth;

/**
 * An application that holds the one AccountManagerWrapper of the process.
 */
public interface AccountManagerWrapped {

    AccountManagerWrapper getAccountManagerWrapper();

    void setAccountManagerWrapper(AccountManagerWrapper accountManagerWrapper);
}
