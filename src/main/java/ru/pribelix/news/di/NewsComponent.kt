/*
 * Exposes a HomeViewModel as the news view model, along with a Picasso image loader.
 */
package ru.pribelix.news.di

import com.squareup.picasso.Picasso
import ru.pribelix.home.viewmodel.HomeViewModel

interface NewsComponent {
    val newsViewModel: HomeViewModel

    val picasso: Picasso
}
