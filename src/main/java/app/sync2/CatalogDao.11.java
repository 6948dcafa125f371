package app.sync2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ir.dormeVio.testcalendar.AllCategoryActivty;
import ir.dormeVio.testcalendar.AllChildActivty;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import app.agency.Agency2;
import app.agency.AgencyContact;
import app.listing.Category;
import app.listing.ContactDetails;
import models.ServicesCategory;
import models.Settings;

/**
 * Reads the local catalog database into model objects and opens screens from query results.
 * Several results live in fields and static lists, so a later call replaces or clears what an
 * earlier one returned.
 */
public class CatalogDao  {

        List<Agency2> agencies;
        public static List<ContactDetails> contactDetailsList = new ArrayList<>();
        List<Category> calendarEvents = new ArrayList<>();
        Cursor cursor;
        Cursor altCursor;
        Context context;
        String filter = "";
        public static List<Category> categories = new ArrayList<>();
        SQLiteDatabase database;
        public static List<Category> items = new ArrayList<>();
        private static String dbPath = "";
        private static String dbName = "belcatalog.db";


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
                ag.i(agencyCursor.getString(0));
                ag.j(agencyCursor.getString(1));
                ag.h(agencyCursor.getString(2));
                ag.g(agencyCursor.getString(3));
                ag.f(agencyCursor.getString(4));
                ag.e(agencyCursor.getString(5));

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
                    ac.e(String.valueOf(j));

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
                    ac.h(tempHeader);
                    ac.g(agencyCursor.getString(j));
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
                ag.i(agencyCursor.getString(0));
                ag.j(agencyCursor.getString(1));
                ag.h(agencyCursor.getString(2));
                ag.g(agencyCursor.getString(3));
                ag.f(agencyCursor.getString(4));
                ag.e(agencyCursor.getString(5));
                agencies.add(ag);

                for (int j = 6; j < 12; j++) {
                    if (agencyCursor.getString(j).equals("") || agencyCursor.getString(j).equals("null"))
                        continue;

                    AgencyContact ac = new AgencyContact();
                    ac.e(String.valueOf(j));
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
                    ac.h(tempHeader);
                    ac.g(agencyCursor.getString(j));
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
                        servicesCategory.n(cursor.getInt(cursor.getColumnIndex("id")));
                        servicesCategory.p(cursor.getInt(cursor.getColumnIndex("rank")));
                        servicesCategory.o(cursor.getInt(cursor.getColumnIndex("packageId")));
                        servicesCategory.q(cursor.getString(cursor.getColumnIndex("title")));
                        servicesCategory.l(cursor.getString(cursor.getColumnIndex("description")));
                        servicesCategory.m(cursor.getString(cursor.getColumnIndex("icon")));
                        servicesCategory.j(cursor.getString(cursor.getColumnIndex("created_at")));
                        servicesCategory.r(cursor.getString(cursor.getColumnIndex("updated_at")));
                        servicesCategory.k(cursor.getString(cursor.getColumnIndex("deleted_at")));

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
                        servicesCategory.n(cursor.getInt(cursor.getColumnIndex("id")));
                        servicesCategory.p(cursor.getInt(cursor.getColumnIndex("rank")));
                        servicesCategory.o(cursor.getInt(cursor.getColumnIndex("packageId")));
                        servicesCategory.q(cursor.getString(cursor.getColumnIndex("title")));
                        servicesCategory.l(cursor.getString(cursor.getColumnIndex("description")));
                        servicesCategory.m(cursor.getString(cursor.getColumnIndex("icon")));
                        servicesCategory.j(cursor.getString(cursor.getColumnIndex("created_at")));
                        servicesCategory.r(cursor.getString(cursor.getColumnIndex("updated_at")));
                        servicesCategory.k(cursor.getString(cursor.getColumnIndex("deleted_at")));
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
                    settings.l((cursor.getInt(cursor.getColumnIndex("id"))));
                    settings.o((cursor.getString(cursor.getColumnIndex("title"))));
                    settings.m((cursor.getInt(cursor.getColumnIndex("menuId"))));
                    settings.n((cursor.getInt(cursor.getColumnIndex("packageId"))));
                    settings.j((cursor.getInt(cursor.getColumnIndex("creatorId"))));
                    settings.i((cursor.getString(cursor.getColumnIndex("created_at"))));
                    settings.p((cursor.getString(cursor.getColumnIndex("updated_at"))));
                    settings.k((cursor.getString(cursor.getColumnIndex("deleted_at"))));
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
                ca.q(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.t(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.x(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.p(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.i(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.y(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.l(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.r("Category");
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
                ca.q(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.t(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.x(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.p(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.i(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.y(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.l(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.r("Category");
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
                ca.q(altCursor.getString(altCursor.getColumnIndex("id")));

                ca.t(altCursor.getString(altCursor.getColumnIndex("title")));
                ca.x(altCursor.getString(altCursor.getColumnIndex("des")));
                ca.p(altCursor.getString(altCursor.getColumnIndex("icon")));
                ca.i(altCursor.getString(altCursor.getColumnIndex("created_at")));
                ca.y(altCursor.getString(altCursor.getColumnIndex("updated_at")));
                ca.l(altCursor.getString(altCursor.getColumnIndex("deleted_at")));
                ca.r("Category");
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



}
