/*
 * Turns a numeric auth error code into a localized message for the given email. Most codes map to
 * a fixed string resource. 712 and 805 insert the email into the message, and 706 takes its string
 * id from the mail service resolved from the email. Any code not listed falls back to the same
 * text as 709 (R.string.Q).
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.Authenticator.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AuthErrors")
public class AuthErrors {
    private static final Log log = Log.getLog(AuthErrors.class);

    public static String getErrorText(Context context, String email, int error){
        String errorText;
        switch(error){
            case 400:
                errorText = context.getString(R.string.E);
                break;
            case 500:
                errorText = context.getString(R.string.J);
                break;
            case 503:
                errorText = context.getString(R.string.K);
                break;
            case 601:
                errorText = context.getString(R.string.L);
                break;
            case 603:
                errorText = context.getString(R.string.M);
                break;
            case 718:
                errorText = context.getString(R.string.T);
                break;
            case 403:
                errorText = context.getString(R.string.F);
                break;
            case 404:
                errorText = context.getString(R.string.G);
                break;
            case 429:
                errorText = context.getString(R.string.H);
                break;
            case 449:
                errorText = context.getString(R.string.I);
                break;
            case 712:
                errorText = context.getString(R.string.R, email);
                break;
            case 713:
                errorText = context.getString(R.string.S);
                break;
            case 706:
                // The resource id depends on the provider resolved from the address, so the same
                // code 706 shows service-specific text. The email is passed as the format
                // argument.
                errorText = context.getString(EmailServiceResources.MailServiceResources.fromAccount(email)
                        .getServerLoginErrorTextId(), email);
                break;
            case 705:
                errorText = context.getString(R.string.N);
                break;
            case 707:
                errorText = context.getString(R.string.O);
                break;
            case 708:
                errorText = context.getString(R.string.P);
                break;
            case 709:
                errorText = context.getString(R.string.Q);
                break;
            case 803:
                errorText = context.getString(R.string.U);
                break;
            case 804:
                errorText = context.getString(R.string.V);
                break;
            case 805:
                errorText = context.getString(R.string.W, email);
                break;
            default:
                // Unknown codes reuse the 709 message rather than failing, so a string is always
                // returned.
                errorText = context.getString(R.string.Q);
        }
        return errorText;
    }
}
