/*
 * Moves the schema from version 33 to 34 by creating code_group_table with an auto-increment id
 * and nullable name and members text; IF NOT EXISTS leaves an existing table as it is.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
final class LocalDatabase_AutoMigration_33_34_Impl extends Migration {
  public LocalDatabase_AutoMigration_33_34_Impl() {
    super(33, 34);
  }

  @Override
  public void migrate(@NonNull final SQLiteConnection connection) {
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `code_group_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `members` TEXT)");
  }
}
