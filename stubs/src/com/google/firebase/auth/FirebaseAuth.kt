// Stand-in for the sign-in provider of the auth screen (Firebase Authentication), which needs a
// Firebase project that does not exist here: it turns the typed email and name into a signed-in user
// whose uid is the same for the same email, and signs out.
package com.google.firebase.auth

import java.util.Locale
import java.util.UUID

class FirebaseUser(val uid: String, val email: String, val displayName: String) {
    val providerId = "password"
}

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        private set

    fun signIn(email: String, displayName: String): FirebaseUser {
        val key = email.trim().lowercase(Locale.ROOT)
        return FirebaseUser(UUID.nameUUIDFromBytes(key.toByteArray()).toString(), key, displayName)
            .also { currentUser = it }
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
