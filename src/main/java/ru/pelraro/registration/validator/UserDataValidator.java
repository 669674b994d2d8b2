package ru.pelraro.registration.validator;

import ru.pelraro.utils.ResourceProvider;

/**
 * Checks a value the user typed and tells what is wrong with it, as a Result whose message comes
 * from the app's texts.
 */
public abstract class UserDataValidator<T> {

    private final ResourceProvider mResourceProvider;

    public UserDataValidator() {
        this(null);
    }

    public UserDataValidator(ResourceProvider resourceProvider) {
        mResourceProvider = resourceProvider;
    }

    public abstract Result getValidationResult(T value);

    /**
     * The message of an error result, or null when the validator has no texts to tell it with.
     */
    public String getErrorMessage(Result result) {
        return mResourceProvider == null ? null : result.getErrorMessage(mResourceProvider);
    }

    public interface Result {
        boolean isError();

        String getErrorMessage(ResourceProvider resourceProvider);
    }

    public static class OkResult implements Result {
        @Override
        public boolean isError() {
            return false;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            return null;
        }
    }

    /**
     * An error told by the string resource resId.
     */
    public static class ResStrResult implements Result {
        private final int mResId;

        public ResStrResult(int resId) {
            mResId = resId;
        }

        @Override
        public boolean isError() {
            return true;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            return resourceProvider.getString(mResId);
        }
    }
}
