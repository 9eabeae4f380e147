/*
 * Fragment destination that keeps the arguments given at construction and passes them to
 * WebViewFragment.create whenever a fragment is requested.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment
import ru.pribelix.f.b.news.WebViewFragment

internal class ArticleDestination(
    private val arguments: WebViewFragment.Arguments
) : Destination.FragmentDestination() {

    override fun createFragment(): Fragment = WebViewFragment.create(arguments)
}
