/*
 * Persists CsvTemplateDb rows in the csv_templates table and exposes them as an observable list.
 * The constructor builds three statement adapters, for insert, delete and update, which bind an
 * entity's id, name and value to SQL placeholders. insert, delete and update each run their
 * adapter as a blocking write on the shared RoomDatabase. getAllTemplates instead gives its query
 * to the invalidation tracker, so its LiveData reads the table again after every change.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CsvTemplateDbDao_Impl implements CsvTemplateDbDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CsvTemplateDb> __insertAdapterOfCsvTemplateDb;

  private final EntityDeleteOrUpdateAdapter<CsvTemplateDb> __deleteAdapterOfCsvTemplateDb;

  private final EntityDeleteOrUpdateAdapter<CsvTemplateDb> __updateAdapterOfCsvTemplateDb;

  public CsvTemplateDbDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCsvTemplateDb = new EntityInsertAdapter<CsvTemplateDb>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 gets its key from
        // SQLite. OR ABORT makes a constraint clash fail the statement instead of replacing a row.
        return "INSERT OR ABORT INTO `csv_templates` (`id`,`name`,`value`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CsvTemplateDb entity) {
        // Placeholder order follows the column list: 1 id, 2 name, 3 value. Null strings are bound
        // as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getValue());
        }
      }
    };
    this.__deleteAdapterOfCsvTemplateDb = new EntityDeleteOrUpdateAdapter<CsvTemplateDb>() {
      @Override
      protected String createQuery() {
        // Only the id picks the row; the entity's name and value are ignored, and an unknown id
        // deletes nothing.
        return "DELETE FROM `csv_templates` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CsvTemplateDb entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCsvTemplateDb = new EntityDeleteOrUpdateAdapter<CsvTemplateDb>() {
      @Override
      protected String createQuery() {
        // The WHERE id gets the same id as the SET id, so the key stays put and only name and
        // value change.
        return "UPDATE OR ABORT `csv_templates` SET `id` = ?,`name` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CsvTemplateDb entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getValue());
        }
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public long insert(final CsvTemplateDb template) {
    // The flags ask for a writable connection inside a transaction; the caller's thread waits,
    // then gets the new row id.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfCsvTemplateDb.insertAndReturnId(_connection, template);
    });
  }

  @Override
  public void delete(final CsvTemplateDb template) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfCsvTemplateDb.handle(_connection, template);
      return null;
    });
  }

  @Override
  public void update(final CsvTemplateDb template) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfCsvTemplateDb.handle(_connection, template);
      return null;
    });
  }

  @Override
  public LiveData<List<CsvTemplateDb>> getAllTemplates() {
    final String _sql = "SELECT * FROM csv_templates ORDER BY name";
    // Naming csv_templates ties the LiveData to that table, so each insert, update or delete
    // reruns the query. Rows sort by name, and SQLite puts NULL names first.
    return __db.getInvalidationTracker().createLiveData(new String[] {"csv_templates"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are found by name on each run, and a missing column throws instead of
        // reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
        final List<CsvTemplateDb> _result = new ArrayList<CsvTemplateDb>();
        while (_stmt.step()) {
          final CsvTemplateDb _item;
          _item = new CsvTemplateDb();
          final int _tmpId;
          // The 64-bit stored id is narrowed to int.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item.setName(_tmpName);
          final String _tmpValue;
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null;
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue);
          }
          _item.setValue(_tmpValue);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closes the statement even when a lookup or step throws.
        _stmt.close();
      }
    });
  }

  /**
   * An empty list: this DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
