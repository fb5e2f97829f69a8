// Stand-in for the Firebase Kotlin entry point (com.google.firebase.ktx).
package com.google.firebase.ktx

object Firebase
