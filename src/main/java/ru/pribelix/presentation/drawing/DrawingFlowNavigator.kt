/*
 * Moves between steps of the drawing flow, and leaves the flow for other app sections.
 */
package ru.pribelix.presentation.drawing

interface DrawingFlowNavigator {

    fun showNextStep()

    fun openProfileSection()
    fun openHomeSection()
}
