/*
 * Declares the Room database over ten entity tables at schema version 36, with automatic
 * migrations declared only for 32 to 33 and 33 to 34. It hands out a lazily built instance through
 * getInstance, and Room's generated subclass implements the abstract DAO accessors.
 */
package ro.cyratia.surveyor.data;

import android.content.Context;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database. One instance is shared by the whole process.
 */
@Database(entities = {Project.class, ProjectPoint.class, ProjectPolyline.class, ProjectPolygon.class,
        ReferencePoint.class, ReferencePoly.class, CsvTemplateDb.class, CodeTag.class,
        ProjectGeometry.class, CodeGroup.class},
        version = 36,
        autoMigrations = {@AutoMigration(from = 32, to = 33), @AutoMigration(from = 33, to = 34)})
public abstract class LocalDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "local_database";

    // volatile, so a thread that skips the lock sees an instance fully built by another thread.
    private static volatile LocalDatabase INSTANCE;

    public abstract ProjectDao projectDao();

    public abstract ProjectPointDao projectRecordDao();

    public abstract ProjectPolylineDao projectPolylineDao();

    public abstract ProjectPolygonDao projectPolygonDao();

    public abstract CodeTagDao codeTagDao();

    public abstract CodeGroupDao codeGroupDao();

    public abstract CsvTemplateDbDao csvTemplateDao();

    public abstract ProjectGeometryDao projectGeometryDao();

    // Double-checked locking: only the first callers enter the lock, and the second null check
    // stops a thread that waited on the lock from building a second instance.
    public static LocalDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (LocalDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used, so the shared instance does not hold the
                    // caller's context; the file is named local_database.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            LocalDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return INSTANCE;
    }
}
