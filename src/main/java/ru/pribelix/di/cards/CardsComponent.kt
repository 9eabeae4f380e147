/*
 * Exposes a single accessor that hands out the SavedCardsViewModel instance.
 */
package ru.pribelix.di.cards

import ru.pribelix.cards.presentation.SavedCardsViewModel

interface CardsComponent {
    fun savedCardsViewModel(): SavedCardsViewModel
}
