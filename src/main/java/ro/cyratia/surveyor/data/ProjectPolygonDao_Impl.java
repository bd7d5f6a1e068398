/*
 * Implements ProjectPolygonDao on Room's runtime by turning each DAO call into SQL against
 * project_polygon_table. Writes share two adapters built once in the constructor: one binds every
 * polygon field into an INSERT, the other into an UPDATE keyed by id. Writes and synchronous reads
 * run through DBUtil.performBlocking on the shared database, and writes run inside a transaction.
 * The two LiveData queries instead register with the database's invalidation tracker, so they run
 * again whenever the table changes. Every read maps a row back to ProjectPolygon the same way:
 * constructor fields first, then id, projectId, fingerprint and state through setters.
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
public final class ProjectPolygonDao_Impl implements ProjectPolygonDao {
  // The database every method runs against. Each method gets its connection from it, through
  // performBlocking or the invalidation tracker, so no connection is kept between calls.
  private final RoomDatabase __db;

  // Built once and reused by both insert methods, so the single form and the list form bind
  // polygons identically.
  private final EntityInsertAdapter<ProjectPolygon> __insertAdapterOfProjectPolygon;

  // Used by update. It matches rows by the polygon's id, so the id must be the one already stored.
  private final EntityDeleteOrUpdateAdapter<ProjectPolygon> __updateAdapterOfProjectPolygon;

  public ProjectPolygonDao_Impl(@NonNull final RoomDatabase db) {
    this.__db = db;
    this.__insertAdapterOfProjectPolygon = new EntityInsertAdapter<ProjectPolygon>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a polygon that was never saved does not go
        // in with a literal 0 key. OR ABORT makes a constraint clash, such as a duplicate non-zero
        // id, fail this statement with an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `project_polygon_table` (`id`,`projectId`,`name`,`description`,`pointIds`,`distance`,`area`,`projectFingerprint`,`polygonIndex`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPolygon entity) {
        // Parameters are 1-based and follow the column list above: id is 1, projectId is 2, name
        // is 3, and so on up to state at 10. Moving a column in the SQL means moving its bind here
        // too.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProjectId());
        // A text field that is unset is bound as NULL, because bindText needs a real string. The
        // numeric fields are primitives and always have a value.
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
        statement.bindDouble(7, entity.getArea());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        statement.bindLong(9, entity.getPolygonIndex());
        statement.bindLong(10, entity.getState());
      }
    };
    this.__updateAdapterOfProjectPolygon = new EntityDeleteOrUpdateAdapter<ProjectPolygon>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list writes id back as well, and the eleventh parameter is the WHERE key. If no
        // row has that id, the statement changes nothing and raises no error.
        return "UPDATE OR ABORT `project_polygon_table` SET `id` = ?,`projectId` = ?,`name` = ?,`description` = ?,`pointIds` = ?,`distance` = ?,`area` = ?,`projectFingerprint` = ?,`polygonIndex` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPolygon entity) {
        // Parameters 1 to 10 mirror the insert binding exactly.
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
        statement.bindDouble(7, entity.getArea());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        statement.bindLong(9, entity.getPolygonIndex());
        statement.bindLong(10, entity.getState());
        // Parameter 11 repeats the id for the WHERE clause. For id 7 the statement sets id = 7 on
        // the row where id = 7, so the key never changes.
        statement.bindLong(11, entity.getId());
      }
    };
  }

  @Override
  public void insert(final ProjectPolygon polygon) {
    // The arguments are read-only false and in-transaction true. The insert runs on a writable
    // connection inside a transaction, and the caller's thread waits for it.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPolygon.insert(_connection, polygon);
      return null;
    });
  }

  @Override
  public void insert(final List<ProjectPolygon> polygonList) {
    // The whole list goes through the adapter inside one transaction. An exception on, say, the
    // third polygon also rolls back the first two.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPolygon.insert(_connection, polygonList);
      return null;
    });
  }

  @Override
  public void update(final ProjectPolygon polygon) {
    // Runs in its own write transaction like the inserts. The adapter's count of changed rows is
    // not passed back to the caller.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfProjectPolygon.handle(_connection, polygon);
      return null;
    });
  }

  @Override
  public LiveData<List<ProjectPolygon>> getAllPolygons(final String projectFingerprint) {
    // Rows come back grouped by state in ascending order, and by id within each state.
    final String _sql = "SELECT * FROM project_polygon_table WHERE projectFingerprint=? ORDER BY state, id";
    // The query is not run here. The returned LiveData runs the lambda when it becomes active, and
    // again each time the tracker sees a write to project_polygon_table. The false argument means
    // it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_polygon_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds SQL NULL, and projectFingerprint = NULL is never true in
        // SQLite. A null argument therefore yields an empty list, not the rows whose fingerprint
        // is null.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Column positions are looked up by name once per run, before the row loop. If the table
        // lacks a column, getColumnIndexOrThrow throws instead of reading the wrong column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfPolygonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polygonIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolygon> _result = new ArrayList<ProjectPolygon>();
        // step() advances one row and returns false after the last one. With no matching rows the
        // loop never runs and an empty list is returned.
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
          final double _tmpArea;
          _tmpArea = _stmt.getDouble(_columnIndexOfArea);
          final int _tmpPolygonIndex;
          // The column is read as a long and narrowed to int, so a stored value outside the int
          // range would wrap.
          _tmpPolygonIndex = (int) (_stmt.getLong(_columnIndexOfPolygonIndex));
          // Only name, description, pointIds, distance, area and polygonIndex go through the
          // constructor. id, projectId, fingerprint and state are set afterwards from the same
          // row.
          final ProjectPolygon _item = new ProjectPolygon(_tmpName,_tmpDescription,_tmpPointIds,_tmpDistance,_tmpArea,_tmpPolygonIndex);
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
        // The statement is closed in finally, so it is released even when a column lookup or a
        // read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<ProjectPolygon>> getActivePolygons(final String projectFingerprint) {
    // Only rows in state 0 are returned. With no ORDER BY, their order is whatever SQLite yields.
    final String _sql = "SELECT * FROM project_polygon_table WHERE projectFingerprint=? AND state=0";
    // Watches the same table as getAllPolygons, so any write there reruns this query too, even one
    // that touches no row in state 0.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_polygon_table"}, false, (_connection) -> {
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
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfPolygonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polygonIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolygon> _result = new ArrayList<ProjectPolygon>();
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
          final double _tmpArea;
          _tmpArea = _stmt.getDouble(_columnIndexOfArea);
          final int _tmpPolygonIndex;
          _tmpPolygonIndex = (int) (_stmt.getLong(_columnIndexOfPolygonIndex));
          final ProjectPolygon _item = new ProjectPolygon(_tmpName,_tmpDescription,_tmpPointIds,_tmpDistance,_tmpArea,_tmpPolygonIndex);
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
  public List<ProjectPolygon> getAllPolygonsSynchronous(final String projectFingerprint) {
    // Unlike getAllPolygons, this ignores state and orders by id alone.
    final String _sql = "SELECT * FROM project_polygon_table WHERE projectFingerprint=? ORDER BY id";
    // Read-only true and in-transaction false: the query runs on the caller's thread and blocks it
    // until the whole list is built.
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
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfPolygonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polygonIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolygon> _result = new ArrayList<ProjectPolygon>();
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
          final double _tmpArea;
          _tmpArea = _stmt.getDouble(_columnIndexOfArea);
          final int _tmpPolygonIndex;
          _tmpPolygonIndex = (int) (_stmt.getLong(_columnIndexOfPolygonIndex));
          final ProjectPolygon _item = new ProjectPolygon(_tmpName,_tmpDescription,_tmpPointIds,_tmpDistance,_tmpArea,_tmpPolygonIndex);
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
  public List<ProjectPolygon> getAllPolygonsSynchronous(final int projectId) {
    // Filters by the numeric projectId instead of the fingerprint. The row mapping below is the
    // same as in the other reads.
    final String _sql = "SELECT * FROM project_polygon_table WHERE projectId=? ORDER BY id";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // projectId is a primitive, so there is no NULL branch. A projectId of 0 matches rows
        // whose projectId is 0.
        _stmt.bindLong(_argIndex, projectId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfProjectId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectId");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfPointIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIds");
        final int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfPolygonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "polygonIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final List<ProjectPolygon> _result = new ArrayList<ProjectPolygon>();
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
          final double _tmpArea;
          _tmpArea = _stmt.getDouble(_columnIndexOfArea);
          final int _tmpPolygonIndex;
          _tmpPolygonIndex = (int) (_stmt.getLong(_columnIndexOfPolygonIndex));
          final ProjectPolygon _item = new ProjectPolygon(_tmpName,_tmpDescription,_tmpPointIds,_tmpDistance,_tmpArea,_tmpPolygonIndex);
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
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes every polygon with this fingerprint. A null argument binds NULL and so deletes
      // nothing.
      final String _sql = "DELETE FROM project_polygon_table WHERE projectFingerprint=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // A single step() executes the DELETE. It yields no rows, so its result is not read.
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
      // Rewrites the fingerprint of every polygon with the given projectId, which changes what the
      // fingerprint-based queries above return for those rows. A null argument sets the column to
      // NULL.
      final String _sql = "UPDATE project_polygon_table SET projectFingerprint=? WHERE projectId=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // The second placeholder is the projectId used in the WHERE clause.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, projectId);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list because every column is a String, double or int bound directly, so no
  // type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
