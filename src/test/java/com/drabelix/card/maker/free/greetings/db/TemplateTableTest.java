/*
 * Checks a TemplateTable row's full life through ReActiveAndroid: it is saved, found by name and
 * favourite flag, unmarked, and deleted. Before each test the database is initialised with the
 * four model classes, so the table exists when the test saves.
 */
package com.drabelix.card.maker.free.greetings.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.reactiveandroid.ReActiveAndroid;
import com.reactiveandroid.ReActiveConfig;
import com.reactiveandroid.internal.database.DatabaseConfig;
import com.reactiveandroid.query.Select;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.DatabaseConfig2;

@RunWith(RobolectricTestRunner.class)
public class TemplateTableTest {
    @Before
    public void initDatabase() {
        // With migration checking off, the schema is built straight from the listed model classes.
        // The setup runs before every test because Robolectric gives each test a fresh
        // application.
        DatabaseConfig config = new DatabaseConfig.Builder(DatabaseConfig2.class)
                .addModelClasses(FontTable.class, FontTypeTable.class, TemplateTable.class, TemplateSubCategoryTable.class)
                .disableMigrationsChecking().build();
        ReActiveAndroid.init(new ReActiveConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfigs(config).build());
    }

    @Test
    public void savedTemplateIsReadBackAndDeleted() {
        TemplateTable table = new TemplateTable();
        table.setTemplateName("Birthday 1");
        table.setServerId("7");
        table.setFavorite(1);
        table.save();
        // An id above zero shows that save inserted the row.
        assertTrue(table.getId() > 0);

        TemplateTable read = Select.from(TemplateTable.class)
                .where("templateName=? AND isFavorite='1'", "Birthday 1").fetchSingle();
        assertEquals(table.getId(), read.getId());
        assertEquals("7", read.getServerId());

        read.setFavorite(0);
        read.save();
        // The query now returns nothing, so the second save updated the existing row instead of
        // inserting another favourite row.
        assertNull(Select.from(TemplateTable.class).where("templateName=? AND isFavorite='1'", "Birthday 1").fetchSingle());
        read.delete();
        // Only one row was ever inserted, so deleting it leaves the table empty.
        assertTrue(Select.from(TemplateTable.class).fetch().isEmpty());
    }
}
