package app.sync2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.listing.Attachment;
import app.listing.Category;
import java.util.ArrayList;
import java.util.List;
import models.User;

// Queries that load menus, menu pages, splash entries, the splash update time and the stored user.
public class CatalogDao {
    public static List<Category> items = new ArrayList<>();
    SQLiteDatabase database;
    Cursor cursor;
    List<Category> calendarEvents = new ArrayList<>();
    String fatherId;
    Cursor altCursor;
    public List<Attachment> pendingItems;


    public List<Category> loadMenus( String parentId, int limit, boolean isHook) {

        // calendarEvents is a field that is cleared and refilled on every call, so a list returned
        // earlier changes when this method runs again.
        calendarEvents.clear();
        try {

           if (isHook){
               // isHook picks menus with subscriberGroupId above 0, otherwise those with exactly
               // 0; both keep only mdisplay = 1. The limit argument is the OFFSET and the page
               // size is fixed at 10, so limit = 20 returns rows 21 to 30.
               cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.rank,menu.textually as tr ,menu.tableTypeId,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,count(comment_survey.id)as ct FROM menu left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey on  frame.id=comment_survey.frameId where menu.fatherId=? AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1 group by menu.id order by  CAST(menu.rank as INTEGER) ASC  limit 10 offset "+limit, new String[]{parentId});
            }else {
               cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.rank,menu.textually as tr ,menu.tableTypeId,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,count(comment_survey.id)as ct FROM menu left JOIN frame ON frame.menuId=menu.id left join content on content.frameId=frame.id left join comment_survey on  frame.id=comment_survey.frameId where menu.fatherId=? AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1 group by menu.id order by  CAST(menu.rank as INTEGER) ASC  limit 10 offset "+limit, new String[]{parentId});

           }

        }catch (Exception e)
        {
            e.printStackTrace();        }
        if (cursor.getCount()>0){
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {

                Category categoryDomain = new Category();

                try {

                    // If one of these reads throws, the fields after it stay unset but the row is
                    // still added.
                    categoryDomain.setNote(cursor.getString(cursor.getColumnIndex("ct")));
                    categoryDomain.setTitle(cursor.getString(cursor.getColumnIndex("id")));
                    categoryDomain.setParentId(cursor.getString(cursor.getColumnIndex("fatherId")));
                    categoryDomain.setSlug(cursor.getString(cursor.getColumnIndex("name")));
                    categoryDomain.setSubtitle(cursor.getString(cursor.getColumnIndex("name")));
                    categoryDomain.setColor(cursor.getString(cursor.getColumnIndex("weight")));
                    categoryDomain.setLink(cursor.getString(cursor.getColumnIndex("icon")));
                    categoryDomain.setAuthor(cursor.getString(cursor.getColumnIndex("creatorId")));
                    categoryDomain.setBody(cursor.getString(cursor.getColumnIndex("created_at")));
                    categoryDomain.setIconUrl(cursor.getString(cursor.getColumnIndex("tr")));
                    // frameId here is content.frameId from one of the grouped rows, and it is null
                    // when the menu has no frame.
                    categoryDomain.setRating(cursor.getString(cursor.getColumnIndex("frameId")));
                    categoryDomain.setLabel(cursor.getString(cursor.getColumnIndex("tableTypeId")));

                }catch (Exception e){
                    e.printStackTrace();
                }



                calendarEvents.add(categoryDomain);


                cursor.moveToNext();
            }
        }
        return calendarEvents;
    }


    /**
     * pendingItems is replaced with a new list on each call. A failing query becomes an Error
     * rather than an empty list.
     */
    public List<Attachment> loadSplashes() {
        pendingItems = new ArrayList<>();

        Cursor cursor;
        try {
            cursor = database.rawQuery("SELECT * FROM splash", null);

        }catch (Exception e)
        {
            throw new Error("Unable to create database");
        }

        if (cursor.getCount()>0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Attachment categoryDomain = new Attachment(); {

                    // The splash id is stored as the attachment's url.
                    categoryDomain.setUrl(cursor.getString(cursor.getColumnIndex("id")));
                    categoryDomain.setName(cursor.getString(cursor.getColumnIndex("name")));

                }


                pendingItems.add(categoryDomain);


                cursor.moveToNext();
            }}

