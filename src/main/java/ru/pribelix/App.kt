package ru.pribelix

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import timber.log.Timber
import ru.pribelix.common.push.worker.scheduling.RegisterPushesScheduler
import ru.pribelix.di.AppComponent
import ru.pribelix.di.AppComponentImpl
import ru.pribelix.logging.CrashlyticsTree

class App : Application(), Configuration.Provider {

    lateinit var appComponent: AppComponent

    lateinit var registerPushesWorkStarter: RegisterPushesScheduler

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate and before any lateinit property is set.
        MultiDex.install(this)
    }

    /**
     * initAppComponent must run first. The later steps read lateinit properties, which throw when
     * read before they are assigned.
     */
    override fun onCreate() {
        super.onCreate()
        initAppComponent()
        initLogging()
        startPushWorker()
        initAnalytics()
    }

    private fun initAnalytics() {
        appComponent.analyticsTracker.init(this)
    }

    private fun initAppComponent() {
        val builder = AppComponentImpl.builder()
        builder.context(applicationContext)
        // inject(this) runs before appComponent is assigned, on the built component.
        appComponent = builder.build().also { it.inject(this) }
    }

    private fun initLogging() {
        // CrashlyticsTree needs the default FirebaseApp; this returns it if a provider made it already.
        FirebaseApp.initializeApp(this)
        Timber.plant(CrashlyticsTree())
    }

    private fun startPushWorker() {
        // The schedulers call WorkManager.getInstance(), which needs it initialised already.
        WorkManager.getInstance(this)
        registerPushesWorkStarter.enqueueRegistration()
    }

    /**
     * WorkManager initialises itself on demand from this configuration when no initialisation
     * provider has run before (as under Robolectric, which runs no content providers). The app's
     * default process is named as its package; WorkManager schedules work only there.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

    companion object {
        /**
         * Throws ClassCastException if the application context is not an App.
         */
        fun getInstance(context: Context) = context.applicationContext as App
    }
}
