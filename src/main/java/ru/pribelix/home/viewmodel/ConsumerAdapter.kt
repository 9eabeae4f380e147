/*
 * Wraps a Kotlin lambda as an RxJava Consumer of nullable Throwable.
 */
package ru.pribelix.home.viewmodel

import io.reactivex.functions.Consumer

class ConsumerAdapter(private val function: (Throwable?) -> Unit) : Consumer<Throwable?> {
    override fun accept(t: Throwable?) = function.invoke(t)
}
