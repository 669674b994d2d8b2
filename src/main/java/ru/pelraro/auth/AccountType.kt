package ru.pelraro.auth

enum class AccountType{
    REGULAR,
    PDD,
    BIZ,
    SOCIAL,
    EXTERNAL,
    UNKNOWN;

    companion object {
        /**
         * Parses account type string and returns [defaultValue] if string is blank or matches no type
         */
        @JvmStatic
        @JvmOverloads
        fun from(type: String?, defaultValue: AccountType = AccountType.UNKNOWN): AccountType {
            if (type == null || type.isBlank()) {
                return defaultValue
            }

            // Matching ignores case, so "pdd" and "PDD" both give PDD. An unmatched string falls
            // back to defaultValue.
            return AccountType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
                    ?: defaultValue
        }

    }
}
