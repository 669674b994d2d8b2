/*
 * Supplies interactors backed by the fragment's default SharedPreferences. For each one it asks
 * the fragment's InteractorObtainer by implementation class and prefKey, passing a lambda that
 * builds the Impl. Both fields are set at construction, so the fragment's context is read at that
 * point. The class is open, so subclasses can override any of the create methods.
 */
package ru.pelraro.settings.items

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.list.ListItemInteractorImpl
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractorImpl

open class ItemsInteractorFactoryImpl(fragment: Fragment) : ItemsInteractorFactory {
    val interactorObtainer: InteractorObtainer = InteractorObtainers.forFragment(fragment)
    /**
     * If getDefaultSharedPreferences returns null, this throws NullPointerException and the
     * factory is never built.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.context) ?: throw NullPointerException()

    override fun createStatefulTextItemInteractor(prefKey: String): StatefulTextItemInteractor {
        return interactorObtainer.get(StatefulTextItemInteractorImpl::class.java, prefKey) {
            StatefulTextItemInteractorImpl(preferences, prefKey)
        }
    }

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        // The lambda captures defaultValue, so the value is used only if the obtainer invokes the
        // lambda.
        return interactorObtainer.get(ListItemInteractorImpl::class.java, prefKey) {
            ListItemInteractorImpl(preferences, prefKey, defaultValue)
        }
    }

    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        return interactorObtainer.get(CheckboxInteractorImpl::class.java, prefKey) {
            CheckboxInteractorImpl(preferences, prefKey, defaultValue)
        }
    }
}
