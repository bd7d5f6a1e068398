/*
 * Stores ProjectPolyline objects as rows of project_polyline_table and reads them back, over the
 * Room database handed to the constructor. Inserts and whole-row updates go through two adapters
 * whose bind methods fill the nine column parameters in the same order. The reads, the delete and
 * the fingerprint rewrite each prepare their own SQL on a connection. Writes block inside a write
 * transaction; two reads return LiveData that the database's invalidation tracker re-runs whenever
 * this table changes, and two return a list at once. Every read builds a polyline the same way:
 * the constructor takes five columns and setters fill the other four.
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
public final class ProjectPolylineDao_Impl implements ProjectPolylineDao {
  // The database whose connections and invalidation tracker every method uses; both adapters are
  // built once in the constructor and reused for every call.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ProjectPolyline> __insertAdapterOfProjectPolyline;

  private final EntityDeleteOrUpdateAdapter<ProjectPolyline> __updateAdapterOfProjectPolyline;

  public ProjectPolylineDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter: nullif(?, 0) turns an id of 0 into NULL, so an entity that has no id yet
    // does not claim the key 0, and the id column's own definition decides the key. OR ABORT makes
    // a conflicting row, such as a duplicate key, fail the statement with an exception instead of
    // replacing the stored row.
    this.__insertAdapterOfProjectPolyline = new EntityInsertAdapter<ProjectPolyline>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `project_polyline_table` (`id`,`projectId`,`name`,`description`,`pointIds`,`distance`,`polylineIndex`,`projectFingerprint`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPolyline entity) {
        // Parameter positions 1 to 9 follow the column list of the INSERT, so a change to one must
        // be made in both.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProjectId());
        // Text fields are checked first because bindText takes a non-null string; a null name,
        // description, pointIds or fingerprint is stored as SQL NULL.
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getPointIds() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPointIds());
        }
        // distance is bound as a real number, while polylineIndex, state, id and projectId are
        // bound as integers.
        statement.bindDouble(6, entity.getDistance());
        statement.bindLong(7, entity.getPolylineIndex());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        // state is the value the reads sort and filter on: 0 for active rows, and it decides their
        // order in getAllPolylines.
        statement.bindLong(9, entity.getState());
      }
    };
    // Update adapter: the row is found by the entity's id, and every column, id included, is
    // overwritten with the entity's values, so any field the caller left unset is written as it
    // stands.
    this.__updateAdapterOfProjectPolyline = new EntityDeleteOrUpdateAdapter<ProjectPolyline>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `project_polyline_table` SET `id` = ?,`projectId` = ?,`name` = ?,`description` = ?,`pointIds` = ?,`distance` = ?,`polylineIndex` = ?,`projectFingerprint` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPolyline entity) {
        // Positions 1 to 9 mirror the insert binding, and position 10 is the WHERE key.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProjectId());
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDescription());
        }
        if (entity.getPointIds() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPointIds());
        }
        statement.bindDouble(6, entity.getDistance());
        statement.bindLong(7, entity.getPolylineIndex());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        statement.bindLong(9, entity.getState());
        // The id is bound a second time for the WHERE clause; because SET id = ? gets the same
        // value, the row keeps its key. An entity whose id matches no row changes nothing and
        // raises no error.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  @Override
  public void insert(final ProjectPolyline polyline) {
    // The arguments false, true mean not read-only and inside a transaction; the calling thread
    // blocks until the row is written.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPolyline.insert(_connection, polyline);
      return null;
    });
  }

  @Override
  public void insert(final List<ProjectPolyline> polylineList) {
    // The whole list goes in within one transaction, so a row that aborts throws out of it and
    // none of the list is committed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPolyline.insert(_connection, polylineList);
      return null;
    });
  }

  @Override
  public void update(final ProjectPolyline polyline) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle runs the UPDATE once, bound to this entity.
      __updateAdapterOfProjectPolyline.handle(_connection, polyline);
      return null;
    });
  }

  @Override
  public LiveData<List<ProjectPolyline>> getAllPolylines(final String projectFingerprint) {
    // Rows with state 0 come before rows with a higher state, and each group is sorted by
    // ascending id.
    final String _sql = "SELECT * FROM project_polyline_table WHERE projectFingerprint=? ORDER BY state, id";
    // The LiveData re-runs this lambda whenever a write invalidates project_polyline_table, so
    // observers get a fresh list after each insert, update or delete. false runs the query outside
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_polyline_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds NULL; since NULL = NULL is not true in SQL, the query then
        // matches no rows and yields an empty list.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Column positions are looked up once, before stepping, and a missing column throws
        // instead of reading the wrong one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfPolylineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polylineIndex");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolyline> _result = new ArrayList<ProjectPolyline>();
        // Each step moves to the next row; an empty result leaves the list empty, never null.
        while (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpPointIds;
          if (_stmt.isNull(_columnIndexOfPointIds)) {
            _tmpPointIds = null;
          } else {
            _tmpPointIds = _stmt.getText(_columnIndexOfPointIds);
          }
          final double _tmpDistance;
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance);
          final int _tmpPolylineIndex;
          // Integer columns come back as long and are cast to int.
          _tmpPolylineIndex = (int) (_stmt.getLong(_columnIndexOfPolylineIndex));
          // The constructor takes only name, description, pointIds, distance and polylineIndex;
          // id, projectId, fingerprint and state are set afterwards through setters.
          final ProjectPolyline _item = new ProjectPolyline(_tmpName, _tmpDescription, _tmpPointIds, _tmpDistance, _tmpPolylineIndex);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpProjectId;
          _tmpProjectId = (int) (_stmt.getLong(_columnIndexOfProjectId));
          _item.setProjectId(_tmpProjectId);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<ProjectPolyline>> getActivePolylines(final String projectFingerprint) {
    // Only state 0 rows are returned; with no ORDER BY, the row order is whatever SQLite yields.
    final String _sql = "SELECT * FROM project_polyline_table WHERE projectFingerprint=? AND state=0";
    // Tracked the same way as getAllPolylines, so the list follows every change to the table, even
    // changes to rows that are not active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_polyline_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfPolylineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polylineIndex");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolyline> _result = new ArrayList<ProjectPolyline>();
        while (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpPointIds;
          if (_stmt.isNull(_columnIndexOfPointIds)) {
            _tmpPointIds = null;
          } else {
            _tmpPointIds = _stmt.getText(_columnIndexOfPointIds);
          }
          final double _tmpDistance;
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance);
          final int _tmpPolylineIndex;
          _tmpPolylineIndex = (int) (_stmt.getLong(_columnIndexOfPolylineIndex));
          // Same row mapping as getAllPolylines: five fields through the constructor, four through
          // setters.
          final ProjectPolyline _item = new ProjectPolyline(_tmpName, _tmpDescription, _tmpPointIds, _tmpDistance, _tmpPolylineIndex);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpProjectId;
          _tmpProjectId = (int) (_stmt.getLong(_columnIndexOfProjectId));
          _item.setProjectId(_tmpProjectId);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProjectPolyline> getAllPolylinesSynchronous(final String projectFingerprint) {
    // Unlike getAllPolylines, this orders by id alone, so active and removed rows are mixed.
    final String _sql = "SELECT * FROM project_polyline_table WHERE projectFingerprint=? ORDER BY id";
    // true, false means read-only and no transaction; the query runs on the calling thread and the
    // list is returned directly.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfPolylineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polylineIndex");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolyline> _result = new ArrayList<ProjectPolyline>();
        while (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpPointIds;
          if (_stmt.isNull(_columnIndexOfPointIds)) {
            _tmpPointIds = null;
          } else {
            _tmpPointIds = _stmt.getText(_columnIndexOfPointIds);
          }
          final double _tmpDistance;
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance);
          final int _tmpPolylineIndex;
          _tmpPolylineIndex = (int) (_stmt.getLong(_columnIndexOfPolylineIndex));
          final ProjectPolyline _item = new ProjectPolyline(_tmpName, _tmpDescription, _tmpPointIds, _tmpDistance, _tmpPolylineIndex);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpProjectId;
          _tmpProjectId = (int) (_stmt.getLong(_columnIndexOfProjectId));
          _item.setProjectId(_tmpProjectId);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProjectPolyline> getAllPolylinesSynchronous(final int projectId) {
    // Selects by the integer projectId instead of the fingerprint, so it finds the rows whatever
    // fingerprint they carry.
    final String _sql = "SELECT * FROM project_polyline_table WHERE projectId=? ORDER BY id";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // projectId is a primitive, so no null branch is needed here.
        _stmt.bindLong(_argIndex, projectId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfPolylineIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polylineIndex");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolyline> _result = new ArrayList<ProjectPolyline>();
        while (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpPointIds;
          if (_stmt.isNull(_columnIndexOfPointIds)) {
            _tmpPointIds = null;
          } else {
            _tmpPointIds = _stmt.getText(_columnIndexOfPointIds);
          }
          final double _tmpDistance;
          _tmpDistance = _stmt.getDouble(_columnIndexOfDistance);
          final int _tmpPolylineIndex;
          _tmpPolylineIndex = (int) (_stmt.getLong(_columnIndexOfPolylineIndex));
          final ProjectPolyline _item = new ProjectPolyline(_tmpName, _tmpDescription, _tmpPointIds, _tmpDistance, _tmpPolylineIndex);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpProjectId;
          _tmpProjectId = (int) (_stmt.getLong(_columnIndexOfProjectId));
          _item.setProjectId(_tmpProjectId);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final String projectFingerprint) {
    // Deletes every polyline of the project in one statement inside a write transaction; a null
    // fingerprint matches and deletes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM project_polyline_table WHERE projectFingerprint=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // step runs the DELETE; nothing is read back, because a DELETE yields no rows.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public void updateFingerprint(final String projectFingerprint, final int projectId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Rewrites the fingerprint of every polyline with this projectId, which moves them under the
      // new fingerprint for the fingerprint-based queries; a null argument stores NULL there.
      final String _sql = "UPDATE project_polyline_table SET projectFingerprint=? WHERE projectId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Parameter 2 is the projectId of the WHERE clause.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, projectId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because every column maps to a Java primitive or String, so no type
  // converter is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
