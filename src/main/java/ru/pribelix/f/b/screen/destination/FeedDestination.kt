/*
 * Fragment destination that constructs a fresh DrawingFlowFragment, with no arguments, on each
 * request.
 */
package ru.pribelix.f.b.screen.destination

import androidx.fragment.app.Fragment
import ru.pribelix.presentation.drawing.DrawingFlowFragment

internal class FeedDestination : Destination.FragmentDestination() {

    override fun createFragment(): Fragment = DrawingFlowFragment()
}
