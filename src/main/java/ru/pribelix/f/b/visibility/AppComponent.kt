package ru.pribelix.f.b.visibility

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pribelix.App
import ru.pribelix.analytics.api.AnalyticsTracker
import ru.pribelix.di.AppComponent

/** Provides [AnalyticsTracker] of current [AppComponent] for [Fragment]. */
fun Fragment.getAnalyticsTracker(): AnalyticsTracker = getAppComponent().analyticsTracker

/** Provides current [AppComponent] for [Context].*/
fun Context.getAppComponent(): AppComponent = App.getInstance(this).appComponent
