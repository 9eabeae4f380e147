/*
 * Provider functions for formatting, resources, hashing, JSON and schedulers. One LocaleProvider
 * feeds both MoneyFormatter and DateTimeFormatter. ResourceProvider, built from the Context's
 * Resources, feeds DateTimeFormatter and ErrorMessageMapper. Each function returns a new instance
 * on every call.
 */
package ru.pribelix.di

import android.content.Context
import com.google.gson.Gson
import ru.pribelix.util.error.ErrorMessageMapper
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.util.format.MoneyFormatter
import ru.pribelix.util.format.locale.DefaultLocaleProvider
import ru.pribelix.util.format.locale.LocaleProvider
import ru.pribelix.hashing.Md5Hasher
import ru.pribelix.hashing.Sha512Hasher
import ru.pribelix.resources.AndroidResourceProvider
import ru.pribelix.resources.ResourceProvider
import ru.pribelix.core.scheduler.AppSchedulers
import ru.pribelix.core.scheduler.SchedulerProvider

/**
 * Supplies a MoneyFormatter over the given LocaleProvider.
 */
fun provideMoneyFormatter(
    localeProvider: LocaleProvider,
) = MoneyFormatter(localeProvider)

fun provideDateTimeFormatter(
    localeProvider: LocaleProvider,
    resourcesProvider: ResourceProvider,
) = DateTimeFormatter(localeProvider, resourcesProvider)

fun provideErrorMessageMapper(
    resourcesProvider: ResourceProvider
) = ErrorMessageMapper(resourcesProvider)

/**
 * The Gson built here is the type that MindBoxRequestMapper and PushMessageParser take; each call
 * returns a separate instance.
 */
fun provideGson(): Gson = Gson()

fun provideLocaleProvider(): LocaleProvider = DefaultLocaleProvider()

fun provideMd5Hasher() = Md5Hasher()

fun provideResourcesProvider(
    context: Context
): ResourceProvider = AndroidResourceProvider(context.resources)

fun provideSchedulers(): SchedulerProvider = AppSchedulers()

fun provideSha512Hasher() = Sha512Hasher()
