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
import app.widget.CalendarManager;
import app.core.DatabaseLaunchPrefs;
import agency.Agency2;
import agency.AgencyContact;
import agency.ContactForm;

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
                myObjList.setLikes(this.cursor.getString(this.cursor.getColumnIndex("likes")));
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
                contact.setName(c.getString(2));
                contact.setItemKind(c.getString(3));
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
                contact.setName(c.getString(2));
                contact.setItemKind(c.getString(3));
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

}
