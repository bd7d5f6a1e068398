/*
 * Implements CodeGroupDao against code_group_table with Room's statement APIs. Writes go through
 * two adapters built once in the constructor, each pairing an SQL string with a bind method that
 * maps CodeGroup fields to placeholders in order, and run in a transaction through
 * DBUtil.performBlocking. Reads prepare the SELECT, look up columns by name and rebuild each
 * CodeGroup through its name constructor before setting id and members. getAll wraps that read in
 * LiveData, which the invalidation tracker re-runs when the table changes, while getAllSynchronous
 * and get block the calling thread.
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
public final class CodeGroupDao_Impl implements CodeGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<CodeGroup> __insertAdapterOfCodeGroup;

  private final EntityDeleteOrUpdateAdapter<CodeGroup> __updateAdapterOfCodeGroup;

  public CodeGroupDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: bound fields follow the column order id, name, members, and a null name or
    // members is stored as SQL NULL.
    this.__insertAdapterOfCodeGroup = new EntityInsertAdapter<CodeGroup>() {
      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid: a fresh CodeGroup
        // with id 0 gets the next id, while a nonzero id is inserted as given. ABORT fails the
        // statement on a key clash.
        return "INSERT OR ABORT INTO `code_group_table` (`id`,`name`,`members`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CodeGroup entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.members == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.members);
        }
      }
    };
    this.__updateAdapterOfCodeGroup = new EntityDeleteOrUpdateAdapter<CodeGroup>() {
      @Override
      protected @NonNull String createQuery() {
        // The row is matched by its current id and the same id is written back, so the key does
        // not change. A missing row updates nothing, and a constraint error aborts the statement.
        return "UPDATE OR ABORT `code_group_table` SET `id` = ?,`name` = ?,`members` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final CodeGroup entity) {
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.members == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.members);
        }
        // The fourth placeholder is the WHERE key, bound from the same id as the first.
        statement.bindLong(4, entity.id);
      }
    };
  }

  @Override
  public long insert(final CodeGroup codeGroup) {
    // The second and third arguments mark the work as not read-only and wrapped in a transaction;
    // the result is the new rowid from insertAndReturnId.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfCodeGroup.insertAndReturnId(_connection, codeGroup);
    });
  }

  @Override
  public void update(final CodeGroup codeGroup) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfCodeGroup.handle(_connection, codeGroup);
      // The block must return a value, so the void update returns null.
      return null;
    });
  }

  @Override
  public LiveData<List<CodeGroup>> getAll() {
    final String _sql = "SELECT * FROM code_group_table ORDER BY name";
    // The query re-runs whenever code_group_table is invalidated while the LiveData is observed;
    // false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"code_group_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are located by name, so the SELECT * column order does not matter; a missing
        // column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMembers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "members");
        final List<CodeGroup> _result = new ArrayList<CodeGroup>();
        while (_stmt.step()) {
          final CodeGroup _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          // CodeGroup has only the name constructor, so name is read first and id and members are
          // set afterwards.
          _item = new CodeGroup(_tmpName);
          // The stored long is narrowed to int to fit the int id field.
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfMembers)) {
            _item.members = null;
          } else {
            _item.members = _stmt.getText(_columnIndexOfMembers);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when mapping a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<CodeGroup> getAllSynchronous() {
    final String _sql = "SELECT * FROM code_group_table ORDER BY name";
    // Read-only and not transactional, run on the calling thread, which waits for the list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMembers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "members");
        final List<CodeGroup> _result = new ArrayList<CodeGroup>();
        while (_stmt.step()) {
          final CodeGroup _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item = new CodeGroup(_tmpName);
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfMembers)) {
            _item.members = null;
          } else {
            _item.members = _stmt.getText(_columnIndexOfMembers);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CodeGroup get(final int id) {
    final String _sql = "SELECT * FROM code_group_table WHERE id=?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfMembers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "members");
        final CodeGroup _result;
        // Only the first row is read; id is the primary key, so at most one row matches, and no
        // row gives null.
        if (_stmt.step()) {
          final CodeGroup _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          _item = new CodeGroup(_tmpName);
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfMembers)) {
            _item.members = null;
          } else {
            _item.members = _stmt.getText(_columnIndexOfMembers);
          }
          _result = _item;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every column maps directly to int or String without a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
