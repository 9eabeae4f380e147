/*
 * Retrofit interface for push registration: register sends endpointId as a query parameter to a
 * path relative to the base URL and returns hub info, while registerHub PUTs a registration body
 * to a caller-supplied address.
 */
package ru.pribelix.push.api2

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

import ru.pribelix.push.model.NotificationHubInfo
import ru.pribelix.push.model.PushRegistrationDto

interface PushApi {

    @POST("mobile-push/register")
    fun register(
        @Query(value = "endpointId") endpointId: String
    ): Single<NotificationHubInfo>

    @Headers("x-ms-version: 2015-01")
    @PUT
    fun registerHub(
        @Url url: String,
        @Body request: PushRegistrationDto,
        @Header("Authorization") authorizationHeader: String
    ): Completable

}
