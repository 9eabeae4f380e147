package ru.pribelix.core.scheduler

import io.reactivex.Scheduler

/**
 * Used by the apply*Schedulers extensions: work subscribes on io() and results arrive on
 * mainThread().
 */
interface SchedulerProvider {

    /** Scheduler для главного потока */
    fun mainThread(): Scheduler

    /** Scheduler для IO операций */
    fun io(): Scheduler
}
