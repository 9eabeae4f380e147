/*
 * Exposes the DrawingsViewModel built by the dependency graph to its consumers.
 */
package ru.pribelix.presentation.drawing.choice.di

import ru.pribelix.presentation.drawing.choice.model.DrawingsViewModel

interface DrawingsComponent {
    fun getDrawingsViewModel(): DrawingsViewModel
}
