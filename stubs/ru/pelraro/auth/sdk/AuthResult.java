package ru.pelraro.auth.sdk;

/**
 * Stand-in for the sign-in SDK's result (outside code, not served): the authorization code and the
 * code verifier that goes with it.
 */
public class AuthResult {

    private final String code;
    private final String codeVerifier;

    public AuthResult(String code, String codeVerifier) {
        this.code = code;
        this.codeVerifier = codeVerifier;
    }

    public String getAuthCode() {
        return code;
    }

    public String b() {
        return codeVerifier;
    }
}
