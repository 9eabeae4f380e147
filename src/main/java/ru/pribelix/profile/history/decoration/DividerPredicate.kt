package ru.pribelix.profile.history.decoration

/**
 * Выдавать ли разделитель к позиции элемента.
 */
interface DividerPredicate {

    /**
     * Gets adapter positions, which can be RecyclerView.NO_POSITION (-1).
     */
    fun shouldDrawDivider(position: Int): Boolean
}