        return pendingItems;
    }


    /**
     * The parent is the last row with fatherId = 0. end is the LIMIT count, not an end index, so
     * start = 10 and end = 10 returns rows 11 to 20. With no top-level rows the list is empty.
     */
    public List<Category> loadMenuPage( int start, int end, boolean isHook) {


        List<Category> items = new ArrayList<>();


        try {
            cursor = database.rawQuery("select * From menu where menu.fatherId = 0", null);

        }catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("getAllFather: ").append(String.valueOf(e));

        }
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            // keeps the id of the last top-level menu
            while (!cursor.isAfterLast()) {
                fatherId = cursor.getString(cursor.getColumnIndex("id"));

                cursor.moveToNext();
            }

            try {
                if (isHook){
                    // fatherId is the field set above and is kept between calls.
                    altCursor = database.rawQuery("SELECT * FROM menu WHERE fatherId="+fatherId+" AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1  order by  CAST(menu.rank as INTEGER) ASC  limit "+end+" offset "+start, null);

                }else {
                    altCursor = database.rawQuery("SELECT * FROM menu WHERE fatherId="+fatherId+" AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1  order by  CAST(menu.rank as INTEGER) ASC  limit "+end+" offset "+start, null);

                }

            }catch (Exception e)
            {
                e.printStackTrace();        }
            if (altCursor!=null && altCursor.getCount()>0){
                altCursor.moveToFirst();

                 while (!altCursor.isAfterLast()) {

                    final Category categoryDomain = new Category();

                    categoryDomain.setTitle(altCursor.getString(altCursor.getColumnIndex("id")));

                    categoryDomain.setParentId(altCursor.getString(altCursor.getColumnIndex("fatherId")));
                    final String ld;
                    if (altCursor.getString(altCursor.getColumnIndex("tableTypeId")) == null) {
                        // A null tableTypeId becomes an empty label.
                        ld = "";
                    } else {

                        ld = altCursor.getString(altCursor.getColumnIndex("tableTypeId"));
                    }
                    categoryDomain.setLabel(ld);
                    categoryDomain.setContainerId(altCursor.getString(altCursor.getColumnIndex("containerId")));
                    categoryDomain.setSlug(altCursor.getString(
                            altCursor.getColumnIndex("name")));
                    // A failure reading shortcutId is logged and the row is still added. A failure
                    // reading any other column leaves the method.
                    try {
                        categoryDomain.setCreatedAt(altCursor.getString((altCursor.getColumnIndex("shortcutId"))));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    categoryDomain.setColor(altCursor.getString((altCursor.getColumnIndex("weight"))));
                    categoryDomain.setUpdatedAt(altCursor.getString((altCursor.getColumnIndex("partNumber"))));
                    categoryDomain.setLink(altCursor.getString((altCursor.getColumnIndex("icon"))));
                    categoryDomain.setSummary(altCursor.getString((altCursor.getColumnIndex("hasSummary"))));
                    categoryDomain.setAuthor(altCursor.getString((altCursor.getColumnIndex("creatorId"))));
                    categoryDomain.setBody(altCursor.getString((altCursor.getColumnIndex("created_at"))));
                    categoryDomain.setStatus(altCursor.getString((altCursor.getColumnIndex("updated_at"))));
                    categoryDomain.setCategory(altCursor.getString((altCursor.getColumnIndex("deleted_at"))));
                    // Every row from this query is tagged with the region "Menu".
                    categoryDomain.setRegion("Menu");

                    items.add(categoryDomain);


                    altCursor.moveToNext();
                }
            }
        }
        return items;
    }


    /**
     * Uses the same parent choice and filters as loadMenuPage but returns every matching row
     * without paging.
     */
    public List<Category> loadMenuList( boolean isHook) {


        List<Category> items = new ArrayList<>();


        try {
            cursor = database.rawQuery("select * From menu where menu.fatherId = 0", null);

        }catch (Exception e)
        {
            e.printStackTrace();
            new StringBuilder().append("getAllFather: ").append(String.valueOf(e));

        }
        if (cursor!=null && cursor.getCount()>0){
            cursor.moveToFirst();
            // keeps the id of the last top-level menu
            while (!cursor.isAfterLast()) {
                fatherId = cursor.getString(cursor.getColumnIndex("id"));

                cursor.moveToNext();
            }

            try {
                if (isHook){
                    altCursor = database.rawQuery("SELECT * FROM menu WHERE fatherId="+fatherId+" AND menu.subscriberGroupId > 0 AND menu.mdisplay = 1  order by  CAST(menu.rank as INTEGER) ASC  ", null);

                }else {
                    altCursor = database.rawQuery("SELECT * FROM menu WHERE fatherId="+fatherId+" AND menu.subscriberGroupId = 0 AND menu.mdisplay = 1  order by  CAST(menu.rank as INTEGER) ASC  ", null);

                }

            }catch (Exception e)
            {
                e.printStackTrace();        }
            if (altCursor!=null && altCursor.getCount()>0){
                altCursor.moveToFirst();

                while (!altCursor.isAfterLast()) {

                    final Category categoryDomain = new Category();

                    categoryDomain.setTitle(altCursor.getString(altCursor.getColumnIndex("id")));

                    categoryDomain.setParentId(altCursor.getString(altCursor.getColumnIndex("fatherId")));
                    final String ld;
                    // A null tableTypeId becomes an empty label.
                    if (altCursor.getString(altCursor.getColumnIndex("tableTypeId")) == null) {
                        ld = "";
                    } else {

                        ld = altCursor.getString(altCursor.getColumnIndex("tableTypeId"));
                    }
                    categoryDomain.setLabel(ld);
                    categoryDomain.setContainerId(altCursor.getString(altCursor.getColumnIndex("containerId")));
                    categoryDomain.setSlug(altCursor.getString(
                            altCursor.getColumnIndex("name")));
                    // A failure reading shortcutId is logged and the row is still added.
                    try {
                        categoryDomain.setCreatedAt(altCursor.getString((altCursor.getColumnIndex("shortcutId"))));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    categoryDomain.setColor(altCursor.getString((altCursor.getColumnIndex("weight"))));
                    categoryDomain.setUpdatedAt(altCursor.getString((altCursor.getColumnIndex("partNumber"))));
                    categoryDomain.setLink(altCursor.getString((altCursor.getColumnIndex("icon"))));
                    categoryDomain.setSummary(altCursor.getString((altCursor.getColumnIndex("hasSummary"))));
                    categoryDomain.setAuthor(altCursor.getString((altCursor.getColumnIndex("creatorId"))));
                    categoryDomain.setBody(altCursor.getString((altCursor.getColumnIndex("created_at"))));
                    categoryDomain.setStatus(altCursor.getString((altCursor.getColumnIndex("updated_at"))));
                    categoryDomain.setCategory(altCursor.getString((altCursor.getColumnIndex("deleted_at"))));
                    categoryDomain.setRegion("Menu");

                    items.add(categoryDomain);


                    altCursor.moveToNext();
                }
            }
        }
        return items;
    }

    /**
     * Reads only the user row with id "1". Columns 1 to 7 are passed by position and column 0 is
     * skipped, so the table's column order must match the User constructor. A missing row or any
     * exception gives null.
     */
    public User getUser() {
        try {
            Cursor cursor = database.rawQuery("select * From user where id = ?", new String[]{"1"});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                return new User(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6), cursor.getString(7));
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Returns the first updated_at stored for the splash table. A missing row or any exception
     * gives null.
     */
    public String getSplashUpdatedAt() {
        String isSetup = null;
        String tableName = "splash";
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{tableName});

            if (cursor.getCount() > 0) {

                cursor.moveToFirst();

                isSetup = cursor.getString(0);

            }
        } catch (Exception ignore) {
        }
        return isSetup;
    }



}
