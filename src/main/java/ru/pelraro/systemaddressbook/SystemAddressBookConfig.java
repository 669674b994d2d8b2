/*
 * Holds one static, process-wide setting: the account type that address-book queries exclude, null
 * until set.
 */
package ru.pelraro.systemaddressbook;

public class SystemAddressBookConfig {
    private static String excludedAccountType;

    public static String getExcludedAccountType() {
        return excludedAccountType;
    }

    public static void setExcludedAccountType(String excludedAccountType) {
        SystemAddressBookConfig.excludedAccountType = excludedAccountType;
    }
}
