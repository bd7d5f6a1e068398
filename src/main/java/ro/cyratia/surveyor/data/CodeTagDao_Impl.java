/*
 * Implements CodeTagDao against code_tags_table with the same adapter and read pattern as the code
 * group DAO, but through CodeTag's getters, setters and no-argument constructor. Inserts and
 * updates run in a blocking transaction. getAll returns LiveData refreshed when the table changes,
 * and getAllSynchronous returns the same rows ordered by name on the calling thread.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CodeTagDao_Impl implements CodeTagDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CodeTag> __insertAdapterOfCodeTag;

  private final EntityDeleteOrUpdateAdapter<CodeTag> __updateAdapterOfCodeTag;

  public CodeTagDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCodeTag = new EntityInsertAdapter<CodeTag>() {
      @Override
      protected @NonNull String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite picks the next rowid; any other id is
        // inserted as it is, and a clash aborts the statement.
        return "INSERT OR ABORT INTO `code_tags_table` (`id`,`name`,`properties`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CodeTag entity) {
        // Placeholders are bound in column order (id, name, properties), and a null name or
        // properties is stored as SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getProperties() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getProperties());
        }
      }
    };
    this.__updateAdapterOfCodeTag = new EntityDeleteOrUpdateAdapter<CodeTag>() {
      @Override
      protected @NonNull String createQuery() {
        // Matches by id and rewrites the same id, so the key stays fixed; with no matching row
        // nothing is updated.
        return "UPDATE OR ABORT `code_tags_table` SET `id` = ?,`name` = ?,`properties` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CodeTag entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getProperties() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getProperties());
        }
        // The WHERE key repeats the id bound first.
        statement.bindLong(4, entity.getId());
      }
    };
  }

  @Override
  public long insert(final CodeTag codeTag) {
    // Not read-only and run in a transaction; returns the rowid of the inserted row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfCodeTag.insertAndReturnId(_connection, codeTag);
    });
  }

  @Override
  public void update(final CodeTag codeTag) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfCodeTag.handle(_connection, codeTag);
      // performBlocking needs a result, so the update returns null.
      return null;
    });
  }

  @Override
  public LiveData<List<CodeTag>> getAll() {
    final String _sql = "select * from code_tags_table order by name";
    // The LiveData re-runs the query on any invalidation of code_tags_table while it is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"code_tags_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are found by name, so column order does not matter, and a missing
        // column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "properties");
        final List<CodeTag> _result = new ArrayList<CodeTag>();
        while (_stmt.step()) {
          final CodeTag _item;
          // Built with the no-argument constructor and then filled through setters, with the id
          // narrowed from long to int.
          _item = new CodeTag();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfProperties)) {
            _item.setProperties(null);
          } else {
            _item.setProperties(_stmt.getText(_columnIndexOfProperties));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even if reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<CodeTag> getAllSynchronous() {
    final String _sql = "select * from code_tags_table order by name";
    // Blocking read-only variant that runs on the calling thread, outside a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "properties");
        final List<CodeTag> _result = new ArrayList<CodeTag>();
        while (_stmt.step()) {
          final CodeTag _item;
          _item = new CodeTag();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.setName(null);
          } else {
            _item.setName(_stmt.getText(_columnIndexOfName));
          }
          if (_stmt.isNull(_columnIndexOfProperties)) {
            _item.setProperties(null);
          } else {
            _item.setProperties(_stmt.getText(_columnIndexOfProperties));
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because id, name and properties are bound as plain long and text values
  // without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
