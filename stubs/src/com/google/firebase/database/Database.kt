// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served here: an
// in-process store. Values are kept as JSON, children in the order they were pushed, and each listener
// is told, on the main thread, of the existing (last n) children and of every child added later,
// until it is removed.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement

class DatabaseError(val message: String)

class DataSnapshot(val key: String, private val value: JsonElement) {
    fun <T> getValue(valueType: Class<T>): T? = Gson().fromJson(value, valueType)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

class FirebaseDatabase private constructor() {
    internal val children = HashMap<String, LinkedHashMap<String, JsonElement>>()
    internal val listeners = HashMap<String, MutableList<ChildEventListener>>()
    internal val main = Handler(Looper.getMainLooper())
    private var pushed = 0L

    fun getReference(path: String) = DatabaseReference(this, path)

    @Synchronized
    internal fun nextKey() = "-%013d%06d".format(System.currentTimeMillis(), pushed++)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class Query internal constructor(internal val database: FirebaseDatabase, internal val path: String) {
    internal open val limit = Int.MAX_VALUE

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        val existing = synchronized(database) {
            database.listeners.getOrPut(path) { mutableListOf() }.add(listener)
            database.children[path]?.entries?.toList().orEmpty().takeLast(limit)
        }
        database.main.post {
            var previous: String? = null
            existing.forEach { (key, value) ->
                listener.onChildAdded(DataSnapshot(key, value), previous)
                previous = key
            }
        }
        return listener
    }

    fun removeEventListener(listener: ChildEventListener) {
        synchronized(database) { database.listeners[path]?.remove(listener) }
    }
}

class DatabaseReference internal constructor(database: FirebaseDatabase, path: String) : Query(database, path) {

    fun child(name: String) = DatabaseReference(database, "$path/$name")

    /**
     * Keys here are a dash, thirteen digits of milliseconds and a six-digit counter, unlike the
     * random-suffixed push IDs of Firebase.
     */
    fun push() = child(database.nextKey())

    fun limitToLast(limit: Int): Query = object : Query(database, path) {
        override val limit = limit
    }

    /**
     * Firebase reports a rewrite of an existing key through onChildChanged and deletes the child
     * when given null. This stub instead always stores the value and reports onChildAdded, and
     * only to listeners on the direct parent.
     */
    fun setValue(value: Any?): Task<Void> {
        val parent = path.substringBeforeLast('/')
        val key = path.substringAfterLast('/')
        val json = Gson().toJsonTree(value)
        val (previous, listeners) = synchronized(database) {
            val siblings = database.children.getOrPut(parent) { LinkedHashMap() }
            val previous = siblings.keys.lastOrNull()
            siblings[key] = json
            previous to database.listeners[parent].orEmpty().toList()
        }
        database.main.post { listeners.forEach { it.onChildAdded(DataSnapshot(key, json), previous) } }
        return Tasks.forResult(null)
    }
}
