package app.sync2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import ir.dormeVio.testcalendar.GalleryActivity;
import ir.dormeVio.testcalendar.GalleryItem;
import ir.dormeVio.testcalendar.GridViewActivity;
import ir.dormeVio.testcalendar.NewsActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import models.Event;
import models.Events;
import models.Galleries;
import models.Gallery;
import models.Menu;
import models.Menus;
import models.Needful;
import models.Needfuls;
import entity.Needful2;

import app.listing.Attachment;
import app.listing.Category;
import app.listing.ContactItem;

public class CatalogDao {
    Context context;
    Cursor cursor;
    SQLiteDatabase database;
    public static List<Category> items = new ArrayList<>();
    List<ContactItem> contents = new ArrayList<>();
    public List<Attachment> pendingItems;
    String filter = "";


    public void saveEvents(Events brain){
        if(brain.getEvents() != null && brain.getEvents().length > 0) {
            SharedPreferences.Editor preferences = context.getSharedPreferences("EventsUpdatePrefs", Context.MODE_PRIVATE).edit();
            preferences.putBoolean("getUpdate", true);
            preferences.apply();
            preferences.putBoolean("getUpdateSpecial", true);
            preferences.apply();
            String lastUpdatedAt = "";
            StringBuilder inserts = new StringBuilder();
            StringBuilder deletes = new StringBuilder();
            Event[] categories = brain.getEvents();
            boolean flagInsert = true;
            boolean flagDelete = true;
            for (Event category : categories) {
                if(category.getDeletedAt() != null && !category.getDeletedAt().equals("")){
                    if (!flagDelete) {
                        deletes.append(" or ");
                    }
                    deletes.append("id = ").append(category.getId());
                    flagDelete = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getDeletedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getDeletedAt();
                }
                else {
                    inserts.append(flagInsert ? "(" : ",(").append(category.getId()).append(",").append(category.getPackageId()).append(",")
                            .append("'").append(category.getTitle()).append("',")
                            .append(category.getEventType()).append(",").append("'").append(category.getType()).append("',").append(category.getHoliday()).append(",").
                            append(category.getYear()).append(",").append("'").append(category.getMonth()).append("',").append("'").append(category.getDay()).append("',").append("'")
                            .append(category.getSubscriberGroupId()).append("',").append(category.getCreatorId()).append(",")
                            .append("'").append(category.getCreatedAt()).append("',").append("'").append(category.getUpdatedAt()).append("',").append("'").append(category.getDeletedAt()).append("')");
                    flagInsert = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getUpdatedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getUpdatedAt();
                }
            }

            String queryInsert = "insert or replace into events (id,packageId,title,eventType,type,holiday,year,month,day,subscriberGroupId,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + inserts + ";";

            String queryDelete = "delete from events where " + deletes + ";";

            if (!inserts.toString().equals(""))
                try {
                    database.execSQL(queryInsert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!deletes.toString().equals(""))
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!lastUpdatedAt.equals(""))
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('events', '" + lastUpdatedAt + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

         public List<Needful2> getNeedfulLinks(String menuId){
             Cursor cursor3 = database.rawQuery("SELECT * FROM needful_link where needful_link.menuId=" + menuId + " order by CAST(needful_link.rank as INTEGER) DESC", null);
             List<Needful2> needfulItems = new ArrayList<>();
             if (cursor3.getCount() > 0){
                 cursor3.moveToFirst();
                 do {

                     Needful2 item = new Needful2();
                     item.setId(cursor3.getString(0));
                     item.setRank(cursor3.getString(1));
                     item.setMenuId(cursor3.getString(2));
                     item.setPackageId(cursor3.getString(3));
                     needfulItems.add(item);
                 } while (cursor3.moveToNext());
             }
             return needfulItems;
        }

          public void saveGalleries(Galleries brain){
        if(brain.getGalleries() != null && brain.getGalleries().length > 0){
            String lastUpdatedAt = "";
            StringBuilder inserts = new StringBuilder();
            StringBuilder deletes = new StringBuilder();
            Gallery[] galleries = brain.getGalleries();
            boolean flagInsert = true;
            boolean flagDelete = true;
            for (Gallery category : galleries) {
                if(category.getDeletedAt() != null && !category.getDeletedAt().equals("")){
                    if (!flagDelete) {
                        deletes.append(" or ");
                    }
                    deletes.append("id = ").append(category.getId());
                    flagDelete = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getDeletedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getDeletedAt();
                }
                else {
                    inserts.append(flagInsert ? "(" : ",(").append(category.getId()).append(",").
                            append(category.getRank()).append(",").append(category.getMenuId()).append(",").append(category.getPackageId()).append(",").
                            append("'").append(category.getGalleryType()).append("',").append("'").append(category.getAlbumTitle()).append("',")
                            .append("'").append(category.getImage()).append("',")
                            .append("'").append(category.getImageTitle()).append("',").append("'").append(category.getThumbnail()).append("',")
                            .append(category.getCreatorId()).append(",").append("'").append(category.getCreatedAt()).append("',").append("'")
                            .append(category.getUpdatedAt()).append("',").append("'").append(category.getDeletedAt()).append("')");
                    flagInsert = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getUpdatedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getUpdatedAt();
                }
            }

            String queryInsert = "insert or replace into gallery (id,rank,menuId,packageId,galleryType,albumTitle,image,imageTitle,thumbnail,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + inserts + ";";

            String queryDelete = "delete from gallery where " + deletes + ";";

            if (!inserts.toString().equals(""))
                try {
                    database.execSQL(queryInsert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!deletes.toString().equals(""))
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!lastUpdatedAt.equals(""))
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('gallery', '" + lastUpdatedAt + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            SharedPreferences.Editor preferences = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            preferences.putBoolean("getUpdate", false);
            preferences.apply();
        }

    }
    public String getNeedfulLinkUpdatedAt(String menuId){
        try {
            Cursor cursor1 = database.rawQuery("select updated_at From needful_link where menuId = ?", new String[]{menuId});
            if(cursor1.getCount() > 0){
                cursor1.moveToFirst();
                return cursor1.getString(0);
            }
        }
        catch (Exception e){
        }

        return null;
    }


    public void saveMenus(Menus brain){
         if(brain.getMenus() != null && brain.getMenus().length > 0){
            String lastUpdatedAt = "";
            StringBuilder inserts = new StringBuilder();
            StringBuilder deletes = new StringBuilder();
            Menu[] menus = brain.getMenus();
            boolean flagInsert = true;
            boolean flagDelete = true;
            for (Menu category : menus) {
                if(category.getDeletedAt() != null && !category.getDeletedAt().equals("")){
                    if (!flagDelete)
                        deletes.append(" or ");
                    deletes.append("id = ").append(category.getId());
                    flagDelete = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getDeletedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getDeletedAt();
                }
                else {
                    inserts.append(flagInsert ? "(" : ",(").append(category.getId()).append(",").append(category.getFatherId()).append(",").append(category.getPackageId())
                            .append(",").append(category.getBlockId()).
                            append(",").append(category.getTableTypeId()).append(",").append(category.getContainerId()).append(",")
                            .append(category.getShortcutId()).
                            append(",").append(category.getTranslatrId())
                            .append(",").append("'").append(category.getName()).append("',")
                            .append("'").append(category.getTextually()).append("',")
                            .append(category.getWeight()).append(",").append("'").append(category.getPartNumber()).append("',")
                            .append("'").append(category.getIcon()).append("',").append("'")
                            .append(category.getHasSummary()).append("',").append("'").append(category.getSubscriberGroupId()).append("',")
                            .append(category.getCreatorId()).append(",").append("'").append(category.getCreatedAt())
                            .append("',").append("'").append(category.getUpdatedAt()).append("',").append("'")
                            .append(category.getDeletedAt()).append("',")
                            .append(category.getRank()).append(",").append(category.getMdisplay()).append(")");
                    flagInsert = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getUpdatedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getUpdatedAt();
                }
            }

            String queryInsert = "insert or replace into menu (id,fatherId,packageId,blockId,tableTypeId,containerId,shortcutId,translatrId,name,textually,weight,partNumber," +
                    "icon,hasSummary,subscriberGroupId,creatorId,created_at,updated_at,deleted_at,rank,mdisplay) values " + inserts + ";";
            String queryDelete = "delete from menu where " + deletes + ";";

            if (!inserts.toString().equals(""))
                try {
                    database.execSQL(queryInsert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!deletes.toString().equals(""))
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!lastUpdatedAt.equals(""))
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('menu', '" + lastUpdatedAt + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            SharedPreferences.Editor preferences = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            preferences.putBoolean("getUpdate", false);
            preferences.apply();
        }
    }

             public void updateFrameRank(String rankAvg, String frameId, String rankCount){
        String queryDelete1 = "UPDATE frame SET rankAvg = " + rankAvg + "  ,rankCount =" + rankCount + " WHERE frame.id= " + frameId;
        try {
            database.execSQL(queryDelete1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openNewsCategory(String id){
        try{
            String query = " SELECT news.id,news.title,news.summary,news.created_at FROM news where news.cat_id=" + id ;
            cursor = database.rawQuery(query,null );
        }
        catch (Exception e){
            e.printStackTrace();
        }

        if(cursor.getCount() <=0){
            // No news in this category: fall back to its RSS items
            try{
                String query = " SELECT rss.id,rss.title,rss.created_at FROM rss where rss.cat_id=" + id ;
                cursor = database.rawQuery(query,null );
            }
            catch (Exception e){
                e.printStackTrace();
            }

            if(cursor.getCount() <=0){
                return;
            }
            else {
                Intent intent = new Intent(context, NewsActivity.class);
                intent.putExtra("CategoryId", id);
                context.startActivity(intent);

            }

        }
        else{

            Intent intent = new Intent(context, NewsActivity.class);
            intent.putExtra("CategoryId", id);
            context.startActivity(intent);
        }
    }
    public void saveNeedfulLinks(Needfuls brain){
        if(brain.getNeedfuls() != null && brain.getNeedfuls().length > 0){
            String lastUpdatedAt = "";
            StringBuilder inserts = new StringBuilder();
            StringBuilder deletes = new StringBuilder();
            Needful[] needfuls = brain.getNeedfuls();
            boolean flagInsert = true;
            boolean flagDelete = true;
            for (Needful category : needfuls) {
                if(category.getDeletedAt() != null && !category.getDeletedAt().equals("")){
                    if (!flagDelete)
                        deletes.append(" or ");
                    deletes.append("id = ").append(category.getId());
                    flagDelete = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getDeletedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getDeletedAt();
                }
                else {
                    inserts.append(flagInsert ? "(" : ",(").append(category.getId()).
                            append(",").append(category.getRank()).append(",").append(category.getMenuId()).
                            append(",").append(category.getPackageId()).append(",")
                            .append("'").append(category.getTitle()).append("',")
                            .append("'").append(category.getLinkTitle()).append("',").append("'")
                            .append(category.getLink()).append("',").append(category.getCreatorId())
                            .append(",").append("'").append(category.getCreatedAt()).
                            append("',").append("'").append(category.getUpdatedAt()).append("',").append("'")
                            .append(category.getDeletedAt()).append("'").append(")");
                    flagInsert = false;
                    if(!lastUpdatedAt.equals("")){
                        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateFromServer = formatDate.parse(category.getUpdatedAt());
                            Date dateLocal = formatDate.parse(lastUpdatedAt);

                            if(dateFromServer.after(dateLocal)){
                                lastUpdatedAt = category.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                        lastUpdatedAt = category.getUpdatedAt();

                }
            }

            String queryInsert = "insert or replace into needful_link (id,rank,menuId,packageId,title,link_title,link,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + inserts + ";";
            String queryDelete = "delete from needful_link where " + deletes + ";";

            if (!inserts.toString().equals(""))
                try {
                    database.execSQL(queryInsert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!deletes.toString().equals(""))
                try {
                    database.execSQL(queryDelete);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            if (!lastUpdatedAt.equals(""))
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('needful_link', '" + lastUpdatedAt + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            SharedPreferences.Editor preferences = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            preferences.putBoolean("getUpdate", false);
            preferences.apply();
        }
    }

    public List<GalleryItem> loadGalleries(String menuId){
        List<GalleryItem> items = new ArrayList<>();
        try{
            String query = "SELECT * FROM gallery where gallery.menuId=" + menuId + " order by CAST(rank as INTEGER) DESC" ;
            cursor = database.rawQuery(query,null );
            if(cursor.getCount() >0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    GalleryItem item = new GalleryItem();
                    item.setId(cursor.getString(cursor.getColumnIndex("id")));
                    item.setGalleryType(cursor.getString(cursor.getColumnIndex("galleryType")));
                    item.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
                    item.setAlbumTitle(cursor.getString(cursor.getColumnIndex("albumTitle")));
                    item.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    item.setImageTitle(cursor.getString(cursor.getColumnIndex("imageTitle")));
                    item.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));

                    items.add(item);
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(items.size() > 0){

            if(items.get(0).getGalleryType().equals("picture")){
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("LIST", (ArrayList<GalleryItem>) items);
                context.startActivity(intent);
            }
            else if(items.get(0).getGalleryType().equals("video")){
                Intent intent = new Intent(context, GridViewActivity.class);
                intent.putExtra("LIST", (ArrayList<GalleryItem>) items);
                context.startActivity(intent);
            }
        }
        return items;
    }

    public String getNewsCategoryUpdatedAt(){
        try {
            Cursor cursor1 = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"news_cat"});
            if(cursor1.getCount() > 0){
                cursor1.moveToFirst();
                return cursor1.getString(0);
            }
        }
        catch (Exception e){
        }

        return null;
    }

}
