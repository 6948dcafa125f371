package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.listing.Category;
import app.listing.NewsItem;
import ir.dormeVio.testcalendar.GalleryItem;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import models.News;
import models.NewsCategories;
import models.NewsCategory;
import models.NewsContents;
import models.NewsGalleries;
import models.RSS;

/**
 * Local cache access for categories, news, RSS, galleries and comment surveys. The database and
 * context fields must be assigned before any method is called, and the save methods use both.
 */
public class CatalogDao {
    public static List<Category> items = new ArrayList<Category>();
    SQLiteDatabase database;
    Cursor cursor;
    String filter = "";
    List<NewsItem> newsItems=new ArrayList<>();
    Context context;


    /**
     * Applies one batch of category changes to news_cat and records the newest change time for the
     * table. A null or empty batch writes nothing and leaves the update flag untouched.
     */
    public void saveCategories(NewsCategories newsCategories){
        String query_temp2 = "";
        String query = "";
        String query2 = "";
        String query4 = "";

        if (newsCategories.getCategories()!=null && newsCategories.getCategories().length>0){
            Boolean start_i = true;
            Boolean start_j = true;
            query_temp2 = "";
            String last_updated = "";
            List<Object[]> insertRows = new ArrayList<>();
            List<Object> deleteIds = new ArrayList<>();
            for (NewsCategory newsCategory: newsCategories.getCategories()){
                // A set deletion date marks the row for removal, otherwise it is inserted or replaced
                if (newsCategory.getDeletedAt()!= null && !newsCategory.getDeletedAt().equals("")){
                    // Builds one OR chain with a placeholder per deleted id, and deleteIds is
                    // filled in the same order as the placeholders. For example, three deleted ids
                    // give "id = ? or id = ? or id = ?".
                    if (start_i){
                        query_temp2 += "id = ";
                    }
                    else {
                        query_temp2 += " or id = ";
                    }
                    query_temp2 += "?";
                    deleteIds.add(newsCategory.getId());

                    // Keeps the newest timestamp seen so far, using deletedAt for deleted rows and
                    // updatedAt for the rest. For example, with 10:00:00 seen first and 09:30:00
                    // next on the same day, 10:00:00 stays. The first value is taken without
                    // parsing.
                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            // An unparseable timestamp is skipped and leaves last_updated
                            // unchanged. A null one throws out of the method instead.
                            Date dateObj = sdf.parse(newsCategory.getDeletedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = newsCategory.getDeletedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = newsCategory.getDeletedAt();
                    }

                    start_i = false;
                }
                else {
                    // Values must stay in the same order as the column list of the insert
                    // statement. String.valueOf stores a null field as the text "null".
                    insertRows.add(new Object[]{
                            newsCategory.getId(),
                            newsCategory.getRank(),
                            newsCategory.getPackageId(),
                            String.valueOf(newsCategory.getTitle()),
                            String.valueOf(newsCategory.getDes()),
                            String.valueOf(newsCategory.getIcon()),
                            String.valueOf(newsCategory.getSubscriberGroupId()),
                            String.valueOf(newsCategory.getCreatedAt()),
                            String.valueOf(newsCategory.getUpdatedAt()),
                            String.valueOf(newsCategory.getDeletedAt())
                    });

                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateObj = sdf.parse(newsCategory.getUpdatedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = newsCategory.getUpdatedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = newsCategory.getUpdatedAt();
                    }

                    start_j = false;
                }
            }

            query2 = "insert or replace into news_cat (id,rank,packageId,title,des,icon,subscriberGroupId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?,?);";
            query4 = "delete from news_cat where " + query_temp2 + ";";


            // Inserts run before deletes. One try covers the whole loop, so a failing row stops
            // the rows after it, but the delete and the timestamp still run.
            if (!insertRows.isEmpty()){
                try {
                    for (Object[] row : insertRows) {
                        database.execSQL(query2, row);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Skipped when nothing was deleted, since query4 would otherwise end in "where ;".
            if (!query_temp2.equals(""))
                try {
                    database.execSQL(query4, deleteIds.toArray());
                }catch(Exception e){
                    e.printStackTrace();
                }

            // Records the newest timestamp under 'news_cat' even if some inserts or the delete
            // failed.
            if (!last_updated.equals("")){
                try {
                    query = "insert or replace into update_table (table_name, updated_at) values ('news_cat', ?)";
                    database.execSQL(query, new Object[]{last_updated});
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // The flag is cleared whenever the batch was non-empty, whether or not the database
            // writes succeeded. apply() writes it in the background.
            SharedPreferences.Editor ed = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            ed.putBoolean("getUpdate", false);
            ed.apply();
        }
    }



    /**
     * Returns every gallery row whose menuId matches, and an empty list when none match. The
     * cursor is kept in the shared field.
     */
    public List<GalleryItem> loadGalleries2(String menuId){

        String selectQuery = "";
        List<GalleryItem> galleryItems = new ArrayList<>();

        try {
            selectQuery = "SELECT * FROM gallery where gallery.menuId=?";
            cursor = database.rawQuery(selectQuery, new String[]{menuId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                GalleryItem galleryItem = new GalleryItem();
                galleryItem.setId(cursor.getString(cursor.getColumnIndex("id")));
                galleryItem.setGalleryType(cursor.getString(cursor.getColumnIndex("galleryType")));
                galleryItem.setMenuId(cursor.getString(cursor.getColumnIndex("menuId")));
                galleryItem.setAlbumTitle(cursor.getString(cursor.getColumnIndex("albumTitle")));
                galleryItem.setImage(cursor.getString(cursor.getColumnIndex("image")));
                galleryItem.setImageTitle(cursor.getString(cursor.getColumnIndex("imageTitle")));
                galleryItem.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));

                galleryItems.add(galleryItem);
                cursor.moveToNext();
            }
        }
        return galleryItems;
    }




    /**
     * The values are bound in the order likes, dislikes, id to the three placeholders.
     */
    public void updateCommentSurvey(String likes,String dislikes,String commentSurvey_id){
        String selectQuery2="update comment_survey set likes=?, dislikes=? where comment_survey.id=?";
        try {
            database.execSQL(selectQuery2, new Object[]{likes, dislikes, commentSurvey_id});
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reuses the field list and clears it on each call. A list returned earlier is the same object
     * and changes with the next call.
     */
    public List<NewsItem> loadNews(String newsId){
        newsItems.clear();
        String selectQuery="";
        try {
            // Only the row whose id equals newsId is selected.
            selectQuery = " SELECT news.id,news.title,news.summary,news.image,news.content,news.source,news.link,news.created_at FROM news where news.id=?";
            cursor = database.rawQuery(selectQuery, new String[]{newsId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                NewsItem newsItem = new NewsItem();
                try {
                    newsItem.setId(cursor.getString(cursor.getColumnIndex("id")));
                    newsItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    newsItem.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    newsItem.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    newsItem.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    newsItem.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    newsItem.setLink(cursor.getString(cursor.getColumnIndex("link")));
                    newsItem.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    selectQuery = " SELECT news_galleries.id,news_galleries.thumbnail,news_galleries.url,news_galleries.newsGallery_id,news_galleries.newsGallery_type,news_galleries.created_at FROM news_galleries where news_galleries.newsGallery_id=?";
                    // The id argument is read from the news cursor before cursor is reassigned to
                    // the gallery query. Galleries are linked by newsGallery_id equal to the news
                    // id.
                    cursor = database.rawQuery(selectQuery, new String[]{cursor.getString(cursor.getColumnIndex("id"))});
                }catch (Exception e){
                    e.printStackTrace();
                }

                ArrayList<NewsGalleries> newsGalleries=new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        NewsGalleries newsGallery=new NewsGalleries();
                        try {
                            newsGallery.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            newsGallery.setThumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
                            newsGallery.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                            newsGallery.setNewsGalleryId(cursor.getInt(cursor.getColumnIndex("newsGallery_id")));
                            newsGallery.setNewsGalleryType(cursor.getString(cursor.getColumnIndex("newsGallery_type")));
                            newsGallery.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        newsGalleries.add(newsGallery);
                        cursor.moveToNext();
                    }
                }
                // A news item with no galleries gets an empty array, not null.
                newsItem.setNewsGalleries(newsGalleries.toArray(new NewsGalleries[newsGalleries.size()]));

                newsItems.add(newsItem);
                cursor.moveToNext();
            }
        }
        return newsItems;
    }





    /**
     * Returns the newer of the 'news' and 'rss' timestamps in update_table. If only one exists,
     * that one is returned, and with neither it returns null. Timestamps of news_cat and
     * news_galleries are not considered.
     */
    public String getLastUpdate(){
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"news"});
            if (cursor.getCount() <= 0){
                cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"rss"});
                if (cursor.getCount() > 0){
                    cursor.moveToFirst();
                    return cursor.getString(0);
                }
                else {
                    return null;
                }
            }
            else{
                cursor.moveToFirst();
                String last_updated = cursor.getString(0);
                cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"rss"});
                if (cursor.getCount() <= 0){
                    return last_updated;
                }
                else{
                    cursor.moveToFirst();
                    // Only a strictly later rss value wins, so equal timestamps return the news
                    // value. For example, news 08:00:00 and rss 08:00:01 on the same day return
                    // the rss value.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date dateObj = sdf.parse(cursor.getString(0));
                        if (dateObj.after(sdf.parse(last_updated)))
                            return cursor.getString(0);
                        else
                            return last_updated;
                    } catch (final ParseException e) {
                        // If either value cannot be parsed, the news value is returned.
                        return last_updated;
                    }
                }
            }
        } catch (Exception e){
            // Any database error yields null, the same as having no timestamps.
            return null;
        }
    }

    /**
     * Applies one batch each of news items, with their galleries, and RSS rows. The two parts are
     * handled independently, and each keeps its own timestamp under 'news' or 'rss'.
     */
    public void saveContents(NewsContents newsContents){

        String query_temp2 = "";
        String query = "";
        String query2 = "";
        String query4 = "";



        // A null or empty news array skips the news part only, and the rss part below still runs.
        if (newsContents.getNews()!=null && newsContents.getNews().length>0){
            Boolean start_i = true;
            Boolean start_j = true;
            query_temp2 = "";
            String last_updated = "";
            List<Object[]> insertRows = new ArrayList<>();
            List<Object> deleteIds = new ArrayList<>();
            for (News news: newsContents.getNews()){
                if (news.getDeletedAt()!= null && !news.getDeletedAt().equals("")){
                    if (start_i){
                        query_temp2 += "id = ";
                    }
                    else {
                        query_temp2 += " or id = ";
                    }
                    query_temp2 += "?";
                    deleteIds.add(news.getId());

                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateObj = sdf.parse(news.getDeletedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = news.getDeletedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = news.getDeletedAt();
                    }

                    start_i = false;
                }
                else {
                    insertRows.add(new Object[]{
                            news.getId(),
                            news.getCatId(),
                            String.valueOf(news.getTitle()),
                            String.valueOf(news.getSummary()),
                            String.valueOf(news.getImage()),
                            String.valueOf(news.getContent()),
                            news.getPackageId(),
                            String.valueOf(news.getSource()),
                            String.valueOf(news.getLink()),
                            news.getCreatorId(),
                            String.valueOf(news.getCreatedAt()),
                            String.valueOf(news.getUpdatedAt()),
                            String.valueOf(news.getDeletedAt())
                    });

                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateObj = sdf.parse(news.getUpdatedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = news.getUpdatedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = news.getUpdatedAt();
                    }

                    // Galleries are handled only for news items that are not deleted. They are
                    // written right away, before the parent news row is inserted.
                    if (news.getNewsGalleries() != null && news.getNewsGalleries().length>0) {
                        Boolean start_i_i = true;
                        Boolean start_i_j = true;
                        String query_temp2_i = "";
                        String last_updated_i = "";
                        String query_i = "";
                        String query4_i = "";
                        List<Object[]> insertRows_i = new ArrayList<>();
                        List<Object> deleteIds_i = new ArrayList<>();
                        for (NewsGalleries newsGalleries : news.getNewsGalleries()) {
                            // Same delete-or-upsert rule as the parent, with its own placeholder
                            // chain and timestamp per news item.
                            if (newsGalleries.getDeletedAt() != null && !newsGalleries.getDeletedAt().equals("")) {
                                if (start_i_i) {
                                    query_temp2_i += "id = ";
                                } else {
                                    query_temp2_i += " or id = ";
                                }
                                query_temp2_i += "?";
                                deleteIds_i.add(newsGalleries.getId());

                                if (!last_updated_i.equals("")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        Date dateObj = sdf.parse(newsGalleries.getDeletedAt());
                                        if (dateObj.after(sdf.parse(last_updated_i)))
                                            last_updated_i = newsGalleries.getDeletedAt();
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    last_updated_i = newsGalleries.getDeletedAt();
                                }

                                start_i_i = false;
                            } else {
                                insertRows_i.add(new Object[]{
                                        newsGalleries.getId(),
                                        String.valueOf(newsGalleries.getThumbnail()),
                                        String.valueOf(newsGalleries.getUrl()),
                                        newsGalleries.getNewsGalleryId(),
                                        String.valueOf(newsGalleries.getNewsGalleryType()),
                                        String.valueOf(newsGalleries.getCreatedAt()),
                                        String.valueOf(newsGalleries.getUpdatedAt()),
                                        String.valueOf(newsGalleries.getDeletedAt())
                                });

                                if (!last_updated_i.equals("")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        Date dateObj = sdf.parse(newsGalleries.getUpdatedAt());
                                        if (dateObj.after(sdf.parse(last_updated_i)))
                                            last_updated_i = newsGalleries.getUpdatedAt();
                                    } catch (final ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    last_updated_i = newsGalleries.getUpdatedAt();
                                }

                                start_i_j = false;
                            }
                        }

                        String insert_i = "insert or replace into news_galleries (id,thumbnail,url,newsGallery_id,newsGallery_type,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?);";
                        query4_i = "delete from news_galleries where " + query_temp2_i + ";";


                        if (!insertRows_i.isEmpty()) {
                            try {
                                for (Object[] row : insertRows_i) {
                                    database.execSQL(insert_i, row);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!query_temp2_i.equals(""))
                            try {
                                database.execSQL(query4_i, deleteIds_i.toArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        // Written once per news item that has galleries, so the 'news_galleries'
                        // row ends with the value from the last such item in the batch, not the
                        // newest across the batch.
                        if (!last_updated_i.equals("")) {
                            try {
                                String query_i_i = "insert or replace into update_table (table_name, updated_at) values ('news_galleries', ?)";
                                database.execSQL(query_i_i, new Object[]{last_updated_i});
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    start_j = false;
                }
            }

            // Thirteen placeholders that match, in order, the thirteen values built for each news
            // row.
            query2 = "insert or replace into news (id,cat_id,title,summary,image,content,packageId,source,link,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?);";
            query4 = "delete from news where " + query_temp2 + ";";


            if (!insertRows.isEmpty()){
                try {
                    for (Object[] row : insertRows) {
                        database.execSQL(query2, row);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if (!query_temp2.equals(""))
                try {
                    database.execSQL(query4, deleteIds.toArray());
                }catch(Exception e){
                    e.printStackTrace();
                }

            if (!last_updated.equals("")){
                try {
                    query = "insert or replace into update_table (table_name, updated_at) values ('news', ?)";
                    database.execSQL(query, new Object[]{last_updated});
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Cleared after the news part. The rss part clears it again if it runs.
            SharedPreferences.Editor ed = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            ed.putBoolean("getUpdate", false);
            ed.apply();
        }


        // Runs whether or not the news part ran, and sets its own 'rss' timestamp.
        if (newsContents.getRss()!=null && newsContents.getRss().length>0){
            Boolean start_i = true;
            Boolean start_j = true;
            query = "";
            query_temp2 = "";
            String last_updated = "";
            List<Object[]> insertRows = new ArrayList<>();
            List<Object> deleteIds = new ArrayList<>();
            for (RSS rss: newsContents.getRss()){
                if (rss.getDeletedAt()!= null && !rss.getDeletedAt().equals("")){
                    if (start_i){
                        query_temp2 += "id = ";
                    }
                    else {
                        query_temp2 += " or id = ";
                    }
                    query_temp2 += "?";
                    deleteIds.add(rss.getId());

                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateObj = sdf.parse(rss.getDeletedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = rss.getDeletedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = rss.getDeletedAt();
                    }

                    start_i = false;
                }
                else {
                    insertRows.add(new Object[]{
                            rss.getId(),
                            rss.getCatId(),
                            rss.getPackageId(),
                            String.valueOf(rss.getTitle()),
                            String.valueOf(rss.getLink()),
                            String.valueOf(rss.getDes()),
                            rss.getCreatorId(),
                            String.valueOf(rss.getCreatedAt()),
                            String.valueOf(rss.getUpdatedAt()),
                            String.valueOf(rss.getDeletedAt())
                    });

                    if (!last_updated.equals("")){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date dateObj = sdf.parse(rss.getUpdatedAt());
                            if (dateObj.after(sdf.parse(last_updated)))
                                last_updated = rss.getUpdatedAt();
                        } catch (final ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        last_updated = rss.getUpdatedAt();
                    }

                    start_j = false;
                }
            }

            // Column order must match the ten values built for each rss row above.
            query2 = "insert or replace into rss (id,cat_id,packageId,title,link,des,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?,?);";
            query4 = "delete from rss where " + query_temp2 + ";";


            if (!insertRows.isEmpty()){
                try {
                    for (Object[] row : insertRows) {
                        database.execSQL(query2, row);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            if (!query_temp2.equals(""))
                try {
                    database.execSQL(query4, deleteIds.toArray());
                }catch(Exception e){
                    e.printStackTrace();
                }

            if (!last_updated.equals("")){
                try {
                    query = "insert or replace into update_table (table_name, updated_at) values ('rss', ?)";
                    database.execSQL(query, new Object[]{last_updated});
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            SharedPreferences.Editor ed = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE).edit();
            ed.putBoolean("getUpdate", false);
            ed.apply();
        }

    }





}
