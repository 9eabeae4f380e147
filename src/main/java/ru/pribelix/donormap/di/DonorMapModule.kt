/*
 * Plain factory functions build the donor map chain. A PointsRepository made from Gson, the
 * context's resources and a new PointMapper serves as the gateway. The use case wraps that
 * gateway, and the view model takes the use case plus a SchedulerProvider. Each call constructs
 * new instances.
 */
package ru.pribelix.donormap.di

import android.content.Context
import com.google.gson.Gson
import ru.pribelix.core.scheduler.SchedulerProvider
import ru.pribelix.donor.mapper.PointMapper
import ru.pribelix.donor.repository.PointsRepository
import ru.pribelix.donor.gateway.DonorMapPointsGateway
import ru.pribelix.donor.usecase.DonorMapPointsUseCase
import ru.pribelix.donormap.viewmodel.DonorMapViewModel

fun provideDonorMapGateway(gson: Gson, context: Context): DonorMapPointsGateway =
    PointsRepository(gson, context.resources, PointMapper())

fun provideGetDonorMapPointsUseCase(gateway: DonorMapPointsGateway): DonorMapPointsUseCase =
    DonorMapPointsUseCase(gateway)

fun provideDonorMapViewModel(
    getDonorMapPointsUseCase: DonorMapPointsUseCase,
    schedulerProvider: SchedulerProvider
): DonorMapViewModel = DonorMapViewModel(getDonorMapPointsUseCase, schedulerProvider)
