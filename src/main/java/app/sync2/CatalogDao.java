package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import models.AboutUs;
import models.AboutUsLists;
import models.Ad;
import models.Ads;
import models.Banner;
import models.Calendar;
import models.Change;
import app.listing.Attachment;
import app.listing.Category;
import app.listing.ContactDetails;
import app.listing.ContactItem;
import app.listing.Filter;
import app.listing.NewsItem;
import config.AppConfig;
import app.widget.CalendarManager;
import app.ads.AdSlot;
import dates.CalendarDate;
import dates.CalendarDate2;
import app.core.DatabaseLaunchPrefs;
import agency.Agency2;
import agency.AgencyContact;
import app.forms.ContactForm;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import java.util.Objects;
import java.util.TreeMap;
import models.Agencies;
import models.Agency;
import models.Banners;
import models.Calendars;
import models.Changes;
import models.City;
import models.CustomerContents;
import app.download.FileDownloadTask;
import app.forms.FormField;
import models.Competition;
import models.CompetitionAnswer;
import models.CompetitionQuestion;
import models.Competitions;
import models.Contact;
import models.ContactType;
import models.Contacts;
import android.database.DatabaseUtils;
import models.Attachments;
import models.Comment;
import models.CommentRank;
import models.Content;
import models.Contents;
import models.Frame;
import models.FrameRank;
import models.CustomerContentOptions;
import models.CustomerContentsLists;
import models.EventProduction;
import models.EventProductions;
import models.EventProductiveShift;
import models.EventProductiveType;
import ir.dormeVio.testcalendar.AllCategoryActivty;
import ir.dormeVio.testcalendar.GalleryActivity;
import ir.dormeVio.testcalendar.GalleryItem;
import ir.dormeVio.testcalendar.GridViewActivity;
import ir.dormeVio.testcalendar.MyContentActivity;
import ir.dormeVio.testcalendar.NewsActivity;
import models.Event;
import models.Events;
import models.Galleries;
import models.Gallery;
import models.Menu;
import models.Menus;
import models.Needful;
import models.Needfuls;
import entity.Needful2;
import models.News;
import models.NewsCategories;
import models.NewsCategory;
import models.NewsContents;
import models.NewsGalleries;
import models.RSS;
import models.ApplicationVersion;
import models.Notification;
import models.NotificationSchedules;
import models.Notifications;
import messages.NotificationEntry;
import messages.MessageItem;
import entities.Competition2;
import config.BackgroundItem;
import models.Season;
import models.Seasons;
import models.Service;
import models.Services;
import models.ServicesCategories;
import models.ServicesCategory;
import models.Settings;
import models.SettingsLists;
import models.User;
import ir.dormeVio.testcalendar.AllChildActivty;

public class CatalogDao{

    SQLiteDatabase database;
    Context context;
    Cursor cursor,altCursor;
    private static String db_path = "";
    private static String DB_NAME = "belcatalog.db";
    List<ContactForm> cachedMenus;
    public List<Attachment> pendingItems;
    public static String currentFrameId;
    public static List<ContactDetails> surveyComments = new ArrayList<>();
    public static List<Category> events = new ArrayList<>();
    public static List<Category> pendingItems2 = new ArrayList<>();
    private DatabaseLaunchPrefs helper;
    DatabaseCopier copier;
    List<Agency2> agencies;
    List<ContactItem> contents = new ArrayList<>();
    String fatherId;
    String filter = "";
    List<Category> calendarEvents = new ArrayList<>();
    List<NewsItem> newsItems = new ArrayList<>();
    List<Filter> notifications = new ArrayList<>();
    public static List<Category> items = new ArrayList<>();
    DatabaseCopier callback;
        public static List<ContactDetails> contactDetailsList = new ArrayList<>();
        public static List<Category> categories = new ArrayList<>();
        private static String dbPath = "";
        private static String dbName = "belcatalog.db";

    public CatalogDao(Context context)  {
        this.context = context;
        copier = new DatabaseCopier(context);
        db_path = context.getApplicationInfo().dataDir + "/databases/";
        try{
            helper = new DatabaseLaunchPrefs(context);
            if (helper.isFirstLaunch()) {
                helper.setFirstLaunch(false);
                File f = new File(db_path + DB_NAME);
                if(f.exists()) SQLiteDatabase.deleteDatabase(f);

                copier.loadEvents();
                database = SQLiteDatabase.openDatabase(db_path+DB_NAME,null, SQLiteDatabase.OPEN_READWRITE);
            }else{
                copier.loadEvents();
                database = SQLiteDatabase.openDatabase(db_path+DB_NAME,null, SQLiteDatabase.OPEN_READWRITE);
            }

            Cursor c = database.rawQuery("SELECT * FROM content" , null);


        }catch (Exception ex){
            throw new Error("Unable to create database");
        }
    }

