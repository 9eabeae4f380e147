/*
 * Draws dividers for RecyclerView items in onDraw, under the item views, and asks a
 * DividerPredicate whether each visible child's adapter position gets one. The divider sits at the
 * bottom of the child's decorated bounds, starts an inset from the child's left edge and follows
 * the child's translation and alpha during animations.
 */
package ru.pribelix.profile.history.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.pribelix.R
import ru.pribelix.f.b.visibility.alphaValue
import ru.pribelix.f.b.visibility.dpToPx

/**
 * Разделитель элементов в истории пожертвований.
 * Разделитель имеет отступ слева.
 */
class HistoryDividerDecoration(
    context: Context,
    private val dividerPredicate: DividerPredicate
) : RecyclerView.ItemDecoration() {

    private val dividerInset = context.dpToPx(52)
    private val bounds = Rect()
    /**
     * Fails at construction if the drawable cannot be loaded, so onDraw uses it without null
     * checks.
     */
    private val divider = ContextCompat.getDrawable(context, R.drawable.bg_list_cell_divider)
        ?: throw IllegalArgumentException("There is no such drawable resource")

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (dividerPredicate.shouldDrawDivider(position)) {
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // Example: a decorated bottom of 200 px and translationY 10.4 give a bottom of
                // 210. With an intrinsic height of 2, the divider spans 208 to 210.
                val bottom = bounds.bottom + Math.round(child.translationY)
                val top = bottom - divider.getIntrinsicHeight()
                divider.setBounds(child.getLeft() + dividerInset, top, child.getRight(), bottom)
                divider.setAlpha(child.alphaValue)
                divider.draw(canvas)
            }
        }
    }
}
