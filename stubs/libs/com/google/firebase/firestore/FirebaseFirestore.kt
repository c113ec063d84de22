// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): documents are kept
// in memory as JSON made from the model's fields with Gson, and read back into the model class.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.gson.Gson

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    internal val collections = HashMap<String, HashMap<String, String>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()
        internal val gson = Gson()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(db, path, documentPath)
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String, val id: String) {
    fun set(data: Any): Task<Void> {
        synchronized(db) { db.collections.getOrPut(path) { HashMap() }[id] = FirebaseFirestore.gson.toJson(data) }
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, synchronized(db) { db.collections[path]?.get(id) }))
}

class DocumentSnapshot internal constructor(val id: String, private val json: String?) {
    fun exists() = json != null

    fun <T> toObject(valueType: Class<T>): T? = json?.let { FirebaseFirestore.gson.fromJson(it, valueType) }
}
