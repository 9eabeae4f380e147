// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served here):
// the signed-in user's id and e-mail (null after a phone sign-in), as FirebaseAuth hands them out.
package com.google.firebase.auth

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?
)
