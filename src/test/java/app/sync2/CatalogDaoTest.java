/*
 * Tests CatalogDao on the Robolectric database in three areas. The first is news categories saved
 * from Gson-parsed sync JSON, deleted by a later record with deleted_at, and read back as Category
 * objects. The second is the change table, where a change stops being returned once it is marked
 * fetched. The third is a user record whose name contains a quote.
 */
package app.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.listing.Category;
import models.Change;
import models.Changes;
import models.NewsCategories;
import models.Users;

@RunWith(RobolectricTestRunner.class)
public class CatalogDaoTest {
    private final Gson gson = new Gson();
    private CatalogDao dao;

    @Before
    public void openDatabase() {
        dao = new CatalogDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one category JSON whose rank equals its id and whose icon is c<id>.png; a null
     * deletedAt writes a JSON null, anything else a quoted string.
     */
    private static String category(int id, String title, String updatedAt, String deletedAt) {
        return "{\"id\":" + id + ",\"rank\":" + id + ",\"packageId\":1,\"title\":\"" + title + "\",\"des\":\"\",\"icon\":\"c" + id
                + ".png\",\"subscriberGroupId\":0,\"created_at\":\"2024-01-01 08:00:00\",\"updated_at\":\"" + updatedAt
                + "\",\"deleted_at\":" + (deletedAt == null ? "null" : "\"" + deletedAt + "\"") + "}";
    }

    @Test
    public void syncedNewsCategoriesAreSavedReadBackAndDeleted() {
        dao.saveCategories(gson.fromJson("{\"status\":true,\"categories\":[" + category(1, "Economy", "2024-01-02 10:00:00", null)
                + "," + category(2, "Sport", "2024-01-05 09:00:00", null) + "]}", NewsCategories.class));

        List<Category> categories = dao.getNewsCategories(false);
        assertEquals(2, categories.size());
        // Sport, with id and rank 2, is listed first; in Category the title becomes the slug and
        // the icon becomes the link.
        assertEquals("Sport", categories.get(0).getSlug());
        assertEquals("c2.png", categories.get(0).getLink());
        // The stored update time is the later of the two updated_at values.
        assertEquals("2024-01-05 09:00:00", dao.getNewsCategoryUpdatedAt());

        // A record carrying deleted_at removes the existing Sport row instead of updating it.
        dao.saveCategories(gson.fromJson("{\"status\":true,\"categories\":["
                + category(2, "Sport", "2024-01-06 11:30:00", "2024-01-06 11:30:00") + "]}", NewsCategories.class));

        categories = dao.getNewsCategories(false);
        assertEquals(1, categories.size());
        // Economy's title holds its id as text, here 1.
        assertEquals("1", categories.get(0).getTitle());
        // The deleting record's updated_at still moves the stored update time forward.
        assertEquals("2024-01-06 11:30:00", dao.getNewsCategoryUpdatedAt());
    }

    @Test
    public void aChangeStaysPendingUntilItIsMarkedFetched() {
        dao.saveChanges(gson.fromJson("{\"status\":true,\"changes\":[{\"tableName\":\"news_cat\",\"version\":7}]}", Changes.class));

        Change pending = dao.getChange("news_cat");
        assertNotNull(pending);
        assertEquals(7, pending.getVersion());
        assertEquals(7, dao.getLatestChange().getVersion());

        Change fetched = new Change();
        fetched.setTableName("news_cat");
        fetched.setGetInformation(1);
        // Setting getInformation to 1 through updateChange hides the change from getChange but
        // leaves it for getPendingChange.
        dao.updateChange(fetched);

        assertNull(dao.getChange("news_cat"));
        assertNotNull(dao.getPendingChange("news_cat"));
    }

    @Test
    public void aChangeFetchedForTheUserIsNoLongerPending() {
        dao.saveChanges(gson.fromJson("{\"status\":true,\"changes\":[{\"tableName\":\"menu\",\"version\":3}]}", Changes.class));
        assertNotNull(dao.getPendingChange("menu"));

        Change fetched = new Change();
        fetched.setTableName("menu");
        fetched.setGetInformation(1);
        fetched.setSubscribers(1);
        // updateChangeRecord with both getInformation and subscribers at 1 clears the pending
        // state that updateChange alone leaves in place.
        dao.updateChangeRecord(fetched);

        assertNull(dao.getPendingChange("menu"));
    }

    @Test
    public void aUserWhoseNameHasAnApostropheIsStored() {
        dao.saveUser(gson.fromJson("{\"status\":true,\"user\":{\"name\":\"D'Arcy\",\"accessToken\":\"t\","
                + "\"expireToken\":\"2030-01-01 00:00:00\"}}", Users.class));

        assertNotNull(dao.getUser());
        // The quote inside the name must come back unchanged from getUser.
        assertEquals("D'Arcy", dao.getUser().getName());
    }
}
