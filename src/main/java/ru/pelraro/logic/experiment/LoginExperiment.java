/*
 * Runs the simple sign-in experiment in two places. When building a URI it adds query parameters
 * that mark the experiment and whether this user is in it. In the login activity it logs the
 * branch to analytics and switches the login flow. Both go through runExperiment, which builds and
 * runs an Experiment with the same name and flavour, so each call evaluates segmentation and
 * filters again.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.auth.MailRuLoginActivity;

public class LoginExperiment {

    public void addExperimentParams(Context context, Uri.Builder builder) {
        runExperiment(context, new AddParamAction(builder, true), new AddParamAction(builder, false));
    }

    public void runSignInExperiment(MailRuLoginActivity mailRuLoginActivity) {
        runExperiment(mailRuLoginActivity, new ExperimentAction(mailRuLoginActivity), new DefaultAction(mailRuLoginActivity));
    }

    private void runExperiment(Context context, Runnable experimentAction, Runnable dafaultAction) {
        // The application context is handed to the builder, so the storage and test hook it
        // creates do not hold the activity.
        Experiment.newBuilder(context.getApplicationContext())
                .setName("Experiment_simple_signin")
                .addFlavour("hotmail")
                .setDefaultAction(dafaultAction)
                .setExperimentAction(experimentAction)
                .buildAndRun();
    }

    private abstract static class ActivityAction implements Runnable {

        MailRuLoginActivity mActivity;

        ActivityAction(MailRuLoginActivity activity) {
            mActivity = activity;
        }

        Context getContext() {
            return mActivity;
        }
    }

    private static class ExperimentAction extends ActivityAction {

        ExperimentAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            // Reports the experiment branch to analytics before switching the activity to the
            // experimental login.
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(true);
            mActivity.applyExperimentalLogin();
        }
    }

    private static class DefaultAction extends ActivityAction {

        DefaultAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            // Reports the default branch, with false, before the activity applies its default
            // login.
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(false);
            mActivity.applyDefaultLogin();
        }
    }

    private static class AddParamAction implements Runnable {

        private Uri.Builder mBuilder;
        private boolean mIsExperiment;

        AddParamAction(Uri.Builder builder, boolean isExperiment) {
            mBuilder = builder;
            mIsExperiment = isExperiment;
        }

        @Override
        public void run() {
            // Both branches add the same experiment id; only the isExperiment value, true or
            // false, differs.
            mBuilder.appendQueryParameter("ExperimentID", "Experiment_simple_signin");
            mBuilder.appendQueryParameter("isExperiment", String.valueOf(mIsExperiment));
        }
    }
}
