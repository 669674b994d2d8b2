/*
 * Builds the step lists handed to TutorialConfigurator. createConfigurator lists the external
 * storage, contacts and welcome factories in that order, and builds every factory except the
 * welcome one with the given context.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.Context

import java.util.LinkedList

import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.ExtStoragePermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.FragmentFactory
import ru.pelraro.ui.welcome.factory.WelcomeFragmentFactory

class TutorialStepsHolder() {

    fun createConfigurator(context: Context): TutorialConfigurator {
        val extStorage = ExtStoragePermissionFragmentFactory(context)
        val contactsPermission = ContactsPermissionFragmentFactory(context)
        val welcomeFactory = WelcomeFragmentFactory()
        return TutorialConfigurator(LinkedList(listOf<FragmentFactory>(extStorage, contactsPermission, welcomeFactory)))
    }

    fun createEmptyConfigurator(): TutorialConfigurator {
        // Holds no factories at all, for callers that need a configurator with no steps.
        return TutorialConfigurator(LinkedList())
    }

}
