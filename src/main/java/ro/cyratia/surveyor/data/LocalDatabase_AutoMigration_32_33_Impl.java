/*
 * Moves the database schema from version 32 to 33. It adds project_geom_table, which has text
 * columns for name, code and several geometry forms, numeric measurement and quality fields, and
 * equipment and connection text. It also adds an index on the table's projectFingerprint column.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class LocalDatabase_AutoMigration_32_33_Impl extends Migration {
  public LocalDatabase_AutoMigration_32_33_Impl() {
    super(32, 33);
  }

  @Override
  public void migrate(@NonNull final SQLiteConnection connection) {
    // IF NOT EXISTS makes this a no-op when the table is already there, and that table's columns
    // are left as they are. numSamples is 1 for inserts that omit it; no other NOT NULL column has
    // a default.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_geom_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `code` TEXT, `codeProperties` TEXT, `flags` INTEGER NOT NULL, `geomType` INTEGER NOT NULL, `geom` TEXT, `geomCompensated` TEXT, `geomTransformed` TEXT, `projectFingerprint` TEXT, `projection` INTEGER NOT NULL, `length` REAL NOT NULL, `area` REAL NOT NULL, `age` INTEGER NOT NULL, `devX` REAL NOT NULL, `devY` REAL NOT NULL, `devZ` REAL NOT NULL, `baseId` TEXT, `quality` INTEGER NOT NULL, `usedSatellites` INTEGER NOT NULL, `totalSatellites` INTEGER NOT NULL, `instrumentHeight` REAL NOT NULL, `positionTimestamp` TEXT, `equipmentType` TEXT, `equipmentSerialNo` TEXT, `connectionType` TEXT, `connectionServer` TEXT, `connectionMountPoint` TEXT, `tiltState` INTEGER NOT NULL, `baseDistance` REAL NOT NULL, `numSamples` INTEGER NOT NULL DEFAULT 1, `hdop` REAL NOT NULL, `vdop` REAL NOT NULL, `pdop` REAL NOT NULL)");
    // Speeds queries that filter project_geom_table by projectFingerprint.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_project_geom_table_projectFingerprint` ON `project_geom_table` (`projectFingerprint`)");
  }
}
