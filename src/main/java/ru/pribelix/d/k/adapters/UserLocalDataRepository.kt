/*
 * Implements UserDataGateway on local storage: name, email and phone number are kept in
 * SharingPreferences, while drawings and donation history are kept in two DAOs, with the mappers
 * converting between entities and domain models. Writes are deferred Completables, so nothing is
 * stored until subscription. The name and both DAO lists are observed continuously; email and
 * phone number are read once per subscription.
 */
package ru.pribelix.d.k.adapters

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.pribelix.ui.navigation.Route
import ru.pribelix.data.source.database.dao.DrawingDao
import ru.pribelix.data.source.database.dao.EventDao
import ru.pribelix.app.data.storage.SharingPreferences
import ru.pribelix.d.k.mappers.DonationMapper
import ru.pribelix.d.k.mappers.PaymentMapper
import ru.pribelix.auth.gateway.UserDataGateway
import ru.pribelix.donation.history.DonationHistoryItemModel
import ru.pribelix.drawing.model.DrawingModel

class UserLocalDataRepository(

    private val appPreferences: SharingPreferences,
    private val drawingsDao: DrawingDao,
    private val donationHistoryDao: EventDao,

    private val drawingsMapper: DonationMapper,
    private val donationHistoryMapper: PaymentMapper,
) : UserDataGateway {

    /**
     * The startWith value is read when observeName is called, not on subscribe; after that, every
     * change signal for the "user_name" option triggers a fresh read from preferences, ignoring
     * the emitted option value.
     */
    override fun observeName(): Observable<String> = appPreferences.observeOption(Route.KeyRoute("user_name"))
        .map { appPreferences.userName }
        .startWith(appPreferences.userName)

    override fun observeUserEmail(): Single<String> = Single.fromCallable { appPreferences.userEmail }

    override fun observePhoneNumber(): Single<String> = Single.fromCallable { appPreferences.userPhoneNumber }

    override fun observeDonations(): Observable<List<DonationHistoryItemModel>> =
            donationHistoryDao.observeAll().map(donationHistoryMapper::toItemModels)

    override fun observeDrawings(): Observable<List<DrawingModel>> =
            drawingsDao.observeAll().map(drawingsMapper::toModels)

    override fun saveName(name: String): Completable = Completable.fromAction { appPreferences.setUserName(name) }

    override fun savePhoneNumber(phoneNumber: String): Completable = Completable.fromAction {
        appPreferences.setUserPhoneNumber(phoneNumber)
    }

    override fun saveDrawing(drawingModel: DrawingModel): Completable =
            Completable.fromAction { drawingsDao.insert(drawingsMapper.toEntity(drawingModel)) }

    override fun addDonation(historyItem: DonationHistoryItemModel): Completable =
            Completable.fromAction {
                donationHistoryDao.insert(donationHistoryMapper.toEntity(historyItem))
            }

    /**
     * Runs the count query directly on the calling thread, unlike the other members, which defer
     * their work into Rx types.
     */
    override fun getDonationCount(): Int = donationHistoryDao.count()

    override fun saveUserEmail(email: String): Completable = Completable.fromAction {
        appPreferences.setUserEmail(email)
    }
}
