/*
 * Describes to Room the SQLite schema behind LocalDatabase and hands out the data-access objects
 * that read and write it. When Room opens the file it uses the delegate from createOpenDelegate:
 * createAllTables builds ten tables, one index and the identity row on a new file, dropAllTables
 * removes those ten tables for a rebuild, and onValidateSchema compares every live table with the
 * expected column, index and foreign-key layout. The invalidation tracker and clearAllTables name
 * the same ten tables, so a schema change has to reach all of these lists together. The eight DAO
 * getters each build their object on first call and return that same instance afterwards.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete LocalDatabase that Room instantiates itself; it holds the schema description, table
 * tracking setup and the lazily created DAO objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Cached ProjectDao, null until projectDao() first runs; volatile so a thread that reads it
  // outside the lock sees either null or a fully constructed object, never a half-built one.
  private volatile ProjectDao _projectDao;

  // Cache for the ProjectPointDao returned by projectRecordDao(), filled once under the same lock.
  private volatile ProjectPointDao _projectPointDao;

  // Cache filled by projectPolylineDao(); stays null until that getter is first called.
  private volatile ProjectPolylineDao _projectPolylineDao;

  // Cache filled by projectPolygonDao(); stays null until that getter is first called.
  private volatile ProjectPolygonDao _projectPolygonDao;

  // Cache filled by codeTagDao(); stays null until that getter is first called.
  private volatile CodeTagDao _codeTagDao;

  // Cache filled by codeGroupDao(); stays null until that getter is first called.
  private volatile CodeGroupDao _codeGroupDao;

  // Cache filled by csvTemplateDao(); stays null until that getter is first called.
  private volatile CsvTemplateDbDao _csvTemplateDbDao;

  // Cache filled by projectGeometryDao(); stays null until that getter is first called.
  private volatile ProjectGeometryDao _projectGeometryDao;

  // Builds the callback object Room drives while opening the database: table creation for a new
  // file, hooks before and after migrations, schema validation, and tracker setup on every open.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 36 is compared with the version stored in the file; an older file is upgraded
    // through migrations before validation runs. The first hash string must equal the value
    // written into room_master_table below, otherwise Room refuses to open a file at the same
    // version; the second string is a legacy identity value Room also accepts.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(36, "9f54b1de5c62010624c8320c0cfede1a", "d463f396a297e66b14706bc4ba235e99") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Projects; AUTOINCREMENT keeps SQLite from handing out an id again after the row that had
        // it is deleted. Only state and projection have defaults, so a raw insert that omits
        // userId, timestamp, units or baseMap fails on NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `userFingerprint` TEXT, `state` INTEGER NOT NULL DEFAULT 0, `userId` INTEGER NOT NULL, `projection` INTEGER NOT NULL DEFAULT 0, `projectFingerprint` TEXT, `timestamp` INTEGER NOT NULL, `units` INTEGER NOT NULL, `baseMap` INTEGER NOT NULL, `localPath` TEXT, `creationTimestamp` TEXT, `softwareVersion` TEXT)");
        // Measured points; the DEFAULT clauses here (0 for altitude, deviations, state and
        // compensated coordinates, 1 for numSamples) must match the default strings listed for
        // this table in onValidateSchema, or an existing file fails validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_point_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `code` TEXT, `age` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL DEFAULT 0, `devX` REAL NOT NULL DEFAULT 0, `devY` REAL NOT NULL DEFAULT 0, `devZ` REAL NOT NULL DEFAULT 0, `baseId` TEXT, `pointIndex` INTEGER NOT NULL, `state` INTEGER NOT NULL DEFAULT 0, `projectFingerprint` TEXT, `quality` INTEGER NOT NULL, `usedSatellites` INTEGER NOT NULL, `totalSatellites` INTEGER NOT NULL, `instrumentHeight` REAL NOT NULL, `positionTimestamp` TEXT, `equipmentType` TEXT, `equipmentSerialNo` TEXT, `connectionType` TEXT, `connectionServer` TEXT, `connectionMountPoint` TEXT, `latitudeCompensated` REAL NOT NULL DEFAULT 0, `longitudeCompensated` REAL NOT NULL DEFAULT 0, `altitudeCompensated` REAL NOT NULL DEFAULT 0, `tiltState` INTEGER NOT NULL, `baseDistance` REAL NOT NULL, `numSamples` INTEGER NOT NULL DEFAULT 1, `hdop` REAL NOT NULL, `vdop` REAL NOT NULL, `pdop` REAL NOT NULL, `codeProperties` TEXT)");
        // Polylines keep their vertices as text in pointIds; projectId is NOT NULL but no foreign
        // key is declared, so the database itself never removes polylines when their project row
        // is deleted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_polyline_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `pointIds` TEXT, `distance` REAL NOT NULL, `polylineIndex` INTEGER NOT NULL, `projectFingerprint` TEXT, `state` INTEGER NOT NULL DEFAULT 0)");
        // Polygons mirror the polyline table and add a required area column; again no foreign key
        // links projectId to project_table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_polygon_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `pointIds` TEXT, `distance` REAL NOT NULL, `area` REAL NOT NULL, `projectFingerprint` TEXT, `polygonIndex` INTEGER NOT NULL, `state` INTEGER NOT NULL DEFAULT 0)");
        // Reference points carry a layer column and default altitude and state to 0, matching the
        // "0" defaults expected during validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reference_point_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `layer` TEXT, `code` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL DEFAULT 0, `projectFingerprint` TEXT, `state` INTEGER NOT NULL DEFAULT 0)");
        // Reference lines and polygons are stored as text in the wkt column with a required
        // integer type; this table has no state column, unlike the reference point table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reference_poly_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectFingerprint` TEXT, `name` TEXT, `layer` TEXT, `wkt` TEXT, `type` INTEGER NOT NULL)");
        // Minimal table of named text values; both name and value accept NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `csv_templates` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `value` TEXT)");
        // Code tags keep their properties as one text column; the schema puts no limit on its
        // contents.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `code_tags_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `properties` TEXT)");
        // Geometry table: color defaults to the text '#000000', numSamples to 1, while devX, devY,
        // devZ and every other NOT NULL column have no default, unlike the point table, so inserts
        // must always supply them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `project_geom_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `code` TEXT, `color` TEXT DEFAULT '#000000', `codeProperties` TEXT, `flags` INTEGER NOT NULL, `geomType` INTEGER NOT NULL, `geom` TEXT, `geomCompensated` TEXT, `geomTransformed` TEXT, `projectFingerprint` TEXT, `projection` INTEGER NOT NULL, `length` REAL NOT NULL, `area` REAL NOT NULL, `age` INTEGER NOT NULL, `devX` REAL NOT NULL, `devY` REAL NOT NULL, `devZ` REAL NOT NULL, `baseId` TEXT, `quality` INTEGER NOT NULL, `usedSatellites` INTEGER NOT NULL, `totalSatellites` INTEGER NOT NULL, `instrumentHeight` REAL NOT NULL, `positionTimestamp` TEXT, `equipmentType` TEXT, `equipmentSerialNo` TEXT, `connectionType` TEXT, `connectionServer` TEXT, `connectionMountPoint` TEXT, `tiltState` INTEGER NOT NULL, `tiltAngle` REAL NOT NULL, `baseDistance` REAL NOT NULL, `numSamples` INTEGER NOT NULL DEFAULT 1, `hdop` REAL NOT NULL, `vdop` REAL NOT NULL, `pdop` REAL NOT NULL)");
        // The index name follows Room's index_<table>_<column> pattern and must equal the name
        // expected in onValidateSchema, since validation compares indices by name as well as
        // columns.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_project_geom_table_projectFingerprint` ON `project_geom_table` (`projectFingerprint`)");
        // Code groups keep their members as one text column.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `code_group_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `members` TEXT)");
        // Room's bookkeeping table; it is created alongside the data tables so the identity hash
        // can be stored in the same step.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, so recreating tables
        // overwrites the stored hash instead of adding a second row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f54b1de5c62010624c8320c0cfede1a')");
      }

      // Removes the ten data tables but leaves room_master_table, whose row is rewritten when
      // createAllTables runs again after the drop.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `project_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `project_point_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `project_polyline_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `project_polygon_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reference_point_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reference_poly_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `csv_templates`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `code_tags_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `project_geom_table`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `code_group_table`");
      }

      // Nothing extra runs after the first creation; seed data, if any, would have to come from
      // callbacks registered elsewhere.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Called on every open, after creation, migration and validation have finished.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Registers the tables listed in createInvalidationTracker on this connection so later
        // writes to them notify observers of queries.
        internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step so Room's full-text sync triggers do not fire while tables
      // are being altered.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room-managed FTS synchronisation triggers; this schema maps no shadow tables, so
        // the tracker has none to restore.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No work is needed after migrations; validation runs separately through onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the live file table by table in creation order: for each one it builds the expected
      // layout, reads the real layout with TableInfo.read and stops at the first difference with a
      // failure result. The result is valid only when all ten tables match, so a migration that
      // leaves even one column type, nullability or default different makes Room reject the open.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The initial capacity equals the column count, 14 here, matching the 14 put calls that
        // follow.
        final Map<String, TableInfo.Column> _columnsProjectTable = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, declared SQL type, NOT NULL flag, position in the primary key
        // (1 for id, 0 for every other column) and the default as SQL text; null means no default.
        _columnsProjectTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("userFingerprint", new TableInfo.Column("userFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" corresponds to DEFAULT 0 in the CREATE statement; changing one
        // without the other breaks validation on files created with the old clause.
        _columnsProjectTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("projection", new TableInfo.Column("projection", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("units", new TableInfo.Column("units", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("baseMap", new TableInfo.Column("baseMap", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("creationTimestamp", new TableInfo.Column("creationTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectTable.put("softwareVersion", new TableInfo.Column("softwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are declared for any table, so every foreign-key set here is empty.
        final Set<TableInfo.ForeignKey> _foreignKeysProjectTable = new HashSet<TableInfo.ForeignKey>(0);
        // No index exists on project_table; an index added by hand in a migration would make the
        // live layout differ from this empty set.
        final Set<TableInfo.Index> _indicesProjectTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectTable = new TableInfo("project_table", _columnsProjectTable, _foreignKeysProjectTable, _indicesProjectTable);
        // Reads columns, foreign keys and indices from the open connection for comparison.
        final TableInfo _existingProjectTable = TableInfo.read(connection, "project_table");
        // TableInfo equality covers name, columns, foreign keys and indices, so any mismatch in
        // one of them leads to the failure branch.
        if (!_infoProjectTable.equals(_existingProjectTable)) {
          // The message names the table and its entity class, then prints both layouts so the
          // differing column can be found by comparing the two dumps.
          return new RoomOpenDelegate.ValidationResult(false, "project_table(ro.cyratia.surveyor.data.Project).\n"
                  + " Expected:\n" + _infoProjectTable + "\n"
                  + " Found:\n" + _existingProjectTable);
        }
        // Point table expectations: 35 columns, matching the 35 columns in its CREATE statement.
        final Map<String, TableInfo.Column> _columnsProjectPointTable = new HashMap<String, TableInfo.Column>(35);
        _columnsProjectPointTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Default "0" for altitude matches DEFAULT 0 in the CREATE statement; the same holds for
        // devX, devY, devZ, state and the compensated coordinates below.
        _columnsProjectPointTable.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("devX", new TableInfo.Column("devX", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("devY", new TableInfo.Column("devY", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("devZ", new TableInfo.Column("devZ", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("baseId", new TableInfo.Column("baseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("pointIndex", new TableInfo.Column("pointIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("usedSatellites", new TableInfo.Column("usedSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("totalSatellites", new TableInfo.Column("totalSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("instrumentHeight", new TableInfo.Column("instrumentHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("positionTimestamp", new TableInfo.Column("positionTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("equipmentType", new TableInfo.Column("equipmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("equipmentSerialNo", new TableInfo.Column("equipmentSerialNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("connectionServer", new TableInfo.Column("connectionServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("connectionMountPoint", new TableInfo.Column("connectionMountPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("latitudeCompensated", new TableInfo.Column("latitudeCompensated", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("longitudeCompensated", new TableInfo.Column("longitudeCompensated", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("altitudeCompensated", new TableInfo.Column("altitudeCompensated", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("tiltState", new TableInfo.Column("tiltState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("baseDistance", new TableInfo.Column("baseDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // numSamples expects default "1", the only non-zero numeric default in this table.
        _columnsProjectPointTable.put("numSamples", new TableInfo.Column("numSamples", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("hdop", new TableInfo.Column("hdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("vdop", new TableInfo.Column("vdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("pdop", new TableInfo.Column("pdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPointTable.put("codeProperties", new TableInfo.Column("codeProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProjectPointTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProjectPointTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectPointTable = new TableInfo("project_point_table", _columnsProjectPointTable, _foreignKeysProjectPointTable, _indicesProjectPointTable);
        final TableInfo _existingProjectPointTable = TableInfo.read(connection, "project_point_table");
        // A point table mismatch ends validation here, so tables checked later are not examined in
        // that run.
        if (!_infoProjectPointTable.equals(_existingProjectPointTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "project_point_table(ro.cyratia.surveyor.data.ProjectPoint).\n"
                  + " Expected:\n" + _infoProjectPointTable + "\n"
                  + " Found:\n" + _existingProjectPointTable);
        }
        // Polyline expectations: 9 columns, with state as the only one carrying a default.
        final Map<String, TableInfo.Column> _columnsProjectPolylineTable = new HashMap<String, TableInfo.Column>(9);
        _columnsProjectPolylineTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("pointIds", new TableInfo.Column("pointIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("polylineIndex", new TableInfo.Column("polylineIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolylineTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProjectPolylineTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProjectPolylineTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectPolylineTable = new TableInfo("project_polyline_table", _columnsProjectPolylineTable, _foreignKeysProjectPolylineTable, _indicesProjectPolylineTable);
        final TableInfo _existingProjectPolylineTable = TableInfo.read(connection, "project_polyline_table");
        if (!_infoProjectPolylineTable.equals(_existingProjectPolylineTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "project_polyline_table(ro.cyratia.surveyor.data.ProjectPolyline).\n"
                  + " Expected:\n" + _infoProjectPolylineTable + "\n"
                  + " Found:\n" + _existingProjectPolylineTable);
        }
        // Polygon expectations: 10 columns, one more than polylines because of area.
        final Map<String, TableInfo.Column> _columnsProjectPolygonTable = new HashMap<String, TableInfo.Column>(10);
        _columnsProjectPolygonTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("pointIds", new TableInfo.Column("pointIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("area", new TableInfo.Column("area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("polygonIndex", new TableInfo.Column("polygonIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectPolygonTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProjectPolygonTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesProjectPolygonTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectPolygonTable = new TableInfo("project_polygon_table", _columnsProjectPolygonTable, _foreignKeysProjectPolygonTable, _indicesProjectPolygonTable);
        final TableInfo _existingProjectPolygonTable = TableInfo.read(connection, "project_polygon_table");
        if (!_infoProjectPolygonTable.equals(_existingProjectPolygonTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "project_polygon_table(ro.cyratia.surveyor.data.ProjectPolygon).\n"
                  + " Expected:\n" + _infoProjectPolygonTable + "\n"
                  + " Found:\n" + _existingProjectPolygonTable);
        }
        // Reference point expectations: 10 columns; altitude and state default to "0".
        final Map<String, TableInfo.Column> _columnsReferencePointTable = new HashMap<String, TableInfo.Column>(10);
        _columnsReferencePointTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("layer", new TableInfo.Column("layer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePointTable.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReferencePointTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReferencePointTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferencePointTable = new TableInfo("reference_point_table", _columnsReferencePointTable, _foreignKeysReferencePointTable, _indicesReferencePointTable);
        final TableInfo _existingReferencePointTable = TableInfo.read(connection, "reference_point_table");
        if (!_infoReferencePointTable.equals(_existingReferencePointTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "reference_point_table(ro.cyratia.surveyor.data.ReferencePoint).\n"
                  + " Expected:\n" + _infoReferencePointTable + "\n"
                  + " Found:\n" + _existingReferencePointTable);
        }
        // Reference line and polygon expectations: 6 columns and no defaults.
        final Map<String, TableInfo.Column> _columnsReferencePolyTable = new HashMap<String, TableInfo.Column>(6);
        _columnsReferencePolyTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePolyTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePolyTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePolyTable.put("layer", new TableInfo.Column("layer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePolyTable.put("wkt", new TableInfo.Column("wkt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReferencePolyTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReferencePolyTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReferencePolyTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferencePolyTable = new TableInfo("reference_poly_table", _columnsReferencePolyTable, _foreignKeysReferencePolyTable, _indicesReferencePolyTable);
        final TableInfo _existingReferencePolyTable = TableInfo.read(connection, "reference_poly_table");
        if (!_infoReferencePolyTable.equals(_existingReferencePolyTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "reference_poly_table(ro.cyratia.surveyor.data.ReferencePoly).\n"
                  + " Expected:\n" + _infoReferencePolyTable + "\n"
                  + " Found:\n" + _existingReferencePolyTable);
        }
        // Three-column expectation shared in shape by the csv_templates, code_tags_table and
        // code_group_table checks: id primary key plus two nullable text columns.
        final Map<String, TableInfo.Column> _columnsCsvTemplates = new HashMap<String, TableInfo.Column>(3);
        _columnsCsvTemplates.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCsvTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCsvTemplates.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCsvTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCsvTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCsvTemplates = new TableInfo("csv_templates", _columnsCsvTemplates, _foreignKeysCsvTemplates, _indicesCsvTemplates);
        final TableInfo _existingCsvTemplates = TableInfo.read(connection, "csv_templates");
        if (!_infoCsvTemplates.equals(_existingCsvTemplates)) {
          return new RoomOpenDelegate.ValidationResult(false, "csv_templates(ro.cyratia.surveyor.data.CsvTemplateDb).\n"
                  + " Expected:\n" + _infoCsvTemplates + "\n"
                  + " Found:\n" + _existingCsvTemplates);
        }
        // Code tag expectations: id, name and properties, all but id nullable.
        final Map<String, TableInfo.Column> _columnsCodeTagsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCodeTagsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodeTagsTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodeTagsTable.put("properties", new TableInfo.Column("properties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCodeTagsTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCodeTagsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCodeTagsTable = new TableInfo("code_tags_table", _columnsCodeTagsTable, _foreignKeysCodeTagsTable, _indicesCodeTagsTable);
        final TableInfo _existingCodeTagsTable = TableInfo.read(connection, "code_tags_table");
        if (!_infoCodeTagsTable.equals(_existingCodeTagsTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "code_tags_table(ro.cyratia.surveyor.data.CodeTag).\n"
                  + " Expected:\n" + _infoCodeTagsTable + "\n"
                  + " Found:\n" + _existingCodeTagsTable);
        }
        // Geometry expectations: 37 columns, the widest table in the schema.
        final Map<String, TableInfo.Column> _columnsProjectGeomTable = new HashMap<String, TableInfo.Column>(37);
        _columnsProjectGeomTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Text defaults are expected with their SQL quotes, so the string is '#000000' including
        // the single quotes, matching the DEFAULT clause as SQLite reports it.
        _columnsProjectGeomTable.put("color", new TableInfo.Column("color", "TEXT", false, 0, "'#000000'", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("codeProperties", new TableInfo.Column("codeProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("flags", new TableInfo.Column("flags", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("geomType", new TableInfo.Column("geomType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("geom", new TableInfo.Column("geom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("geomCompensated", new TableInfo.Column("geomCompensated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("geomTransformed", new TableInfo.Column("geomTransformed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("projectFingerprint", new TableInfo.Column("projectFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("projection", new TableInfo.Column("projection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("length", new TableInfo.Column("length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("area", new TableInfo.Column("area", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike the point table, devX, devY and devZ here expect no default, consistent with the
        // CREATE statement for project_geom_table.
        _columnsProjectGeomTable.put("devX", new TableInfo.Column("devX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("devY", new TableInfo.Column("devY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("devZ", new TableInfo.Column("devZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("baseId", new TableInfo.Column("baseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("usedSatellites", new TableInfo.Column("usedSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("totalSatellites", new TableInfo.Column("totalSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("instrumentHeight", new TableInfo.Column("instrumentHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("positionTimestamp", new TableInfo.Column("positionTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("equipmentType", new TableInfo.Column("equipmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("equipmentSerialNo", new TableInfo.Column("equipmentSerialNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("connectionType", new TableInfo.Column("connectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("connectionServer", new TableInfo.Column("connectionServer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("connectionMountPoint", new TableInfo.Column("connectionMountPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("tiltState", new TableInfo.Column("tiltState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("tiltAngle", new TableInfo.Column("tiltAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("baseDistance", new TableInfo.Column("baseDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // numSamples expects default "1", as in the point table.
        _columnsProjectGeomTable.put("numSamples", new TableInfo.Column("numSamples", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("hdop", new TableInfo.Column("hdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("vdop", new TableInfo.Column("vdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectGeomTable.put("pdop", new TableInfo.Column("pdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysProjectGeomTable = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 because this is the only table with an index.
        final Set<TableInfo.Index> _indicesProjectGeomTable = new HashSet<TableInfo.Index>(1);
        // Expected index: non-unique, on projectFingerprint, ascending; name, uniqueness, columns
        // and order all take part in the comparison.
        _indicesProjectGeomTable.add(new TableInfo.Index("index_project_geom_table_projectFingerprint", false, Arrays.asList("projectFingerprint"), Arrays.asList("ASC")));
        final TableInfo _infoProjectGeomTable = new TableInfo("project_geom_table", _columnsProjectGeomTable, _foreignKeysProjectGeomTable, _indicesProjectGeomTable);
        final TableInfo _existingProjectGeomTable = TableInfo.read(connection, "project_geom_table");
        if (!_infoProjectGeomTable.equals(_existingProjectGeomTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "project_geom_table(ro.cyratia.surveyor.data.ProjectGeometry).\n"
                  + " Expected:\n" + _infoProjectGeomTable + "\n"
                  + " Found:\n" + _existingProjectGeomTable);
        }
        // Code group expectations: id, name and members.
        final Map<String, TableInfo.Column> _columnsCodeGroupTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCodeGroupTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodeGroupTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCodeGroupTable.put("members", new TableInfo.Column("members", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCodeGroupTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCodeGroupTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCodeGroupTable = new TableInfo("code_group_table", _columnsCodeGroupTable, _foreignKeysCodeGroupTable, _indicesCodeGroupTable);
        final TableInfo _existingCodeGroupTable = TableInfo.read(connection, "code_group_table");
        if (!_infoCodeGroupTable.equals(_existingCodeGroupTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "code_group_table(ro.cyratia.surveyor.data.CodeGroup).\n"
                  + " Expected:\n" + _infoCodeGroupTable + "\n"
                  + " Found:\n" + _existingCodeGroupTable);
        }
        // Reached only when all ten tables matched; the null message is unused for a valid result.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Tells Room which tables to watch; observed queries are re-run when one of these tables
  // changes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no full-text tables map to shadow tables.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views that would depend on tables.
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The same ten tables as createAllTables; a table missing here would never trigger observer
    // updates after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "project_table","project_point_table","project_polyline_table","project_polygon_table","reference_point_table","reference_poly_table","csv_templates","code_tags_table","project_geom_table","code_group_table");
  }

  // Deletes every row from the ten tables while keeping their structure and the identity row.
  @Override
  public void clearAllTables() {
    // The false flag says no foreign keys exist, so Room does not need foreign-key handling while
    // deleting; table order therefore does not matter.
    super.performClear(false, "project_table","project_point_table","project_polyline_table","project_polygon_table","reference_point_table","reference_poly_table","csv_templates","code_tags_table","project_geom_table","code_group_table");
  }

  // Lets Room check at build time that every type converter a DAO needs was supplied to the
  // database builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports; an interface
    // whose list is empty needs none.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProjectDao.class, ProjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectPointDao.class, ProjectPointDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectPolylineDao.class, ProjectPolylineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectPolygonDao.class, ProjectPolygonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CodeTagDao.class, CodeTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CodeGroupDao.class, CodeGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CsvTemplateDbDao.class, CsvTemplateDbDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectGeometryDao.class, ProjectGeometryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto migration needs a spec instance, so the set is empty and Room asks the builder for
  // none.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Lists the automatic schema steps; the supplied spec map is not read because neither step needs
  // a spec.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A file at schema version 32 is moved to 33 and then 34 by these two steps; further upgrades
    // must come from migrations given to the builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new LocalDatabase_AutoMigration_32_33_Impl());
    _autoMigrations.add(new LocalDatabase_AutoMigration_33_34_Impl());
    return _autoMigrations;
  }

  // Double-checked lazy creation: the common path returns the cached DAO without locking, and the
  // lock is taken only while it is still null.
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      // Locking on the database object means concurrent first calls to any DAO getter wait on the
      // same monitor.
      synchronized(this) {
        // The second check inside the lock stops a thread that waited from creating a second DAO
        // after another thread already filled the field.
        if(_projectDao == null) {
          // The DAO receives this database so its queries run on the same connections and
          // invalidation tracker.
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  // Same lazy pattern; returns a ProjectPointDao backed by this database.
  @Override
  public ProjectPointDao projectRecordDao() {
    if (_projectPointDao != null) {
      return _projectPointDao;
    } else {
      synchronized(this) {
        if(_projectPointDao == null) {
          _projectPointDao = new ProjectPointDao_Impl(this);
        }
        return _projectPointDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), for the polyline DAO.
  @Override
  public ProjectPolylineDao projectPolylineDao() {
    if (_projectPolylineDao != null) {
      return _projectPolylineDao;
    } else {
      synchronized(this) {
        if(_projectPolylineDao == null) {
          _projectPolylineDao = new ProjectPolylineDao_Impl(this);
        }
        return _projectPolylineDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), for the polygon DAO.
  @Override
  public ProjectPolygonDao projectPolygonDao() {
    if (_projectPolygonDao != null) {
      return _projectPolygonDao;
    } else {
      synchronized(this) {
        if(_projectPolygonDao == null) {
          _projectPolygonDao = new ProjectPolygonDao_Impl(this);
        }
        return _projectPolygonDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), for the code tag DAO.
  @Override
  public CodeTagDao codeTagDao() {
    if (_codeTagDao != null) {
      return _codeTagDao;
    } else {
      synchronized(this) {
        if(_codeTagDao == null) {
          _codeTagDao = new CodeTagDao_Impl(this);
        }
        return _codeTagDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), for the code group DAO.
  @Override
  public CodeGroupDao codeGroupDao() {
    if (_codeGroupDao != null) {
      return _codeGroupDao;
    } else {
      synchronized(this) {
        if(_codeGroupDao == null) {
          _codeGroupDao = new CodeGroupDao_Impl(this);
        }
        return _codeGroupDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), returning a CsvTemplateDbDao.
  @Override
  public CsvTemplateDbDao csvTemplateDao() {
    if (_csvTemplateDbDao != null) {
      return _csvTemplateDbDao;
    } else {
      synchronized(this) {
        if(_csvTemplateDbDao == null) {
          _csvTemplateDbDao = new CsvTemplateDbDao_Impl(this);
        }
        return _csvTemplateDbDao;
      }
    }
  }

  // Same lazy pattern as projectDao(), for the geometry DAO.
  @Override
  public ProjectGeometryDao projectGeometryDao() {
    if (_projectGeometryDao != null) {
      return _projectGeometryDao;
    } else {
      synchronized(this) {
        if(_projectGeometryDao == null) {
          _projectGeometryDao = new ProjectGeometryDao_Impl(this);
        }
        return _projectGeometryDao;
      }
    }
  }
}
