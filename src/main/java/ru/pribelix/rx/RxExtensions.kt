package ru.pribelix.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import ru.pribelix.core.scheduler.SchedulerProvider

/**
 * Extension функция для установки необходимых [Scheduler]'ов на [Completable].
 */
fun Completable.applyCompletableSchedulers(schedulersProvider: SchedulerProvider) =
    observeOn(schedulersProvider.mainThread()).subscribeOn(schedulersProvider.io())

/**
 * Extension функция для установки необходимых [Scheduler]'ов на [Observable].
 */
fun <R> Observable<R>.applyObservableSchedulers(schedulersProvider: SchedulerProvider) =
    observeOn(schedulersProvider.mainThread()).subscribeOn(schedulersProvider.io())

/**
 * Extension функция для установки необходимых [Scheduler]'ов на [Single].
 */
fun <R> Single<R>.applySingleSchedulers(schedulersProvider: SchedulerProvider) =
    observeOn(schedulersProvider.mainThread()).subscribeOn(schedulersProvider.io())

/**
 * Extension функция, объединяющая список [Observable] валидности в один,
 * который выдаёт true, только когда все последние значения равны true.
 */
fun List<Observable<Boolean>>.combineValidity(): Observable<Boolean> =
    Observable.combineLatest(this, AllTrueCombiner)

/**
 * Extension функция для [Disposable], вызывающая dispose, только если он ещё не освобождён.
 */
fun Disposable.disposeIfNeeded() {
    // The check skips dispose on an already released Disposable, so repeated calls do nothing.
    if (!isDisposed) {
        dispose()
    }
}
