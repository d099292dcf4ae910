/*
 * Ignores modelClass and returns whatever the lambda builds under an unchecked cast, so each host
 * passes a lambda that builds exactly the class it requests.
 */
package com.nextappsgen.dalledor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the ViewModel its host asks for with [create], so the host joins the parts it is made of.
 */
class ViewModelFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = create() as T
}
