/*
 * Supplies ViewPager pages, one per text in pageTexts. Each page is inflated from a layout, given
 * its text, and given a figure image whose drawable, corner gravity and margins depend on the page
 * position. instantiateItem adds the view to the container and returns the same view as the page
 * key. isViewFromObject and destroyItem rely on that key.
 */
package ru.pribelix.ui.aboutfund

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import ru.pribelix.R
import ru.pribelix.f.b.visibility.dpToPx

class AboutFundPagerAdapter(
   private val pageTexts: Array<CharSequence>
): PagerAdapter() {
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the adapter must add the page to the container itself.
        val pageView = LayoutInflater.from(container.context).inflate(R.layout.item_about_fund_info_page, container, false)
        pageView.findViewById<TextView>(R.id.infoPageTextView).text = pageTexts[position]
        // The cast inside assumes the image's parent in the page layout is a FrameLayout; with any
        // other parent it throws ClassCastException.
        pageView.findViewById<ImageView>(R.id.drawnManImageView).applyDrawnManStyle(position)
        container.addView(pageView)
        return pageView
    }

    override fun getCount(): Int {
        return pageTexts.size
    }

    private fun ImageView.applyDrawnManStyle(position: Int){
        // Positions beyond 4 keep the layout's own image and placement.
        when(position){
            0 ->{
                setImageResource(R.mipmap.img_drawn_man_red)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    marginStart = context.dpToPx(20)
                }.also {
                    // Assigning the params back makes the view request a new layout with the
                    // changed gravity and margins.
                    layoutParams = it
                }
            }

            1 ->{
                setImageResource(R.mipmap.img_drawn_man_orange)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    marginEnd = context.dpToPx(20)
                }.also {
                    layoutParams = it
                }
            }

            2 ->{
                setImageResource(R.mipmap.img_drawn_man_green)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    bottomMargin = context.dpToPx(26)
                    marginStart = context.dpToPx(4)
                }.also {
                    layoutParams = it
                }
            }

            3 ->{
                setImageResource(R.mipmap.img_drawn_man_teal)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.TOP or Gravity.END
                    marginEnd = context.dpToPx(4)
                    topMargin = context.dpToPx(20)
                }.also {
                    layoutParams = it
                }
            }

            4 ->{
                setImageResource(R.mipmap.img_drawn_man_purple)
                (layoutParams as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.TOP or Gravity.START
                    marginStart = context.dpToPx(20)
                }.also {
                    layoutParams = it
                }
            }

        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key is the page view itself.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Undoes the addView done in instantiateItem.
        container.removeView(`object` as View)
    }
}
