// Stand-in for Firebase Analytics, which needs a Firebase project that does not exist here. The app
// only obtains the instance.
package com.google.firebase.analytics

class FirebaseAnalytics internal constructor() {
    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