    public List<NewsItem> loadNewsPage(String sub_id, int offset) {
        newsItems.clear();
        try
        {
            String query = " SELECT news.id,news.title,news.summary,news.image,news.created_at FROM news where news.cat_id="
                    + sub_id + " limit 10 offset "+offset;
            this.cursor = this.database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            while (!this.cursor.isAfterLast()) {
                NewsItem myObjList = new NewsItem();

                try {
                    myObjList.setSlug(this.cursor.getString(this.cursor.getColumnIndex("id")));
                    myObjList.setPublishedAt(this.cursor.getString(this.cursor.getColumnIndex("title")));
                    myObjList.setSummary(this.cursor.getString(this.cursor.getColumnIndex("summary")));
                    myObjList.setTitle(this.cursor.getString(this.cursor.getColumnIndex("image")));
                    myObjList.setLead(this.cursor.getString(this.cursor.getColumnIndex("created_at")));

                    myObjList.setSource("News");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.newsItems.add(myObjList);
                this.cursor.moveToNext();
            }
        }
        try
        {
            String query = " SELECT rss.id,rss.title,rss.des,rss.created_at FROM rss where rss.cat_id="
                    + sub_id + " limit 10 offset "+offset;
            this.cursor = this.database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            while (!this.cursor.isAfterLast()) {
                NewsItem myObjList = new NewsItem();

                try {
                    myObjList.setSlug(this.cursor.getString(this.cursor.getColumnIndex("id")));
                    myObjList.setPublishedAt(this.cursor.getString(this.cursor.getColumnIndex("title")));
                    myObjList.setSummary(this.cursor.getString(this.cursor.getColumnIndex("des")));
                    myObjList.setLead(this.cursor.getString(this.cursor.getColumnIndex("created_at")));

                    myObjList.setSource("Rss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.newsItems.add(myObjList);
                this.cursor.moveToNext();
            }
        }
        return this.newsItems;
    }

    public List<ContactDetails> loadSurveyComments(int offset) {

        List<ContactDetails> detailsList = new ArrayList<>();
        try
        {
            String query = "select * from  comment_survey where comment_survey.frameId="+currentFrameId + " limit 5 offset "+offset;
            this.cursor = this.database.rawQuery(query, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.cursor.getCount() > 0) {
            this.cursor.moveToFirst();
            while (!this.cursor.isAfterLast()) {
                ContactDetails myObjList = new ContactDetails();

                myObjList.setNickname(this.cursor.getString(this.cursor.getColumnIndex("name")));
                myObjList.setCompany(this.cursor.getString(this.cursor.getColumnIndex("id")));
                myObjList.setWebsite(this.cursor.getString(this.cursor.getColumnIndex("family")));
                myObjList.setSubtitle(this.cursor.getString(this.cursor.getColumnIndex("comment")));
                myObjList.setEmail(this.cursor.getString(this.cursor.getColumnIndex("title")));
                myObjList.setDepartment(this.cursor.getString(this.cursor.getColumnIndex("frameId")));
                myObjList.setPhone(this.cursor.getString(this.cursor.getColumnIndex("created_at")));
                myObjList.setAddress(this.cursor.getString(this.cursor.getColumnIndex("likes")));
                myObjList.setTitle(this.cursor.getString(this.cursor.getColumnIndex("dislikes")));

                detailsList.add(myObjList);
                this.cursor.moveToNext();
            }
        }
        return detailsList;
    }

    public ArrayList<Banner> getBanners() {
        try {
            Cursor c = database.rawQuery("select * From banner order by rank asc",new String[]{});
            ArrayList<Banner> arrayList = new ArrayList<>();
            if(c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {

                    Banner banner = new Banner();
                    try{
                        banner.setId(c.getInt(c.getColumnIndex("id")));
                        banner.setPackageId(c.getInt(c.getColumnIndex("packageId")));
                        banner.setTitle(c.getString(c.getColumnIndex("title")));
                        banner.setContentId(c.getInt(c.getColumnIndex("contentId")));
                        banner.setLink(c.getString(c.getColumnIndex("link")));
                        banner.setUrl(c.getString(c.getColumnIndex("url")));
                        banner.setRank(c.getInt(c.getColumnIndex("rank")));
                        banner.setCreatorId(c.getInt(c.getColumnIndex("creatorId")));
                        banner.setCreatedAt(c.getString(c.getColumnIndex("created_at")));
                        banner.setUpdatedAt(c.getString(c.getColumnIndex("updated_at")));
                        banner.setDeletedAt(c.getString(c.getColumnIndex("deleted_at")));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arrayList.add(banner);
                    c.moveToNext();
                }
                return arrayList;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String markNotificationRead(String id) {
        try {
            Date today = new Date();
            Cursor c = database.rawQuery("update notification set read = ? where id = ?",new String[]{"1",id});
            if(c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String getBannerUpdateTime() {
        try {
            Cursor c = database.rawQuery("select updated_at From update_table where table_name = ?",new String[]{"banner"});
            if(c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteCalendar() {
        try {
            database.execSQL("delete From calendar where id = ?",new String[]{"1"});
            return true;

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    public Calendar getCalendar() {
        try {
            Cursor c = database.rawQuery("select * From calendar where id = ?",new String[]{"1"});
            if(c.getCount() > 0) {
                c.moveToFirst();
                return new Calendar(c.getInt(0),c.getInt(1),c.getString(2),c.getString(3),c.getInt(4),c.getString(5),c.getString(6),c.getString(7));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteProductiveEvents(boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("delete From events_productive where subscriberGroupId > ?", new String[]{"0"});
            } else {
                database.execSQL("delete From events_productive",new String[]{});
            }
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    public Change getChange(String tableName) {
        try {
            Cursor c = database.rawQuery("select * From changes where tableName = ? and getInformation = 0", new String[]{tableName});
            if(c.getCount() > 0) {
                c.moveToFirst();
                Change change = new Change();
                try{
                    change.setTableName(c.getString(c.getColumnIndex("tableName")));
                    change.setVersion(c.getInt(c.getColumnIndex("version")));
                    change.setGetInformation(c.getInt(c.getColumnIndex("getInformation")));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
                return change;

            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    public Change getPendingChange(String tableName) {
        try {
            Cursor c = database.rawQuery("select * From changes where tableName = ? and (getInformation = 0 or subscribers = 0)", new String[]{tableName});
            if(c.getCount() > 0) {
                c.moveToFirst();
                Change change = new Change();
                try{
                    change.setTableName(c.getString(c.getColumnIndex("tableName")));
                    change.setVersion(c.getInt(c.getColumnIndex("version")));
                    change.setGetInformation(c.getInt(c.getColumnIndex("getInformation")));
                    change.setSubscribers(c.getInt(c.getColumnIndex("subscribers")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
                return change;

            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteMenus(boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("delete From menu where subscriberGroupId > ?", new String[]{"0"});
            } else {
                database.execSQL("delete From menu",new String[]{});
            }
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    /**
     * Marks the changes as not yet fetched, so the next sync downloads those tables again: only
     * the subscriber rows (isSubGroup), or everything.
     */
    public boolean resetChanges(boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("update changes set subscribers = ?", new Object[]{0});
            } else {
                database.execSQL("update changes set getInformation = ?, subscribers = ?", new Object[]{0, 0});
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Change getLatestChange() {
        Change change = new Change();
        try {
            Cursor c = database.rawQuery("select max(version) From changes", new String[]{});
            if(c.getCount() > 0) {
                c.moveToFirst();
                try {
                    change.setVersion(c.getInt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.moveToNext();
                return change;

            } else {
                change.setVersion(0);
                return change;
            }
        } catch (Exception e) {
            change.setVersion(0);
            return change;
        }
    }

    public boolean deleteNewsCats(boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("delete From news_cat where subscriberGroupId > ?", new String[]{"0"});
            } else {
                database.execSQL("delete From news_cat",new String[]{});
            }
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    public String getCompetitionUpdateTime(String menuId) {
        try {
            Cursor c = database.rawQuery("select updated_at From competition where menuId = ?",new String[]{menuId});
            if(c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteNotifications(boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("delete From notification where subscriberGroupId > ?", new String[]{"0"});
            } else {
                database.execSQL("delete From notification",new String[]{});
            }
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    //START CONTACT US

    public List<AgencyContact> getContactUs(String menuId) {
        Cursor c = database.rawQuery("SELECT contact_us.id,contact_us.value,contact_us_type.name,contact_us_type.itemKind FROM contact_us join contact_us_type on contact_us.contactUsTypeId=contact_us_type.id where contact_us.menuId="+menuId+" and contact_us.formType='0' order by CAST(contact_us.rank as INTEGER) DESC",null);
        List<AgencyContact> contacts = new ArrayList<>();
        if(c.getCount() > 0) {
            c.moveToFirst();
            do {
                AgencyContact contact = new AgencyContact();
                contact.setId(c.getString(0));
                contact.setValue(c.getString(1));
                contact.setTitle(c.getString(2));
                contact.setType(c.getString(3));
                contacts.add(contact);
            } while (c.moveToNext());
        }
        return contacts;
    }

    public boolean deleteUser() {
        try {
            database.execSQL("delete From user where id = ?",new String[]{"1"});
            return true;

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    public List<AgencyContact> searchContactUs(String menuId,String q) {
        // the search text is bound as an argument so quotes in it cannot break the query
        Cursor c = database.rawQuery("SELECT contact_us.id,contact_us.value,contact_us_type.name,contact_us_type.itemKind FROM contact_us join contact_us_type on contact_us.contactUsTypeId=contact_us_type.id where contact_us.menuId="+menuId+" and contact_us.formType='0' and contact_us.value like ? order by CAST(contact_us.rank as INTEGER) DESC",new String[]{"%"+q+"%"});
        List<AgencyContact> contacts = new ArrayList<>();
        if(c.getCount() > 0) {
            c.moveToFirst();
            do {
                AgencyContact contact = new AgencyContact();
                contact.setId(c.getString(0));
                contact.setValue(c.getString(1));
                contact.setTitle(c.getString(2));
                contact.setType(c.getString(3));
                contacts.add(contact);
            } while (c.moveToNext());
        }
        return contacts;
    }

    public void saveAboutUs(AboutUsLists aboutaus) {
        if(aboutaus.getAboutUs() != null && aboutaus.getAboutUs().length > 0) {


            List<Object[]> rows = new ArrayList<>();
            List<Object> deleteIds = new ArrayList<>();
            String newTime = "";

            for (AboutUs aboutus : aboutaus.getAboutUs()) {
                if(aboutus.getDeletedAt() != null && !aboutus.getDeletedAt().equals("")) {
                    deleteIds.add(aboutus.getId());

                    if(!newTime.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date timeChanged = formatter.parse(aboutus.getDeletedAt());
                            Date newerDate = formatter.parse(newTime);
                            if(timeChanged.after(newerDate) == true) {
                                newTime = aboutus.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        newTime = aboutus.getDeletedAt();
                    }
                } else {
                    // set query
                    rows.add(new Object[]{
                            aboutus.getId(),
                            String.valueOf(aboutus.getTitle()),
                            String.valueOf(aboutus.getContent()),
                            String.valueOf(aboutus.getImage()),
                            aboutus.getPackageId(),
                            aboutus.getCreatorId(),
                            String.valueOf(aboutus.getCreatedAt()),
                            String.valueOf(aboutus.getUpdatedAt()),
                            String.valueOf(aboutus.getDeletedAt())
                    });

                    if(!newTime.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date timeChanged = formatter.parse(aboutus.getUpdatedAt());
                            Date newerDate = formatter.parse(newTime);
                            if(timeChanged.after(newerDate) == true) {
                                newTime = aboutus.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        newTime = aboutus.getUpdatedAt();
                    }
                }
            }
            String sql = "insert or replace into about_us (id,title,content,image,packageId,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?);";
            String sqlDelete = "delete from about_us where id = ?;";

            for (Object[] row : rows) {
                try {
                    database.execSQL(sql, row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (Object id : deleteIds) {
                try {
                    database.execSQL(sqlDelete, new Object[]{id});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!newTime.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('about_us', ?)", new Object[]{newTime});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getContactUsUpdateTime(String menuId) {
        try {
            Cursor c = database.rawQuery("select updated_at From contact_us where menuId = ?",new String[]{menuId});
            if(c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveAds(Ads ads) {
        if(ads.getAds() != null && ads.getAds().length > 0) {
            List<Object[]> rows = new ArrayList<>();
            List<Object> deleteIds = new ArrayList<>();
            String newTime = "";

            for (Ad ad : ads.getAds()) {
                if(ad.getDeletedAt() != null && !ad.getDeletedAt().equals("")) {
                    deleteIds.add(ad.getId());

                    if(!newTime.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date timeChanged = formatter.parse(ad.getDeletedAt());
                            Date newerDate = formatter.parse(newTime);
                            if(timeChanged.after(newerDate) == true) {
                                newTime = ad.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        newTime = ad.getDeletedAt();
                    }
                } else {
                    // set query
                    rows.add(new Object[]{
                            ad.getId(),
                            ad.getPackageId(),
                            ad.getType(),
                            String.valueOf(ad.getImage()),
                            String.valueOf(ad.getContent()),
                            String.valueOf(ad.getLink()),
                            String.valueOf(ad.getStartDate()),
                            String.valueOf(ad.getEndDate()),
                            ad.getCreatorId(),
                            String.valueOf(ad.getCreatedAt()),
                            String.valueOf(ad.getUpdatedAt()),
                            String.valueOf(ad.getDeletedAt())
                    });

                    if(!newTime.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date timeChanged = formatter.parse(ad.getUpdatedAt());
                            Date newerDate = formatter.parse(newTime);
                            if(timeChanged.after(newerDate) == true) {
                                newTime = ad.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        newTime = ad.getUpdatedAt();
                    }
                }
            }
            String sql = "insert or replace into ad (id,packageId,type,image,content,link,startDate,endDate,creatorId,created_at,updated_at,deleted_at) values (?,?,?,?,?,?,?,?,?,?,?,?);";
            String sqlDelete = "delete from ad where id = ?;";

            for (Object[] row : rows) {
                try {
                    database.execSQL(sql, row);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (Object id : deleteIds) {
                try {
                    database.execSQL(sqlDelete, new Object[]{id});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!newTime.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('ad', ?)", new Object[]{newTime});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // Database fields


    public void openContent(String mContent) {
        try {
            String query = "select * from (Select " +
                    "content.id as contentId," +
                    "frame.id as myId, " +
                    "content.multimediaTypeId," +
                    "content.comment_status, " +
                    "CASE content.multimediaTypeId WHEN '1' THEN content.id ELSE 1 END CustomerGroup " +
                    "From frame left JOIN content ON content.frameId=frame.id " +
                    "where frame.menuId=" + mContent + " " +
                    ") a where (a.multimediaTypeId = 1 )";
            new StringBuilder().append("getContent Query: ").append(query);

            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("getContent Error: ").append(String.valueOf(e));
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Intent in = new Intent(context, MyContentActivity.class);
            in.putExtra("mContent", mContent);
            in.putExtra("commentStatus", cursor.getString(cursor.getColumnIndex("comment_status")));
            context.startActivity(in);
        } else {
            Toast.makeText(context, "اطلاعاتی برای نمایش موجود نمیباشد", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveAgencies(Agencies agencies) {
        if (agencies.getAgencies() != null && agencies.getAgencies().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder where = new StringBuilder();
            String lastDateUpdated = "";
            boolean firstValue = true;
            boolean firstWhere = true;
            // Rows with deleted_at set are deleted, all others are inserted or replaced
            for (Agency agency : agencies.getAgencies()) {
                if (agency.getDeletedAt() != null && !agency.getDeletedAt().equals("")) {
                    if (!firstWhere) {
                        where.append(" or ");
                    }
                    where.append("id = ");
                    where.append(agency.getId());
                    firstWhere = false;
                    if (!lastDateUpdated.equals("")) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date1 = dateFormat.parse(agency.getDeletedAt());
                            Objects.requireNonNull(date1);
                            if (date1.after(dateFormat.parse(lastDateUpdated))) {
                                lastDateUpdated = agency.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastDateUpdated = agency.getDeletedAt();
                    }
                } else {
                    if (firstValue) {
                        values.append("(");
                    } else {

                        values.append(",(");
                    }
                    values.append(agency.getId());
                    values.append(",");
                    values.append(agency.getRank());
                    values.append(",");
                    values.append(agency.getMenuId());
                    values.append(",");
                    values.append(agency.getCityId());
                    values.append(",");
                    values.append(agency.getPackageId());
                    values.append(",");
                    values.append(quote(agency.getAgencyName()));
                    values.append(",");
                    values.append(quote(agency.getName()));
                    values.append(",");
                    values.append(quote(agency.getFamily()));
                    values.append(",");
                    values.append("'");
                    values.append(agency.getCode());
                    values.append("',");
                    values.append(agency.getCreatorId());
                    values.append(",");
                    values.append("'");
                    values.append(agency.getCreatedAt());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getUpdatedAt());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getDeletedAt());
                    values.append("',");
                    values.append(quote(agency.getAddress()));
                    values.append(",");
                    values.append("'");
                    values.append(agency.getTels());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getSite());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getTelegram());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getInstagram());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getEmail());
                    values.append("'");
                    values.append(")");
                    firstValue = false;
                    if (!lastDateUpdated.equals("")) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date1 = dateFormat.parse(agency.getUpdatedAt());
                            Objects.requireNonNull(date1);
                            if (date1.after(dateFormat.parse(lastDateUpdated))) {
                                lastDateUpdated = agency.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastDateUpdated = agency.getUpdatedAt();
                    }
                }

                if (agency.getCity() != null) {
                    StringBuilder cityValues = new StringBuilder();
                    StringBuilder cityWhere = new StringBuilder();
                    String lastDate = "";
                    City city = agency.getCity();
                    if (city.getDeletedAt() != null && !city.getDeletedAt().equals("")) {
                        cityWhere.append("id = ");
                        cityWhere.append(city.getId());
                        lastDate = city.getDeletedAt();
                    } else {
                        cityValues.append("(");
                        cityValues.append(city.getId());
                        cityValues.append(",");
                        cityValues.append(city.getFatherId());
                        cityValues.append(",");
                        cityValues.append(quote(city.getName()));
                        cityValues.append(",");
                        cityValues.append(city.getCreatorId());
                        cityValues.append(",");
                        cityValues.append("'");
                        cityValues.append(city.getCreatedAt());
                        cityValues.append("',");
                        cityValues.append("'");
                        cityValues.append(city.getUpdatedAt());
                        cityValues.append("',");
                        cityValues.append("'");
                        cityValues.append(city.getDeletedAt());
                        cityValues.append("'");
                        cityValues.append(")");
                        lastDate = city.getUpdatedAt();
                    }

                    String query = "insert or replace into " + "city" +
                            " (id,fatherId,name,creatorId,created_at,updated_at,deleted_at) values " +
                            cityValues + ";";
                    String whereQuery = "delete from " + "city" + " where " + cityWhere + ";";

                    new StringBuilder().append("Query: ").append(query);

                    if (!cityValues.toString().equals("")) {
                        try {
                            database.execSQL(query);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                        }
                    }

                    if (!cityWhere.toString().equals("")) {
                        try {
                            database.execSQL(whereQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                        }
                    }

                    if (!lastDate.equals("")) {
                        try {
                            String lastUpdateQuery = "insert or replace into update_table (table_name, updated_at)" +
                                    " values ('city', '" + lastDate + "')";
                            database.execSQL(lastUpdateQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                        }
                    }
                }

            }

            String query = "insert or replace into " + "agency" +
                    " (id,rank,menuId,cityId,packageId,agencyName,name,family,code,creatorId," +
                    "created_at,updated_at,deleted_at,addr,tels,site,telegram,instagram,email) values " +
                    values + ";";
            String whereQuery = "delete from " + "agency" + " where " + where + ";";

            new StringBuilder().append("Query: ").append(query);

            if (!values.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }

            if (!where.toString().equals("")) {
                try {
                    database.execSQL(whereQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }

            if (!lastDateUpdated.equals("")) {
                try {
                    String lastUpdateQuery = "insert or replace into update_table (table_name, updated_at)" +
                            " values ('agency', '" + lastDateUpdated + "')";
                    database.execSQL(lastUpdateQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }

            SharedPreferences settings = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    public List<ContactItem> loadContents(String mContent) {
        contents = new ArrayList<>();
        String query = "select * from (Select " +
                "content.id as content_id," +
                "content.title," +
                "content.multimediaTypeId," +
                "content.tableTypeId," +
                "content.frameId," +
                "content.textually," +
                "content.name," +
                "content.summary," +
                "content.fileLocation," +
                "content.rank_status," +
                "content.comment_status," +
                "frame.id as frame_id," +
                "frame.rankAvg," +
                "frame.rankCount," +
                "frame.frameNumber," +
                "frame.menuId," +
                "frame.id as myId," +
                "attachments.thumbnail," +
                "attachments.url," +
                "attachments.label," +
                "attachments.tableName , " +
                "CASE content.multimediaTypeId WHEN '1' THEN content.id ELSE 1 END CustomerGroup " +
                "From frame left JOIN content ON content.frameId=frame.id " +
                "left join attachments ON content.id=attachments.attachment_id " +
                "where frame.menuId=" + mContent + ")" +
                " a where (a.tableName ='content' OR a.multimediaTypeId = 1 )";
        try {
            cursor = database.rawQuery(query, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ContactItem item = new ContactItem();
                item.setThumbnail(cursor.getString(cursor.getColumnIndex("myId")));
                item.setLastName(cursor.getString(cursor.getColumnIndex("multimediaTypeId")));
                item.setMobile(cursor.getString(cursor.getColumnIndex("frameId")));
                currentFrameId = cursor.getString(cursor.getColumnIndex("frameId"));
                item.setFirstName(cursor.getString(cursor.getColumnIndex("textually")));
                item.setBirthday(cursor.getString(cursor.getColumnIndex("name")));
                item.setEmail(cursor.getString(cursor.getColumnIndex("title")));
                item.setSubject(cursor.getString(cursor.getColumnIndex("fileLocation")));
                item.setDate(cursor.getString(cursor.getColumnIndex("url")));
                item.setTag(cursor.getString(cursor.getColumnIndex("thumbnail")));
                item.setSortKey(cursor.getString(cursor.getColumnIndex("summary")));

                item.setStatus(cursor.getString(cursor.getColumnIndex("rankAvg")));
                item.setExtra(cursor.getString(cursor.getColumnIndex("rankCount")));

                item.setRegion(cursor.getString(cursor.getColumnIndex("menuId")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("label")));
                item.setPhoto(cursor.getString(cursor.getColumnIndex("rank_status")));
                item.setKey(cursor.getString(cursor.getColumnIndex("comment_status")));
                item.setAvatar(cursor.getString(cursor.getColumnIndex("content_id")));
                contents.add(item);
                cursor.moveToNext();
            }
        }
        return contents;
    }

    public void saveBanners(Banners banners) {
        if (banners.getBanners() != null && banners.getBanners().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder where = new StringBuilder();
            String lastDateUpdated = "";
            boolean firstValue = true;
            boolean firstWhere = true;
            for (Banner banner : banners.getBanners()) {
                if (banner.getDeletedAt() != null && !banner.getDeletedAt().equals("")) {
                    if (!firstWhere) {
                        where.append(" or ");
                    }
                    where.append("id = ");
                    where.append(banner.getId());
                    firstWhere = false;
                    if (!lastDateUpdated.equals("")) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date1 = dateFormat.parse(banner.getDeletedAt());
                            Objects.requireNonNull(date1);
                            if (date1.after(dateFormat.parse(lastDateUpdated))) {
                                lastDateUpdated = banner.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastDateUpdated = banner.getDeletedAt();
                    }
                } else {
                    if (firstValue) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    values.append(banner.getId());
                    values.append(",");
                    values.append(banner.getPackageId());
                    values.append(",");
                    values.append(quote(banner.getTitle()));
                    values.append(",");
                    values.append(banner.getContentId());
                    values.append(",");
                    values.append("'");
                    values.append(banner.getLink());
                    values.append("',");
                    values.append("'");
                    values.append(banner.getUrl());
                    values.append("',");
                    values.append(banner.getRank());
                    values.append(",");
                    values.append(banner.getCreatorId());
                    values.append(",");
                    values.append("'");
                    values.append(banner.getCreatedAt());
                    values.append("',");
                    values.append("'");
                    values.append(banner.getUpdatedAt());
                    values.append("',");
                    values.append("'");
                    values.append(banner.getDeletedAt());
                    values.append("'");
                    values.append(")");
                    firstValue = false;
                    if (!lastDateUpdated.equals("")) {
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date1 = dateFormat.parse(banner.getUpdatedAt());
                            Objects.requireNonNull(date1);
                            if (date1.after(dateFormat.parse(lastDateUpdated))) {
                                lastDateUpdated = banner.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        lastDateUpdated = banner.getUpdatedAt();
                    }
                }
            }

            String query = "insert or replace into " + "banner" +
                    " (id,packageId,title,contentId,link,url,rank,creatorId,created_at,updated_at,deleted_at) values " +
                    values + ";";
            String whereQuery = "delete from " + "banner" + " where " + where + ";";

            new StringBuilder().append("Query: ").append(query);

            if (!values.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }

            if (!where.toString().equals("")) {
                try {
                    database.execSQL(whereQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }

            if (!lastDateUpdated.equals("")) {
                try {
                    String lastUpdateQuery = "insert or replace into update_table (table_name, updated_at)" +
                            " values ('banner', '" + lastDateUpdated + "')";
                    database.execSQL(lastUpdateQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }
        }
    }

    public String getFrameUpdatedAt(String menuId) {
        Cursor mCursor;
        try {
            String query = "select updated_at From frame where menuId = ?";
            mCursor = database.rawQuery(query, new String[]{menuId});
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                return mCursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public void saveCalendars(Calendars calendars) {
        if (calendars.getCalendar() != null) {
            StringBuilder values = new StringBuilder();
            Calendar calendar = calendars.getCalendar();
            values.append("(");
            values.append("1");
            values.append(",");
            values.append(calendar.getPackageId());
            values.append(",");
            values.append(quote(calendar.getName()));
            values.append(",");
            values.append("'");
            values.append(calendar.getFile());
            values.append("',");
            values.append(calendar.getCreatorId());
            values.append(",");
            values.append("'");
            values.append(calendar.getCreatedAt());
            values.append("',");
            values.append("'");
            values.append(calendar.getUpdatedAt());
            values.append("',");
            values.append("'");
            values.append(calendar.getDeletedAt());
            values.append("'");

            values.append(")");

            String query = "insert or replace into " + "calendar" +
                    " (id,packageId,name,file,creatorId,created_at,updated_at,deleted_at) values " +
                    values + ";";

            new StringBuilder().append("Query: ").append(query);

            if (!values.toString().equals("")) {
                try {
                    database.execSQL(query);
                    String filename = calendar.getFile()
                            .substring(calendar.getFile().lastIndexOf('/') + 1, calendar.getFile().length());
                    new FileDownloadTask(context, filename).execute(AppConfig.fileBaseUrl + calendar.getFile());
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }
        }
    }

    public TreeMap<String, List<FormField>> loadForms(String mContent) {
        TreeMap<String, List<FormField>> map = new TreeMap<>();
        cachedMenus = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id,title,text FROM " + "form" + " where menuId=" + mContent, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                List<FormField> fields = new ArrayList<>();
                ContactForm form = new ContactForm();
                form.setId(cursor.getString(0));
                form.setTitle(cursor.getString(1));
                form.setText(cursor.getString(2));
                cachedMenus.add(form);

                Cursor cursorField = database.rawQuery("SELECT form_structure.id,form_structure.lable," +
                        "form_structure.formTypeId,form_structure.formId,form_type.type," +
                        "form_type.value,form_structure._size,form_structure._extention," +
                        "form_structure._email,form_structure._minLength,form_structure._maxLength," +
                        "form_structure._required  FROM " + "form_structure" +
                        " join " + "form_type" +
                        " on form_structure.formTypeId=form_type.id  where form_structure.formId=" +
                        cursor.getString(0), null);
                if (cursorField.getCount() > 0) {
                    cursorField.moveToFirst();
                    do {
                        FormField field = new FormField();
                        field.setId(cursorField.getString(0));
                        field.setLabel(cursorField.getString(1));
                        field.setFormTypeId(cursorField.getString(2));
                        field.setFormId(cursorField.getString(3));
                        field.setType(cursorField.getString(4));
                        field.setValue(cursorField.getString(5));
                        field.setSize(cursorField.getString(6));
                        field.setExtension(cursorField.getString(7));
                        field.setEmail(cursorField.getString(8));
                        field.setMinLength(cursorField.getString(9));
                        field.setMaxLength(cursorField.getString(10));
                        field.setRequired(cursorField.getString(11));
                        fields.add(field);
                    } while (cursorField.moveToNext());
                }
                map.put(cursor.getString(0), fields);
            } while (cursor.moveToNext());
        }

        return map;
    }

    public void saveChanges(Changes changes) {
        if (changes.getChanges() != null && changes.getChanges().length > 0) {
            StringBuilder values = new StringBuilder();
            boolean firstValue = true;
            for (Change change : changes.getChanges()) {
                if (firstValue) {
                    values.append("(");
                } else {
                    values.append(",(");
                }
                values.append("'");
                values.append(change.getTableName());
                values.append("',");
                values.append(change.getVersion());
                values.append(",");
                values.append(0);
                values.append(")");
                firstValue = false;
            }

            String query = "insert or replace into " + "changes" +
                    " (tableName,version,getInformation) values " +
                    values + ";";

            new StringBuilder().append("Query: ").append(query);

            if (!values.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }
        }
    }

    public List<ContactForm> getForms() {
        return cachedMenus;
    }

    public void updateChange(Change change) {
        if (change != null) {
            StringBuilder values = new StringBuilder();
            values.append("getInformation");
            values.append(" = ");
            values.append(change.getInformation());

            String query = "update " + "changes" +
                    " set " + values + " where tableName = '" + change.getTableName() + "';";

            new StringBuilder().append("Query: ").append(query);

            if (!values.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder().append("Query Error: ").append(String.valueOf(e));
                }
            }
        }
    }

    public ArrayList<CustomerContents> loadCustomerContents() {
        CustomerContents customerContents;
        Cursor cursor;
        ArrayList<CustomerContents> customerContentsArrayList;
        try {
            cursor = database.rawQuery("select * From customer_content", new String[]{});
            customerContentsArrayList = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    customerContents = new CustomerContents();
                    try {
                        customerContents.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        customerContents.setContentId(cursor.getInt(cursor.getColumnIndex("contentId")));
                        customerContents.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        customerContents.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        customerContents.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        customerContents.setOptional(cursor.getInt(cursor.getColumnIndex("optional")));
                        customerContents.setOptionId(cursor.getInt(cursor.getColumnIndex("optionId")));
                        customerContents.setHint(cursor.getString(cursor.getColumnIndex("hint")));
                        customerContents.setLink(cursor.getString(cursor.getColumnIndex("link")));
                        customerContents.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                        customerContents.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                        customerContents.setDisplay(cursor.getInt(cursor.getColumnIndex("display")));
                        customerContents.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        customerContents.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        customerContents.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        customerContents.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        customerContents.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    customerContentsArrayList.add(customerContents);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return customerContentsArrayList;
    }




    public void updateChangeRecord(Change change) {
        if (change != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("getInformation = ");
            builder.append(change.getInformation());
            builder.append(", ");
            builder.append("subscribers = ");
            builder.append(change.getSubscribers());

            String query = "update changes set " + builder + " where " + "tableName" + " = '" + change.getTableName() + "';";
            if (!builder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getEventsProductiveUpdatedAt() {
        try {
            Cursor cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String updatedAt = cursor.getString(0);

                cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_shift"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String updatedAt2;

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        if (Objects.requireNonNull(format.parse(cursor.getString(0))).after(format.parse(updatedAt))) {
                            updatedAt = cursor.getString(0);
                        }

                        cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_type"});
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            if (Objects.requireNonNull(format.parse(cursor.getString(0))).after(format.parse(updatedAt))) {
                                updatedAt2 = cursor.getString(0);

                                return updatedAt2;
                            } else {
                                return updatedAt;
                            }
                        } else {
                            return updatedAt;
                        }
                    } catch (ParseException p) {
                        return updatedAt;
                    }
                }

                cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_type"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        if (Objects.requireNonNull(format.parse(cursor.getString(0))).after(format.parse(updatedAt))) {
                            return cursor.getString(0);
                        }
                    } catch (ParseException p) {
                        return updatedAt;
                    }
                }

                return updatedAt;
            }

            cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_shift"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String updatedAt = cursor.getString(0);

                cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_type"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    String updatedAt2;

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        if (Objects.requireNonNull(format.parse(cursor.getString(0))).after(format.parse(updatedAt))) {
                            updatedAt2 = cursor.getString(0);

                            return updatedAt2;
                        } else {
                            return updatedAt;
                        }
                    } catch (ParseException p) {
                        return updatedAt;
                    }
                } else {
                    return updatedAt;
                }
            } else {

                cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"events_productive_type"});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    return cursor.getString(0);
                } else {
                    return null;
                }
            }

        } catch (Exception e) {
            return null;
        }

    }

    public String getCustomerContentUpdatedAt() {
        try {
            Cursor cursor = database.rawQuery("select updated_at From " + "update_table" + " where " + "table_name" + " = ?", new String[]{"customer_content"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void saveCompetitions(Competitions competitions) {
        if (competitions.getCompetitions() != null && competitions.getCompetitions().length > 0) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderDeleted = new StringBuilder();
            String updatedAt = "";
            boolean firstInsert = true;
            boolean firstDelete = true;

            for (Competition competition : competitions.getCompetitions()) {
                // rows carrying a deleted_at value are deleted, the others inserted or replaced
                if (competition.getDeletedAt() != null && !competition.getDeletedAt().equals("")) {
                    if (!firstDelete) {
                        builderDeleted.append(" or ");
                    }
                    firstDelete = false;
                    builderDeleted.append("id = ");
                    builderDeleted.append(competition.getId());

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(competition.getDeletedAt())).after(format.parse(updatedAt))) {
                                updatedAt = competition.getDeletedAt();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = competition.getDeletedAt();
                    }
                } else {
                    if (firstInsert) {
                        builder.append("(");
                    } else {
                        builder.append(",(");
                    }
                    builder.append(competition.getId());
                    builder.append(",");
                    builder.append(competition.getCType());
                    builder.append(",");
                    builder.append(competition.getMenuId());
                    builder.append(",");
                    builder.append(competition.getPackageId());
                    builder.append(",");
                    builder.append(quote(competition.getName()));
                    builder.append(",");
                    builder.append("'");
                    builder.append(competition.getStartDate());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.getEndDate());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.getStartTime());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.getEndTime());
                    builder.append("',");
                    builder.append(competition.getStatus());
                    builder.append(",");
                    builder.append(competition.getCreatorId());
                    builder.append(",");
                    builder.append("'");
                    builder.append(competition.getCreatedAt());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.getUpdatedAt());
                    builder.append("',");

                    builder.append("'");
                    builder.append(competition.getDeletedAt());
                    builder.append("'");
                    builder.append(")");

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(competition.getUpdatedAt())).after(format.parse(updatedAt))) {
                                updatedAt = competition.getUpdatedAt();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = competition.getUpdatedAt();
                    }

                    firstInsert = false;
                }

                if (competition.getQuestions() != null && competition.getQuestions().length > 0) {
                    StringBuilder builderQuestion = new StringBuilder();
                    StringBuilder builderQuestionDeleted = new StringBuilder();
                    String updatedAtQuestion = "";
                    boolean firstInsertQuestion = true;
                    boolean firstDeleteQuestion = true;
                    for (CompetitionQuestion question : competition.getQuestions()) {
                        if (question.getDeletedAt() != null && !question.getDeletedAt().equals("")) {
                            if (!firstDeleteQuestion) {
                                builderQuestionDeleted.append(" or ");
                            }
                            firstDeleteQuestion = false;
                            builderQuestionDeleted.append("id = ");
                            builderQuestionDeleted.append(question.getId());

                            if (!updatedAtQuestion.equals("")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                try {
                                    if (Objects.requireNonNull(format.parse(question.getDeletedAt())).after(format.parse(updatedAtQuestion))) {
                                        updatedAtQuestion = question.getDeletedAt();
                                    }
                                } catch (ParseException p) {
                                    p.printStackTrace();
                                }
                            } else {
                                updatedAtQuestion = question.getDeletedAt();
                            }
                        } else {
                            if (firstInsertQuestion) {
                                builderQuestion.append("(");
                            } else {
                                builderQuestion.append(",(");
                            }
                            builderQuestion.append(question.getId());
                            builderQuestion.append(",");
                            builderQuestion.append(question.getCompetitionId());
                            builderQuestion.append(",");
                            builderQuestion.append(quote(question.getQuestion()));
                            builderQuestion.append(",");
                            builderQuestion.append("'");
                            builderQuestion.append(question.getImage());
                            builderQuestion.append("',");
                            builderQuestion.append(question.getCreatorId());
                            builderQuestion.append(",");
                            builderQuestion.append("'");
                            builderQuestion.append(question.getCreatedAt());
                            builderQuestion.append("',");

                            builderQuestion.append("'");
                            builderQuestion.append(question.getUpdatedAt());
                            builderQuestion.append("',");
                            builderQuestion.append("'");
                            builderQuestion.append(question.getDeletedAt());
                            builderQuestion.append("'");
                            builderQuestion.append(")");

                            if (!updatedAtQuestion.equals("")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                try {
                                    if (Objects.requireNonNull(format.parse(question.getUpdatedAt())).after(format.parse(updatedAtQuestion))) {
                                        updatedAtQuestion = question.getUpdatedAt();
                                    }
                                } catch (ParseException p) {
                                    p.printStackTrace();
                                }
                            } else {
                                updatedAtQuestion = question.getUpdatedAt();
                            }
                            firstInsertQuestion = false;
                        }

                        if (question.getAnswers() != null && question.getAnswers().length > 0) {
                            StringBuilder builderAnswer = new StringBuilder();
                            StringBuilder builderAnswerDeleted = new StringBuilder();
                            String updatedAtAnswer = "";

                            boolean firstInsertAnswer = true;
                            boolean firstDeleteAnswer = true;
                            for (CompetitionAnswer answer : question.getAnswers()) {
                                if (answer.getDeletedAt() != null && !answer.getDeletedAt().equals("")) {
                                    if (!firstDeleteAnswer) {
                                        builderAnswerDeleted.append(" or ");
                                    }
                                    firstDeleteAnswer = false;
                                    builderAnswerDeleted.append("id = ");
                                    builderAnswerDeleted.append(answer.getId());

                                    if (!updatedAtAnswer.equals("")) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                        try {
                                            if (Objects.requireNonNull(format.parse(answer.getDeletedAt())).after(format.parse(updatedAtAnswer))) {
                                                updatedAtAnswer = answer.getDeletedAt();
                                            }
                                        } catch (ParseException p) {
                                            p.printStackTrace();
                                        }
                                    } else {
                                        updatedAtAnswer = answer.getDeletedAt();
                                    }
                                } else {

                                    if (firstInsertAnswer) {
                                        builderAnswer.append("(");
                                    } else {
                                        builderAnswer.append(",(");
                                    }
                                    builderAnswer.append(answer.getId());
                                    builderAnswer.append(",");
                                    builderAnswer.append(answer.getCompetitionQuestionId());
                                    builderAnswer.append(",");
                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.getCorrectId());
                                    builderAnswer.append("',");
                                    builderAnswer.append(quote(answer.getAnswer()));
                                    builderAnswer.append(",");
                                    builderAnswer.append(answer.getCreatorId());
                                    builderAnswer.append(",");
                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.getCreatedAt());
                                    builderAnswer.append("',");

                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.getUpdatedAt());
                                    builderAnswer.append("',");

                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.getDeletedAt());
                                    builderAnswer.append("'");

                                    builderAnswer.append(")");

                                    if (!updatedAtAnswer.equals("")) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                        try {
                                            if (Objects.requireNonNull(format.parse(answer.getUpdatedAt())).after(format.parse(updatedAtAnswer))) {
                                                updatedAtAnswer = answer.getUpdatedAt();
                                            }
                                        } catch (ParseException p) {
                                            p.printStackTrace();
                                        }
                                    } else {
                                        updatedAtAnswer = answer.getUpdatedAt();
                                    }
                                    firstInsertAnswer = false;
                                }
                            }

                            String queryAnswer = "insert or replace into " + "competition_answer" + " (" + "id" + "," + "competitionQuestionId" + "," + "correctId" + "," + "answer" + "," + "creatorId" + "," + "created_at" + "," + "updated_at" + "," + "deleted_at" + ") values " + builderAnswer + ";";
                            String queryAnswerDeleted = "delete from " + "competition_answer" + " where " + builderAnswerDeleted + ";";

                            if (!builderAnswer.toString().equals("")) {
                                try {
                                    database.execSQL(queryAnswer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!builderAnswerDeleted.toString().equals("")) {
                                try {
                                    database.execSQL(queryAnswerDeleted);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!updatedAtAnswer.equals("")) {
                                try {
                                    database.execSQL("insert or replace into " + "update_table" + " (" + "table_name" + ", " + "updated_at" + ") values ('"+"competition_answer"+"', '"+updatedAtAnswer+"')");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                    String queryQuestion = "insert or replace into " + "competition_question" + " (" + "id" + "," + "competitionId" + "," + "question" + "," + "image" + "," + "creatorId" + "," + "created_at" + "," + "updated_at" + "," + "deleted_at" + ") values " + builderQuestion + ";";
                    String queryQuestionDeleted = "delete from " + "competition_question" + " where " + builderQuestionDeleted + ";";

                    if (!builderQuestion.toString().equals("")) {
                        try {
                            database.execSQL(queryQuestion);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!builderQuestionDeleted.toString().equals("")) {
                        try {
                            database.execSQL(queryQuestionDeleted);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!updatedAtQuestion.equals("")) {
                        try {
                            database.execSQL("insert or replace into " + "update_table" + " (" + "table_name" + ", " + "updated_at" + ") values ('"+"competition_question"+"', '"+updatedAtQuestion+"')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            String query = "insert or replace into " + "competition" + " (" + "id" + "," + "cType" + "," + "menuId" + "," + "packageId" + "," + "name" + "," + "StartDate" + "," + "endDate" + "," + "startTime" + "," + "endTime" + "," + "status" + "," + "creatorId" + "," + "created_at" + "," + "updated_at" + "," + "deleted_at" + ") values " + builder + ";";
            String queryDeleted = "delete from " + "competition" + " where " + builderDeleted + ";";

            if (!builder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!builderDeleted.toString().equals("")) {
                try {
                    database.execSQL(queryDeleted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updatedAt.equals("")) {
                try {
                    database.execSQL("insert or replace into " + "update_table" + " (" + "table_name" + ", " + "updated_at" + ") values ('"+"competition"+"', '"+updatedAt+"')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SharedPreferences getUpdate = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = getUpdate.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }


    public void saveContacts(Contacts contacts) {
        if (contacts.getContacts() != null && contacts.getContacts().length > 0) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderDeleted = new StringBuilder();
            String updatedAt = "";
            boolean firstInsert = true;
            boolean firstDelete = true;

            for (Contact contact : contacts.getContacts()) {
                // rows carrying a deleted_at value are deleted, the others inserted or replaced
                if (contact.getDeletedAt() != null && !contact.getDeletedAt().equals("")) {
                    if (!firstDelete) {
                        builderDeleted.append(" or ");
                    }
                    firstDelete = false;
                    builderDeleted.append("id = ");
                    builderDeleted.append(contact.getId());

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(contact.getDeletedAt())).after(format.parse(updatedAt))) {
                                updatedAt = contact.getDeletedAt();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = contact.getDeletedAt();
                    }
                } else {
                    if (firstInsert) {
                        builder.append("(");
                    } else {
                        builder.append(",(");
                    }
                    builder.append(contact.getId());
                    builder.append(",");
                    builder.append(contact.getRank());
                    builder.append(",");
                    builder.append(contact.getMenuId());
                    builder.append(",");
                    builder.append(contact.getContactUsTypeId());
                    builder.append(",");
                    builder.append(contact.getPackageId());
                    builder.append(",");
                    builder.append(quote(contact.getValue()));
                    builder.append(",");
                    builder.append(contact.getFormType());
                    builder.append(",");
                    builder.append(contact.getCreatorId());
                    builder.append(",");
                    builder.append("'");
                    builder.append(contact.getCreatedAt());
                    builder.append("',");

                    builder.append("'");
                    builder.append(contact.getUpdatedAt());
                    builder.append("',");

                    builder.append("'");
                    builder.append(contact.getDeletedAt());
                    builder.append("'");
                    builder.append(")");

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(contact.getUpdatedAt())).after(format.parse(updatedAt))) {
                                updatedAt = contact.getUpdatedAt();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = contact.getUpdatedAt();
                    }

                    firstInsert = false;
                }

                if (contact.getType() != null) {
                    StringBuilder builderType = new StringBuilder();
                    StringBuilder builderTypeDeleted = new StringBuilder();
                    String updatedAtType = "";

                    ContactType type = contact.getType();
                    if (type.getDeletedAt() != null && !type.getDeletedAt().equals("")) {
                        builderTypeDeleted.append("id = ");
                        builderTypeDeleted.append(type.getId());

                        updatedAtType = type.getDeletedAt();
                    } else {
                        builderType.append("(");
                        builderType.append(type.getId());
                        builderType.append(",");
                        builderType.append(quote(type.getName()));
                        builderType.append(",");
                        builderType.append("'");
                        builderType.append(type.getType());
                        builderType.append("',");
                        builderType.append("'");
                        builderType.append(type.getItemKind());
                        builderType.append("',");
                        builderType.append(type.getCreatorId());
                        builderType.append(",");
                        builderType.append("'");
                        builderType.append(type.getCreatedAt());
                        builderType.append("',");
                        builderType.append("'");
                        builderType.append(type.getUpdatedAt());
                        builderType.append("',");

                        builderType.append("'");
                        builderType.append(type.getDeletedAt());
                        builderType.append("'");
                        builderType.append(")");

                        updatedAtType = type.getUpdatedAt();
                    }

                    String queryType = "insert or replace into " + "contact_us_type" + " (" + "id" + "," + "name" + "," + "type" + "," + "itemKind" + "," + "creatorId" + "," + "created_at" + "," + "updated_at" + "," + "deleted_at" + ") values " + builderType + ";";
                    String queryTypeDeleted = "delete from " + "contact_us_type" + " where " + builderTypeDeleted + ";";

                    if (!builderType.toString().equals("")) {
                        try {
                            database.execSQL(queryType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!builderTypeDeleted.toString().equals("")) {
                        try {
                            database.execSQL(queryTypeDeleted);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!updatedAtType.equals("")) {
                        try {
                            database.execSQL("insert or replace into " + "update_table" + " (" + "table_name" + ", " + "updated_at" + ") values ('"+"contact_us_type"+"', '"+updatedAtType+"')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            String query = "insert or replace into " + "contact_us" + " (" + "id" + "," + "rank" + "," + "menuId" + "," + "contactUsTypeId" + "," + "packageId" + "," + "value" + "," + "formType" + "," + "creatorId" + "," + "created_at" + "," + "updated_at" + "," + "deleted_at" + ") values " + builder + ";";
            String queryDeleted = "delete from " + "contact_us" + " where " + builderDeleted + ";";

            if (!builder.toString().equals("")) {
                try {
                    database.execSQL(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!builderDeleted.toString().equals("")) {
                try {
                    database.execSQL(queryDeleted);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updatedAt.equals("")) {
                try {
                    database.execSQL("insert or replace into " + "update_table" + " (" + "table_name" + ", " + "updated_at" + ") values ('"+"contact_us"+"', '"+updatedAt+"')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SharedPreferences getUpdate = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = getUpdate.edit();
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    /**
     * Wraps the value in single quotes and escapes any embedded quotes for direct use in SQL text.
     * A null value becomes the quoted text 'null', not SQL NULL.
     */
    private static String literal(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // Stores a downloaded set of frames, with their contents, attachments, comments and ranks,
    // into the local database. Rows carrying a deleted_at are removed instead of inserted, and
    // the newest timestamp of each table is written to update_table.
    public void saveContents(Contents contents) {
        // Null or empty frames do nothing at all: no rows are written and the getUpdate flag is
        // left as it was. Content, comments and ranks are only reached through frames, so a
        // payload without frames stores none of them.
        if (contents.getFrames() != null && contents.getFrames().length > 0) {
            StringBuilder newFrameValue = new StringBuilder();
            StringBuilder newFrameFilter = new StringBuilder();

            Frame[] frameArrayValue = contents.getFrames();
            // isUpdateFrame stays true until the first deleted frame id is added, and
            // isInsertFrame stays true until the first row tuple is added. They decide whether a
            // separator is needed. For example, deleted ids 5 and 7 give "id = 5 or id = 7", and
            // two live rows give "(...),(...)".
            boolean isUpdateFrame = true, isInsertFrame = true;
            String frameLastUpdateVal = "";

            // Frames are processed in array order. Each frame's children are fully written before
            // the next frame is looked at.
            for (Frame frameVal : frameArrayValue) {

                // A row counts as deleted only when deletedAt is non-null and non-empty. Deleted
                // rows are removed by id, and live rows are upserted. Deleted rows still feed the
                // newest-timestamp tracking, using their deletedAt.
                if (frameVal.getDeletedAt() != null && !frameVal.getDeletedAt().equals("")) {

                    if (!isUpdateFrame)
                        newFrameFilter.append(" or ");
                    newFrameFilter.append("id = ").append(frameVal.getId());

                    // The first timestamp seen is taken as-is without parsing. After that, a value
                    // replaces it only if it parses and is strictly later. An equal time keeps the
                    // earlier string. Only ParseException is caught, so a null timestamp here, or
                    // a null first value, ends the whole method with an exception.
                    if (!frameLastUpdateVal.equals("")) {
                        // The pattern must match the server text exactly, for example "2020-01-02
                        // 03:04:05". A value in any other shape is printed and skipped. If the
                        // first stored value cannot be parsed, every later comparison also fails,
                        // so that first value stays.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date d1 = Objects.requireNonNull(sdf.parse(frameVal.getDeletedAt()));

                            if (d1.after(sdf.parse(frameLastUpdateVal))) {
                                frameLastUpdateVal = frameVal.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                        frameLastUpdateVal = frameVal.getDeletedAt();

                    isUpdateFrame = false;
                } else {
                    if (isInsertFrame)
                        newFrameValue.append("(");
                    else
                        newFrameValue.append(",(");

                    // Numeric fields are appended unquoted, as their string form. Text and
                    // timestamp fields go through literal so that quotes inside them are escaped.
                    newFrameValue.append(frameVal.getId()).append(",");
                    newFrameValue.append(frameVal.getMenuId()).append(",");
                    newFrameValue.append(frameVal.getPackageId()).append(",");
                    newFrameValue.append(frameVal.getFrameNumber()).append(",");
                    newFrameValue.append(frameVal.getRankAvg()).append(",");
                    newFrameValue.append(frameVal.getRankCount()).append(",");
                    newFrameValue.append(frameVal.getCreatorId()).append(",");
                    newFrameValue.append(literal(frameVal.getCreatedAt())).append(",");
                    newFrameValue.append(literal(frameVal.getUpdatedAt())).append(",");
                    // deletedAt is always null or empty on this branch, and literal still stores
                    // it as quoted text.
                    newFrameValue.append(literal(frameVal.getDeletedAt())).append(")");

                    if (!frameLastUpdateVal.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            // For live rows the tracked time is updatedAt, and for deleted rows it
                            // is deletedAt. Both are compared on the same scale.
                            Date d1 = Objects.requireNonNull(sdf.parse(frameVal.getUpdatedAt()));

                            if (d1.after(sdf.parse(frameLastUpdateVal))) {
                                frameLastUpdateVal = frameVal.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else
                        frameLastUpdateVal = frameVal.getUpdatedAt();

                    isInsertFrame = false;
                }

                // Contents are handled even when their frame is being deleted. Deleting a frame
                // does not remove its content rows here.
                if (frameVal.getContents() != null && frameVal.getContents().length > 0) {
                    StringBuilder newContentValue = new StringBuilder();
                    StringBuilder newContentFilter = new StringBuilder();

                    Content[] contentArrayValue = frameVal.getContents();
                    boolean isUpdateContent = true, isInsertContent = true;
                    // This maximum is per frame. Each frame with contents writes its own content
                    // entry to update_table, so that entry is written once per such frame.
                    String contentLastUpdateVal = "";

                    for (Content contentVal : contentArrayValue) {

                        // Same split as for frames: a non-empty deletedAt queues the id for
                        // deletion, and anything else becomes an upsert tuple.
                        if (contentVal.getDeletedAt() != null && !contentVal.getDeletedAt().equals("")) {
                            if (!isUpdateContent)
                                newContentFilter.append(" or ");
                            newContentFilter.append("id = ").append(contentVal.getId());

                            if (!contentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    // A content row that is deleted may still carry attachments,
                                    // and those are processed below regardless.
                                    Date d1 = Objects.requireNonNull(sdf.parse(contentVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(contentLastUpdateVal))) {
                                        contentLastUpdateVal = contentVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                contentLastUpdateVal = contentVal.getDeletedAt();

                            isUpdateContent = false;
                        } else {
                            if (isInsertContent)
                                newContentValue.append("(");
                            else
                                newContentValue.append(",(");

                            // The value order must match the column list in queryContentInsert
                            // exactly, 16 values in all. Adding a column means changing both
                            // places.
                            newContentValue.append(contentVal.getId()).append(",");
                            newContentValue.append(contentVal.getMultimediaTypeId()).append(",");
                            newContentValue.append(contentVal.getTableTypeId()).append(",");
                            newContentValue.append(contentVal.getFrameId()).append(",");
                            newContentValue.append(contentVal.getPackageId()).append(",");
                            newContentValue.append(literal(contentVal.getTextually())).append(",");
                            newContentValue.append(literal(contentVal.getName())).append(",");
                            newContentValue.append(literal(contentVal.getTitle())).append(",");
                            newContentValue.append(literal(contentVal.getFileLocation())).append(",");
                            newContentValue.append(literal(contentVal.getSummary())).append(",");
                            newContentValue.append(contentVal.getCreatorId()).append(",");
                            newContentValue.append(literal(contentVal.getCreatedAt())).append(",");
                            newContentValue.append(literal(contentVal.getUpdatedAt())).append(",");
                            newContentValue.append(literal(contentVal.getDeletedAt())).append(",");
                            newContentValue.append(contentVal.getCommentStatus()).append(",");
                            newContentValue.append(contentVal.getRankStatus()).append(")");

                            if (!contentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(contentVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(contentLastUpdateVal))) {
                                        contentLastUpdateVal = contentVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                contentLastUpdateVal = contentVal.getUpdatedAt();

                            isInsertContent = false;
                        }

                        // Attachments of each content row are written right away, before the
                        // batched content insert for this frame runs.
                        if (contentVal.getAttachments() != null && contentVal.getAttachments().length > 0) {
                            StringBuilder newAttachmentValue = new StringBuilder();
                            StringBuilder newAttachmentFilter = new StringBuilder();

                            Attachments[] attachmentsArrayValue = contentVal.getAttachments();
                            boolean isUpdateAttachment = true, isInsertAttachment = true;
                            // This maximum is per content row, so the attachments entry in
                            // update_table is written once for every content row that has
                            // attachments.
                            String attachmentLastUpdateVal = "";

                            for (Attachments attachmentsVal : attachmentsArrayValue) {
                                if (attachmentsVal.getDeletedAt() != null && !attachmentsVal.getDeletedAt().equals("")) {
                                    if (!isUpdateAttachment)
                                        newAttachmentFilter.append(" or ");
                                    newAttachmentFilter.append("id = ").append(attachmentsVal.getId());

                                    if (!attachmentLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(attachmentsVal.getDeletedAt()));

                                            if (d1.after(sdf.parse(attachmentLastUpdateVal))) {
                                                attachmentLastUpdateVal = attachmentsVal.getDeletedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        attachmentLastUpdateVal = attachmentsVal.getDeletedAt();

                                    isUpdateAttachment = false;
                                } else {
                                    if (isInsertAttachment)
                                        newAttachmentValue.append("(");
                                    else
                                        newAttachmentValue.append(",(");

                                    // The 11 values must line up with the column list in
                                    // queryAttachmentInsert, including attachment_id and
                                    // attachment_type in that position.
                                    newAttachmentValue.append(attachmentsVal.getId()).append(",");
                                    newAttachmentValue.append(attachmentsVal.getMultimediaTypeId()).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getLabel())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getTableName())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getThumbnail())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getUrl())).append(",");
                                    newAttachmentValue.append(attachmentsVal.getAttachmentId()).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getAttachmentType())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getCreatedAt())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getUpdatedAt())).append(",");
                                    newAttachmentValue.append(literal(attachmentsVal.getDeletedAt())).append(")");

                                    if (!attachmentLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(attachmentsVal.getUpdatedAt()));

                                            if (d1.after(sdf.parse(attachmentLastUpdateVal))) {
                                                attachmentLastUpdateVal = attachmentsVal.getUpdatedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        attachmentLastUpdateVal = attachmentsVal.getUpdatedAt();

                                    isInsertAttachment = false;
                                }
                            }

                            String queryAttachmentInsert = "insert or replace into attachments (id,multimediaTypeId,label,tableName,thumbnail,url,attachment_id,attachment_type,created_at,updated_at,deleted_at) values " + newAttachmentValue + ";";
                            String queryAttachmentDelete = "delete from attachments where " + newAttachmentFilter + ";";

                            new StringBuilder().append("Query: ").append(queryAttachmentInsert);

                            // Each statement has its own catch. A failed insert still lets the
                            // delete and the update_table write run.
                            if (!newAttachmentValue.toString().equals("")) {
                                try {
                                    database.execSQL(queryAttachmentInsert);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            if (!newAttachmentFilter.toString().equals("")) {
                                try {
                                    database.execSQL(queryAttachmentDelete);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            // Skipped when no attachment in this batch carried a timestamp.
                            if (!attachmentLastUpdateVal.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('attachments', ?)", new Object[]{attachmentLastUpdateVal});
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }
                        }
                    }

                    // One multi-row upsert per frame for all its live content rows. Rows with an
                    // existing id are replaced, not merged.
                    String queryContentInsert = "insert or replace into content (id,multimediaTypeId,tableTypeId,frameId,packageId,textually,name,title,fileLocation,summary,creatorId,created_at,updated_at,deleted_at,comment_status,rank_status) values " + newContentValue + ";";
                    String queryContentDelete = "delete from content where " + newContentFilter + ";";

                    new StringBuilder().append("Query: ").append(queryContentInsert);

                    if (!newContentValue.toString().equals("")) {
                        try {
                            database.execSQL(queryContentInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    // The delete runs after the upsert. Ids in both batches of the same frame end
                    // up deleted, since only live rows reach the insert and only deleted rows
                    // reach the filter.
                    if (!newContentFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryContentDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!contentLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('content', ?)", new Object[]{contentLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }

                // Comments and their ranks follow the same pattern: ranks of each comment are
                // written before that frame's comment batch.
                if (frameVal.getComments() != null && frameVal.getComments().length > 0) {
                    StringBuilder newCommentValue = new StringBuilder();
                    StringBuilder newCommentFilter = new StringBuilder();

                    Comment[] commentArrayValue = frameVal.getComments();
                    boolean isUpdateComment = true, isInsertComment = true;
                    String commentLastUpdateVal = "";

                    for (Comment commentVal : commentArrayValue) {
                        if (commentVal.getDeletedAt() != null && !commentVal.getDeletedAt().equals("")) {
                            if (!isUpdateComment)
                                newCommentFilter.append(" or ");
                            newCommentFilter.append("id = ").append(commentVal.getId());

                            if (!commentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(commentVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(commentLastUpdateVal))) {
                                        commentLastUpdateVal = commentVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                commentLastUpdateVal = commentVal.getDeletedAt();

                            isUpdateComment = false;
                        } else {
                            if (isInsertComment)
                                newCommentValue.append("(");
                            else
                                newCommentValue.append(",(");

                            // The 15 values must match the column list in queryCommentInsert.
                            newCommentValue.append(commentVal.getId()).append(",");
                            newCommentValue.append(commentVal.getFatherId()).append(",");
                            newCommentValue.append(commentVal.getFrameId()).append(",");
                            newCommentValue.append(commentVal.getPackageId()).append(",");
                            newCommentValue.append(literal(commentVal.getComment())).append(",");
                            newCommentValue.append(literal(commentVal.getName())).append(",");
                            newCommentValue.append(literal(commentVal.getFamily())).append(",");
                            newCommentValue.append(literal(commentVal.getTitle())).append(",");
                            newCommentValue.append(commentVal.getLikes()).append(",");
                            newCommentValue.append(commentVal.getDislikes()).append(",");
                            newCommentValue.append(commentVal.getPublishFlag()).append(",");
                            newCommentValue.append(commentVal.getCreatorId()).append(",");
                            newCommentValue.append(literal(commentVal.getCreatedAt())).append(",");
                            newCommentValue.append(literal(commentVal.getUpdatedAt())).append(",");
                            newCommentValue.append(literal(commentVal.getDeletedAt())).append(")");

                            if (!commentLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(commentVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(commentLastUpdateVal))) {
                                        commentLastUpdateVal = commentVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                commentLastUpdateVal = commentVal.getUpdatedAt();

                            isInsertComment = false;
                        }

                        // Comment ranks are written per comment. The comment_rank entry in
                        // update_table therefore reflects only the last comment with ranks that
                        // had a usable timestamp.
                        if (commentVal.getCommentRanks() != null && commentVal.getCommentRanks().length > 0) {
                            StringBuilder newRankValue = new StringBuilder();
                            StringBuilder newRankFilter = new StringBuilder();

                            CommentRank[] commentRankArrayValue = commentVal.getCommentRanks();
                            boolean isUpdateRank = true, isInsertRank = true;
                            String rankLastUpdateVal = "";

                            for (CommentRank commentRankVal : commentRankArrayValue) {
                                if (commentRankVal.getDeletedAt() != null && !commentRankVal.getDeletedAt().equals("")) {
                                    if (!isUpdateRank)
                                        newRankFilter.append(" or ");
                                    // Rank ids are appended unquoted, so they must be plain
                                    // numbers for the filter to be valid SQL.
                                    newRankFilter.append("id = ").append(commentRankVal.getId());

                                    if (!rankLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(commentRankVal.getDeletedAt()));

                                            if (d1.after(sdf.parse(rankLastUpdateVal))) {
                                                rankLastUpdateVal = commentRankVal.getDeletedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        rankLastUpdateVal = commentRankVal.getDeletedAt();

                                    isUpdateRank = false;
                                } else {
                                    if (isInsertRank)
                                        newRankValue.append("(");
                                    else
                                        newRankValue.append(",(");

                                    // The 9 values must match the column list in queryRankInsert.
                                    newRankValue.append(commentRankVal.getId()).append(",");
                                    newRankValue.append(commentRankVal.getCommentSurveyId()).append(",");
                                    newRankValue.append(commentRankVal.getVote()).append(",");
                                    newRankValue.append(literal(commentRankVal.getMacAddress())).append(",");
                                    newRankValue.append(commentRankVal.getVoteType()).append(",");
                                    newRankValue.append(commentRankVal.getCreatorId()).append(",");
                                    newRankValue.append(literal(commentRankVal.getCreatedAt())).append(",");
                                    newRankValue.append(literal(commentRankVal.getUpdatedAt())).append(",");
                                    newRankValue.append(literal(commentRankVal.getDeletedAt())).append(")");

                                    if (!rankLastUpdateVal.equals("")) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        try {
                                            Date d1 = Objects.requireNonNull(sdf.parse(commentRankVal.getUpdatedAt()));

                                            if (d1.after(sdf.parse(rankLastUpdateVal))) {
                                                rankLastUpdateVal = commentRankVal.getUpdatedAt();
                                            }

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else
                                        rankLastUpdateVal = commentRankVal.getUpdatedAt();

                                    isInsertRank = false;
                                }
                            }
                            String queryRankInsert = "insert or replace into comment_rank (id,commentSurveyId,vote,macAddress,voteType,creatorId,created_at,updated_at,deleted_at) values " + newRankValue + ";";
                            String queryRankDelete = "delete from comment_rank where " + newRankFilter + ";";

                            new StringBuilder().append("Query: ").append(queryRankInsert);

                            if (!newRankValue.toString().equals("")) {
                                try {
                                    database.execSQL(queryRankInsert);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            // Only deleted ranks reach this filter, joined with " or ", so one
                            // statement removes them all.
                            if (!newRankFilter.toString().equals("")) {

                                try {
                                    database.execSQL(queryRankDelete);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }

                            if (!rankLastUpdateVal.equals("")) {
                                try {
                                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_rank', ?)", new Object[]{rankLastUpdateVal});
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    new StringBuilder().append("Query Error: ").append(e);
                                }
                            }
                        }
                    }

                    // This upsert runs after all rank statements for the frame's comments have
                    // already run.
                    String queryCommentInsert = "insert or replace into comment_survey (id,fatherId,frameId,packageId,comment,name,family,title,likes,dislikes,publishFlag,creatorId,created_at,updated_at,deleted_at) values " + newCommentValue + ";";
                    String queryCommentDelete = "delete from comment_survey where " + newCommentFilter + ";";

                    new StringBuilder().append("Query: ").append(queryCommentInsert);

                    if (!newCommentValue.toString().equals("")) {
                        try {
                            database.execSQL(queryCommentInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!newCommentFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryCommentDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!commentLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('comment_survey', ?)", new Object[]{commentLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }

                // Frame ranks are batched per frame and written before the frame rows themselves.
                if (frameVal.getFrameRanks() != null && frameVal.getFrameRanks().length > 0) {
                    StringBuilder newFrameRankValue = new StringBuilder();
                    StringBuilder newFrameRankFilter = new StringBuilder();

                    FrameRank[] frameRankArrayValue = frameVal.getFrameRanks();
                    boolean isUpdateFrameRank = true, isInsertFrameRank = true;
                    String frameRankLastUpdateVal = "";

                    for (FrameRank frameRankVal : frameRankArrayValue) {
                        if (frameRankVal.getDeletedAt() != null && !frameRankVal.getDeletedAt().equals("")) {
                            if (!isUpdateFrameRank)
                                newFrameRankFilter.append(" or ");
                            // The same separator rule applies: " or " is added only before the
                            // second and later ids.
                            newFrameRankFilter.append("id = ").append(frameRankVal.getId());

                            if (!frameRankLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(frameRankVal.getDeletedAt()));

                                    if (d1.after(sdf.parse(frameRankLastUpdateVal))) {
                                        frameRankLastUpdateVal = frameRankVal.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                frameRankLastUpdateVal = frameRankVal.getDeletedAt();

                            isUpdateFrameRank = false;
                        } else {
                            // The leading "(" or ",(" depends only on whether a tuple was already
                            // added, not on the array position.
                            if (isInsertFrameRank)
                                newFrameRankValue.append("(");
                            else
                                newFrameRankValue.append(",(");
                            // The 8 values must match the column list in queryFrameRankInsert.
                            newFrameRankValue.append(frameRankVal.getId()).append(",");
                            newFrameRankValue.append(frameRankVal.getFrameId()).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getHardwareIdentity())).append(",");
                            newFrameRankValue.append(frameRankVal.getRank()).append(",");
                            newFrameRankValue.append(frameRankVal.getCreatorId()).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getCreatedAt())).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getUpdatedAt())).append(",");
                            newFrameRankValue.append(literal(frameRankVal.getDeletedAt())).append(")");

                            if (!frameRankLastUpdateVal.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date d1 = Objects.requireNonNull(sdf.parse(frameRankVal.getUpdatedAt()));

                                    if (d1.after(sdf.parse(frameRankLastUpdateVal))) {
                                        frameRankLastUpdateVal = frameRankVal.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else
                                frameRankLastUpdateVal = frameRankVal.getUpdatedAt();

                            isInsertFrameRank = false;
                        }
                    }

                    // Like the other child tables, frame_rank gets its own update_table entry per
                    // frame that has ranks.
                    String queryFrameRankInsert = "insert or replace into frame_rank (id,frameId,hardwareIdentity,rank,creatorId,created_at,updated_at,deleted_at) values " + newFrameRankValue + ";";
                    String queryFrameRankDelete = "delete from frame_rank where " + newFrameRankFilter + ";";

                    new StringBuilder().append("Query: ").append(queryFrameRankInsert);

                    if (!newFrameRankValue.toString().equals("")) {
                        try {
                            database.execSQL(queryFrameRankInsert);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!newFrameRankFilter.toString().equals("")) {
                        try {
                            database.execSQL(queryFrameRankDelete);
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!frameRankLastUpdateVal.equals("")) {
                        try {
                            database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame_rank', ?)", new Object[]{frameRankLastUpdateVal});
                        } catch (Exception e) {
                            e.printStackTrace();

                            new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }
            }

            // Frames are written only after the loop, so the child tables (content, attachments,
            // comments, comment ranks, frame ranks) of every frame are already written before any
            // frame row. No transaction wraps these statements, so a failure leaves the earlier
            // writes in place.
            String queryFrameInsert = "insert or replace into frame (id,menuId,packageId,frameNumber,rankAvg,rankCount,creatorId,created_at,updated_at,deleted_at) values " + newFrameValue + ";";
            String queryFrameDelete = "delete from frame where " + newFrameFilter + ";";

            new StringBuilder().append("Query: ").append(queryFrameInsert);

            // Both query strings are always built, but each runs only when its builder has text.
            // An empty builder would give "values ;" or "where ;", which is not valid SQL.
            if (!newFrameValue.toString().equals("")) {
                try {
                    database.execSQL(queryFrameInsert);
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            if (!newFrameFilter.toString().equals("")) {
                try {
                    database.execSQL(queryFrameDelete);
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            // The newest frame timestamp goes through a bound argument rather than string
            // building. If no frame supplied a timestamp, the frame entry in update_table is not
            // touched.
            if (!frameLastUpdateVal.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) values ('frame', ?)", new Object[]{frameLastUpdateVal});
                } catch (Exception e) {
                    e.printStackTrace();

                    new StringBuilder().append("Query Error: ").append(e);
                }
            }

            // The flag is cleared whenever frames were present, even if every statement above
            // failed, because each failure is caught and printed. A caller reading getUpdate as
            // false cannot tell from it that the rows actually landed.
            SharedPreferences prefs = context.getSharedPreferences("OnlinePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // apply writes the preference asynchronously, so this method returns before it is
            // saved.
            editor.putBoolean("getUpdate", false);
            editor.apply();
        }
    }

    /**
     * Wraps the text in single quotes and doubles any inner quote, so it's becomes 'it''s'. A null
     * argument turns into the quoted text 'null', not SQL NULL, because String.valueOf yields
     * "null".
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


    
    /**
     * Upserts live options and deletes soft-deleted ones in two batch statements. A null or empty
     * array writes nothing and leaves the stored timestamp untouched.
     */
    public void saveCustomerContentOptions(CustomerContentOptions[] customerContentOptions){
        if (customerContentOptions != null && customerContentOptions.length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIds = new StringBuilder();
            boolean charInit = true;
            boolean firstDel = true;
            // Holds the newest updated_at or deleted_at seen in this batch. It stays "" until the
            // first row, and "" at the end means no timestamp row is written.
            String updated = "";
            for (CustomerContentOptions options : customerContentOptions) {
                // A row counts as live when deletedAt is null or empty. Any other text, whatever
                // its format, sends the row to the delete list instead.
                if(options.getDeletedAt() == null || options.getDeletedAt().equals("")) {
                    // Builds one multi-row VALUES list, for example (1,...),(2,...), so all live
                    // rows go in a single statement.
                    values.append(charInit ? "(" : ",(");
                    // Numeric fields are appended bare. Only the fields passed through quote are
                    // escaped and quoted.
                    values.append(options.getId());
                    values.append(",");
                    values.append(options.getCustomerContentId());
                    values.append(",");
                    values.append(options.getPackageId());
                    values.append(",");
                    values.append(quote(options.getTitle()));
                    values.append(",");
                    values.append(options.getPrice());
                    values.append(",");
                    values.append(options.getStatus());
                    values.append(",");
                    values.append(options.getCreatorId());
                    values.append(",");
                    values.append(quote(options.getCreatedAt()));
                    values.append(",");
                    values.append(quote(options.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(options.getDeletedAt()));
                    values.append(")");
                    // Keeps the later of the two times, and a tie keeps the earlier value. For
                    // live rows at 09:30:00 and 10:15:00 and a deleted row at 10:00:00 on the same
                    // day, updated ends at 10:15:00.
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(options.getUpdatedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = options.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            // On a parse failure updated keeps its previous value. If the first
                            // value taken does not parse, every later comparison fails and that
                            // first value stays.
                            e.printStackTrace();
                        }
                    }else
                        updated = options.getUpdatedAt();

                    charInit = false;
                }else{
                    // Joins the ids into one condition: ids 4 and 9 give "id = 4 or id = 9".
                    if(!firstDel){
                        deleteIds.append(" or ");
                    }
                    deleteIds.append("id = ").append(options.getId());
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            // Deleted rows contribute their deletedAt rather than updatedAt to the
                            // newest timestamp.
                            Date oldDate = simpleDateFormat.parse(options.getDeletedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = options.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = options.getDeletedAt();
                    firstDel = false;
                }
            }
            // If the table has a unique key on these columns, "insert or replace" overwrites an
            // existing row with the same key instead of failing.
            String regesterQuery = "insert or replace into customer_content_option (id,customerContentId,packageId,title,price,status,creatorId,created_at,updated_at,deleted_at) " +
                    "values " + values + ";";

            String deleteQuery = "delete from customer_content_option where " + deleteIds + ";";
            // Runs only when at least one live row was seen. Otherwise the statement would end in
            // "values ;" and fail to parse.
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(regesterQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            // Runs only when at least one row is marked deleted. Otherwise the where clause would
            // be empty.
            if(!deleteIds.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            // Each statement sits in its own try block. A failed insert or delete is only printed,
            // and this timestamp write is still attempted. The value is bound, so it needs no
            // quoting.
            if(!updated.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) " +
                            "values ('customer_content_option', ?)", new Object[]{updated});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when update_table has no "events" row or when the query throws.
     */
    public String getEventsUpdatedAt(){
        String updatedAt = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"events"});
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                updatedAt = cursor.getString(0);
            }
        }catch (Exception ignored){
        }
        return updatedAt;
    }


    /**
     * The list holder itself must be non-null, because only its inner array is checked. The flow
     * is the same as in saveCustomerContentOptions, but no timestamp is stored: a content page
     * builds its form from the reply, so each visit fetches the whole form.
     */
    public void saveCustomerContents(CustomerContentsLists customerContents){
        if (customerContents.getCustomerContents() != null && customerContents.getCustomerContents().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIds = new StringBuilder();
            CustomerContents[] list = customerContents.getCustomerContents();
            boolean charInit = true;
            boolean firstDel = true;
            String updated = "";
            for (CustomerContents contents : list) {
                if(contents.getDeletedAt() == null || contents.getDeletedAt().equals("")) {
                    values.append(charInit ? "(" : ",(");
                    values.append(contents.getId());
                    values.append(",");
                    values.append(contents.getContentId());
                    values.append(",");
                    values.append(contents.getPackageId());
                    values.append(",");
                    values.append(quote(contents.getTitle()));
                    values.append(",");
                    values.append(contents.getType());
                    values.append(",");
                    values.append(contents.getOptional());
                    values.append(",");
                    values.append(contents.getOptionId());
                    values.append(",");
                    values.append(quote(contents.getHint()));
                    values.append(",");
                    values.append(quote(contents.getLink()));
                    values.append(",");
                    values.append(contents.getPrice());
                    values.append(",");
                    values.append(contents.getSort());
                    values.append(",");
                    values.append(contents.getDisplay());
                    values.append(",");
                    values.append(contents.getStatus());
                    values.append(",");
                    values.append(contents.getCreatorId());
                    values.append(",");
                    values.append(quote(contents.getCreatedAt()));
                    values.append(",");
                    values.append(quote(contents.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(contents.getDeletedAt()));
                    values.append(")");
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(contents.getUpdatedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = contents.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = contents.getUpdatedAt();

                    charInit = false;
                }else{
                    if(!firstDel){
                        deleteIds.append(" or ");
                    }
                    deleteIds.append("id = ").append(contents.getId());
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(contents.getDeletedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = contents.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = contents.getDeletedAt();
                    firstDel = false;
                }
            }
            String regesterQuery = "insert or replace into customer_content (id,contentId,packageId,title,type,optional,optionId,hint,link,price,sort,display,status,"
                    + "creatorId,created_at,updated_at,deleted_at) values " + values + ";";

            String deleteQuery = "delete from customer_content where " + deleteIds + ";";
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(regesterQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!deleteIds.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first matching row's updated_at. With several rows for one menuId and no ORDER
     * BY, SQLite does not fix which row comes first. It returns null when there is no match or the
     * query throws.
     */
    public String getGalleryUpdatedAt(String id){
        try {
            Cursor cursor = database.rawQuery("select updated_at From gallery where menuId = ?", new String[]{id});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
        }catch (Exception ignored){
        }
        return null;
    }


    /**
     * Handles three independent arrays: productions, shifts and types. Each one is upserted,
     * deleted and timestamped on its own, so an empty or null array only skips its own section.
     * eventProductions itself must be non-null.
     */
    public void saveEventProductions(EventProductions eventProductions){
        if (eventProductions.getProductions() != null && eventProductions.getProductions().length > 0) {
            // Both flags are raised only when productions is non-empty, not for shift-only or
            // type-only payloads. They are set before any row is written, so a later SQL failure
            // leaves them true.
            SharedPreferences.Editor editor = context.getSharedPreferences("EventsUpdatePrefs", Context.MODE_PRIVATE).edit();
            editor.putBoolean("getUpdate", true);
            editor.apply();
            // The same editor is reused, and this second apply stores both flags.
            editor.putBoolean("getUpdateSpecial", true);
            editor.apply();
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIds = new StringBuilder();
            EventProduction[] list = eventProductions.getProductions();
            boolean charInit = true;
            boolean firstDel = true;
            String updated = "";
            for (EventProduction eventProduction : list) {
                if(eventProduction.getDeletedAt() == null || eventProduction.getDeletedAt().equals("")) {
                    if (charInit) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    values.append(eventProduction.getId());
                    values.append(",");
                    values.append(eventProduction.getPackageId());
                    values.append(",");
                    values.append(quote(eventProduction.getTitle()));
                    values.append(",");
                    values.append(quote(eventProduction.getType()));
                    values.append(",");
                    values.append(eventProduction.getHoliday());
                    values.append(",");
                    // Year is appended as a bare number, while type, month, day and
                    // subscriberGroupId are quoted and stored as text literals.
                    values.append(eventProduction.getYear());
                    values.append(",");
                    values.append(quote(eventProduction.getMonth()));
                    values.append(",");
                    values.append(quote(eventProduction.getDay()));
                    values.append(",");
                    values.append(eventProduction.getShiftId());
                    values.append(",");
                    values.append(quote(eventProduction.getSubscriberGroupId()));
                    values.append(",");
                    values.append(eventProduction.getCreatorId());
                    values.append(",");
                    values.append(quote(eventProduction.getCreatedAt()));
                    values.append(",");
                    values.append(quote(eventProduction.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(eventProduction.getDeletedAt()));
                    values.append(")");
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(eventProduction.getUpdatedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = eventProduction.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = eventProduction.getUpdatedAt();

                    charInit = false;
                }else{
                    if(!firstDel){
                        deleteIds.append(" or ");
                    }
                    deleteIds.append("id = ").append(eventProduction.getId());
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(eventProduction.getDeletedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = eventProduction.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = eventProduction.getDeletedAt();
                    firstDel = false;
                }
            }
            String regesterQuery = "insert or replace into events_productive (id,packageId,title,type,holiday,year,month,day,"
                    + "shiftId,subscriberGroupId,creatorId,created_at,updated_at,deleted_at) values " + values + ";";

            String deleteQuery = "delete from events_productive where " + deleteIds + ";";
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(regesterQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!deleteIds.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!updated.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) " +
                            "values ('events_productive', ?)", new Object[]{updated});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }

        // Runs even when productions was empty, and uses its own timestamp key,
        // events_productive_shift.
        if (eventProductions.getShifts() != null && eventProductions.getShifts().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIds = new StringBuilder();
            EventProductiveShift[] list = eventProductions.getShifts();
            boolean charInit = true;
            boolean firstDel = true;
            String updated = "";
            for (EventProductiveShift subobscriberGroup : list) {
                if(subobscriberGroup.getDeletedAt() == null || subobscriberGroup.getDeletedAt().equals("")) {
                    if (charInit) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    values.append(subobscriberGroup.getId());
                    values.append(",");
                    values.append(subobscriberGroup.getPackageId());
                    values.append(",");
                    values.append(quote(subobscriberGroup.getTitle()));
                    values.append(",");
                    values.append(subobscriberGroup.getCreatorId());
                    values.append(",");
                    values.append(quote(subobscriberGroup.getCreatedAt()));
                    values.append(",");
                    values.append(quote(subobscriberGroup.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(subobscriberGroup.getDeletedAt()));
                    values.append(")");
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(subobscriberGroup.getUpdatedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = subobscriberGroup.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = subobscriberGroup.getUpdatedAt();

                    charInit = false;
                }else{
                    if(!firstDel){
                        deleteIds.append(" or ");
                    }
                    deleteIds.append("id = ").append(subobscriberGroup.getId());
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(subobscriberGroup.getDeletedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = subobscriberGroup.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = subobscriberGroup.getDeletedAt();
                    firstDel = false;
                }
            }
            String regesterQuery = "insert or replace into events_productive_shift (id,packageId,title,creatorId,created_at,updated_at,deleted_at) "
                    + "values " + values + ";";

            String deleteQuery = "delete from events_productive_shift where " + deleteIds + ";";
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(regesterQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!deleteIds.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!updated.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) " +
                            "values ('events_productive_shift', ?)", new Object[]{updated});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }

        // Independent of the two sections above, with its own timestamp key,
        // events_productive_type.
        if (eventProductions.getTypes() != null && eventProductions.getTypes().length > 0) {
            StringBuilder values = new StringBuilder();
            StringBuilder deleteIds = new StringBuilder();
            EventProductiveType[] list = eventProductions.getTypes();
            boolean charInit = true;
            boolean firstDel = true;
            String updated = "";
            for (EventProductiveType presenceType : list) {
                if(presenceType.getDeletedAt() == null || presenceType.getDeletedAt().equals("")) {
                    if (charInit) {
                        values.append("(");
                    } else {
                        values.append(",(");
                    }
                    values.append(presenceType.getId());
                    values.append(",");
                    values.append(presenceType.getPackageId());
                    values.append(",");
                    values.append(quote(presenceType.getTitle()));
                    values.append(",");
                    values.append(quote(presenceType.getColor()));
                    values.append(",");
                    values.append(presenceType.getCreatorId());
                    values.append(",");
                    values.append(quote(presenceType.getCreatedAt()));
                    values.append(",");
                    values.append(quote(presenceType.getUpdatedAt()));
                    values.append(",");
                    values.append(quote(presenceType.getDeletedAt()));
                    values.append(")");
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(presenceType.getUpdatedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = presenceType.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = presenceType.getUpdatedAt();

                    charInit = false;
                }else{
                    if(!firstDel){
                        deleteIds.append(" or ");
                    }
                    deleteIds.append("id = ").append(presenceType.getId());
                    if(!updated.equals("")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                        try {
                            Date oldDate = simpleDateFormat.parse(presenceType.getDeletedAt());
                            Date currentDate = simpleDateFormat.parse(updated);
                            if(oldDate.after(currentDate)){
                                updated = presenceType.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else
                        updated = presenceType.getDeletedAt();
                    firstDel = false;
                }
            }
            String regesterQuery = "insert or replace into events_productive_type (id,packageId,title,color,creatorId,"
                    + "created_at,updated_at,deleted_at) values " + values + ";";

            String deleteQuery = "delete from events_productive_type where " + deleteIds + ";";
            if (!values.toString().equals("")) {
                try {
                    database.execSQL(regesterQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!deleteIds.toString().equals("")) {
                try {
                    database.execSQL(deleteQuery);
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            if(!updated.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) " +
                            "values ('events_productive_type', ?)", new Object[]{updated});
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when update_table has no "menu" row or when the query throws.
     */
    public String getMenuUpdatedAt(){
        String updatedAt = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"menu"});
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                updatedAt = cursor.getString(0);
            }
        }catch (Exception ignored){
        }
        return updatedAt;
    }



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
                            .append(quote(category.getTitle())).append(",")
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
                     item.setTitle(cursor3.getString(4));
                     item.setDescription(cursor3.getString(5));
                     item.setUrl(cursor3.getString(6));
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
                            append("'").append(category.getGalleryType()).append("',").append(quote(category.getAlbumTitle())).append(",")
                            .append("'").append(category.getImage()).append("',")
                            .append(quote(category.getImageTitle())).append(",").append("'").append(category.getThumbnail()).append("',")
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
                            .append(",").append(quote(category.getName())).append(",")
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
                            .append(quote(category.getTitle())).append(",")
                            .append(quote(category.getLinkTitle())).append(",").append("'")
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
                    newsItem.setSlug(cursor.getString(cursor.getColumnIndex("id")));
                    newsItem.setPublishedAt(cursor.getString(cursor.getColumnIndex("title")));
                    newsItem.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    newsItem.setTitle(cursor.getString(cursor.getColumnIndex("image")));
                    newsItem.setShortTitle(cursor.getString(cursor.getColumnIndex("content")));
                    newsItem.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    newsItem.setCoverUrl(cursor.getString(cursor.getColumnIndex("link")));
                    newsItem.setLead(cursor.getString(cursor.getColumnIndex("created_at")));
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
                newsItem.setGalleries(newsGalleries.toArray(new NewsGalleries[newsGalleries.size()]));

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






    public void saveNotifications(Notifications notifications) {
        if (notifications.getNotifications() != null && notifications.getNotifications().length > 0) {

            StringBuilder notifValues = new StringBuilder();
            StringBuilder notifIds = new StringBuilder();
            boolean fistNotif = true;
            boolean firstNotifVal = true;
            String notifUpdatedAt = "";
            for (Notification notification : notifications.getNotifications()) {

                if (notification.getDeletedAt() != null && !notification.getDeletedAt().equals("")) {
                    if (!fistNotif) {
                        notifIds.append(" or ");
                    }

                    notifIds.append("id = ");
                    notifIds.append(notification.getId());

                    if (!notifUpdatedAt.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date_new = sdf.parse(notification.getDeletedAt());
                            Objects.requireNonNull(date_new);
                            Date date_old = sdf.parse(notifUpdatedAt);

                            if (date_new.after(date_old)) {
                                notifUpdatedAt = notification.getDeletedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        notifUpdatedAt = notification.getDeletedAt();
                    }

                    fistNotif = false;
                } else {
                    if (firstNotifVal) notifValues.append("(");
                    else notifValues.append(",(");

                    notifValues.append(notification.getId());
                    notifValues.append(",");
                    notifValues.append(notification.getPackageId());
                    notifValues.append(",");
                    notifValues.append(quote(notification.getTitle()));
                    notifValues.append(",");
                    notifValues.append(quote(notification.getDescription()));
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.getImage());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.getStartDate());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.getEndDate());
                    notifValues.append("',");
                    notifValues.append(notification.getSendType());
                    notifValues.append(",");
                    notifValues.append(notification.getNotifType());
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.getSubscriberGroupId());
                    notifValues.append("',");
                    notifValues.append(notification.getCreatorId());
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.getCreatedAt());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.getUpdatedAt());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.getDeletedAt());
                    notifValues.append("'");
                    notifValues.append(")");

                    if (!notifUpdatedAt.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date_new = sdf.parse(notification.getUpdatedAt());
                            Objects.requireNonNull(date_new);
                            Date date_old = sdf.parse(notifUpdatedAt);

                            if (date_new.after(date_old)) {
                                notifUpdatedAt = notification.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        notifUpdatedAt = notification.getUpdatedAt();
                    }

                    firstNotifVal = false;
                }

                if (notification.getSchedules() != null && notification.getSchedules().length > 0) {
                    StringBuilder notifScheduleValues = new StringBuilder();
                    StringBuilder notifScheduleIds = new StringBuilder();
                    boolean fistNotifSchedule = true;
                    boolean firstNotifScheduleVal = true;
                    String notifScheduleUpdatedAt = "";
                    for (NotificationSchedules notificationSchedules : notification.getSchedules()) {

                        if (notificationSchedules.getDeletedAt() != null && !notificationSchedules.getDeletedAt().equals("")) {
                            if (!fistNotifSchedule) {
                                notifScheduleIds.append(" or ");
                            }

                            notifScheduleIds.append("id = ");
                            notifScheduleIds.append(notificationSchedules.getId());

                            if (!notifScheduleUpdatedAt.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date date_new = sdf.parse(notificationSchedules.getDeletedAt());
                                    Objects.requireNonNull(date_new);
                                    Date date_old = sdf.parse(notifScheduleUpdatedAt);

                                    if (date_new.after(date_old)) {
                                        notifScheduleUpdatedAt = notificationSchedules.getDeletedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                notifScheduleUpdatedAt = notificationSchedules.getDeletedAt();
                            }

                            fistNotifSchedule = false;
                        } else {
                            if (firstNotifScheduleVal)
                                notifScheduleValues.append("(");
                            else notifScheduleValues.append(",(");

                            notifScheduleValues.append(notificationSchedules.getId());
                            notifScheduleValues.append(",");
                            notifScheduleValues.append(notificationSchedules.getNotificationId());
                            notifScheduleValues.append(",");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getSendDate());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getTime());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getGdate());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getMsgId());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getCreatedAt());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getUpdatedAt());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.getDeletedAt());
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(")");

                            if (!notifScheduleUpdatedAt.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date date_new = sdf.parse(notificationSchedules.getUpdatedAt());
                                    Objects.requireNonNull(date_new);
                                    Date date_old = sdf.parse(notifScheduleUpdatedAt);

                                    if (date_new.after(date_old)) {
                                        notifScheduleUpdatedAt = notificationSchedules.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                notifScheduleUpdatedAt = notificationSchedules.getUpdatedAt();
                            }

                            firstNotifScheduleVal = false;
                        }
                    }

                    String notifScheduleQuery = "insert or ignore into notif_schedule (id,notificationId,send_date,time,gdate,msg_id,created_at,updated_at,deleted_at) values " + notifScheduleValues + ";";
                    String deleteNotifSchedule = "delete from notif_schedule where " + notifScheduleIds + ";";
                    StringBuilder me0 = new StringBuilder().append("Query: ").append(notifScheduleQuery);
                    if (!notifScheduleValues.toString().equals("")) {
                        try {
                            database.execSQL(notifScheduleQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!notifScheduleIds.toString().equals("")) {
                        try {
                            database.execSQL(deleteNotifSchedule);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                        }
                    }

                    if (!notifScheduleUpdatedAt.equals("")) {
                        String updated_at0 = "insert or replace into update_table (table_name, updated_at) values ('notif_schedule', '" + notifScheduleUpdatedAt + "')";
                        try {
                            database.execSQL(updated_at0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                        }
                    }
                }
            }

            String notifQuery = "insert or ignore into notification (id,packageId,title,description,image,startDate,endDate,sendType,notifType,subscriberGroupId,creatorId,created_at,updated_at,deleted_at) values " + notifValues + ";";
            String deleteNotif = "delete from notification where " + notifIds + ";";
            StringBuilder me0 = new StringBuilder().append("Query: ").append(notifQuery);
            if (!notifValues.toString().equals("")) {
                try {
                    database.execSQL(notifQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                }
            }

            if (!notifIds.toString().equals("")) {
                try {
                    database.execSQL(deleteNotif);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                }
            }

            if (!notifUpdatedAt.equals("")) {
                String updated_at1 = "insert or replace into update_table (table_name, updated_at) values ('notification', '" + notifUpdatedAt + "')";
                try {
                    database.execSQL(updated_at1);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                }
            }
        }
    }

    public boolean hasProductiveEvents(boolean group) {
        Cursor c;
        if (group) {
            c = database.rawQuery("SELECT Count(*) FROM events_productive", null);
        } else {
            c = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0", null);
        }

        if (c.getCount() > 0) {
            c.moveToFirst();
            int count = c.getInt(0);
            StringBuilder pp = new StringBuilder().append("Count: ").append(count);
            return (count > 0);
        }

        return false;
    }

    public List<MessageItem> getDueNotifications(boolean group) {

        List<MessageItem> messages = new ArrayList<>();
        String notifQuery;
        if (group) {
            notifQuery = "select * from notification where notification.subscriberGroupId >= 0 and deleted_at = 'null' order by id DESC";
        } else {
            notifQuery = "select * from notification where notification.subscriberGroupId = 0 and deleted_at = 'null' order by id DESC";
        }
        Cursor notificationCursor = database.rawQuery(notifQuery, null);
        if (notificationCursor.getCount() > 0) {
            notificationCursor.moveToFirst();
            while (!notificationCursor.isAfterLast()) {

                String notifScheduleQuery = "select * from notif_schedule where notif_schedule.notificationId=" + notificationCursor.getString(notificationCursor.getColumnIndex("id")) + " order by id DESC";
                Cursor notifScheduleCursor = database.rawQuery(notifScheduleQuery, null);
                if (notifScheduleCursor.getCount() > 0) {
                    notifScheduleCursor.moveToFirst();
                    while (!notifScheduleCursor.isAfterLast()) {
                        NotificationEntry entry = new NotificationEntry();
                        entry.setId(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("id")));
                        entry.setNotificationId(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("notificationId")));
                        entry.setDateTime(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("gdate")));
                        entry.setTime(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("time")));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date dueDate = null;
                        try {
                            dueDate = sdf.parse(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("gdate")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date time = new java.util.Date();

                        if (dueDate != null) {
                            if (dueDate.compareTo(time) <= 0) {
                                MessageItem message = new MessageItem();
                                message.setId(notificationCursor.getString(notificationCursor.getColumnIndex("id")));
                                message.setDescription(notificationCursor.getString(notificationCursor.getColumnIndex("description")));
                                message.setImage(notificationCursor.getString(notificationCursor.getColumnIndex("image")));
                                message.setTitle(notificationCursor.getString(notificationCursor.getColumnIndex("title")));
                                message.setStartDate(notificationCursor.getString(notificationCursor.getColumnIndex("startDate")));
                                message.setEndDate(notificationCursor.getString(notificationCursor.getColumnIndex("endDate")));
                                message.setRead(notificationCursor.getString(notificationCursor.getColumnIndex("read")) != null ? notificationCursor.getString(notificationCursor.getColumnIndex("read")).equals("1") : false);
                                messages.add(message);
                            }

                        }
                        notifScheduleCursor.moveToNext();
                    }
                }
                notifScheduleCursor.close();
                notificationCursor.moveToNext();
            }
        }

        return messages;
    }

    public void saveVersion(ApplicationVersion version) {
        if (version != null) {
            StringBuilder versionValues = new StringBuilder();
            versionValues.append("(");
            versionValues.append(1);
            versionValues.append(",");
            versionValues.append("'");
            versionValues.append(version.getVersion());
            versionValues.append("',");
            versionValues.append("'");
            versionValues.append(version.getUrl());
            versionValues.append("',");
            versionValues.append(quote(version.getDescription()));
            versionValues.append(")");

            String packageQuery = "insert or replace into package (id,appVersion,url,description) values " + versionValues + ";";
            StringBuilder me0 = new StringBuilder().append("Query: ").append(packageQuery);
            if (!versionValues.toString().equals("")) {
                try {
                    database.execSQL(packageQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder me1 = new StringBuilder().append("Query Error: ").append(e);
                }
            }
        }
    }


    public List<MessageItem> getUnsubmittedNotifications(boolean group) {
        List<MessageItem> messages = new ArrayList<>();
        String notifQuery;
        if (group) {
            notifQuery = "select * from notification where submit = 0 and notification.subscriberGroupId >= 0 and deleted_at = 'null' order by id DESC";
        } else {
            notifQuery = "select * from notification where submit = 0 and notification.subscriberGroupId = 0 and deleted_at = 'null' order by id DESC";
        }
        Cursor notificationCursor = database.rawQuery(notifQuery, null);
        if (notificationCursor.getCount() > 0) {
            notificationCursor.moveToFirst();
            while (!notificationCursor.isAfterLast()) {
                MessageItem message = new MessageItem();
                message.setId(notificationCursor.getString(notificationCursor.getColumnIndex("id")));
                message.setTitle(notificationCursor.getString(notificationCursor.getColumnIndex("title")));
                message.setDescription(notificationCursor.getString(notificationCursor.getColumnIndex("description")));
                message.setImage(notificationCursor.getString(notificationCursor.getColumnIndex("image")));
                message.setStartDate(notificationCursor.getString(notificationCursor.getColumnIndex("startDate")));
                message.setEndDate(notificationCursor.getString(notificationCursor.getColumnIndex("endDate")));
                message.setSendType(notificationCursor.getString(notificationCursor.getColumnIndex("sendType")));
                StringBuilder pp = new StringBuilder().append("Notification Title: ").append(message.getTitle());
                String notifScheduleQuery = "select * from notif_schedule where notif_schedule.notificationId=" + message.getId() + " order by id DESC";
                Cursor notifScheduleCursor = database.rawQuery(notifScheduleQuery, null);
                List<NotificationEntry> notificationEntries = new ArrayList<>();
                if (notifScheduleCursor.getCount() > 0) {
                    notifScheduleCursor.moveToFirst();
                    while (!notifScheduleCursor.isAfterLast()) {
                        NotificationEntry entry = new NotificationEntry();
                        entry.setId(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("id")));
                        entry.setNotificationId(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("notificationId")));
                        entry.setDateTime(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("gdate")));
                        entry.setTime(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("time")));
                        notificationEntries.add(entry);
                        notifScheduleCursor.moveToNext();
                    }
                }
                message.setEntries(notificationEntries);
                messages.add(message);
                String ubNotificaiton = "update notification set submit = 1 where notification.id=" + message.getId();
                try {
                    database.execSQL(ubNotificaiton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notificationCursor.moveToNext();
            }
        }
        return messages;
    }


    /**
     * Applies one sync batch of seasons to default_image, and each season's attachments to
     * attachments. Rows with a non-empty deletedAt are deleted by id and all others are upserted.
     * The newest timestamp seen is then stored in update_table as that table's watermark. A null
     * or empty array changes nothing, not even the watermark.
     */
    public void saveSeasons(Seasons item) {

        if (item.getSeasons() != null && item.getSeasons().length > 0) {
            StringBuilder insertQuery = new StringBuilder();
            StringBuilder updateQuery = new StringBuilder();

            boolean firstInsert = true;
            boolean firstUpdate = true;
            // Holds the watermark candidate: deletedAt for removed rows and updatedAt for kept
            // rows. The first row's value is taken without parsing. Later values replace it only
            // if both parse as yyyy-MM-dd HH:mm:ss and the new one is strictly later. A row whose
            // date fails to parse is left out of the watermark but is still written.
            String latestDate = "";
            for (Season s : item.getSeasons()) {
                // A deletedAt that is null or the empty string marks the row as live.
                if (s.getDeletedAt() != null && !s.getDeletedAt().equals("")) {
                    if (firstUpdate == false) {
                        updateQuery.append(" or ");
                    }
                    // Builds a clause such as "id = 4 or id = 9". Ids go in unquoted, so they must
                    // be numeric.
                    updateQuery.append("id = ");
                    updateQuery.append(s.getId());
                    firstUpdate = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getDeletedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getDeletedAt();
                    }
                } else {
                    // Builds one multi-row VALUES list, e.g. "(4,1,...),(9,1,...)". The value
                    // order here must match the column list of the insert statement built after
                    // the loop.
                    if (firstInsert) {
                        insertQuery.append("(");
                    } else {
                        insertQuery.append(",(");
                    }
                    // Numeric fields are appended raw and text fields go through sqlLiteral, so a
                    // column's quoting depends on which of the two it uses.
                    insertQuery.append(s.getId()).append(",");
                    insertQuery.append(s.getPackageId()).append(",");
                    insertQuery.append(s.getRecord()).append(",");
                    insertQuery.append(sqlLiteral(s.getType())).append(",");
                    insertQuery.append(sqlLiteral(s.getImage())).append(",");
                    insertQuery.append(s.getCreatorId()).append(",");
                    insertQuery.append(sqlLiteral(s.getCreatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getUpdatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getDeletedAt()));
                    insertQuery.append(")");
                    firstInsert = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {

                            Date firstDate = formatter.parse(s.getUpdatedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getUpdatedAt();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getUpdatedAt();
                    }
                }

                // Attachments are handled per season, and their statements run inside this loop.
                // They therefore reach the database before any default_image row from the same
                // batch.
                if (s.getAttachments() != null && s.getAttachments().length > 0) {
                    StringBuilder insertQueryA = new StringBuilder();
                    StringBuilder updateQueryA = new StringBuilder();
                    boolean firstInsertA = true;
                    boolean firstUpdateA = true;
                    String latestDateA = "";
                    for (Attachments aA : s.getAttachments()) {
                        if (aA.getDeletedAt() != null && !aA.getDeletedAt().equals("")) {
                            if (firstUpdateA == false) {
                                updateQueryA.append(" or ");
                            }
                            updateQueryA.append("id = ");
                            updateQueryA.append(aA.getId());
                            firstUpdateA = false;
                            if (!latestDateA.equals("")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date firstDate = formatter.parse(aA.getDeletedAt());
                                    Date secondDate = formatter.parse(latestDateA);
                                    if (firstDate.after(secondDate)) {
                                        latestDateA = aA.getDeletedAt();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                latestDateA = aA.getDeletedAt();
                            }
                        } else {
                            if (firstInsertA) {
                                insertQueryA.append("(");
                            } else {
                                insertQueryA.append(",(");
                            }
                            insertQueryA.append(aA.getId()).append(",");
                            insertQueryA.append(aA.getMultimediaTypeId()).append(",");
                            insertQueryA.append(sqlLiteral(aA.getLabel())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getTableName())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getThumbnail())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getUrl())).append(",");
                            insertQueryA.append(aA.getAttachmentId()).append(",");
                            insertQueryA.append(sqlLiteral(aA.getAttachmentType())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getCreatedAt())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getUpdatedAt())).append(",");
                            insertQueryA.append(sqlLiteral(aA.getDeletedAt()));
                            insertQueryA.append(")");
                            firstInsertA = false;
                            if (!latestDateA.equals("")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {

                                    Date firstDate = formatter.parse(aA.getUpdatedAt());
                                    Date secondDate = formatter.parse(latestDateA);
                                    if (firstDate.after(secondDate)) {
                                        latestDateA = aA.getUpdatedAt();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                latestDateA = aA.getUpdatedAt();
                            }
                        }
                    }


                    String queryA = "insert or replace into attachments (id,multimediaTypeId,label,tableName,thumbnail,url,attachment_id,attachment_type,created_at,updated_at,deleted_at) values " + insertQueryA + ";";
                    String updatea = "delete from attachments where " + updateQueryA + ";";
                    // Each statement runs only when its part is non-empty, because "values ;" or
                    // "where ;" would not parse.
                    if (!insertQueryA.toString().equals("")) {
                        try {
                            database.execSQL(queryA);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!updateQueryA.toString().equals("")) {
                        try {
                            database.execSQL(updatea);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!latestDateA.equals("")) {
                        // This runs once for each season that has attachments, and each run
                        // replaces the 'attachments' row. The stored value is therefore the newest
                        // date of the last such season, not of all seasons.
                        String queryUpdatea = "insert or replace into update_table (table_name, updated_at) values ('attachments', " + sqlLiteral(latestDateA) + ")";
                        try {
                            database.execSQL(queryUpdatea);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // insert or replace overwrites an existing row with the same primary key instead of
            // failing on it.
            String query = "insert or replace into default_image (id,packageId,record,type,image,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
            String update = "delete from default_image where " + updateQuery + ";";
            // Each statement runs in its own try, and failures are only printed. A failed insert
            // does not stop the delete or the watermark update. The insert runs before the delete,
            // so an id that appears both live and deleted in one batch ends up deleted.
            if (!insertQuery.toString().equals("")) {
                try {
                    database.execSQL(query);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updateQuery.toString().equals("")) {
                try {
                    database.execSQL(update);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The watermark is written even when the insert or the delete above failed. It is
            // skipped only when no date was collected.
            if (!latestDate.equals("")) {
                String queryUpdate = "insert or replace into update_table (table_name, updated_at) values ('default_image', " + sqlLiteral(latestDate) + ")";
                try {
                    database.execSQL(queryUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the stored notification watermark. Returns null when there is no row or the query
     * throws.
     */
    public String getNotificationUpdatedAt() {
        try {
            Cursor cu = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"notification"});
            if (cu.getCount() > 0) {
                String updatedAt = null;
                cu.moveToFirst();

                updatedAt = cu.getString(0);
                return updatedAt;
            }

        } catch (Exception entry) {
        }
        return null;
    }


    /**
     * Same batching as saveSeasons, applied to the service table without attachments. Deleted rows
     * are removed by id, live rows are upserted, and the watermark goes under 'service'.
     */
    public void saveServices(Services item) {

        if (item.getServices() != null && item.getServices().length > 0) {
            StringBuilder insertQuery = new StringBuilder();
            StringBuilder updateQuery = new StringBuilder();
            boolean firstInsert = true;
            boolean firstUpdate = true;
            String latestDate = "";
            for (Service s : item.getServices()) {
                if (s.getDeletedAt() != null && !s.getDeletedAt().equals("")) {
                    if (firstUpdate == false) {
                        updateQuery.append(" or ");
                    }
                    updateQuery.append("id = ");
                    updateQuery.append(s.getId());
                    firstUpdate = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getDeletedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getDeletedAt();
                    }
                } else {

                    if (firstInsert) {
                        insertQuery.append("(");
                    } else {
                        insertQuery.append(",(");
                    }
                    // Order must match the column list id, category_id, title, summary, content,
                    // image, packageId, creatorId, created_at, updated_at, deleted_at.
                    insertQuery.append(s.getId()).append(",");
                    insertQuery.append(s.getCategoryId()).append(",");
                    insertQuery.append(sqlLiteral(s.getTitle())).append(",");
                    insertQuery.append(sqlLiteral(s.getSummary())).append(",");
                    insertQuery.append(sqlLiteral(s.getContent())).append(",");
                    insertQuery.append(sqlLiteral(s.getImage())).append(",");
                    insertQuery.append(s.getPackageId()).append(",");
                    insertQuery.append(s.getCreatorId()).append(",");
                    insertQuery.append(sqlLiteral(s.getCreatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getUpdatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getDeletedAt()));
                    insertQuery.append(")");
                    firstInsert = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getUpdatedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getUpdatedAt();
                    }
                }

            }
            // Runs only after the whole array has been scanned, so one statement covers every live
            // row of the batch.
            String query = "insert or replace into service (id,category_id,title,summary,content,image,packageId,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
            String update = "delete from service where " + updateQuery + ";";
            if (!insertQuery.toString().equals("")) {
                try {
                    database.execSQL(query);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updateQuery.toString().equals("")) {
                try {
                    database.execSQL(update);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!latestDate.equals("")) {
                String queryUpdate = "insert or replace into update_table (table_name, updated_at) values ('service', " + sqlLiteral(latestDate) + ")";
                try {
                    database.execSQL(queryUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts one competition_submit row, with the id bound as a parameter. Any failure, such as a
     * constraint error, is printed and dropped, so the caller cannot tell whether the row was
     * written.
     */
    public void submitCompetition(String competitionId) {

        try {
            String query = "INSERT INTO competition_submit (competition_id) VALUES (?);";

            database.execSQL(query, new Object[]{competitionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the package row with id 1. Returns null if that row is missing or the query throws. If
     * a column lookup fails, the partly filled item is still returned.
     */
    public ApplicationVersion getApplicationVersion() {
        try {
            Cursor cu = database.rawQuery("select * From package where id = ?", new String[]{"1"});
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                ApplicationVersion item = new ApplicationVersion();
                try {
                    item.setAppVersion(cu.getString(cu.getColumnIndex("appVersion")));
                    item.setUrl(cu.getString(cu.getColumnIndex("url")));
                    item.setDescription(cu.getString(cu.getColumnIndex("description")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cu.moveToNext();
                return item;
            }

        } catch (Exception entry) {
        }
        return null;
    }

    /**
     * Same batching as saveSeasons, applied to services_category. The watermark goes under
     * 'services_category'.
     */
    public void saveServicesCategories(ServicesCategories item) {

        if (item.getCategories() != null && item.getCategories().length > 0) {
            StringBuilder insertQuery = new StringBuilder();
            StringBuilder updateQuery = new StringBuilder();
            boolean firstInsert = true;
            boolean firstUpdate = true;
            String latestDate = "";
            for (ServicesCategory s : item.getCategories()) {
                if (s.getDeletedAt() != null && !s.getDeletedAt().equals("")) {
                    if (firstUpdate == false) {
                        updateQuery.append(" or ");
                    }
                    updateQuery.append("id = ");
                    updateQuery.append(s.getId());
                    firstUpdate = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getDeletedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getDeletedAt();
                    }
                } else {

                    if (firstInsert) {
                        insertQuery.append("(");
                    } else {
                        insertQuery.append(",(");
                    }
                    // Order must match id, rank, packageId, title, description, icon, created_at,
                    // updated_at, deleted_at.
                    insertQuery.append(s.getId()).append(",");
                    insertQuery.append(s.getRank()).append(",");
                    insertQuery.append(s.getPackageId()).append(",");
                    insertQuery.append(sqlLiteral(s.getTitle())).append(",");
                    insertQuery.append(sqlLiteral(s.getDescription())).append(",");
                    insertQuery.append(sqlLiteral(s.getIcon())).append(",");
                    insertQuery.append(sqlLiteral(s.getCreatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getUpdatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getDeletedAt()));
                    insertQuery.append(")");
                    firstInsert = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getUpdatedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getUpdatedAt();
                    }
                }

            }
            String query = "insert or replace into services_category (id,rank,packageId,title,description,icon,created_at,updated_at,deleted_at) values " + insertQuery + ";";
            String update = "delete from services_category where " + updateQuery + ";";
            if (!insertQuery.toString().equals("")) {
                try {
                    database.execSQL(query);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updateQuery.toString().equals("")) {
                try {
                    database.execSQL(update);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!latestDate.equals("")) {
                String queryUpdate = "insert or replace into update_table (table_name, updated_at) values ('services_category', " + sqlLiteral(latestDate) + ")";
                try {
                    database.execSQL(queryUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins each default_image row to the attachments whose tableName is 'default_image' and whose
     * attachment_id equals its id, giving one item per matching attachment. Returns an empty list
     * when nothing matches.
     */
    public List<BackgroundItem> getDefaultImages() {
        List<BackgroundItem> list = new ArrayList<>();
        try {
            Cursor ar = database.rawQuery("select * from default_image  join attachments ON default_image.id=attachments.attachment_id where attachments.tableName='default_image'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor ar = database.rawQuery("select * from default_image  join attachments ON default_image.id=attachments.attachment_id where attachments.tableName='default_image'", null);
        if (ar.getCount() > 0) {
            ar.moveToFirst();
            while (!ar.isAfterLast()) {
                BackgroundItem item = new BackgroundItem();
                item.setId(ar.getString(ar.getColumnIndex("id")));
                item.setUrl(ar.getString(ar.getColumnIndex("url")));
                list.add(item);
                ar.moveToNext();
            }
        }

        return list;
    }

    /**
     * currentDate is compared against shiftId. Supervisors get every event of that shift, while
     * others get only events with subscriberGroupId 0. Returns null rather than an empty list when
     * nothing matches. Each array holds id, title, type, year, month, day and shiftId as strings,
     * in that order.
     */
    public List<String[]> getProductiveEvents(String currentDate, boolean isSupervisor) {
        Cursor cu;
        if (isSupervisor) {
            cu = database.rawQuery("SELECT id, title, type, year, month, day, shiftId FROM events_productive where shiftId = ?", new String[]{currentDate});
        } else {
            cu = database.rawQuery("SELECT id, title, type, year, month, day, shiftId FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?", new String[]{currentDate});
        }
        if (cu.getCount() > 0) {
            List<String[]> list = new ArrayList<>();
            cu.moveToFirst();
            do {
                String event[] = new String[]{
                        cu.getString(0),
                        cu.getString(1),
                        cu.getString(2),
                        cu.getString(3),
                        cu.getString(4),
                        cu.getString(5),
                        cu.getString(6)
                };
                list.add(event);

            } while (cu.moveToNext());
            return list;
        }
        return null;
    }


    /**
     * Same batching as saveSeasons, applied to settings. The watermark goes under 'settings'.
     */
    public void saveSettings(SettingsLists item) {

        if (item.getSettings() != null && item.getSettings().length > 0) {
            StringBuilder insertQuery = new StringBuilder();
            StringBuilder updateQuery = new StringBuilder();
            boolean firstInsert = true;
            boolean firstUpdate = true;
            String latestDate = "";
            for (Settings s : item.getSettings()) {
                if (s.getDeletedAt() != null && !s.getDeletedAt().equals("")) {
                    if (firstUpdate == false) {
                        updateQuery.append(" or ");
                    }
                    updateQuery.append("id = ");
                    updateQuery.append(s.getId());
                    firstUpdate = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getDeletedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getDeletedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getDeletedAt();
                    }
                } else {

                    if (firstInsert) {
                        insertQuery.append("(");
                    } else {
                        insertQuery.append(",(");
                    }
                    // Order must match id, title, menuId, packageId, creatorId, created_at,
                    // updated_at, deleted_at.
                    insertQuery.append(s.getId()).append(",");
                    insertQuery.append(sqlLiteral(s.getTitle())).append(",");
                    insertQuery.append(s.getMenuId()).append(",");
                    insertQuery.append(s.getPackageId()).append(",");
                    insertQuery.append(s.getCreatorId()).append(",");
                    insertQuery.append(sqlLiteral(s.getCreatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getUpdatedAt())).append(",");
                    insertQuery.append(sqlLiteral(s.getDeletedAt()));
                    insertQuery.append(")");
                    firstInsert = false;
                    if (!latestDate.equals("")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date firstDate = formatter.parse(s.getUpdatedAt());
                            Date secondDate = formatter.parse(latestDate);
                            if (firstDate.after(secondDate)) {
                                latestDate = s.getUpdatedAt();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        latestDate = s.getUpdatedAt();
                    }
                }

            }
            String query = "insert or replace into settings (id,title,menuId,packageId,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
            String update = "delete from settings where " + updateQuery + ";";
            if (!insertQuery.toString().equals("")) {
                try {
                    database.execSQL(query);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!updateQuery.toString().equals("")) {
                try {
                    database.execSQL(update);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!latestDate.equals("")) {
                String queryUpdate = "insert or replace into update_table (table_name, updated_at) values ('settings', " + sqlLiteral(latestDate) + ")";
                try {
                    database.execSQL(queryUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps the text form of the value in single quotes and doubles any inner quote, so O'Neil
     * becomes 'O''Neil'. A null argument becomes the quoted text 'null', not SQL NULL, and a
     * number becomes a quoted string such as '42'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }


	public String softDeleteNotification(String id) {
		String result = null;
		try {
			Date deletedAt = new Date();
			Cursor de = database.rawQuery("update notification set deleted_at = ? where id = ?", new String[]{deletedAt.toString(), id});
			if (de.getCount() > 0) {
				de.moveToFirst();
				return de.getString(0);
			} else {
				return result;
			}
		} catch (Exception e) {
			return result;
		}
	}


	public List<String[]> getShiftsWithEvents(boolean isAllow) {
		Cursor event_shifts = database.rawQuery("SELECT id, title FROM events_productive_shift", null);
		if (event_shifts.getCount() > 0) {
			List<String[]> shifts = new ArrayList<>();
			event_shifts.moveToFirst();
			do{
				Cursor event_prod;
				if (isAllow)
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where shiftId = ?", new String[]{event_shifts.getString(0)});
				else
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and shiftId = ?", new String[]{event_shifts.getString(0)});

				if (event_prod.getCount() > 0) {
					event_prod.moveToFirst();
					if (event_prod.getInt(0) > 0)
						shifts.add(new String[]{event_shifts.getString(0), event_shifts.getString(1)});
				}

			} while(event_shifts.moveToNext());
			return shifts;
		}
		return null;
	}




	// Rows with a deleted_at are removed, the others upserted; the newest timestamp goes to update_table.
	public void saveSlogans(models.Slogans data) {

		if (data.getSlogans() != null && data.getSlogans().length > 0) {

			StringBuilder insertQuery = new StringBuilder();
			StringBuilder deleteKeyQuery = new StringBuilder();
			String oldSyncDate = "";
			boolean isAdd = true;
			boolean isDelete = true;
			for(models.Slogan calEvent : data.getSlogans()) {

				if (calEvent.getDeletedAt() == null || calEvent.getDeletedAt().equals("")) {

					//region Insert
					insertQuery.append(isAdd ? "(" : ",(");
					insertQuery.append(calEvent.getId());
					isAdd = false;
					insertQuery.append(",");
					insertQuery.append(calEvent.getPackageId());
					insertQuery.append(",");
					insertQuery.append(quote(calEvent.getTitle()));
					insertQuery.append(",");
					insertQuery.append(quote(calEvent.getContent()));
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getStartDate());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getEndDate());
					insertQuery.append("',");
					insertQuery.append(calEvent.getCreatorId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getCreatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getUpdatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getDeletedAt());
					insertQuery.append("'");
					insertQuery.append(")");


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getUpdatedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getUpdatedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getUpdatedAt();
					//endregion

				} else {

					//region Delete
					deleteKeyQuery.append(isDelete ? "id = " : " or id = ");
					deleteKeyQuery.append(calEvent.getId());
					isDelete = false;


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getDeletedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getDeletedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getDeletedAt();
					//endregion
				}
			}

			String insertQueryString = "insert or replace into slogan (id,packageId,title,content,startDate,endDate,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
			String deleteKeyQueryString = "delete from slogan where " + deleteKeyQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals("")) {
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!deleteKeyQuery.toString().equals("")) {
				try {
					database.execSQL(deleteKeyQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!oldSyncDate.equals("")) {
				try {
					database.execSQL("insert or replace into update_table (table_name, updated_at) values ('slogan', ?)", new Object[]{oldSyncDate});
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
		}
	}

    public AboutUs getAboutUs() {
        try {
            Cursor cursor = database.rawQuery("select * From about_us", new String[]{});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                AboutUs result = new AboutUs();
                try {
                    result.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    result.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    result.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    result.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                    result.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                    result.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    result.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    result.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
                return result;
            }
        } catch (Exception e) {
            return new AboutUs();
        }
        return new AboutUs();
    }

	public List<String[]> getProductiveTypes(boolean isAllow) {
		Cursor event_types = database.rawQuery("SELECT id, title, color FROM events_productive_type", null);
		if (event_types.getCount() > 0) {
			List<String[]> types = new ArrayList<>();
			event_types.moveToFirst();
			do{
				Cursor event_prod;
				if (isAllow)
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where type = ?", new String[]{event_types.getString(0)});
				else
					event_prod = database.rawQuery("SELECT Count(*) FROM events_productive where events_productive.subscriberGroupId = 0 and type = ?", new String[]{event_types.getString(0)});

				if (event_prod.getCount() > 0) {
					event_prod.moveToFirst();
					if (event_prod.getInt(0) > 0)
						types.add(new String[]{event_types.getString(0), event_types.getString(1), event_types.getString(2)});
				}

			} while(event_types.moveToNext());
			return types;
		}
		return null;
	}


	// Rows with a deleted_at are removed, the others upserted; the newest timestamp goes to update_table.
	public void saveSplashes(models.Splashes data) {

		if (data.getSplashes() != null && data.getSplashes().length > 0) {

			StringBuilder insertQuery = new StringBuilder();
			StringBuilder deleteKeyQuery = new StringBuilder();
			String oldSyncDate = "";
			boolean isAdd = true;
			boolean isDelete = true;
			for(models.Splash calEvent : data.getSplashes()) {

				if (calEvent.getDeletedAt() == null || calEvent.getDeletedAt().equals("")) {

					//region Insert
					insertQuery.append(isAdd ? "(" : ",(");
					insertQuery.append(calEvent.getId());
					isAdd = false;
					insertQuery.append(",");
					insertQuery.append(calEvent.getPackageId());
					insertQuery.append(",");
					insertQuery.append(quote(calEvent.getName()));
					insertQuery.append(",");
					insertQuery.append(calEvent.getCreatorId());
					insertQuery.append(",");
					insertQuery.append("'");
					insertQuery.append(calEvent.getCreatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getUpdatedAt());
					insertQuery.append("',");
					insertQuery.append("'");
					insertQuery.append(calEvent.getDeletedAt());
					insertQuery.append("'");

					insertQuery.append(")");


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getUpdatedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getUpdatedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getUpdatedAt();
					//endregion

				} else {

					//region Delete
					deleteKeyQuery.append(isDelete ? "id = " : " or id = ");
					deleteKeyQuery.append(calEvent.getId());
					isDelete = false;


					if (!oldSyncDate.equals("")){
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						try {
							if (Objects.requireNonNull(formatter.parse(calEvent.getDeletedAt())).after(formatter.parse(oldSyncDate)))
								oldSyncDate = calEvent.getDeletedAt();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					else
						oldSyncDate = calEvent.getDeletedAt();
					//endregion
				}
			}

			String insertQueryString = "insert or replace into splash (id,packageId,name,creatorId,created_at,updated_at,deleted_at) values " + insertQuery + ";";
			String deleteKeyQueryString = "delete from splash where " + deleteKeyQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals("")) {
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!deleteKeyQuery.toString().equals("")) {
				try {
					database.execSQL(deleteKeyQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
			if (!oldSyncDate.equals("")) {
				try {
					database.execSQL("insert or replace into update_table (table_name, updated_at) values ('splash', ?)", new Object[]{oldSyncDate});
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
			}
		}
	}



    public String getAboutUsUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"about_us"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }






	public void saveUser(models.Users data) {
		if (data.getUser() != null) {
			StringBuilder insertQuery = new StringBuilder();
			User base = data.getUser();
			insertQuery.append("(");
			insertQuery.append("1");
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getName()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getLastName()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getUserName()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getPhoneNumber()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getAvatar()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getAccessToken()));
			insertQuery.append(",");
			insertQuery.append(sqlLiteral(base.getExpireToken()));
			insertQuery.append(")");


			String insertQueryString = "insert or replace into user (id,name,last_name,user_name,phone_number,avatar,access_token,expire_token) values " + insertQuery + ";";

			new StringBuilder().append("Query: ").append(insertQueryString);
			if (!insertQuery.toString().equals(""))
				try {
					database.execSQL(insertQueryString);
				} catch (Exception e) {
					e.printStackTrace();
					new StringBuilder().append("Query Error: ").append(String.valueOf(e));
				}
		}
	}

    public Ads getAds(int adType) {

        java.util.Calendar cal = java.util.Calendar.getInstance();
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());

		Cursor ad = database.rawQuery("SELECT * FROM ad where type = " + adType + " and (DATE(startDate) <= '" + todayDate + "' and DATE(endDate) >= '" + todayDate + "')", null);
		List<models.Ad> adList = new ArrayList<>();
		if (ad.getCount() > 0) {
			ad.moveToFirst();
			do{
				models.Ad adModel = new models.Ad();
				adModel.setId(Integer.parseInt(ad.getString(ad.getColumnIndex("id"))));
				adModel.setPackageId(Integer.parseInt(ad.getString(ad.getColumnIndex("packageId"))));
				adModel.setType(Integer.parseInt(ad.getString(ad.getColumnIndex("type"))));
				adModel.setImage(ad.getString(ad.getColumnIndex("image")));
				adModel.setContent(ad.getString(ad.getColumnIndex("content")));
				adModel.setLink(ad.getString(ad.getColumnIndex("link")));
				adModel.setStartDate(ad.getString(ad.getColumnIndex("startDate")));
				adModel.setEndDate(ad.getString(ad.getColumnIndex("endDate")));
				adModel.setCreatorId(Integer.parseInt(ad.getString(ad.getColumnIndex("creatorId"))));
				adModel.setCreatedAt(ad.getString(ad.getColumnIndex("created_at")));
				adModel.setUpdatedAt(ad.getString(ad.getColumnIndex("updated_at")));
				adModel.setDeletedAt(ad.getString(ad.getColumnIndex("deleted_at")));
				adList.add(adModel);
			} while(ad.moveToNext());
		}
		Ads adsData = new Ads();
		adsData.setStatus(true);
		adsData.setAds(adList.toArray(new models.Ad[adList.size()]));
		return adsData;
    }


	public List<Filter> getRssItems(String menuId) {
		notifications.clear();
		try {
			String sql = " SELECT rss.id,rss.title,rss.link,rss.created_at FROM rss where rss.id=?";
			cursor = database.rawQuery(sql, new String[]{String.valueOf(menuId)});

		} catch (Exception e) {

			e.printStackTrace();
		}
		if (cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Filter modelAlbum = new Filter();
				try {
					modelAlbum.setName(cursor.getString(cursor.getColumnIndex("id")));
					modelAlbum.setType(cursor.getString(cursor.getColumnIndex("title")));
					modelAlbum.setValue(cursor.getString(cursor.getColumnIndex("link")));
					modelAlbum.setOperator(cursor.getString(cursor.getColumnIndex("created_at")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifications.add(modelAlbum);
			}
		}
		return notifications;
	}



	public boolean hasUnreadNotifications(boolean isAllow) {
		String sql = "";
		if (isAllow)
			sql = "select * from notification where notification.subscriberGroupId >= 0 and deleted_at = 'null' and read is null";
		else
			sql = "select * from notification where notification.subscriberGroupId = 0 and deleted_at = 'null' and read is null";
		Cursor notifs = database.rawQuery(sql, null);
		return notifs.getCount() > 0;
	}

    public String getAdUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"ad"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * Returns the updated_at that saveSettings stores for the settings table. A missing row or any
     * exception gives null.
     */
    public String getSettingsUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"settings"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public String getDefaultImageUpdatedAt() {
        String result = null;
        try {
            Cursor cursor = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"default_image"});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            } else {
                return result;
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public List<Agency2> getCachedAgencies() {
        return agencies;
    }


    public Service getService(String serviceId) {
        try {
            Cursor cursor = database.rawQuery("select * From service where id = ?", new String[]{serviceId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Service result = new Service();
                try {
                    result.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    result.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                    result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    result.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                    result.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    result.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    result.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                    result.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                    result.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                    result.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                    result.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.moveToNext();
                return result;
            }
        } catch (Exception e) {
            return new Service();
        }
        return new Service();
    }

    public String getAgencyUpdatedAt(String catId) {
        try {
            Cursor cursor = database.rawQuery("select updated_at From agency where menuId = ?", new String[]{catId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }


    public ArrayList<Service> getServicesByCategory(String categoryID) {
        try {
            Cursor cursor = database.rawQuery("select * From service where category_id = ?", new String[]{categoryID});
            ArrayList<Service> result = new ArrayList<>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Service service = new Service();
                    try {
                        service.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        service.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));
                        service.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        service.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
                        service.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        service.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        service.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        service.setCreatorId(cursor.getInt(cursor.getColumnIndex("creatorId")));
                        service.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        service.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        service.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result.add(service);
                    cursor.moveToNext();
                }
                return result;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }




        public List<String> getActiveSlogans() {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            // Dates are compared as text, so both sides must be zero-padded yyyy-MM-dd. Locale.US
            // keeps the digits ASCII. substr(x,0,11) in SQLite gives the first ten characters,
            // which drops any time part. Both bounds are inclusive, so a slogan is active through
            // its whole end day.
            Cursor cursor3 = database.rawQuery("SELECT * FROM slogan where substr(startDate,0,11) <= '" + date + "'" +
                    " and substr(endDate,0,11)>='" + date + "'", null);

            List<String> slogans = new ArrayList<>();
            if (cursor3.getCount() > 0) {
                cursor3.moveToFirst();
                while (true) {
                    // Column 2 is read by position from SELECT *, so it depends on the slogan
                    // table's column order.
                    slogans.add(cursor3.getString(2));
                    if (!cursor3.moveToNext()) {
                        break;
                    }
                }
            }

            return slogans;
        }



        /**
         * Returns the first updated_at recorded for the service table, or null when there is no
         * row or the query fails.
         */
        public String getServiceUpdatedAt() {
            String updatedAt = null;
            try {
                Cursor cu = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"service"});
                if (cu.getCount() > 0) {
                    cu.moveToFirst();
                    updatedAt = cu.getString(0);
                }
            } catch (Exception ignored) {
            }

            return updatedAt;
        }



    public List<Category> openMenuChildren(String menuId, boolean isExclusive) {

        // Exclusive menus are those with subscriberGroupId > 0, and public menus those with 0.
        // Only displayed menus (mdisplay = 1) count in either case.
        try {
            if (isExclusive) {
                // The left joins keep menus without frames or content. Grouping by menu.id gives
                // one row per child, and count(comment_survey.id) counts that menu's survey
                // comments. Rank is cast so "10" sorts after "2".
                cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,menu.rank,count(comment_survey.id)as ct FROM menu " +
                        "left JOIN frame ON frame.menuId=menu.id " +
                        "left join content on content.frameId=frame.id " +
                        "left join comment_survey on  frame.id=comment_survey.frameId " +
                        "where menu.fatherId=?"
                        + " and menu.subscriberGroupId > 0 and menu.mdisplay = 1 group by menu.id order by " +
                        " CAST(menu.rank as INTEGER) ASC", new String[]{menuId});
            } else {
                cursor = database.rawQuery(" SELECT menu.id,menu.mdisplay,menu.fatherId,menu.name,menu.creatorId,menu.weight,menu.icon,content.title,content.textually,content.frameId,menu.created_at,menu.rank,count(comment_survey.id)as ct FROM menu " +
                        "left JOIN frame ON frame.menuId=menu.id " +
                        "left join content on content.frameId=frame.id " +
                        "left join comment_survey on  frame.id=comment_survey.frameId " +
                        "where menu.fatherId=?"
                        + " and menu.subscriberGroupId = 0 and menu.mdisplay = 1 group by menu.id order by " +
                        " CAST(menu.rank as INTEGER) ASC", new String[]{menuId});
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        //if no child exist
        if (cursor == null || cursor.getCount() <= 0)
            openContent(menuId);
        else {
            Intent intent = new Intent(context, AllChildActivty.class);
            intent.putExtra("MenuId", menuId);
            intent.putExtra("exclusive", isExclusive);
            context.startActivity(intent);

        }
        // items is returned as is; this method never changes it.
        return items;
    }




    public TreeMap<String, List<AgencyContact>> getAgencyMapByMenu(String menuId) {

        TreeMap<String, List<AgencyContact>> agencyMap = new TreeMap<>();
        agencies = new ArrayList<>();
        // Only agencies whose cityId matches a city row are returned, because this is an inner
        // join. The agencies field is replaced on every call.
        Cursor agencyCursor = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where agency.menuId=? order by CAST(agency.rank as INTEGER) DESC", new String[]{menuId});
        if (agencyCursor.getCount() > 0) {
            agencyCursor.moveToFirst();
            while (true) {
                List<AgencyContact> contactDetails = new ArrayList<>();

                Agency2 ag = new Agency2();
                ag.setId(agencyCursor.getString(0));
                ag.setName(agencyCursor.getString(1));
                ag.setFamily(agencyCursor.getString(2));
                ag.setCode(agencyCursor.getString(3));
                ag.setCity(agencyCursor.getString(4));
                ag.setAgencyName(agencyCursor.getString(5));

                agencies.add(ag);

                // columns 6..11 hold the agency's contact fields
                for (int j = 6; j < 12; j++) {
                    // Contact columns that are empty or hold the literal text "null" produce no
                    // entry, so an agency can map to an empty list.
                    if (agencyCursor.getString(j).equals("") || agencyCursor.getString(j).equals("null"))
                        continue;

                    AgencyContact ac = new AgencyContact();
                    // The contact's kind is kept as its column index as text, so "7" marks the
                    // tels column. Readers of AgencyContact depend on these numbers matching the
                    // SELECT order.
                    ac.setType(String.valueOf(j));

                    String tempHeader = "";
                    // The header is the label shown for that column; indexes outside 6..11 would
                    // keep an empty header.
                    switch (j) {
                        case 6:
                            tempHeader = "آدرس";
                            break;
                        case 7:
                            tempHeader = "تلفن";
                            break;
                        case 8:
                            tempHeader = "سایت";
                            break;
                        case 9:
                            tempHeader = "تلگرام";
                            break;
                        case 10:
                            tempHeader = "اینستاگرام";
                            break;
                        case 11:
                            tempHeader = "ایمیل";
                            break;

                    }
                    ac.setTitle(tempHeader);
                    ac.setValue(agencyCursor.getString(j));
                    contactDetails.add(ac);
                }

                // The TreeMap orders keys as strings, not by the rank order of the query. Id "10"
                // comes before "9". A repeated id overwrites the earlier entry. The rank order
                // survives only in the agencies field.
                agencyMap.put(agencyCursor.getString(0), contactDetails);
                if (!agencyCursor.moveToNext()) {
                    break;
                }

            }
        }

        return agencyMap;
    }


    public TreeMap<String, List<AgencyContact>> getAgencyMapBySearch(String search) {

        TreeMap<String, List<AgencyContact>> agencyMap = new TreeMap<>();
        agencies = new ArrayList<>();

        Cursor agencyCursor;

        // An empty search lists every agency; any other search matches only the city name, as a
        // substring.
        if (search.equals(""))
            agencyCursor = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id order by CAST(agency.rank as INTEGER) DESC", null);
        else {
            // Arabic and Persian forms of ye and kaf are both searched
            if (search.contains("\u064A") || search.contains("\u06CC")) {

                // ye holds the search with every Arabic ye turned Persian, and yes holds the same
                // text with every ye turned Arabic. Either spelling stored in city.name then
                // matches, even when the input mixes both.
                String ye = search.replace("\u064A", "\u06CC");
                String yes = ye.replace("\u06CC", "\u064A");
                agencyCursor = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? or city.name like ? order by CAST(agency.rank as INTEGER) DESC", new String[]{"%" + ye + "%", "%" + yes + "%"});


            } else if (search.contains("\u0643") || search.contains("\u06A9")) {

                String ye = search.replace("\u0643", "\u06A9");
                String yes = ye.replace("\u06A9", "\u0643");
                agencyCursor = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? or city.name like ? order by CAST(agency.rank as INTEGER) DESC", new String[]{"%" + ye + "%", "%" + yes + "%"});


            } else
                agencyCursor = database.rawQuery("SELECT agency.id,agency.name,agency.family,agency.code,city.name,agency.agencyName,agency.addr,agency.tels,agency.site,agency.telegram,agency.instagram,agency.Email FROM agency  join city on agency.cityId=city.id where city.name like ? order by CAST(agency.rank as INTEGER) DESC", new String[]{"%" + search + "%"});


        }


        if (agencyCursor.getCount() > 0) {
            agencyCursor.moveToFirst();
            while (true) {
                List<AgencyContact> contactDetails = new ArrayList<>();

                Agency2 ag = new Agency2();
                ag.setId(agencyCursor.getString(0));
                ag.setName(agencyCursor.getString(1));
                ag.setFamily(agencyCursor.getString(2));
                ag.setCode(agencyCursor.getString(3));
                ag.setCity(agencyCursor.getString(4));
                ag.setAgencyName(agencyCursor.getString(5));
                agencies.add(ag);

                for (int j = 6; j < 12; j++) {
                    if (agencyCursor.getString(j).equals("") || agencyCursor.getString(j).equals("null"))
                        continue;

                    AgencyContact ac = new AgencyContact();
                    ac.setType(String.valueOf(j));
                    String tempHeader = "";

                    switch (j) {
                        case 6:
                            tempHeader = "آدرس";
                            break;
                        case 7:
                            tempHeader = "تلفن";
                            break;
                        case 8:
                            tempHeader = "سایت";
                            break;
                        case 9:
                            tempHeader = "تلگرام";
                            break;
                        case 10:
                            tempHeader = "اینستاگرام";
                            break;
                        case 11:
                            tempHeader = "ایمیل";
                            break;

                    }
                    ac.setTitle(tempHeader);
                    ac.setValue(agencyCursor.getString(j));
                    contactDetails.add(ac);
                }


                agencyMap.put(agencyCursor.getString(0), contactDetails);

                if (!agencyCursor.moveToNext()) {
                    break;
                }

            }
        }

        return agencyMap;
    }



    public ArrayList<ServicesCategory> getServicesCategories() {

        try {
            Cursor cursor = database.rawQuery("select * From services_category", new String[0]);
            ArrayList<ServicesCategory> servicesCategories = new ArrayList<ServicesCategory>();

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ServicesCategory servicesCategory = new ServicesCategory();
                    // A missing column makes getColumnIndex return -1 and the getter throw. The
                    // remaining fields stay unset, but the row is still added.
                    try {
                        servicesCategory.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        servicesCategory.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
                        servicesCategory.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        servicesCategory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        servicesCategory.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        servicesCategory.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                        servicesCategory.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        servicesCategory.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        servicesCategory.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));

                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                    servicesCategories.add(servicesCategory);

                    cursor.moveToNext();
                }

                return servicesCategories;


            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            return new ArrayList<>();
        }

    }


    public ArrayList<ServicesCategory> getServicesCategoryPage(int pageNo, int limit) {

        try {
            // pageNo is used directly as a row offset, not multiplied by limit. pageNo 2 with
            // limit 10 returns rows 3 to 12. There is no ORDER BY, so row order follows SQLite.
            Cursor cursor = database.rawQuery("select * From services_category limit " + limit + " offset " + pageNo, new String[0]);
            ArrayList<ServicesCategory> servicesCategories = new ArrayList<ServicesCategory>();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ServicesCategory servicesCategory = new ServicesCategory();
                    try {
                        servicesCategory.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        servicesCategory.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
                        servicesCategory.setPackageId(cursor.getInt(cursor.getColumnIndex("packageId")));
                        servicesCategory.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        servicesCategory.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                        servicesCategory.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                        servicesCategory.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                        servicesCategory.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                        servicesCategory.setDeletedAt(cursor.getString(cursor.getColumnIndex("deleted_at")));
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                    servicesCategories.add(servicesCategory);
                    cursor.moveToNext();
                }
                return servicesCategories;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    public Settings getSettings() {

        try {
            // Only the first settings row is read. A table with no rows or a failed query gives a
            // blank Settings instead of null.
            Cursor cursor = database.rawQuery("select * From settings", new String[0]);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                Settings settings = new Settings();
                try {
                    settings.setId((cursor.getInt(cursor.getColumnIndex("id"))));
                    settings.setTitle((cursor.getString(cursor.getColumnIndex("title"))));
                    settings.setMenuId((cursor.getInt(cursor.getColumnIndex("menuId"))));
                    settings.setPackageId((cursor.getInt(cursor.getColumnIndex("packageId"))));
                    settings.setCreatorId((cursor.getInt(cursor.getColumnIndex("creatorId"))));
                    settings.setCreatedAt((cursor.getString(cursor.getColumnIndex("created_at"))));
                    settings.setUpdatedAt((cursor.getString(cursor.getColumnIndex("updated_at"))));
                    settings.setDeletedAt((cursor.getString(cursor.getColumnIndex("deleted_at"))));
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

                cursor.moveToNext();
                return settings;

            } else {
                return new Settings();
            }
        } catch (Exception ex) {
            return new Settings();
        }

    }

    public List<Category> openNewsCategory(String MenuId, boolean isExclusive) {

        try {

            if (isExclusive)
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC  ", null);
            else
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC  ", null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The category screen opens only when the chosen group has at least one news category.
        // MenuId is passed under the "CategoryId" key.
        if (altCursor.getCount() > 0) {
            Intent intent = new Intent(context, AllCategoryActivty.class);
            intent.putExtra("CategoryId", MenuId);
            context.startActivity(intent);
        }
        return items;


    }

    public List<Category> getNewsCategories(boolean isExclusive) {

        // calendarEvents is one list reused by every news category call, so the list handed out
        // earlier is cleared and refilled here.
        calendarEvents.clear();
        try {

            if (isExclusive)
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC", null);
            else
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC", null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (altCursor.getCount() > 0) {

            altCursor.moveToFirst();

            while (!altCursor.isAfterLast()) {
                Category ca = new Category();
                ca.setTitle(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.setSlug(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.setSummary(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.setLink(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.setCreatedAt(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.setUpdatedAt(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.setCategory(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.setRegion("Category");
                calendarEvents.add(ca);
                altCursor.moveToNext();
            }

        }
        return calendarEvents;
    }

    public List<Category> getNewsCategoryPage(String MenuId, int pageNo, boolean isExclusive) {

        calendarEvents.clear();
        try {

            if (isExclusive)
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC  limit 10 offset " + pageNo, null);
            else
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC  limit 10 offset " + pageNo, null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (altCursor.getCount() > 0) {

            altCursor.moveToFirst();

            while (!altCursor.isAfterLast()) {
                Category ca = new Category();
                ca.setTitle(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.setSlug(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.setSummary(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.setLink(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.setCreatedAt(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.setUpdatedAt(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.setCategory(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.setBody(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.setRegion("Category");
                calendarEvents.add(ca);
                altCursor.moveToNext();
            }

        }
        return calendarEvents;
    }

    public List<Category> getNewsCategoryRange(int pageNo, int limit, boolean isExclusive) {
        calendarEvents.clear();
        try {

            if (isExclusive)
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId > 0 order by CAST(news_cat.rank as INTEGER) DESC limit " + limit + " offset " + pageNo, null);
            else
                altCursor = database.rawQuery("SELECT * FROM news_cat where news_cat.subscriberGroupId = 0 order by CAST(news_cat.rank as INTEGER) DESC limit " + limit + " offset " + pageNo, null);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (altCursor.getCount() > 0) {

            altCursor.moveToFirst();

            while (!altCursor.isAfterLast()) {
                Category ca = new Category();
                ca.setTitle(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.setSlug(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.setSummary(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.setLink(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.setCreatedAt(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.setUpdatedAt(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.setCategory(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.setRegion("Category");
                calendarEvents.add(ca);
                altCursor.moveToNext();
            }

        }
        return calendarEvents;
    }

    public String getServicesCategoryUpdatedAt() {
        String updatedAt = null;
        try {
            // null means either no row for services_category or a failed query; the two cases
            // aren't told apart.
            Cursor cu = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"services_category"});
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                updatedAt = cu.getString(0);
            }
        } catch (Exception ignored) {
        }
        return updatedAt;
    }

    public String getSloganUpdatedAt() {
        String updatedAt = null;
        try {
            // Same lookup as for services_category, keyed by the slogan table name.
            Cursor cu = database.rawQuery("select updated_at From update_table where table_name = ?", new String[]{"slogan"});
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                updatedAt = cu.getString(0);
            }
        } catch (Exception ignored) {
        }
        return updatedAt;
    }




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
                    categoryDomain.setSortOrder(altCursor.getString(altCursor.getColumnIndex("containerId")));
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
                    categoryDomain.setSortOrder(altCursor.getString(altCursor.getColumnIndex("containerId")));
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




    public boolean deleteEvents(Context context,boolean isSubGroup) {
        try {
            if(isSubGroup) {
                database.execSQL("delete From events where subscriberGroupId > ?", new String[]{"0"});
            } else {
                database.execSQL("delete From events",new String[]{});
            }
            CalendarManager.getInstance(context).loadEvents();
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return false;
            }
            return false;
        }
    }

    public AdSlot findEventByDate(int yearDate, int monthDate, int dayDate, boolean is_subscribed) {
        Cursor cursor;
        if (is_subscribed) {
            cursor = database.rawQuery("SELECT * FROM " + "events" + " WHERE " + "events" + "." + "subscriberGroupId" + " >= 0" + " AND " + "year" + " = ?" + " AND " + "month" + " = ?" + " AND " + "day" + " = ?" + " AND " + "eventType" + " = ?", new String[]{String.valueOf(yearDate), String.valueOf(monthDate), String.valueOf(dayDate), String.valueOf(1)});
        } else {
            cursor = database.rawQuery("SELECT * FROM " + "events" + " WHERE " + "events" + "." + "subscriberGroupId" + " = 0" + " AND " + "year" + " = ?" + " AND " + "month" + " = ?" + " AND " + "day" + " = ?" + " AND " + "eventType" + " = ?", new String[]{String.valueOf(yearDate), String.valueOf(monthDate), String.valueOf(dayDate), String.valueOf(1)});
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            return new AdSlot(new CalendarDate2(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), "1".equals(cursor.getString(5)) || Boolean.parseBoolean(cursor.getString(5)));
        } else {
            return null;
        }
    }

    /**
     * Returns an empty list when no row has eventType 0. The fields are read by column position
     * from SELECT *, so this depends on the table's column order.
     */
    public List<AdSlot> loadEvents() {
        List<AdSlot> events = new ArrayList<>();

        // The value is bound as the text "0" and relies on SQLite's comparison rules to match the
        // column.
        Cursor cursor = database.rawQuery("SELECT * FROM events WHERE eventType = ?", new String[] { "0" });
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do{
                // Columns 6, 7 and 8 must hold integer text. Anything else makes Integer.parseInt
                // throw, and the exception is not caught here.
                CalendarDate2 calendarDate = new CalendarDate2(Integer.parseInt(cursor.getString(6)),
                        Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8)));
                // Column 5 becomes true only for the exact text "1". Any other value, including
                // "true", gives false.
                events.add(new AdSlot(calendarDate,
                        cursor.getString(2),
                        cursor.getString(5).equals("1") ? true : false));
            } while (cursor.moveToNext());
        }

        return events;
    }

    public List<Competition2> getCompetitionQuestions(String id) {
        CalendarManager calendarManager = CalendarManager.getInstance(context);

        java.util.Calendar gc = calendarManager.toCalendar(new Date());
        new CalendarDate(gc);
        CalendarDate2 jd = calendarManager.getToday();
        String date = jd.getYear() + "-" + (jd.getMonth() < 10? "0" + jd.getMonth() : jd.getMonth()) + "-" + (jd.getDayOfMonth() < 10? "0" + jd.getDayOfMonth() : jd.getDayOfMonth());
        int current_time_24 = gc.get(java.util.Calendar.HOUR_OF_DAY) * 100 + gc.get(java.util.Calendar.MINUTE);

        List<Competition2> competitions = new ArrayList<>();

        String rawQuery = "select competition.id as c_id,competition.name,competition_question.id as q_id,competition_question.question,competition_answer.answer,competition_question.image ,competition.startDate,competition.endDate ,competition.startTime,competition.endTime,group_concat(competition_answer.answer,\"###\") as answers,group_concat(competition_answer.id,\"###\") as ids from competition join competition_question on competition_question.competitionId=competition.id join competition_answer on competition_answer.competitionQuestionId=competition_question.id where competition.id=" + id + " and substr(competition.startDate,0,11) <= '" + date + "' and substr(competition.endDate,0,11)>='" + date + "' group by competition_question.id ";
        StringBuilder me = new StringBuilder().append("Competition Date: ").append(date);
        Cursor cursor = database.rawQuery(rawQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StringBuilder ms = new StringBuilder().append("Competition Time: ").append(current_time_24);
                StringBuilder me1 = new StringBuilder().append("Competition Start Time: ").append(Integer.valueOf(cursor.getString(cursor.getColumnIndex("startTime"))));
                StringBuilder me2 = new StringBuilder().append("Competition End Time: ").append(Integer.valueOf(cursor.getString(cursor.getColumnIndex("endTime"))));

                if (!cursor.getString(cursor.getColumnIndex("endDate")).equals(date) || Integer.valueOf(cursor.getString(cursor.getColumnIndex("startTime"))) <= current_time_24 && Integer.valueOf(cursor.getString(cursor.getColumnIndex("endTime"))) >= current_time_24) {
                    String rawQuery2 = "select * from competition_submit where competition_id = " + cursor.getString(cursor.getColumnIndex("c_id"));
                    Cursor cursor2 = database.rawQuery(rawQuery2, null);

                    StringBuilder msg = new StringBuilder().append("Competition ID: ").append(cursor.getString(cursor.getColumnIndex("c_id"))).append(" Competition Submit Size: ").append(cursor2.getCount());

                    if (cursor2.getCount() == 0) {
                        Competition2 competition = new Competition2();
                        competition.setId(cursor.getString(cursor.getColumnIndex("q_id")));
                        competition.setImageUrl(cursor.getString(cursor.getColumnIndex("image")));
                        competition.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                        competition.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                        competition.setQuestionText(cursor.getString(cursor.getColumnIndex("question")));
                        competition.setName(cursor.getString(cursor.getColumnIndex("name")));
                        competition.setAnswers(cursor.getString(cursor.getColumnIndex("answers")));
                        competition.setAnswerIds(cursor.getString(cursor.getColumnIndex("ids")));
                        competition.setOption1Text(competition.getAnswers().split("###")[0].trim());
                        competition.setOption2Text(competition.getAnswers().split("###")[1].trim());
                        competition.setOption3Text(competition.getAnswers().split("###")[2].trim());
                        competition.setOption4Text(competition.getAnswers().split("###")[3].trim());
                        competition.setOption1Id(competition.getAnswerIds().split("###")[0].trim());
                        competition.setOption2Id(competition.getAnswerIds().split("###")[1].trim());
                        competition.setOption3Id(competition.getAnswerIds().split("###")[2].trim());
                        competition.setOption4Id(competition.getAnswerIds().split("###")[3].trim());
                        competitions.add(competition);
                    }
                }
                cursor.moveToNext();
            }
        }

        return competitions;
    }

    /**
     * Returns the competitions of the given menu as a new list, which is empty when none match.
     * Only id, name, startDate, endDate and cType are copied from each row.
     */
    public List<Competition2> getCompetitions(String menuid) {
        CalendarDate2 ts = CalendarManager.getInstance(context).getToday();
        CalendarDate2 mDate = ts;

        int day = mDate.getDayOfMonth();
        int year = mDate.getYear();
        int month = mDate.getMonth();
        String m, d;

        if (month < 10) {
            m = "0" + month;
        } else {
            m = String.valueOf(month);
        }
        if (day < 10) {
            d = "0" + day;
        } else {
            d = String.valueOf(day);
        }
        List<Competition2> list = new ArrayList<>();
        Competition2 competition;

        // menuid is bound as a parameter, so it needs no hand escaping.
        String query = "select * from competition where competition.menuId=?";
        Cursor cursor = database.rawQuery(query, new String[]{menuid});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                competition = new Competition2();
                competition.setId(cursor.getString(cursor.getColumnIndex("id")));
                competition.setName(cursor.getString(cursor.getColumnIndex("name")));
                competition.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
                competition.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
                competition.setCType(cursor.getInt(cursor.getColumnIndex("cType")));
                list.add(competition);
                cursor.moveToNext();
            }
        }


        return list;
    }

	public List<AdSlot> getEvents(boolean isAllow) {
		List<AdSlot> adList = new ArrayList<>();
		Cursor ads;
		if (isAllow)
			ads = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId >= 0 AND eventType = ?", new String[]{"1"});
		else
			ads = database.rawQuery("SELECT * FROM events WHERE events.subscriberGroupId = 0 AND eventType = ?", new String[]{"1"});
		if (ads.getCount() > 0) {
			ads.moveToFirst();
			do{
				AdSlot adSlot = new AdSlot(
						new CalendarDate2(
								Integer.parseInt(ads.getString(6)),
								Integer.parseInt(ads.getString(7)),
								Integer.parseInt(ads.getString(8))
						),
						ads.getString(2),
						"1".equals(ads.getString(5)) || Boolean.parseBoolean(ads.getString(5)));
				adList.add(adSlot);
			} while(ads.moveToNext());
		}
		return adList;
	}

}
