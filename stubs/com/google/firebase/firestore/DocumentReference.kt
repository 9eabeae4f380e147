// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served here): one
// document of the in-memory FirebaseFirestore. Writes apply at once and return a completed Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    private val id: String
) {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, "${this.collectionPath}/$id/$collectionPath")

    /** Replaces the document with the given fields (a Map of field name to value). */
    fun set(data: Any): Task<Void> {
        if (data !is Map<*, *>) {
            return Tasks.forException(IllegalArgumentException("Only a Map of fields can be stored"))
        }
        firestore.write(collectionPath, id, data.entries.associate { (key, value) -> key.toString() to value })
        return Tasks.forResult(null)
    }

    fun delete(): Task<Void> {
        firestore.write(collectionPath, id, null)
        return Tasks.forResult(null)
    }
}
