package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import dates.CalendarDate2;
import entities.BackgroundItem;
import entities.Competition2;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import app.listing.Category;
import models.ApplicationVersion;
import models.Attachments;
import models.Season;
import models.Seasons;
import models.Service;
import models.Services;
import models.ServicesCategories;
import models.ServicesCategory;
import models.Settings;
import models.SettingsLists;
import app.widget.CalendarManager;

/**
 * Reads and writes the local catalog tables through one SQLiteDatabase. The database field must be
 * open before any method is called, since no method checks it for null.
 */
public class CatalogDao {
    Context context;
    SQLiteDatabase database;
    Cursor cursor;
    String fatherId;
    /**
     * This list is static, so every instance and every thread shares the same one.
     */
    public static List<Category> items = new ArrayList<>();
    String filter = "";
    DatabaseCopier callback;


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

}
