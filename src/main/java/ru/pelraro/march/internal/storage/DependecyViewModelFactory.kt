/*
 * Gives a new DependecyViewModel for any requested class it can be assigned to; any other class
 * fails the require with an IllegalArgumentException.
 */
package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the DependecyViewModel that holds a screen's dependencies.
 */
internal class DependecyViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(DependecyViewModel::class.java)) { "Unknown ViewModel $modelClass" }
        @Suppress("UNCHECKED_CAST")
        return DependecyViewModel() as T
    }
}
