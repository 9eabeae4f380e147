// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore is not served here): a small
// working in-memory database of documents under slash-separated paths (collection/doc/collection/doc),
// with the members the app calls: settings, collection and document references, set, delete and
// snapshot listeners on a collection, which hear its current documents when added and again after
// every write under it. Nothing persists beyond the process.
package com.google.firebase.firestore

import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {

    /** Documents by collection path, then by document id (ordered by id, as Firestore orders). */
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val listeners = HashMap<String, MutableList<EventListener<QuerySnapshot>>>()
    private var settings = FirebaseFirestoreSettings.Builder().build()

    fun setFirestoreSettings(settings: FirebaseFirestoreSettings) {
        this.settings = settings
    }

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, collectionPath)

    // region store, used by the references
    /** Stores a copy of the fields, or removes the document when data is null. */
    internal fun write(collectionPath: String, documentId: String, data: Map<String, Any?>?) {
        synchronized(this) {
            if (data == null) {
                collections[collectionPath]?.remove(documentId) ?: return
            } else {
                collections.getOrPut(collectionPath) { TreeMap() }[documentId] = LinkedHashMap(data)
            }
        }
        notifyListeners(collectionPath)
    }

    internal fun listen(collectionPath: String, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        synchronized(this) {
            listeners.getOrPut(collectionPath) { CopyOnWriteArrayList() }.add(listener)
        }
        listener.onEvent(query(collectionPath), null)
        return ListenerRegistration {
            synchronized(this) {
                listeners[collectionPath]?.remove(listener)
            }
        }
    }

    private fun query(collectionPath: String): QuerySnapshot {
        val documents = synchronized(this) {
            collections[collectionPath].orEmpty().map { (id, fields) -> DocumentSnapshot(id, LinkedHashMap(fields)) }
        }
        return QuerySnapshot(documents)
    }

    private fun notifyListeners(collectionPath: String) {
        val list = synchronized(this) { listeners[collectionPath] } ?: return
        for (listener in list) {
            listener.onEvent(query(collectionPath), null)
        }
    }
    // endregion

    companion object {
        private val INSTANCE = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = INSTANCE
    }
}
