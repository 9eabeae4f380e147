/*
 * Declares the contract for reading and writing the current user's profile data: e-mail, phone
 * number, name, donation history and drawings. None of the methods take a user id. Writes return
 * Completables that signal when a save ends, while getDonationCount answers synchronously with a
 * plain Int.
 */
package ru.pribelix.auth.gateway

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.pribelix.drawing.model.DrawingModel
import ru.pribelix.donation.history.DonationHistoryItemModel

interface UserDataGateway {
    /**
     * The e-mail and phone number are Singles, while name, donations and drawings are streams.
     */
    fun observeUserEmail(): Single<String>
    fun observeDonations(): Observable<List<DonationHistoryItemModel>>
    fun observeDrawings(): Observable<List<DrawingModel>>
    fun observeName(): Observable<String>
    fun observePhoneNumber(): Single<String>

    fun savePhoneNumber(phoneNumber: String) : Completable
    fun saveName(name: String): Completable
    fun saveDrawing(drawingModel: DrawingModel): Completable
    fun addDonation(donation: DonationHistoryItemModel): Completable

    fun getDonationCount(): Int
    fun saveUserEmail(email: String): Completable
}
