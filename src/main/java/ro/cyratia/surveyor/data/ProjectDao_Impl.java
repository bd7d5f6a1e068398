/*
 * Reads and writes rows of the SQLite table project_table through Room and turns them into Project
 * objects, implementing ProjectDao. Inserts, updates, deletes and claimProjects block the caller
 * while they run on a writable connection inside a transaction. Inserts and updates go through two
 * statement adapters that the constructor builds once. getProjectSynchronous,
 * getAllUserFingerprintsSynchronous and getAllProjectsSynchronous block the caller on a read-only
 * connection. getAllProjectsForUser and getProject instead return LiveData, which runs its query
 * again whenever Room's invalidation tracker reports a change to project_table. Each read that
 * yields Project objects finds its column positions by name, passes name, description and
 * userFingerprint to the constructor, then sets the other eleven columns through setters.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ProjectDao_Impl implements ProjectDao {
  // Database handle shared by every method. It supplies the connections used by performBlocking
  // and the invalidation tracker that drives the LiveData queries.
  private final RoomDatabase __db;

  // Holds the INSERT text and its binding logic. insert() reuses it on each call instead of
  // building the SQL again.
  private final EntityInsertAdapter<Project> __insertAdapterOfProject;

  // Holds the UPDATE text and its binding logic. update() reuses it on each call.
  private final EntityDeleteOrUpdateAdapter<Project> __updateAdapterOfProject;

  // Both adapters are made once here and kept for the life of this DAO. Their SQL comes from
  // createQuery and their parameters from bind, so the column list in each query and the positions
  // used in bind must change together.
  public ProjectDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProject = new EntityInsertAdapter<Project>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. An entity whose id was never set is therefore
        // stored with a NULL id, which SQLite replaces with a new rowid when id is an integer
        // primary key. A nonzero id is stored as given. OR ABORT means a constraint failure, such
        // as a duplicate id, aborts this statement, undoes its changes and raises an exception.
        return "INSERT OR ABORT INTO `project_table` (`id`,`name`,`description`,`userFingerprint`,`state`,`userId`,`projection`,`projectFingerprint`,`timestamp`,`units`,`baseMap`,`localPath`,`creationTimestamp`,`softwareVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Project entity) {
        // Positions are 1-based and follow the column order in the INSERT text: id is 1 and
        // softwareVersion is 14. Shifting a column in one place without the other would write
        // values into the wrong columns.
        statement.bindLong(1, entity.getId());
        // Each String field is null-checked so that a null is stored as SQL NULL rather than
        // passed to bindText.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescription());
        }
        if (entity.getUserFingerprint() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUserFingerprint());
        }
        // state, userId and projection are int getters widened to long for bindLong. The read
        // methods narrow them back with an (int) cast.
        statement.bindLong(5, entity.getState());
        statement.bindLong(6, entity.getUserId());
        statement.bindLong(7, entity.getProjection());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        // timestamp is bound as a long with no narrowing, and the read methods read it back as a
        // long.
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getUnits());
        statement.bindLong(11, entity.getBaseMap());
        if (entity.getLocalPath() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLocalPath());
        }
        if (entity.getCreationTimestamp() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getCreationTimestamp());
        }
        if (entity.getSoftwareVersion() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getSoftwareVersion());
        }
      }
    };
    this.__updateAdapterOfProject = new EntityDeleteOrUpdateAdapter<Project>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets all fourteen columns, id included, on the row picked by WHERE id. OR ABORT stops
        // the statement and raises an exception if a constraint fails.
        return "UPDATE OR ABORT `project_table` SET `id` = ?,`name` = ?,`description` = ?,`userFingerprint` = ?,`state` = ?,`userId` = ?,`projection` = ?,`projectFingerprint` = ?,`timestamp` = ?,`units` = ?,`baseMap` = ?,`localPath` = ?,`creationTimestamp` = ?,`softwareVersion` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final Project entity) {
        // Positions 1 to 14 are bound exactly as in the insert adapter, so both SQL texts must
        // keep the same column order.
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescription());
        }
        if (entity.getUserFingerprint() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUserFingerprint());
        }
        statement.bindLong(5, entity.getState());
        statement.bindLong(6, entity.getUserId());
        statement.bindLong(7, entity.getProjection());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getProjectFingerprint());
        }
        statement.bindLong(9, entity.getTimestamp());
        statement.bindLong(10, entity.getUnits());
        statement.bindLong(11, entity.getBaseMap());
        if (entity.getLocalPath() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLocalPath());
        }
        if (entity.getCreationTimestamp() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getCreationTimestamp());
        }
        if (entity.getSoftwareVersion() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getSoftwareVersion());
        }
        // Position 15 is the WHERE id. It uses the same id as position 1, so the row is found by
        // the id the entity already carries. If no row has that id, nothing changes and no error
        // is raised.
        statement.bindLong(15, entity.getId());
      }
    };
  }

  @Override
  public void insert(final Project project) {
    // The arguments false and true ask for a writable connection and a transaction. The call
    // blocks the current thread until the insert has finished or thrown.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The insert adapter binds the entity into its INSERT statement and runs it. The lambda
      // returns null because insert yields nothing to the caller.
      __insertAdapterOfProject.insert(_connection, project);
      return null;
    });
  }

  @Override
  public void update(final Project project) {
    // Runs on a writable connection inside a transaction, just like insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity and runs the UPDATE. No row count is passed back to the caller.
      __updateAdapterOfProject.handle(_connection, project);
      return null;
    });
  }

  @Override
  @NonNull
  public LiveData<List<Project>> getAllProjectsForUser(@NonNull final String userFingerprint) {
    // ORDER BY timestamp DESC puts the largest timestamp first. For example, rows with timestamps
    // 300, 100 and 200 come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM project_table WHERE userFingerprint=? ORDER BY timestamp DESC";
    // The LiveData watches project_table and runs this lambda again whenever that table is
    // invalidated. Any insert, update, delete or claim through this DAO therefore refreshes
    // observers. The false argument means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument binds SQL NULL. In SQLite, userFingerprint = NULL is never true, so that
        // call matches no rows, not even rows whose userFingerprint is NULL.
        if (userFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userFingerprint);
        }
        // SELECT * leaves column order to the table schema, so each position is looked up by name.
        // getColumnIndexOrThrow throws if a column is missing, so renaming a column in the schema
        // breaks this read at once.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfUserFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfUnits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "units");
        final int _columnIndexOfBaseMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseMap");
        final int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
        final int _columnIndexOfCreationTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationTimestamp");
        final int _columnIndexOfSoftwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "softwareVersion");
        // With no matching rows the loop never runs and an empty list is returned, not null.
        final List<Project> _result = new ArrayList<Project>();
        // Each step() moves to the next row and returns false after the last one. That is how the
        // loop ends.
        while (_stmt.step()) {
          final Project _item;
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
          final String _tmpUserFingerprint;
          if (_stmt.isNull(_columnIndexOfUserFingerprint)) {
            _tmpUserFingerprint = null;
          } else {
            _tmpUserFingerprint = _stmt.getText(_columnIndexOfUserFingerprint);
          }
          // Only name, description and userFingerprint go through the constructor. The remaining
          // columns must be set afterwards with setters.
          _item = new Project(_tmpName,_tmpDescription,_tmpUserFingerprint);
          final int _tmpId;
          // SQLite gives integers back as long. The (int) cast keeps only the low 32 bits, so a
          // stored 4294967297 would come back as 1.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          _item.setUserId(_tmpUserId);
          final int _tmpProjection;
          _tmpProjection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.setProjection(_tmpProjection);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final long _tmpTimestamp;
          // timestamp is read as a full long, so no cast is needed.
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.setTimestamp(_tmpTimestamp);
          final int _tmpUnits;
          _tmpUnits = (int) (_stmt.getLong(_columnIndexOfUnits));
          _item.setUnits(_tmpUnits);
          final int _tmpBaseMap;
          _tmpBaseMap = (int) (_stmt.getLong(_columnIndexOfBaseMap));
          _item.setBaseMap(_tmpBaseMap);
          final String _tmpLocalPath;
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null;
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _item.setLocalPath(_tmpLocalPath);
          final String _tmpCreationTimestamp;
          if (_stmt.isNull(_columnIndexOfCreationTimestamp)) {
            _tmpCreationTimestamp = null;
          } else {
            _tmpCreationTimestamp = _stmt.getText(_columnIndexOfCreationTimestamp);
          }
          _item.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmpSoftwareVersion;
          if (_stmt.isNull(_columnIndexOfSoftwareVersion)) {
            _tmpSoftwareVersion = null;
          } else {
            _tmpSoftwareVersion = _stmt.getText(_columnIndexOfSoftwareVersion);
          }
          _item.setSoftwareVersion(_tmpSoftwareVersion);
          _result.add(_item);
        }
        // Each call builds a new list. The LiveData sends this list to its observers.
        return _result;
      } finally {
        // The finally block closes the statement whether the loop finishes or a column lookup
        // throws.
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<Project> getProject(@NonNull final String fingerprint) {
    // Same query as getProjectSynchronous, but wrapped in LiveData that runs again whenever
    // project_table changes.
    final String _sql = "SELECT * FROM project_table WHERE projectFingerprint=?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds NULL. projectFingerprint = NULL matches no row, so the LiveData
        // then holds null.
        if (fingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fingerprint);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfUserFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfUnits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "units");
        final int _columnIndexOfBaseMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseMap");
        final int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
        final int _columnIndexOfCreationTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationTimestamp");
        final int _columnIndexOfSoftwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "softwareVersion");
        final Project _result;
        // Only the first row is read. If several rows share the fingerprint, any rows after the
        // first are ignored.
        if (_stmt.step()) {
          final Project _tmp;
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
          final String _tmpUserFingerprint;
          if (_stmt.isNull(_columnIndexOfUserFingerprint)) {
            _tmpUserFingerprint = null;
          } else {
            _tmpUserFingerprint = _stmt.getText(_columnIndexOfUserFingerprint);
          }
          // The Project is rebuilt just as in getAllProjectsForUser: the constructor first, then
          // the setters.
          _tmp = new Project(_tmpName,_tmpDescription,_tmpUserFingerprint);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _tmp.setId(_tmpId);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _tmp.setState(_tmpState);
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          _tmp.setUserId(_tmpUserId);
          final int _tmpProjection;
          _tmpProjection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _tmp.setProjection(_tmpProjection);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _tmp.setProjectFingerprint(_tmpProjectFingerprint);
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _tmp.setTimestamp(_tmpTimestamp);
          final int _tmpUnits;
          _tmpUnits = (int) (_stmt.getLong(_columnIndexOfUnits));
          _tmp.setUnits(_tmpUnits);
          final int _tmpBaseMap;
          _tmpBaseMap = (int) (_stmt.getLong(_columnIndexOfBaseMap));
          _tmp.setBaseMap(_tmpBaseMap);
          final String _tmpLocalPath;
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null;
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _tmp.setLocalPath(_tmpLocalPath);
          final String _tmpCreationTimestamp;
          if (_stmt.isNull(_columnIndexOfCreationTimestamp)) {
            _tmpCreationTimestamp = null;
          } else {
            _tmpCreationTimestamp = _stmt.getText(_columnIndexOfCreationTimestamp);
          }
          _tmp.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmpSoftwareVersion;
          if (_stmt.isNull(_columnIndexOfSoftwareVersion)) {
            _tmpSoftwareVersion = null;
          } else {
            _tmpSoftwareVersion = _stmt.getText(_columnIndexOfSoftwareVersion);
          }
          _tmp.setSoftwareVersion(_tmpSoftwareVersion);
          _result = _tmp;
        } else {
          // With no matching row, the LiveData emits null, so observers must handle a null
          // Project.
          _result = null;
        }
        // Either the single Project built above or null is returned to the invalidation tracker,
        // which posts it to the LiveData.
        return _result;
      } finally {
        // The statement is closed in every case, including when no row matched.
        _stmt.close();
      }
    });
  }

  @Override
  @Nullable
  public Project getProjectSynchronous(@NonNull final String fingerprint) {
    final String _sql = "SELECT * FROM project_table WHERE projectFingerprint=?";
    // The arguments true and false ask for a read-only connection without a transaction. The
    // caller's thread blocks until the row is read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (fingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fingerprint);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfUserFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfUnits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "units");
        final int _columnIndexOfBaseMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseMap");
        final int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
        final int _columnIndexOfCreationTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationTimestamp");
        final int _columnIndexOfSoftwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "softwareVersion");
        final Project _result;
        // As in getProject, only the first matching row is read, and no match returns null.
        if (_stmt.step()) {
          final Project _tmp;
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
          final String _tmpUserFingerprint;
          if (_stmt.isNull(_columnIndexOfUserFingerprint)) {
            _tmpUserFingerprint = null;
          } else {
            _tmpUserFingerprint = _stmt.getText(_columnIndexOfUserFingerprint);
          }
          // The same order of steps as in the other reads: the constructor for three fields, then
          // setters for the other eleven.
          _tmp = new Project(_tmpName,_tmpDescription,_tmpUserFingerprint);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _tmp.setId(_tmpId);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _tmp.setState(_tmpState);
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          _tmp.setUserId(_tmpUserId);
          final int _tmpProjection;
          _tmpProjection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _tmp.setProjection(_tmpProjection);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _tmp.setProjectFingerprint(_tmpProjectFingerprint);
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _tmp.setTimestamp(_tmpTimestamp);
          final int _tmpUnits;
          _tmpUnits = (int) (_stmt.getLong(_columnIndexOfUnits));
          _tmp.setUnits(_tmpUnits);
          final int _tmpBaseMap;
          _tmpBaseMap = (int) (_stmt.getLong(_columnIndexOfBaseMap));
          _tmp.setBaseMap(_tmpBaseMap);
          final String _tmpLocalPath;
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null;
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _tmp.setLocalPath(_tmpLocalPath);
          final String _tmpCreationTimestamp;
          if (_stmt.isNull(_columnIndexOfCreationTimestamp)) {
            _tmpCreationTimestamp = null;
          } else {
            _tmpCreationTimestamp = _stmt.getText(_columnIndexOfCreationTimestamp);
          }
          _tmp.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmpSoftwareVersion;
          if (_stmt.isNull(_columnIndexOfSoftwareVersion)) {
            _tmpSoftwareVersion = null;
          } else {
            _tmpSoftwareVersion = _stmt.getText(_columnIndexOfSoftwareVersion);
          }
          _tmp.setSoftwareVersion(_tmpSoftwareVersion);
          _result = _tmp;
        } else {
          _result = null;
        }
        // Returned straight to the caller, so the @Nullable result is null whenever no project has
        // the given fingerprint.
        return _result;
      } finally {
        // The statement is closed even if building the Project throws.
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<UserFingerprintTuple> getAllUserFingerprintsSynchronous() {
    // GROUP BY yields one row for each distinct userFingerprint. SQLite puts all NULLs in one
    // group. For example, rows holding a, a, b and NULL give three tuples: a, b and null.
    final String _sql = "SELECT userFingerprint FROM project_table GROUP BY userFingerprint";
    // A blocking read on a read-only connection without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final List<UserFingerprintTuple> _result = new ArrayList<UserFingerprintTuple>();
        while (_stmt.step()) {
          final UserFingerprintTuple _item;
          _item = new UserFingerprintTuple();
          // The query selects only one column, so index 0 is read directly and no lookup by name
          // is needed.
          if (_stmt.isNull(0)) {
            _item.userFingerprint = null;
          } else {
            _item.userFingerprint = _stmt.getText(0);
          }
          _result.add(_item);
        }
        // An empty table gives an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<Project> getAllProjectsSynchronous() {
    // ORDER BY id DESC returns the highest id first, unlike getAllProjectsForUser, which orders by
    // timestamp. No user filter is applied, so every row in the table is returned.
    final String _sql = "SELECT * FROM project_table ORDER BY id DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfUserFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final int _columnIndexOfUnits = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "units");
        final int _columnIndexOfBaseMap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseMap");
        final int _columnIndexOfLocalPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localPath");
        final int _columnIndexOfCreationTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "creationTimestamp");
        final int _columnIndexOfSoftwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "softwareVersion");
        final List<Project> _result = new ArrayList<Project>();
        // Each row becomes a Project through the same constructor-then-setters steps used by the
        // other reads.
        while (_stmt.step()) {
          final Project _item;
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
          final String _tmpUserFingerprint;
          if (_stmt.isNull(_columnIndexOfUserFingerprint)) {
            _tmpUserFingerprint = null;
          } else {
            _tmpUserFingerprint = _stmt.getText(_columnIndexOfUserFingerprint);
          }
          _item = new Project(_tmpName,_tmpDescription,_tmpUserFingerprint);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setId(_tmpId);
          final int _tmpState;
          _tmpState = (int) (_stmt.getLong(_columnIndexOfState));
          _item.setState(_tmpState);
          final int _tmpUserId;
          _tmpUserId = (int) (_stmt.getLong(_columnIndexOfUserId));
          _item.setUserId(_tmpUserId);
          final int _tmpProjection;
          _tmpProjection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.setProjection(_tmpProjection);
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          final long _tmpTimestamp;
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          _item.setTimestamp(_tmpTimestamp);
          final int _tmpUnits;
          _tmpUnits = (int) (_stmt.getLong(_columnIndexOfUnits));
          _item.setUnits(_tmpUnits);
          final int _tmpBaseMap;
          _tmpBaseMap = (int) (_stmt.getLong(_columnIndexOfBaseMap));
          _item.setBaseMap(_tmpBaseMap);
          final String _tmpLocalPath;
          if (_stmt.isNull(_columnIndexOfLocalPath)) {
            _tmpLocalPath = null;
          } else {
            _tmpLocalPath = _stmt.getText(_columnIndexOfLocalPath);
          }
          _item.setLocalPath(_tmpLocalPath);
          final String _tmpCreationTimestamp;
          if (_stmt.isNull(_columnIndexOfCreationTimestamp)) {
            _tmpCreationTimestamp = null;
          } else {
            _tmpCreationTimestamp = _stmt.getText(_columnIndexOfCreationTimestamp);
          }
          _item.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmpSoftwareVersion;
          if (_stmt.isNull(_columnIndexOfSoftwareVersion)) {
            _tmpSoftwareVersion = null;
          } else {
            _tmpSoftwareVersion = _stmt.getText(_columnIndexOfSoftwareVersion);
          }
          _item.setSoftwareVersion(_tmpSoftwareVersion);
          _result.add(_item);
        }
        // An empty list is returned when the table has no rows.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(@NonNull final String projectFingerprint) {
    // Removes every row whose projectFingerprint matches, not just the first one. A null argument
    // binds NULL and deletes nothing, because projectFingerprint = NULL is never true.
    final String _sql = "DELETE FROM project_table WHERE projectFingerprint=?";
    // Runs on a writable connection inside a transaction, so a failure leaves the table unchanged.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // A single step() runs the DELETE. It returns no rows, and the number removed is not
        // reported.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void claimProjects(@NonNull final String userFingerprint) {
    // Gives every row whose userFingerprint IS NULL the supplied fingerprint and leaves rows that
    // already have an owner unchanged. For example, three rows with NULL and two with x become
    // five rows: three with the new value and two still x. Passing null would set NULL where it is
    // already NULL, so no row changes.
    final String _sql = "UPDATE project_table SET userFingerprint=? WHERE userFingerprint IS NULL";
    // A write inside a transaction, so either all unowned rows are claimed or none are.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userFingerprint);
        }
        // One step() runs the UPDATE for every matching row.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column is bound and read as plain long or text, so no
    // type converters are needed.
    return Collections.emptyList();
  }
}
