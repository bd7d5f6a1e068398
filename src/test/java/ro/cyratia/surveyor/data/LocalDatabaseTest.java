/*
 * Checks that the database singleton opens at schema version 36 and that a project inserted
 * through its DAO is read back by its fingerprint with name and description intact.
 */
package ro.cyratia.surveyor.data;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.cyratia.surveyor.TestUtil;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @After
    public void tearDown() throws Exception {
        // Closes and clears the singleton so the next test opens a database inside its own fresh
        // application.
        TestUtil.resetDatabase();
    }

    @Test
    public void opensAtSchema36AndKeepsAProject() {
        LocalDatabase database = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
        Project project = new Project("Parcel 12", "fence line", "F1");
        project.setProjectFingerprint("P1");
        // Room refuses queries on the main thread by default, so the DAO calls and the assertions
        // run on a worker; a failed assertion there is rethrown by inBackground.
        TestUtil.inBackground(() -> {
            database.projectDao().insert(project);
            assertEquals(36, database.getOpenHelper().getReadableDatabase().getVersion());
            Project stored = database.projectDao().getProjectSynchronous("P1");
            assertEquals("Parcel 12", stored.getName());
            assertEquals("fence line", stored.getDescription());
        });
    }
}
