package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm's {@code RealmConfiguration} (see {@link Realm}): names the database file
 * in the app's files dir.
 */
public class RealmConfiguration {

    final File directory;
    final String name;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        name = builder.name;
    }

    public static class Builder {

        private final File directory;
        private String name = "default.realm";

        public Builder(Context context) {
            directory = context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Nothing to migrate in memory. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
