/*
 * Supplies the start-step view model that DrawingStartFragment gets through the app component.
 */
package ru.pribelix.drawing.start.di

import ru.pribelix.drawing.start.viewmodel.DrawingStartViewModel

interface DrawingStartComponent {

    val drawingStartViewModel: DrawingStartViewModel

}
