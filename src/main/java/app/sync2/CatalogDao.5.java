package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import app.ads.AdSlot;
import dates.CalendarDate2;
import app.listing.Category;
import models.CustomerContentOptions;
import models.CustomerContents;
import models.CustomerContentsLists;
import models.EventProduction;
import models.EventProductions;
import models.EventProductiveShift;
import models.EventProductiveType;

/**
 * Writes sync payloads into local SQLite tables and reads back their stored sync timestamps. Each
 * save method upserts live rows, deletes soft-deleted ones, and then records the newest timestamp
 * it saw in update_table.
 */
public class CatalogDao {
    /**
     * Static, so every instance and caller shares this one list.
     */
    public static List<Category> items = new ArrayList<>();
    String filter = "";

    /**
     * Only saveEventProductions uses this, and it must be set before that method is called.
     */
    Context context;
    
    /**
     * Every method dereferences this without a null check, so it must be assigned before any call.
     */
    SQLiteDatabase database;
    Cursor cursor;

    /**
     * Wraps the text in single quotes and doubles any inner quote, so it's becomes 'it''s'. A null
     * argument turns into the quoted text 'null', not SQL NULL, because String.valueOf yields
     * "null".
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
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
     * and the timestamp rules are the same as in saveCustomerContentOptions.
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
            if(!updated.equals("")) {
                try {
                    database.execSQL("insert or replace into update_table (table_name, updated_at) " +
                            "values ('about_us', ?)", new Object[]{updated});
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


}
