package androidx.databinding

/**
 * Written by hand in place of the interface the data-binding compiler generates: empty, as every
 * binding adapter of the app is static.
 */
interface DataBindingComponent
