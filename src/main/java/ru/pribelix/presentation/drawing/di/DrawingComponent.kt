/*
 * Exposes the DrawingViewModel that the dialog fragment's ViewModelFactory asks for.
 */
package ru.pribelix.presentation.drawing.di

import ru.pribelix.presentation.drawing.viewmodel.DrawingViewModel

interface DrawingComponent {
    fun drawingViewModel(): DrawingViewModel
}
