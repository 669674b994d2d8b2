/*
 * Keeps a single Dependencies map for as long as its ViewModelStore retains this ViewModel.
 */
package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel

internal class DependecyViewModel: ViewModel() {

    val dependencies = Dependencies()

}
