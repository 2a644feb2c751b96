/*
 * A JUnit rule that, before each test, clears a static field of AndroidViewModelFactory by
 * reflection, so the next lookup builds a fresh factory.
 */
package com.selsavik.seonhwahelper

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource

/**
 * Robolectric gives each test a new Application, but AndroidViewModelFactory keeps the first one it
 * saw in a static field. Forgetting it before each test gives SetupViewModel the test's own
 * Application (files dir, NsdManager), as the one process-wide Application is on a device.
 */
class FreshViewModelFactory : ExternalResource() {
    override fun before() {
        // The null receiver works because the field is static. This must run before any view model
        // is requested.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }
}
