/*
 * Implements AuthUserDataGateway on Firebase: sign-in state comes from FirebaseAuth, and payment
 * cards are stored in Firestore at users/{userId}/cards/{cardId}. Saves and deletes block on the
 * Firestore task inside a deferred Completable, so they run on whatever scheduler the caller
 * subscribes on. Reads are push-based: auth-state and snapshot listeners are wrapped in
 * Observables that unregister on disposal. SmsPaymentDataMapper converts cards to Firestore maps
 * and snapshots back to cards.
 */
package ru.pribelix.d.k.adapters

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import ru.pribelix.donation.payment.mapper.SmsPaymentDataMapper
import ru.pribelix.auth.gateway.AuthUserDataGateway
import ru.pribelix.auth.model.UserState
import ru.pribelix.domain.payment.model.data.PaymentCard

class FirebaseCardRepository(
    private val firebaseAuth: FirebaseAuth,
    private val firebaseFirestore: FirebaseFirestore,
    private val firestoreDataMapper: SmsPaymentDataMapper,
) : AuthUserDataGateway {

    /**
     * replay(1).refCount() registers one auth listener for all subscribers, gives a late
     * subscriber the last state at once, and removes the listener when the final subscriber
     * disposes.
     */
    private val userModelObservable: Observable<UserState> = prepareUserModelObservable()
        .replay(1)
        .refCount()

    override fun getCurrentUser(): UserState =
        toUserModel(firebaseAuth.currentUser)

    override fun observeUser(): Observable<UserState> {
        return userModelObservable
    }

    override fun saveRecord(userId: String, model: PaymentCard): Completable {
        return Completable.fromAction {
            val document = cardDocument(userId, model.cardId)
            val cardData = firestoreDataMapper.toMap(model)
            try {
                // Tasks.await blocks until the write completes and throws if called on the Android
                // main thread, so this must be subscribed on a background scheduler; any failure,
                // including interruption, surfaces as a RuntimeException.
                Tasks.await(document.set(cardData))
            } catch (e: Exception) {
                throw RuntimeException("Error occurred during card saving", e)
            }
        }
    }

    override fun observeRecords(userId: String): Observable<List<PaymentCard>> {
        // Emits the whole card list on every snapshot, starting with the current contents, until
        // disposed or until a listener error.
        return Observable.create { emitter: ObservableEmitter<List<PaymentCard>> ->
            val registration = cardCollection(userId).addSnapshotListener { querySnapshot, error ->
                if (error != null) {
                    emitter.onError(error)
                    // Returning here prevents calling onNext after onError has terminated the
                    // stream.
                    return@addSnapshotListener
                }
                // A null snapshot without an error still emits, as an empty list.
                val accountRecords = if (querySnapshot != null) {
                    firestoreDataMapper.mapSnapshots(querySnapshot.documents)
                } else {
                    emptyList()
                }
                emitter.onNext(accountRecords)
            }
            // Removing the registration on disposal stops Firestore from delivering further
            // snapshots to a finished emitter.
            emitter.setCancellable { registration.remove() }
        }
    }

    override fun deleteRecord(userId: String, model: PaymentCard): Completable {
        return Completable.fromAction {
            val document = cardDocument(userId, model.cardId)
            try {
                Tasks.await(document.delete())
            } catch (e: Exception) {
                throw RuntimeException("Error occurred during card deleting", e)
            }
        }
    }


    private fun prepareUserModelObservable(): Observable<UserState> {
        // FirebaseAuth invokes an AuthStateListener once right after registration and again on
        // each sign-in or sign-out, so the first emission is the current state.
        return Observable.create { emitter: ObservableEmitter<UserState> ->
            val listener = FirebaseAuth.AuthStateListener { authState: FirebaseAuth ->
                val userModel = toUserModel(authState.currentUser)
                emitter.onNext(userModel)
            }
            firebaseAuth.addAuthStateListener(listener)
            emitter.setCancellable { firebaseAuth.removeAuthStateListener(listener) }
        }
    }

    /**
     * A null user or null uid gives SignedOutUser; a user with a uid but no email gives
     * SignedInUser(uid, "").
     */
    private fun toUserModel(user: FirebaseUser?): UserState {
        val userId = user?.uid
        return if (userId == null) {
            UserState.SignedOutUser
        } else {
            val userEmail = user.email ?: ""
            UserState.SignedInUser(userId, userEmail)
        }
    }

    private fun cardDocument(userId: String, cardId: String): DocumentReference {
        return firebaseFirestore.collection("users")
            .document(userId)
            .collection("cards")
            .document(cardId)
    }

    private fun cardCollection(userId: String): CollectionReference {
        return firebaseFirestore.collection("users")
            .document(userId)
            .collection("cards")
    }
}
