/*
 * Stores and reads ProjectGeometry records in the SQLite table project_geom_table through Room.
 * The constructor builds three statement adapters, for insert, delete and update, whose bind
 * methods copy entity fields into numbered placeholders; the write methods run those adapters
 * inside a blocking write transaction. The query methods prepare a SELECT, bind their filters,
 * look up each column by name and copy every row into a new ProjectGeometry. They do this either
 * once through a blocking read, or again and again through LiveData that the invalidation tracker
 * refreshes after the table changes. The entity field recordType lives in the column named flags
 * throughout.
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
 * Implements ProjectGeometryDao over one RoomDatabase. The three adapters are created once in the
 * constructor and reused by every write call, while each read method prepares and closes its own
 * statement on every run. The annotation only silences unchecked and deprecation warnings for the
 * class and changes no behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectGeometryDao_Impl implements ProjectGeometryDao {
  // Database that supplies connections for every write, every blocking read and every LiveData
  // query. The invalidation tracker reached through it is what re-runs the observable queries
  // after a write.
  private final RoomDatabase __db;

  // Writes one entity or a list with the 37-column INSERT below. Both insert overloads share it,
  // so a column added to the table must be added to its SQL and to its bind method together, in
  // the same position.
  private final EntityInsertAdapter<ProjectGeometry> __insertAdapterOfProjectGeometry;

  // Removes rows by id only. Every other field of the passed entity is ignored, so an object with
  // only the right id filled in is enough to delete its row.
  private final EntityDeleteOrUpdateAdapter<ProjectGeometry> __deleteAdapterOfProjectGeometry;

  // Rewrites every column of the row whose id matches the entity's id. Nothing is merged, so
  // fields left at default values in the Java object overwrite what is stored.
  private final EntityDeleteOrUpdateAdapter<ProjectGeometry> __updateAdapterOfProjectGeometry;

  // Only stores the database and builds the adapters. No SQL runs here, so a missing table or
  // column shows up only at the first query or write, not at construction.
  public ProjectGeometryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfProjectGeometry = new EntityInsertAdapter<ProjectGeometry>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholder n receives the value bound at index n in bind below, so the column list and
        // the bind calls must stay in the same order; a shift would store values in the wrong
        // columns without an error wherever the types still fit. nullif(?, 0) turns an id of 0
        // into NULL: an entity with id 0 is written with a NULL id, which SQLite replaces with a
        // fresh rowid when id is an INTEGER PRIMARY KEY, while id 17 is stored as 17. OR ABORT
        // makes a constraint conflict throw instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `project_geom_table` (`id`,`name`,`description`,`code`,`color`,`codeProperties`,`flags`,`geomType`,`geom`,`geomCompensated`,`geomTransformed`,`projectFingerprint`,`projection`,`length`,`area`,`age`,`devX`,`devY`,`devZ`,`baseId`,`quality`,`usedSatellites`,`totalSatellites`,`instrumentHeight`,`positionTimestamp`,`equipmentType`,`equipmentSerialNo`,`connectionType`,`connectionServer`,`connectionMountPoint`,`tiltState`,`tiltAngle`,`baseDistance`,`numSamples`,`hdop`,`vdop`,`pdop`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once for each entity it inserts, for single and list inserts alike;
      // it only fills placeholders and never steps the statement itself.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectGeometry entity) {
        // Slot 1 is the id that passes through nullif. bindLong widens the int, and 0 is the value
        // that asks the database for a new key.
        statement.bindLong(1, entity.id);
        // Each reference-typed field follows this pattern: null becomes SQL NULL through bindNull,
        // and anything else is bound as text. An empty string is therefore stored as empty text,
        // not NULL, and reads back as an empty string, not null.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.code == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.code);
        }
        if (entity.color == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.color);
        }
        if (entity.codeProperties == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.codeProperties);
        }
        // recordType is bound at slot 7, the flags column, which is the column every query filters
        // on when it is given a record type. Primitive fields have no null case and are always
        // bound.
        statement.bindLong(7, entity.recordType);
        statement.bindLong(8, entity.geomType);
        if (entity.geom == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.geom);
        }
        if (entity.geomCompensated == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.geomCompensated);
        }
        if (entity.geomTransformed == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.geomTransformed);
        }
        if (entity.projectFingerprint == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.projectFingerprint);
        }
        // projection is an int stored as an integer. The length and area values after it are bound
        // as doubles with full precision.
        statement.bindLong(13, entity.projection);
        statement.bindDouble(14, entity.length);
        statement.bindDouble(15, entity.area);
        statement.bindLong(16, entity.age);
        // devX, devY and devZ are floats widened to double when bound, and reads narrow them back
        // to float. A value stored through this adapter therefore comes back as the same float.
        statement.bindDouble(17, entity.devX);
        statement.bindDouble(18, entity.devY);
        statement.bindDouble(19, entity.devZ);
        // baseId is a string field, so it takes the nullable-text path and not bindLong, even
        // though the fields around it are numeric.
        if (entity.baseId == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.baseId);
        }
        // quality and the two satellite counts are ints bound as integers. Reads cast the stored
        // long back to int, which leaves values within int range unchanged.
        statement.bindLong(21, entity.quality);
        statement.bindLong(22, entity.usedSatellites);
        statement.bindLong(23, entity.totalSatellites);
        // instrumentHeight is a float widened to double for binding, like the deviation values
        // above.
        statement.bindDouble(24, entity.instrumentHeight);
        // positionTimestamp is kept as text, so its format is whatever the caller stored. This
        // layer neither parses nor checks it.
        if (entity.positionTimestamp == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.positionTimestamp);
        }
        if (entity.equipmentType == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.equipmentType);
        }
        if (entity.equipmentSerialNo == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.equipmentSerialNo);
        }
        if (entity.connectionType == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.connectionType);
        }
        if (entity.connectionServer == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.connectionServer);
        }
        if (entity.connectionMountPoint == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.connectionMountPoint);
        }
        // tiltState and numSamples are integer slots. tiltAngle, baseDistance and the three
        // dilution values are real slots, and the read side shows that baseDistance is the only
        // one of them that stays a double in the entity.
        statement.bindLong(31, entity.tiltState);
        statement.bindDouble(32, entity.tiltAngle);
        statement.bindDouble(33, entity.baseDistance);
        statement.bindLong(34, entity.numSamples);
        statement.bindDouble(35, entity.hdop);
        statement.bindDouble(36, entity.vdop);
        statement.bindDouble(37, entity.pdop);
      }
    };
    // Delete adapter: its one placeholder is filled from entity.id, and handle or handleMultiple
    // run it once for each entity passed in.
    this.__deleteAdapterOfProjectGeometry = new EntityDeleteOrUpdateAdapter<ProjectGeometry>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone. An id with no row deletes nothing and raises no error.
        return "DELETE FROM `project_geom_table` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectGeometry entity) {
        statement.bindLong(1, entity.id);
      }
    };
    // Update adapter: bind fills the 37 SET values and then the id again for the WHERE clause, 38
    // placeholders in all.
    this.__updateAdapterOfProjectGeometry = new EntityDeleteOrUpdateAdapter<ProjectGeometry>() {
      @Override
      @NonNull
      protected String createQuery() {
        // SET lists id as well, but it receives the same value that the WHERE clause matches on,
        // so an update cannot move a row to a new key: an entity with id 5 runs SET id = 5 ...
        // WHERE id = 5. OR ABORT turns a constraint conflict into an exception, and a missing row
        // is left unchanged without an error.
        return "UPDATE OR ABORT `project_geom_table` SET `id` = ?,`name` = ?,`description` = ?,`code` = ?,`color` = ?,`codeProperties` = ?,`flags` = ?,`geomType` = ?,`geom` = ?,`geomCompensated` = ?,`geomTransformed` = ?,`projectFingerprint` = ?,`projection` = ?,`length` = ?,`area` = ?,`age` = ?,`devX` = ?,`devY` = ?,`devZ` = ?,`baseId` = ?,`quality` = ?,`usedSatellites` = ?,`totalSatellites` = ?,`instrumentHeight` = ?,`positionTimestamp` = ?,`equipmentType` = ?,`equipmentSerialNo` = ?,`connectionType` = ?,`connectionServer` = ?,`connectionMountPoint` = ?,`tiltState` = ?,`tiltAngle` = ?,`baseDistance` = ?,`numSamples` = ?,`hdop` = ?,`vdop` = ?,`pdop` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ProjectGeometry entity) {
        // Slots 1 to 37 mirror the insert bind exactly, except that id is bound as given with no
        // nullif. An entity with id 0 therefore targets a row whose id is 0.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.code == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.code);
        }
        if (entity.color == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.color);
        }
        if (entity.codeProperties == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.codeProperties);
        }
        // As in the insert, recordType goes to the flags column at slot 7.
        statement.bindLong(7, entity.recordType);
        statement.bindLong(8, entity.geomType);
        if (entity.geom == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.geom);
        }
        if (entity.geomCompensated == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.geomCompensated);
        }
        if (entity.geomTransformed == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.geomTransformed);
        }
        if (entity.projectFingerprint == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.projectFingerprint);
        }
        statement.bindLong(13, entity.projection);
        statement.bindDouble(14, entity.length);
        statement.bindDouble(15, entity.area);
        statement.bindLong(16, entity.age);
        statement.bindDouble(17, entity.devX);
        statement.bindDouble(18, entity.devY);
        statement.bindDouble(19, entity.devZ);
        if (entity.baseId == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.baseId);
        }
        statement.bindLong(21, entity.quality);
        statement.bindLong(22, entity.usedSatellites);
        statement.bindLong(23, entity.totalSatellites);
        statement.bindDouble(24, entity.instrumentHeight);
        if (entity.positionTimestamp == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.positionTimestamp);
        }
        if (entity.equipmentType == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.equipmentType);
        }
        if (entity.equipmentSerialNo == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.equipmentSerialNo);
        }
        if (entity.connectionType == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.connectionType);
        }
        if (entity.connectionServer == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.connectionServer);
        }
        if (entity.connectionMountPoint == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.connectionMountPoint);
        }
        statement.bindLong(31, entity.tiltState);
        statement.bindDouble(32, entity.tiltAngle);
        statement.bindDouble(33, entity.baseDistance);
        statement.bindLong(34, entity.numSamples);
        statement.bindDouble(35, entity.hdop);
        statement.bindDouble(36, entity.vdop);
        statement.bindDouble(37, entity.pdop);
        // Slot 38 is the WHERE id. It must stay last because it is the final placeholder in the
        // UPDATE text.
        statement.bindLong(38, entity.id);
      }
    };
  }

  // Blocking write: performBlocking is called with read-only false and transaction true. The
  // insert therefore runs on a writable connection inside a transaction, and the calling thread
  // waits until it finishes.
  @Override
  public void insert(final ProjectGeometry pointsDb) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Nothing is returned, so a key that the database picks for an id of 0 is not reported back,
      // and the passed object keeps id 0 after the call.
      __insertAdapterOfProjectGeometry.insert(_connection, pointsDb);
      return null;
    });
  }

  // Inserts the whole list inside one write transaction, with the same INSERT statement as the
  // single-entity overload.
  @Override
  public void insert(final List<ProjectGeometry> geomList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Because the call runs inside a transaction, an exception from any element, such as an
      // abort on a duplicate key, rolls back the elements already inserted by this call. An empty
      // list writes nothing.
      __insertAdapterOfProjectGeometry.insert(_connection, geomList);
      return null;
    });
  }

  // Deletes the row whose id equals project.id inside a write transaction.
  @Override
  public void delete(final ProjectGeometry project) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle returns the number of rows removed, here 0 or 1. It is dropped, so callers cannot
      // tell a deleted row from one that was never there.
      __deleteAdapterOfProjectGeometry.handle(_connection, project);
      return null;
    });
  }

  // Deletes each listed entity by id within one transaction. Either every matching row goes, or,
  // when an exception occurs, none do.
  @Override
  public void delete(final List<ProjectGeometry> geomList) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Duplicate ids in the list do no harm: the second delete of the same id matches nothing.
      __deleteAdapterOfProjectGeometry.handleMultiple(_connection, geomList);
      return null;
    });
  }

  // Overwrites the stored row with the entity's current fields inside a write transaction. A
  // caller that wants to change one field must read the row first and pass the full object back.
  @Override
  public void update(final ProjectGeometry pointsDb) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The count of changed rows is discarded, so updating an entity whose id is not in the table
      // finishes without error and changes nothing.
      __updateAdapterOfProjectGeometry.handle(_connection, pointsDb);
      return null;
    });
  }

  // Observable lookup by id. The returned LiveData runs the SELECT on a background thread when it
  // becomes active, and again whenever a write invalidates project_geom_table; it emits the row or
  // null.
  @Override
  public LiveData<ProjectGeometry> get(final int projectGeomId) {
    // SELECT * takes its column positions from the table definition, so each column is found by
    // name below instead of by a fixed index.
    final String _sql = "SELECT * FROM project_geom_table WHERE id=?";
    // Only project_geom_table is watched. The false argument runs the query without a surrounding
    // transaction, which is enough for a single statement.
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_geom_table"},
        false, (_connection) -> {
      // A new statement is prepared on each run of the lambda, because the LiveData may run it
      // many times and each run closes its statement in the finally block.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // projectGeomId is an int widened to long for the comparison with the integer id column.
        _stmt.bindLong(_argIndex, projectGeomId);
        // getColumnIndexOrThrow throws if the named column is absent from the result, for example
        // after a column is renamed, instead of reading a wrong position.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        // The recordType field is read from the flags column. The Java name and the column name
        // differ, so a search for recordType in the SQL finds nothing.
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        // _result is assigned on both branches so it can stay final. At most one row is read, even
        // if several rows shared the id.
        final ProjectGeometry _result;
        // step returns false when no row matched, which leads to the null below.
        if (_stmt.step()) {
          _result = new ProjectGeometry();
          // The id is read as a long and narrowed to int. Values written through the adapters fit,
          // because they came from an int field.
          _result.id = (int) (_stmt.getLong(_columnIndexOfId));
          // isNull is checked before getText so that a SQL NULL comes back as Java null and not as
          // whatever getText returns for a NULL column.
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _result.description = null;
          } else {
            _result.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _result.code = null;
          } else {
            _result.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _result.color = null;
          } else {
            _result.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _result.codeProperties = null;
          } else {
            _result.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          // recordType and geomType have no null check; a NULL stored in either column would read
          // back as 0 from getLong.
          _result.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _result.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _result.geom = null;
          } else {
            _result.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _result.geomCompensated = null;
          } else {
            _result.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _result.geomTransformed = null;
          } else {
            _result.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _result.projectFingerprint = null;
          } else {
            _result.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _result.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          // length and area stay double from write to read, so they keep full precision, unlike
          // the float fields below.
          _result.length = _stmt.getDouble(_columnIndexOfLength);
          _result.area = _stmt.getDouble(_columnIndexOfArea);
          _result.age = (int) (_stmt.getLong(_columnIndexOfAge));
          // The deviation values are narrowed from double to float. A value with more precision
          // than a float holds, such as one written by other SQL, loses digits, while values
          // written from the float fields come back unchanged.
          _result.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _result.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _result.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _result.baseId = null;
          } else {
            _result.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _result.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _result.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _result.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _result.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _result.positionTimestamp = null;
          } else {
            _result.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _result.equipmentType = null;
          } else {
            _result.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _result.equipmentSerialNo = null;
          } else {
            _result.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _result.connectionType = null;
          } else {
            _result.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _result.connectionServer = null;
          } else {
            _result.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _result.connectionMountPoint = null;
          } else {
            _result.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _result.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _result.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          // baseDistance is the one double among the trailing numeric fields and is read without
          // narrowing.
          _result.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _result.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _result.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _result.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _result.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
        } else {
          // No row: the LiveData emits null, so observers must handle a geometry that is missing
          // or has been deleted.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or step throws, so a
        // failed run does not leave it open.
        _stmt.close();
      }
    });
  }

  // Observes all geometries of one project. The list is re-queried after any change to
  // project_geom_table, including changes to rows of other projects, because invalidation is
  // tracked per table, not per row.
  @Override
  public LiveData<List<ProjectGeometry>> getAll(final String projectFingerprint) {
    final String _sql = "SELECT * FROM project_geom_table WHERE projectFingerprint=?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_geom_table"}, false,
        (_connection) -> {
      // The projectFingerprint captured by this lambda is fixed for the LiveData's lifetime. To
      // observe another project, call getAll again and observe the new LiveData.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint binds SQL NULL, and projectFingerprint = NULL is never true in SQL.
        // The list is therefore empty; it does not hold rows whose fingerprint is null.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Column indexes are found once per run, before stepping, so the loop below only reads by
        // index.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        // The list starts empty and is returned even when nothing matched, so observers get an
        // empty list, never null.
        final List<ProjectGeometry> _result = new ArrayList<ProjectGeometry>();
        // Rows arrive in whatever order SQLite produces, since the query has no ORDER BY.
        while (_stmt.step()) {
          final ProjectGeometry _item;
          _item = new ProjectGeometry();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.color = null;
          } else {
            _item.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _item.codeProperties = null;
          } else {
            _item.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _item.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _item.geom = null;
          } else {
            _item.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _item.geomCompensated = null;
          } else {
            _item.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _item.geomTransformed = null;
          } else {
            _item.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _item.projectFingerprint = null;
          } else {
            _item.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.length = _stmt.getDouble(_columnIndexOfLength);
          _item.area = _stmt.getDouble(_columnIndexOfArea);
          _item.age = (int) (_stmt.getLong(_columnIndexOfAge));
          _item.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _item.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _item.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _item.baseId = null;
          } else {
            _item.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _item.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _item.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _item.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _item.positionTimestamp = null;
          } else {
            _item.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _item.equipmentType = null;
          } else {
            _item.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _item.equipmentSerialNo = null;
          } else {
            _item.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _item.connectionType = null;
          } else {
            _item.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _item.connectionServer = null;
          } else {
            _item.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _item.connectionMountPoint = null;
          } else {
            _item.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _item.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          _item.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _item.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _item.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _item.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _item.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
          // Each row becomes a fresh object and nothing is cached, so every emission holds new
          // instances.
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same as the one-argument getAll, with an extra filter on the flags column, which holds
  // recordType.
  @Override
  public LiveData<List<ProjectGeometry>> getAll(final String projectFingerprint,
      final int recordType) {
    final String _sql = "SELECT * FROM project_geom_table WHERE projectFingerprint=? AND flags=?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_geom_table"}, false,
        (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // recordType goes to placeholder 2, the flags comparison. The index is set explicitly so
        // that each bind matches its place in the SQL text.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, recordType);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        // The row-to-object mapping below repeats the one in each of the six read methods here. A
        // field added to ProjectGeometry must be added to every copy as well as to both bind
        // methods.
        final List<ProjectGeometry> _result = new ArrayList<ProjectGeometry>();
        while (_stmt.step()) {
          final ProjectGeometry _item;
          _item = new ProjectGeometry();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.color = null;
          } else {
            _item.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _item.codeProperties = null;
          } else {
            _item.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _item.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _item.geom = null;
          } else {
            _item.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _item.geomCompensated = null;
          } else {
            _item.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _item.geomTransformed = null;
          } else {
            _item.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _item.projectFingerprint = null;
          } else {
            _item.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.length = _stmt.getDouble(_columnIndexOfLength);
          _item.area = _stmt.getDouble(_columnIndexOfArea);
          _item.age = (int) (_stmt.getLong(_columnIndexOfAge));
          _item.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _item.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _item.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _item.baseId = null;
          } else {
            _item.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _item.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _item.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _item.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _item.positionTimestamp = null;
          } else {
            _item.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _item.equipmentType = null;
          } else {
            _item.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _item.equipmentSerialNo = null;
          } else {
            _item.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _item.connectionType = null;
          } else {
            _item.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _item.connectionServer = null;
          } else {
            _item.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _item.connectionMountPoint = null;
          } else {
            _item.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _item.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          _item.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _item.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _item.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _item.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _item.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters by project, record type and geometry type together. The method takes geomType before
  // recordType, while the SQL places flags before geomType.
  @Override
  public LiveData<List<ProjectGeometry>> getAllByGeom(final String projectFingerprint,
      final int geomType, final int recordType) {
    final String _sql = "SELECT * FROM project_geom_table WHERE projectFingerprint=? AND flags=? AND geomType=?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_geom_table"}, false,
        (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        // Placeholder 2 is flags, so recordType is bound here even though it is the last
        // parameter. Swapping these two binds would compare each value against the wrong column.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, recordType);
        // geomType fills placeholder 3. Example: getAllByGeom(fp, 2, 1) runs projectFingerprint=fp
        // AND flags=1 AND geomType=2.
        _argIndex = 3;
        _stmt.bindLong(_argIndex, geomType);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        final List<ProjectGeometry> _result = new ArrayList<ProjectGeometry>();
        while (_stmt.step()) {
          final ProjectGeometry _item;
          _item = new ProjectGeometry();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.color = null;
          } else {
            _item.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _item.codeProperties = null;
          } else {
            _item.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _item.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _item.geom = null;
          } else {
            _item.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _item.geomCompensated = null;
          } else {
            _item.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _item.geomTransformed = null;
          } else {
            _item.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _item.projectFingerprint = null;
          } else {
            _item.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.length = _stmt.getDouble(_columnIndexOfLength);
          _item.area = _stmt.getDouble(_columnIndexOfArea);
          _item.age = (int) (_stmt.getLong(_columnIndexOfAge));
          _item.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _item.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _item.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _item.baseId = null;
          } else {
            _item.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _item.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _item.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _item.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _item.positionTimestamp = null;
          } else {
            _item.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _item.equipmentType = null;
          } else {
            _item.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _item.equipmentSerialNo = null;
          } else {
            _item.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _item.connectionType = null;
          } else {
            _item.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _item.connectionServer = null;
          } else {
            _item.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _item.connectionMountPoint = null;
          } else {
            _item.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _item.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          _item.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _item.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _item.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _item.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _item.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Filters by project and geometry type only, so it returns rows of every record type, unlike the
  // three-argument overload, which also pins flags.
  @Override
  public LiveData<List<ProjectGeometry>> getAllByGeom(final String projectFingerprint,
      final int geomType) {
    final String _sql = "SELECT * FROM project_geom_table WHERE projectFingerprint=? AND geomType=?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"project_geom_table"}, false,
        (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        _argIndex = 2;
        // geomType is placeholder 2 here, because this query has no flags condition.
        _stmt.bindLong(_argIndex, geomType);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        final List<ProjectGeometry> _result = new ArrayList<ProjectGeometry>();
        while (_stmt.step()) {
          final ProjectGeometry _item;
          _item = new ProjectGeometry();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.color = null;
          } else {
            _item.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _item.codeProperties = null;
          } else {
            _item.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _item.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _item.geom = null;
          } else {
            _item.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _item.geomCompensated = null;
          } else {
            _item.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _item.geomTransformed = null;
          } else {
            _item.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _item.projectFingerprint = null;
          } else {
            _item.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.length = _stmt.getDouble(_columnIndexOfLength);
          _item.area = _stmt.getDouble(_columnIndexOfArea);
          _item.age = (int) (_stmt.getLong(_columnIndexOfAge));
          _item.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _item.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _item.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _item.baseId = null;
          } else {
            _item.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _item.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _item.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _item.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _item.positionTimestamp = null;
          } else {
            _item.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _item.equipmentType = null;
          } else {
            _item.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _item.equipmentSerialNo = null;
          } else {
            _item.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _item.connectionType = null;
          } else {
            _item.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _item.connectionServer = null;
          } else {
            _item.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _item.connectionMountPoint = null;
          } else {
            _item.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _item.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          _item.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _item.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _item.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _item.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _item.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Non-observable form of getAll(projectFingerprint, recordType). It runs once and returns a
  // snapshot list that later writes do not update.
  @Override
  public List<ProjectGeometry> getAllSynchronous(final String projectFingerprint,
      final int recordType) {
    final String _sql = "SELECT * FROM project_geom_table WHERE projectFingerprint=? AND flags=?";
    // performBlocking with read-only true and transaction false uses a read connection and blocks
    // the calling thread until all rows are read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The binds follow the same order as in the observable getAll with a record type, since
        // both methods use identical SQL.
        int _argIndex = 1;
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, recordType);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "code");
        final int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
        final int _columnIndexOfCodeProperties = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "codeProperties");
        final int _columnIndexOfRecordType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flags");
        final int _columnIndexOfGeomType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomType");
        final int _columnIndexOfGeom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geom");
        final int _columnIndexOfGeomCompensated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomCompensated");
        final int _columnIndexOfGeomTransformed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "geomTransformed");
        final int _columnIndexOfProjectFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projectFingerprint");
        final int _columnIndexOfProjection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "projection");
        final int _columnIndexOfLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "length");
        final int _columnIndexOfArea = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "area");
        final int _columnIndexOfAge = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "age");
        final int _columnIndexOfDevX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devX");
        final int _columnIndexOfDevY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devY");
        final int _columnIndexOfDevZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "devZ");
        final int _columnIndexOfBaseId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseId");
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
        final int _columnIndexOfTiltState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltState");
        final int _columnIndexOfTiltAngle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tiltAngle");
        final int _columnIndexOfBaseDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "baseDistance");
        final int _columnIndexOfNumSamples = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "numSamples");
        final int _columnIndexOfHdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hdop");
        final int _columnIndexOfVdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vdop");
        final int _columnIndexOfPdop = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pdop");
        // An empty list, not null, is returned when nothing matches, including when
        // projectFingerprint is null.
        final List<ProjectGeometry> _result = new ArrayList<ProjectGeometry>();
        while (_stmt.step()) {
          final ProjectGeometry _item;
          _item = new ProjectGeometry();
          _item.id = (int) (_stmt.getLong(_columnIndexOfId));
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _item.description = null;
          } else {
            _item.description = _stmt.getText(_columnIndexOfDescription);
          }
          if (_stmt.isNull(_columnIndexOfCode)) {
            _item.code = null;
          } else {
            _item.code = _stmt.getText(_columnIndexOfCode);
          }
          if (_stmt.isNull(_columnIndexOfColor)) {
            _item.color = null;
          } else {
            _item.color = _stmt.getText(_columnIndexOfColor);
          }
          if (_stmt.isNull(_columnIndexOfCodeProperties)) {
            _item.codeProperties = null;
          } else {
            _item.codeProperties = _stmt.getText(_columnIndexOfCodeProperties);
          }
          _item.recordType = (int) (_stmt.getLong(_columnIndexOfRecordType));
          _item.geomType = (int) (_stmt.getLong(_columnIndexOfGeomType));
          if (_stmt.isNull(_columnIndexOfGeom)) {
            _item.geom = null;
          } else {
            _item.geom = _stmt.getText(_columnIndexOfGeom);
          }
          if (_stmt.isNull(_columnIndexOfGeomCompensated)) {
            _item.geomCompensated = null;
          } else {
            _item.geomCompensated = _stmt.getText(_columnIndexOfGeomCompensated);
          }
          if (_stmt.isNull(_columnIndexOfGeomTransformed)) {
            _item.geomTransformed = null;
          } else {
            _item.geomTransformed = _stmt.getText(_columnIndexOfGeomTransformed);
          }
          if (_stmt.isNull(_columnIndexOfProjectFingerprint)) {
            _item.projectFingerprint = null;
          } else {
            _item.projectFingerprint = _stmt.getText(_columnIndexOfProjectFingerprint);
          }
          _item.projection = (int) (_stmt.getLong(_columnIndexOfProjection));
          _item.length = _stmt.getDouble(_columnIndexOfLength);
          _item.area = _stmt.getDouble(_columnIndexOfArea);
          _item.age = (int) (_stmt.getLong(_columnIndexOfAge));
          _item.devX = (float) (_stmt.getDouble(_columnIndexOfDevX));
          _item.devY = (float) (_stmt.getDouble(_columnIndexOfDevY));
          _item.devZ = (float) (_stmt.getDouble(_columnIndexOfDevZ));
          if (_stmt.isNull(_columnIndexOfBaseId)) {
            _item.baseId = null;
          } else {
            _item.baseId = _stmt.getText(_columnIndexOfBaseId);
          }
          _item.quality = (int) (_stmt.getLong(_columnIndexOfQuality));
          _item.usedSatellites = (int) (_stmt.getLong(_columnIndexOfUsedSatellites));
          _item.totalSatellites = (int) (_stmt.getLong(_columnIndexOfTotalSatellites));
          _item.instrumentHeight = (float) (_stmt.getDouble(_columnIndexOfInstrumentHeight));
          if (_stmt.isNull(_columnIndexOfPositionTimestamp)) {
            _item.positionTimestamp = null;
          } else {
            _item.positionTimestamp = _stmt.getText(_columnIndexOfPositionTimestamp);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentType)) {
            _item.equipmentType = null;
          } else {
            _item.equipmentType = _stmt.getText(_columnIndexOfEquipmentType);
          }
          if (_stmt.isNull(_columnIndexOfEquipmentSerialNo)) {
            _item.equipmentSerialNo = null;
          } else {
            _item.equipmentSerialNo = _stmt.getText(_columnIndexOfEquipmentSerialNo);
          }
          if (_stmt.isNull(_columnIndexOfConnectionType)) {
            _item.connectionType = null;
          } else {
            _item.connectionType = _stmt.getText(_columnIndexOfConnectionType);
          }
          if (_stmt.isNull(_columnIndexOfConnectionServer)) {
            _item.connectionServer = null;
          } else {
            _item.connectionServer = _stmt.getText(_columnIndexOfConnectionServer);
          }
          if (_stmt.isNull(_columnIndexOfConnectionMountPoint)) {
            _item.connectionMountPoint = null;
          } else {
            _item.connectionMountPoint = _stmt.getText(_columnIndexOfConnectionMountPoint);
          }
          _item.tiltState = (int) (_stmt.getLong(_columnIndexOfTiltState));
          _item.tiltAngle = (float) (_stmt.getDouble(_columnIndexOfTiltAngle));
          _item.baseDistance = _stmt.getDouble(_columnIndexOfBaseDistance);
          _item.numSamples = (int) (_stmt.getLong(_columnIndexOfNumSamples));
          _item.hdop = (float) (_stmt.getDouble(_columnIndexOfHdop));
          _item.vdop = (float) (_stmt.getDouble(_columnIndexOfVdop));
          _item.pdop = (float) (_stmt.getDouble(_columnIndexOfPdop));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes every row of one project with one record type in a single statement inside a write
  // transaction. LiveData from the query methods then re-queries, because the table has changed.
  @Override
  public void deleteAll(final String projectFingerprint, final int recordType) {
    final String _sql = "DELETE FROM project_geom_table WHERE projectFingerprint=? AND flags=?";
    // The read-only flag is false and the transaction flag true, so this DELETE takes the same
    // write path as insert, update and delete.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fingerprint matches nothing in SQL, so deleteAll(null, x) deletes no rows, not
        // even rows whose fingerprint is NULL.
        if (projectFingerprint == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, projectFingerprint);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, recordType);
        // One step runs the DELETE. Its row count is not read, so a call that matches no rows
        // finishes without a signal.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Reports that this DAO needs no TypeConverter classes: every field is a String or a primitive
  // that maps directly to a text, integer or real binding.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns an immutable list, so callers cannot add entries to it.
    return Collections.emptyList();
  }
}
