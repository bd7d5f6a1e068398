/*
 * Stores and reads survey points in project_point_table through Room, mapping each ProjectPoint
 * field to one of 35 columns. Writes go through two adapters built once in the constructor, one
 * for inserts and one for updates. Each adapter pairs an SQL string with a bind method whose
 * parameter positions must follow that string's column order. Every public write blocks the
 * calling thread inside a write transaction on the shared database. Reads either block and return
 * a one-off list, or return LiveData that reruns its query whenever the table changes. Both read
 * paths repeat the same row-to-object mapping, so a schema change must be made in both column
 * lookups, both bind methods and both SQL strings.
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

/**
 * Implements ProjectPointDao against a single RoomDatabase and keeps no per-call state beyond the
 * two adapters, so one instance serves repeated calls.
 */
@SuppressWarnings({"unchecked", "deprecation","removal"})
public final class ProjectPointDao_Impl implements ProjectPointDao {
  // Database that every call runs on; its blocking helper and invalidation tracker supply
  // connections, transactions and change notification.
  private final RoomDatabase __db;

  // Insert statement for ProjectPoint, reused across calls. INSERT OR ABORT makes a row that
  // breaks a table constraint, such as a repeated id, fail with an exception instead of being
  // skipped or replacing the stored row.
  private final EntityInsertAdapter<ProjectPoint> __insertAdapterOfProjectPoint;

  // Update adapter that matches the target row by id; a point whose id has no stored row changes
  // nothing.
  private final EntityDeleteOrUpdateAdapter<ProjectPoint> __updateAdapterOfProjectPoint;

