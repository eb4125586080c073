/*
 * Stand-in for Google's Firestore (a Google service not reachable here). It holds the one document
 * the app reads, Users/Url, built from the setting that points the app at its server: the system
 * properties recharge.server.url (field digitechb2bnetUrl) and recharge.server.domain
 * (field digitechb2bnet). An unset property leaves its field out, as a missing field would be.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public static class CollectionReference {
        private final String path;

        CollectionReference(String path) {
            this.path = path;
        }

        public DocumentReference document(String id) {
            return new DocumentReference(path + "/" + id);
        }
    }

    public static class DocumentReference {
        private final String path;

        DocumentReference(String path) {
            this.path = path;
        }

        public Task<DocumentSnapshot> get() {
            Map<String, Object> fields = new HashMap<>();
            if (path.equals("Users/Url")) {
                put(fields, "digitechb2bnetUrl", System.getProperty("recharge.server.url"));
                put(fields, "digitechb2bnet", System.getProperty("recharge.server.domain"));
            }
            return Tasks.forResult(new DocumentSnapshot(fields));
        }

        private static void put(Map<String, Object> fields, String name, String value) {
            if (value != null) {
                fields.put(name, value);
            }
        }
    }
}
