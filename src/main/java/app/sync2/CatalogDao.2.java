package app.sync2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;
import ir.dormeVio.testcalendar.MyContentActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import models.Agencies;
import models.Agency;
import models.Banner;
import models.Banners;
import models.Calendar;
import models.Calendars;
import models.Change;
import models.Changes;
import models.City;
import models.CustomerContents;

import app.download.FileDownloadTask;
import app.forms.ContactForm;
import app.forms.FormField;
import app.listing.Category;
import app.listing.ContactItem;

public class CatalogDao {

    Context context;
    public static List<Category> pendingItems2 = new ArrayList<>();
    List<ContactForm> cachedMenus;
    // Database fields
    SQLiteDatabase database;
    List<ContactItem> contents = new ArrayList<>();
    Cursor cursor;
    String filter = "";
    public static String currentFrameId;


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
                    values.append("'");
                    values.append(agency.getAgencyName());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getName());
                    values.append("',");
                    values.append("'");
                    values.append(agency.getFamily());
                    values.append("',");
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
                    values.append("'");
                    values.append(agency.getAddress());
                    values.append("',");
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
                        cityValues.append("'");
                        cityValues.append(city.getName());
                        cityValues.append("',");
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
                    values.append("'");
                    values.append(banner.getTitle());
                    values.append("',");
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
            values.append("'");
            values.append(calendar.getName());
            values.append("',");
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
                    new FileDownloadTask(context, filename).execute("https://content-host.example" + calendar.getFile());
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



}