  // Builds both adapters up front. The database must hold project_point_table with all 35 columns
  // named in the queries, or the first prepared statement fails.
  public ProjectPointDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProjectPoint = new EntityInsertAdapter<ProjectPoint>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter 1 is wrapped in nullif(?, 0). An entity whose id is still 0 is written with a
        // NULL id, leaving the key to the table definition. Any other id, for example 12, is
        // stored as given and aborts if row 12 already exists.
        return "INSERT OR ABORT INTO `project_point_table` (`id`,`name`,`description`,`code`,`age`,`latitude`,`longitude`,`altitude`,`devX`,`devY`,`devZ`,`baseId`,`pointIndex`,`state`,`projectFingerprint`,`quality`,`usedSatellites`,`totalSatellites`,`instrumentHeight`,`positionTimestamp`,`equipmentType`,`equipmentSerialNo`,`connectionType`,`connectionServer`,`connectionMountPoint`,`latitudeCompensated`,`longitudeCompensated`,`altitudeCompensated`,`tiltState`,`baseDistance`,`numSamples`,`hdop`,`vdop`,`pdop`,`codeProperties`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPoint entity) {
        // Parameter positions here follow the column list above one for one, from id at 1 to
        // codeProperties at 35. Adding or reordering a column means changing the SQL and this
        // method together.
        statement.bindLong(1, entity.getId());
        // Each nullable text field binds SQL NULL when absent, because bindText needs a real
        // string. Primitive fields such as age and the coordinates always bind their value, so a
        // default 0 is stored rather than NULL.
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
        if (entity.getCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCode());
        }
        statement.bindLong(5, entity.getAge());
        // Latitude, longitude and altitude bind as doubles. devX to devZ and the later float-typed
        // fields widen to double for storage and are narrowed back to float when read.
        statement.bindDouble(6, entity.getLatitude());
        statement.bindDouble(7, entity.getLongitude());
        statement.bindDouble(8, entity.getAltitude());
        statement.bindDouble(9, entity.getDevX());
        statement.bindDouble(10, entity.getDevY());
        statement.bindDouble(11, entity.getDevZ());
        if (entity.getBaseId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getBaseId());
        }
        // pointIndex and state bind as integers. The read queries select only rows with state 0,
        // so the value stored here decides whether getActivePoints sees the point.
        statement.bindLong(13, entity.getPointIndex());
        statement.bindLong(14, entity.getState());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getProjectFingerprint());
        }
        // Quality and the two satellite counts widen from int to long without loss.
        statement.bindLong(16, entity.getQuality());
        statement.bindLong(17, entity.getUsedSatellites());
        statement.bindLong(18, entity.getTotalSatellites());
        statement.bindDouble(19, entity.getInstrumentHeight());
        if (entity.getPositionTimestamp() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getPositionTimestamp());
        }
        if (entity.getEquipmentType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getEquipmentType());
        }
        if (entity.getEquipmentSerialNo() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getEquipmentSerialNo());
        }
        if (entity.getConnectionType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getConnectionType());
        }
        if (entity.getConnectionServer() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getConnectionServer());
        }
        if (entity.getConnectionMountPoint() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getConnectionMountPoint());
        }
        // The compensated coordinates are stored as full doubles, alongside the raw latitude,
        // longitude and altitude bound above.
        statement.bindDouble(26, entity.getLatitudeCompensated());
        statement.bindDouble(27, entity.getLongitudeCompensated());
        statement.bindDouble(28, entity.getAltitudeCompensated());
        statement.bindLong(29, entity.getTiltState());
        statement.bindDouble(30, entity.getBaseDistance());
        statement.bindLong(31, entity.getNumSamples());
        statement.bindDouble(32, entity.getHdop());
        statement.bindDouble(33, entity.getVdop());
        statement.bindDouble(34, entity.getPdop());
        // codeProperties is the last placeholder, 35, matching the 35 question marks in the VALUES
        // list.
        if (entity.getCodeProperties() == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, entity.getCodeProperties());
        }
      }
    };
    this.__updateAdapterOfProjectPoint = new EntityDeleteOrUpdateAdapter<ProjectPoint>() {
      @Override
      @NonNull
      protected String createQuery() {
        // SET rewrites every column, id included, from the entity, and WHERE id = ? picks the row.
        // Both id positions read the same getter, so this statement never changes a row's key.
        return "UPDATE OR ABORT `project_point_table` SET `id` = ?,`name` = ?,`description` = ?,`code` = ?,`age` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`devX` = ?,`devY` = ?,`devZ` = ?,`baseId` = ?,`pointIndex` = ?,`state` = ?,`projectFingerprint` = ?,`quality` = ?,`usedSatellites` = ?,`totalSatellites` = ?,`instrumentHeight` = ?,`positionTimestamp` = ?,`equipmentType` = ?,`equipmentSerialNo` = ?,`connectionType` = ?,`connectionServer` = ?,`connectionMountPoint` = ?,`latitudeCompensated` = ?,`longitudeCompensated` = ?,`altitudeCompensated` = ?,`tiltState` = ?,`baseDistance` = ?,`numSamples` = ?,`hdop` = ?,`vdop` = ?,`pdop` = ?,`codeProperties` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectPoint entity) {
        // Positions 1 to 35 mirror the insert binding exactly. Unlike the insert, id binds as a
        // plain value with no nullif, so an entity with id 0 targets a stored row with key 0.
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
        if (entity.getCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCode());
        }
        statement.bindLong(5, entity.getAge());
        statement.bindDouble(6, entity.getLatitude());
        statement.bindDouble(7, entity.getLongitude());
        statement.bindDouble(8, entity.getAltitude());
        statement.bindDouble(9, entity.getDevX());
        statement.bindDouble(10, entity.getDevY());
        statement.bindDouble(11, entity.getDevZ());
        if (entity.getBaseId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getBaseId());
        }
        statement.bindLong(13, entity.getPointIndex());
        statement.bindLong(14, entity.getState());
        if (entity.getProjectFingerprint() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getProjectFingerprint());
        }
        statement.bindLong(16, entity.getQuality());
        statement.bindLong(17, entity.getUsedSatellites());
        statement.bindLong(18, entity.getTotalSatellites());
        statement.bindDouble(19, entity.getInstrumentHeight());
        if (entity.getPositionTimestamp() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getPositionTimestamp());
        }
        if (entity.getEquipmentType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getEquipmentType());
        }
        if (entity.getEquipmentSerialNo() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getEquipmentSerialNo());
        }
        if (entity.getConnectionType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.getConnectionType());
        }
        if (entity.getConnectionServer() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getConnectionServer());
        }
        if (entity.getConnectionMountPoint() == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.getConnectionMountPoint());
        }
        statement.bindDouble(26, entity.getLatitudeCompensated());
        statement.bindDouble(27, entity.getLongitudeCompensated());
        statement.bindDouble(28, entity.getAltitudeCompensated());
        statement.bindLong(29, entity.getTiltState());
        statement.bindDouble(30, entity.getBaseDistance());
        statement.bindLong(31, entity.getNumSamples());
        statement.bindDouble(32, entity.getHdop());
        statement.bindDouble(33, entity.getVdop());
        statement.bindDouble(34, entity.getPdop());
        if (entity.getCodeProperties() == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, entity.getCodeProperties());
        }
        // Parameter 36 is the WHERE key. It must equal the id bound at position 1; otherwise the
        // matched row would be moved to a different key.
        statement.bindLong(36, entity.getId());
      }
    };
  }

  // Runs on the calling thread in a write transaction. A constraint failure surfaces as an
  // exception, and the transaction is rolled back.
  @Override
  public void insert(final ProjectPoint record) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPoint.insert(_connection, record);
      return null;
    });
  }

  @Override
  public void insert(final List<ProjectPoint> recordList) {
    // The whole list shares one transaction, so if any record fails to insert, none of the list is
    // kept. An empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfProjectPoint.insert(_connection, recordList);
      return null;
    });
  }

  @Override
  public void update(final ProjectPoint record) {
    // Blocking write in a transaction. The changed-row count from handle is not used here, so
    // updating a point that was never stored passes without notice.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __updateAdapterOfProjectPoint.handle(_connection, record);
      return null;
    });
  }

  @Override
  public LiveData<List<ProjectPoint>> getActivePoints(final String projectFingerprint) {
    // Returns only rows of one project with state 0, in ascending id order.
    final String _sql = "SELECT * FROM project_point_table WHERE projectFingerprint=? AND state=0 ORDER BY id";
    // The tracker watches project_point_table and reruns this lambda after each change to it,
    // posting a fresh list to observers. The false flag reads outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_point_table"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds SQL NULL. Because projectFingerprint = NULL is never true in
        // SQL, the result is an empty list, not the rows that lack a fingerprint.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Column positions are looked up by name once per query, before the row loop. Selecting *
        // keeps every name present; a column missing from the table throws here, before any row is
        // read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "altitude");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
        final int _columnIndexOfPointIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quality");
        final int _columnIndexOfUsedSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usedSatellites");
        final int _columnIndexOfTotalSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSatellites");
        final int _columnIndexOfInstrumentHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "instrumentHeight");
        final int _columnIndexOfPositionTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "positionTimestamp");
        final int _columnIndexOfEquipmentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "equipmentType");
        final int _columnIndexOfEquipmentSerialNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "equipmentSerialNo");
        final int _columnIndexOfConnectionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionType");
        final int _columnIndexOfConnectionServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionServer");
        final int _columnIndexOfConnectionMountPoint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionMountPoint");
        final int _columnIndexOfLatitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitudeCompensated");
        final int _columnIndexOfLongitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitudeCompensated");
        final int _columnIndexOfAltitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "altitudeCompensated");
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        // Starts empty and stays empty when no row matches, so observers receive an empty list
        // rather than null.
        final List<ProjectPoint> _result = new ArrayList<ProjectPoint>();
        // Each step moves to the next row and returns false after the last one, ending the loop.
        while (_stmt.step()) {
          final ProjectPoint _item;
          final String _tmpName;
          // Nullable text columns are checked with isNull first, so a stored NULL comes back as a
          // Java null rather than a string.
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
          // Coordinates keep full double precision. A NULL in a numeric column reads as 0 under
          // SQLite's conversion rules.
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude);
          final float _tmpDevX;
          // devX to devZ are read as doubles and narrowed to float, so a stored 0.1234567890 comes
          // back as about 0.12345679.
          _tmpDevX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          final float _tmpDevY;
          _tmpDevY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          final float _tmpDevZ;
          _tmpDevZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          // The constructor takes only name, description, the three coordinates and the three dev
          // values. Every other column, id included, is applied afterwards through setters.
          _item = new ProjectPoint(_tmpName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpDevX,_tmpDevY,_tmpDevZ);
          // The id is read as long and cast to int. A value past the int range wraps, so
          // 2147483648 would become -2147483648.
          _item.setId((int) (_stmt.getLong(_columnIndexOfId)));
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          _item.setAge((int) (_stmt.getLong(_columnIndexOfAge)));
          final String _tmpBaseId;
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _tmpBaseId = null;
          } else {
            _tmpBaseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.setBaseId(_tmpBaseId);
          _item.setPointIndex((int) (_stmt.getLong(_columnIndexOfPointIndex)));
          // The state is read back even though the query fixes it at 0, so returned objects carry
          // the stored value like every other column.
          _item.setState((int) (_stmt.getLong(_columnIndexOfState)));
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          _item.setQuality((int) (_stmt.getLong(_columnIndexOfQuality)));
          _item.setUsedSatellites((int) (_stmt.getLong(_columnIndexOfUsedSatellites)));
          _item.setTotalSatellites((int) (_stmt.getLong(_columnIndexOfTotalSatellites)));
          // Instrument height is narrowed from double to float, as devX to devZ are.
          _item.setInstrumentHeight((float) (_stmt.getDouble(_columnIndexOfInstrumentHeight)));
          final String _tmpPositionTimestamp;
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _tmpPositionTimestamp = null;
          } else {
            _tmpPositionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          _item.setPositionTimestamp(_tmpPositionTimestamp);
          final String _tmpEquipmentType;
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _tmpEquipmentType = null;
          } else {
            _tmpEquipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          _item.setEquipmentType(_tmpEquipmentType);
          final String _tmpEquipmentSerialNo;
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _tmpEquipmentSerialNo = null;
          } else {
            _tmpEquipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          _item.setEquipmentSerialNo(_tmpEquipmentSerialNo);
          final String _tmpConnectionType;
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _tmpConnectionType = null;
          } else {
            _tmpConnectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          _item.setConnectionType(_tmpConnectionType);
          final String _tmpConnectionServer;
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _tmpConnectionServer = null;
          } else {
            _tmpConnectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          _item.setConnectionServer(_tmpConnectionServer);
          final String _tmpConnectionMountPoint;
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _tmpConnectionMountPoint = null;
          } else {
            _tmpConnectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.setConnectionMountPoint(_tmpConnectionMountPoint);
          // Compensated coordinates are set as doubles with no narrowing, unlike the dev and dop
          // values.
          _item.setLatitudeCompensated(_stmt.getDouble(_columnIndexOfLatitudeCompensated));
          _item.setLongitudeCompensated(_stmt.getDouble(_columnIndexOfLongitudeCompensated));
          _item.setAltitudeCompensated(_stmt.getDouble(_columnIndexOfAltitudeCompensated));
          _item.setTiltState((int) (_stmt.getLong(_columnIndexOfTiltState)));
          _item.setBaseDistance(_stmt.getDouble(_columnIndexOfBaseDistance));
          _item.setNumSamples((int) (_stmt.getLong(_columnIndexOfNumSamples)));
          // The three dop values are narrowed from double to float.
          _item.setHdop((float) (_stmt.getDouble(_columnIndexOfHdop)));
          _item.setVdop((float) (_stmt.getDouble(_columnIndexOfVdop)));
          _item.setPdop((float) (_stmt.getDouble(_columnIndexOfPdop)));
          final String _tmpCodeProperties;
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _tmpCodeProperties = null;
          } else {
            _tmpCodeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.setCodeProperties(_tmpCodeProperties);
          // Rows are appended in step order, which the ORDER BY clause makes ascending id.
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws partway through.
        _stmt.close();
      }
    });
  }

  @Override
  public List<ProjectPoint> getAllPointsSynchronous(final String projectFingerprint) {
    // Uses the same SQL as getActivePoints, so this list also holds only the project's rows with
    // state 0, ordered by id.
    final String _sql = "SELECT * FROM project_point_table WHERE projectFingerprint=? AND state=0 ORDER BY id";
    // Runs read-only and outside a transaction, blocking the calling thread until the list is
    // built. The result is a one-time snapshot that later table changes do not update.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in getActivePoints, a null fingerprint matches no row and yields an empty list.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // This mapping duplicates the one in getActivePoints column for column, and changes to
        // either must be copied to the other.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfAltitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "altitude");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
        final int _columnIndexOfPointIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pointIndex");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quality");
        final int _columnIndexOfUsedSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usedSatellites");
        final int _columnIndexOfTotalSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "totalSatellites");
        final int _columnIndexOfInstrumentHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "instrumentHeight");
        final int _columnIndexOfPositionTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "positionTimestamp");
        final int _columnIndexOfEquipmentType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "equipmentType");
        final int _columnIndexOfEquipmentSerialNo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "equipmentSerialNo");
        final int _columnIndexOfConnectionType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionType");
        final int _columnIndexOfConnectionServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionServer");
        final int _columnIndexOfConnectionMountPoint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectionMountPoint");
        final int _columnIndexOfLatitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitudeCompensated");
        final int _columnIndexOfLongitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitudeCompensated");
        final int _columnIndexOfAltitudeCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "altitudeCompensated");
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final List<ProjectPoint> _result = new ArrayList<ProjectPoint>();
        while (_stmt.step()) {
          final ProjectPoint _item;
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
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude);
          final float _tmpDevX;
          // devX to devZ lose precision here exactly as in the LiveData path, through the
          // double-to-float cast.
          _tmpDevX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          final float _tmpDevY;
          _tmpDevY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          final float _tmpDevZ;
          _tmpDevZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          // Built from the same eight constructor values, with the remaining columns set one by
          // one below.
          _item = new ProjectPoint(_tmpName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpDevX,_tmpDevY,_tmpDevZ);
          // The same long-to-int cast applies to the id here as in getActivePoints.
          _item.setId((int) (_stmt.getLong(_columnIndexOfId)));
          final String _tmpCode;
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode);
          }
          _item.setCode(_tmpCode);
          _item.setAge((int) (_stmt.getLong(_columnIndexOfAge)));
          final String _tmpBaseId;
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _tmpBaseId = null;
          } else {
            _tmpBaseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.setBaseId(_tmpBaseId);
          _item.setPointIndex((int) (_stmt.getLong(_columnIndexOfPointIndex)));
          // Reads the stored state, which the WHERE clause limits to 0 for every returned row.
          _item.setState((int) (_stmt.getLong(_columnIndexOfState)));
          final String _tmpProjectFingerprint;
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _tmpProjectFingerprint = null;
          } else {
            _tmpProjectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.setProjectFingerprint(_tmpProjectFingerprint);
          _item.setQuality((int) (_stmt.getLong(_columnIndexOfQuality)));
          _item.setUsedSatellites((int) (_stmt.getLong(_columnIndexOfUsedSatellites)));
          _item.setTotalSatellites((int) (_stmt.getLong(_columnIndexOfTotalSatellites)));
          _item.setInstrumentHeight((float) (_stmt.getDouble(_columnIndexOfInstrumentHeight)));
          final String _tmpPositionTimestamp;
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _tmpPositionTimestamp = null;
          } else {
            _tmpPositionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          _item.setPositionTimestamp(_tmpPositionTimestamp);
          final String _tmpEquipmentType;
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _tmpEquipmentType = null;
          } else {
            _tmpEquipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          _item.setEquipmentType(_tmpEquipmentType);
          final String _tmpEquipmentSerialNo;
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _tmpEquipmentSerialNo = null;
          } else {
            _tmpEquipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          _item.setEquipmentSerialNo(_tmpEquipmentSerialNo);
          final String _tmpConnectionType;
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _tmpConnectionType = null;
          } else {
            _tmpConnectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          _item.setConnectionType(_tmpConnectionType);
          final String _tmpConnectionServer;
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _tmpConnectionServer = null;
          } else {
            _tmpConnectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          _item.setConnectionServer(_tmpConnectionServer);
          final String _tmpConnectionMountPoint;
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _tmpConnectionMountPoint = null;
          } else {
            _tmpConnectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.setConnectionMountPoint(_tmpConnectionMountPoint);
          // Compensated coordinates keep full double precision.
          _item.setLatitudeCompensated(_stmt.getDouble(_columnIndexOfLatitudeCompensated));
          _item.setLongitudeCompensated(_stmt.getDouble(_columnIndexOfLongitudeCompensated));
          _item.setAltitudeCompensated(_stmt.getDouble(_columnIndexOfAltitudeCompensated));
          _item.setTiltState((int) (_stmt.getLong(_columnIndexOfTiltState)));
          _item.setBaseDistance(_stmt.getDouble(_columnIndexOfBaseDistance));
          _item.setNumSamples((int) (_stmt.getLong(_columnIndexOfNumSamples)));
          // The three dop values are narrowed to float, matching getActivePoints.
          _item.setHdop((float) (_stmt.getDouble(_columnIndexOfHdop)));
          _item.setVdop((float) (_stmt.getDouble(_columnIndexOfVdop)));
          _item.setPdop((float) (_stmt.getDouble(_columnIndexOfPdop)));
          final String _tmpCodeProperties;
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _tmpCodeProperties = null;
          } else {
            _tmpCodeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.setCodeProperties(_tmpCodeProperties);
          _result.add(_item);
        }
        // Returns the filled list, or an empty one when the project has no rows in state 0.
        return _result;
      } finally {
        // Closes the statement in finally, so it is released even if a read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public void delete(final String projectFingerprint) {
    // Deletes every row of the project whatever its state, in a write transaction on the calling
    // thread. The statement is prepared inside the block because it needs the connection that the
    // block provides.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM project_point_table WHERE projectFingerprint=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds SQL NULL, which equals no row, so nothing is deleted.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // One step runs the DELETE. The number of removed rows is never read, so deleting an
        // unknown project is not an error.
        _stmt.step();
      } finally {
        // Releases the statement whether or not the delete succeeded.
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list. Every column maps directly to integer, real or text values, so no type
  // converter is needed to build this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
