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
import config.AppConfig;
import app.core.DatabaseLaunchPrefs;
import agency.Agency2;
import agency.AgencyContact;
import app.forms.ContactForm;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import ir.dormeVio.testcalendar.MyContentActivity;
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
import app.ads.AdSlot;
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
import ir.dormeVio.testcalendar.GalleryActivity;
import ir.dormeVio.testcalendar.GalleryItem;
import ir.dormeVio.testcalendar.GridViewActivity;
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
import dates.CalendarDate;
import dates.CalendarDate2;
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
import ir.dormeVio.testcalendar.AllCategoryActivty;
import ir.dormeVio.testcalendar.AllChildActivty;

public class CatalogDao {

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

            return new AdSlot(new CalendarDate2(Integer.parseInt(cursor.getString(6)), Integer.parseInt(cursor.getString(7)), Integer.parseInt(cursor.getString(8))), cursor.getString(2), Boolean.parseBoolean(cursor.getString(5)));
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
        int current_time_24 = Integer.valueOf(String.valueOf(gc.get(java.util.Calendar.HOUR_OF_DAY)) + String.valueOf(gc.get(java.util.Calendar.MINUTE)));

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
						Boolean.parseBoolean(ads.getString(5)));
				adList.add(adSlot);
			} while(ads.moveToNext());
		}
		return adList;
	}
}
