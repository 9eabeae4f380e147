// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is not served here): a copy
// of one document's id and fields, read through the typed getters the app calls.
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val id: String,
    private val data: Map<String, Any?>
) {

    /** Null when the field is missing; a field of another type fails, as in Firestore. */
    fun getString(field: String): String? {
        val value = data[field] ?: return null
        return value as? String ?: throw RuntimeException("Field '$field' is not a String")
    }

    /** Null when the field is missing; whole numbers of any width read as Long. */
    fun getLong(field: String): Long? {
        val value = data[field] ?: return null
        return (value as? Number)?.toLong() ?: throw RuntimeException("Field '$field' is not a Number")
    }
}
