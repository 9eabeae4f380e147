/*
 * Result of one saveDrawing call; the dialog maps each value to a toast.
 */
package ru.pribelix.presentation.drawing.viewmodel

enum class DrawingSavingState {
    SUCCESS,
    ERROR
}
