/*
 * Tells Dagger how to build the drawing save chain: a DrawingSharer serves as the DrawingsGateway,
 * DrawingImageUseCase wraps that gateway, and DrawingViewModel takes the use case plus a
 * SchedulerProvider. Context, FileWriter, DateTimeFormatter and SchedulerProvider must be bound
 * elsewhere in the graph. None of these methods has a scope annotation, so each request builds new
 * instances.
 */
package ru.pribelix.presentation.drawing.di

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.pribelix.util.format.DateTimeFormatter
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.drawing.share.DrawingSharer
import ru.pribelix.app.data.storage.FileWriter
import ru.pribelix.drawing.gateway.DrawingsGateway
import ru.pribelix.drawing.usecase.DrawingImageUseCase
import ru.pribelix.presentation.drawing.viewmodel.DrawingViewModel

@Module
object DrawingModule {

    @Provides
    fun provideSaveDrawingToDiskUseCase(drawingsGateway: DrawingsGateway) =
        DrawingImageUseCase(drawingsGateway)

    @Provides
    fun provideDrawingsGateway(
        appContext: Context,
        appFilesWriter: FileWriter,
        dateTimeFormatter: DateTimeFormatter
    ): DrawingsGateway = DrawingSharer(appContext, appFilesWriter, dateTimeFormatter)

    @Provides
    fun provideDrawingViewModel(
        saveDrawingToDiskUseCase: DrawingImageUseCase,
        schedulerProvider: SchedulerProvider
    ) = DrawingViewModel(saveDrawingToDiskUseCase, schedulerProvider)
}
