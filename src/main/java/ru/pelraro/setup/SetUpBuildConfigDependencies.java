package ru.pelraro.setup;

/**
 * Hands the build's configuration to the libraries that read it before the application starts
 * (MailApplication calls configure when its class loads). No library of this build takes such
 * values, so there is nothing to hand on.
 */
public final class SetUpBuildConfigDependencies {

    private SetUpBuildConfigDependencies() {
    }

    public static void configure() {
    }
}
