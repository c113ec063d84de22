// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): documents are kept
// in memory as JSON made from the model's fields with Gson, and read back into the model class. It starts with the
// documents of the users the API stand-in seeds (stubs/servers' Seed, under their uid), holding the data that seed gives them.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.gson.Gson
import com.google.gson.JsonObject

val Firebase.firestore: FirebaseFirestore get() = FirebaseFirestore.getInstance()

class FirebaseFirestore private constructor() {
    internal val collections = HashMap<String, HashMap<String, String>>()

    init {
        for ((path, documents) in gson.fromJson(SEED, JsonObject::class.java).entrySet())
            collections[path] = HashMap(documents.asJsonObject.entrySet().associate { it.key to gson.toJson(it.value) })
    }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        internal val gson = Gson()
        // Made once gson is: the seed is read with it.
        private val instance = FirebaseFirestore()

        private const val SEED = """{"users": {
          "u-camille": {"email": "camille.martin@example.fr", "name": "Camille Martin", "firstName": "Camille", "lastName": "Martin", "tag": "@camille", "phone": "+33612345678",
            "location": "12 rue Mercière", "city": "Lyon", "zipCode": "69002", "country": "France", "countryCode": "FR", "latitude": 45.7640, "longitude": 4.8357},
          "u-julien": {"email": "julien.bernard@example.fr", "name": "Julien Bernard", "firstName": "Julien", "lastName": "Bernard", "tag": "@julien", "phone": "+33698765432",
            "location": "8 avenue Parmentier", "city": "Paris", "zipCode": "75011", "country": "France", "countryCode": "FR", "latitude": 48.8619, "longitude": 2.3725},
          "u-sophie": {"email": "sophie.petit@example.fr", "name": "Sophie Petit", "firstName": "Sophie", "lastName": "Petit", "tag": "@lapetiteboutique",
            "location": "3 cours de l'Intendance", "city": "Bordeaux", "zipCode": "33000", "country": "France", "countryCode": "FR", "latitude": 44.8412, "longitude": -0.5763},
          "u-ines": {"email": "ines.girard@example.fr", "name": "Inès Girard", "firstName": "Inès", "lastName": "Girard", "tag": "@ines",
            "location": "5 place du Capitole", "city": "Toulouse", "zipCode": "31000", "country": "France", "countryCode": "FR", "latitude": 43.6045, "longitude": 1.4442}
        }}"""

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
        // The returned task is already complete, whereas Firestore's task completes only once the
        // write has reached the backend.
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(id, synchronized(db) { db.collections[path]?.get(id) }))
}

class DocumentSnapshot internal constructor(val id: String, private val json: String?) {
    fun exists() = json != null

    /**
     * Fields are matched to the JSON by name through Gson, whereas Firestore maps through getters
     * and public fields and throws for a class with no no-argument constructor.
     */
    fun <T> toObject(valueType: Class<T>): T? = json?.let { FirebaseFirestore.gson.fromJson(it, valueType) }
}
