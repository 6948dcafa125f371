package app.sync2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.listing.Category;
import app.widget.CalendarManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import models.ApplicationVersion;
import models.Notification;
import models.NotificationSchedules;
import models.Notifications;
import entities.NotificationEntry;
import entities.MessageItem;
import entities.Competition2;
import dates.CalendarDate;
import dates.CalendarDate2;

public class CatalogDao {
    public static List<Category> items = new ArrayList<>();
    SQLiteDatabase database;
    Cursor cursor, altCursor;
    Context context;

    String filter = "";

    public void saveNotifications(Notifications notifications) {
        if (notifications.a() != null && notifications.a().length > 0) {

            StringBuilder notifValues = new StringBuilder();
            StringBuilder notifIds = new StringBuilder();
            boolean fistNotif = true;
            boolean firstNotifVal = true;
            String notifUpdatedAt = "";
            for (Notification notification : notifications.a()) {

                if (notification.c() != null && !notification.c().equals("")) {
                    if (!fistNotif) {
                        notifIds.append(" or ");
                    }

                    notifIds.append("id = ");
                    notifIds.append(notification.f());

                    if (!notifUpdatedAt.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date_new = sdf.parse(notification.c());
                            Objects.requireNonNull(date_new);
                            Date date_old = sdf.parse(notifUpdatedAt);

                            if (date_new.after(date_old)) {
                                notifUpdatedAt = notification.c();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        notifUpdatedAt = notification.c();
                    }

                    fistNotif = false;
                } else {
                    if (firstNotifVal) notifValues.append("(");
                    else notifValues.append(",(");

                    notifValues.append(notification.f());
                    notifValues.append(",");
                    notifValues.append(notification.j());
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.n());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.d());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.g());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.l());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.e());
                    notifValues.append("',");
                    notifValues.append(notification.k());
                    notifValues.append(",");
                    notifValues.append(notification.h());
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.m());
                    notifValues.append("',");
                    notifValues.append(notification.b());
                    notifValues.append(",");
                    notifValues.append("'");
                    notifValues.append(notification.a());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.o());
                    notifValues.append("',");
                    notifValues.append("'");
                    notifValues.append(notification.c());
                    notifValues.append("'");
                    notifValues.append(")");

                    if (!notifUpdatedAt.equals("")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date_new = sdf.parse(notification.o());
                            Objects.requireNonNull(date_new);
                            Date date_old = sdf.parse(notifUpdatedAt);

                            if (date_new.after(date_old)) {
                                notifUpdatedAt = notification.o();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        notifUpdatedAt = notification.o();
                    }

                    firstNotifVal = false;
                }

                if (notification.i() != null && notification.i().length > 0) {
                    StringBuilder notifScheduleValues = new StringBuilder();
                    StringBuilder notifScheduleIds = new StringBuilder();
                    boolean fistNotifSchedule = true;
                    boolean firstNotifScheduleVal = true;
                    String notifScheduleUpdatedAt = "";
                    for (NotificationSchedules notificationSchedules : notification.i()) {

                        if (notificationSchedules.b() != null && !notificationSchedules.b().equals("")) {
                            if (!fistNotifSchedule) {
                                notifScheduleIds.append(" or ");
                            }

                            notifScheduleIds.append("id = ");
                            notifScheduleIds.append(notificationSchedules.d());

                            if (!notifScheduleUpdatedAt.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date date_new = sdf.parse(notificationSchedules.b());
                                    Objects.requireNonNull(date_new);
                                    Date date_old = sdf.parse(notifScheduleUpdatedAt);

                                    if (date_new.after(date_old)) {
                                        notifScheduleUpdatedAt = notificationSchedules.b();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                notifScheduleUpdatedAt = notificationSchedules.b();
                            }

                            fistNotifSchedule = false;
                        } else {
                            if (firstNotifScheduleVal)
                                notifScheduleValues.append("(");
                            else notifScheduleValues.append(",(");

                            notifScheduleValues.append(notificationSchedules.d());
                            notifScheduleValues.append(",");
                            notifScheduleValues.append(notificationSchedules.f());
                            notifScheduleValues.append(",");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.g());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.h());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.c());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.e());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.a());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.i());
                            notifScheduleValues.append("',");
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(notificationSchedules.b());
                            notifScheduleValues.append("'");
                            notifScheduleValues.append(")");

                            if (!notifScheduleUpdatedAt.equals("")) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                try {
                                    Date date_new = sdf.parse(notificationSchedules.i());
                                    Objects.requireNonNull(date_new);
                                    Date date_old = sdf.parse(notifScheduleUpdatedAt);

                                    if (date_new.after(date_old)) {
                                        notifScheduleUpdatedAt = notificationSchedules.i();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                notifScheduleUpdatedAt = notificationSchedules.i();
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
                        entry.c(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("id")));
                        entry.d(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("notificationId")));
                        entry.e(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("gdate")));
                        entry.f(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("time")));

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
                                message.k(notificationCursor.getString(notificationCursor.getColumnIndex("id")));
                                message.i(notificationCursor.getString(notificationCursor.getColumnIndex("description")));
                                message.l(notificationCursor.getString(notificationCursor.getColumnIndex("image")));
                                message.q(notificationCursor.getString(notificationCursor.getColumnIndex("title")));
                                message.p(notificationCursor.getString(notificationCursor.getColumnIndex("startDate")));
                                message.j(notificationCursor.getString(notificationCursor.getColumnIndex("endDate")));
                                message.m(notificationCursor.getString(notificationCursor.getColumnIndex("read")) != null ? notificationCursor.getString(notificationCursor.getColumnIndex("read")).equals("1") : false);
                                messages.add(message);
                            }

                        }
                        notifScheduleCursor.moveToNext();
                    }
                }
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
            versionValues.append(version.a());
            versionValues.append("',");
            versionValues.append("'");
            versionValues.append(version.c());
            versionValues.append("',");
            versionValues.append("'");
            versionValues.append(version.b());
            versionValues.append("'");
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
                        competition.J(cursor.getString(cursor.getColumnIndex("q_id")));
                        competition.G(cursor.getString(cursor.getColumnIndex("image")));
                        competition.K(cursor.getString(cursor.getColumnIndex("startDate")));
                        competition.A(cursor.getString(cursor.getColumnIndex("endDate")));
                        competition.I(cursor.getString(cursor.getColumnIndex("question")));
                        competition.H(cursor.getString(cursor.getColumnIndex("name")));
                        competition.t(cursor.getString(cursor.getColumnIndex("answers")));
                        competition.B(cursor.getString(cursor.getColumnIndex("ids")));
                        competition.u(competition.a().split("###")[0].trim());
                        competition.v(competition.a().split("###")[1].trim());
                        competition.w(competition.a().split("###")[2].trim());
                        competition.x(competition.a().split("###")[3].trim());
                        competition.C(competition.i().split("###")[0].trim());
                        competition.D(competition.i().split("###")[1].trim());
                        competition.E(competition.i().split("###")[2].trim());
                        competition.F(competition.i().split("###")[3].trim());
                        competitions.add(competition);
                    }
                }
                cursor.moveToNext();
            }
        }

        return competitions;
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
                message.k(notificationCursor.getString(notificationCursor.getColumnIndex("id")));
                message.q(notificationCursor.getString(notificationCursor.getColumnIndex("title")));
                message.i(notificationCursor.getString(notificationCursor.getColumnIndex("description")));
                message.l(notificationCursor.getString(notificationCursor.getColumnIndex("image")));
                message.p(notificationCursor.getString(notificationCursor.getColumnIndex("startDate")));
                message.j(notificationCursor.getString(notificationCursor.getColumnIndex("endDate")));
                message.o(notificationCursor.getString(notificationCursor.getColumnIndex("sendType")));
                StringBuilder pp = new StringBuilder().append("Notification Title: ").append(message.h());
                String notifScheduleQuery = "select * from notif_schedule where notif_schedule.notificationId=" + message.c() + " order by id DESC";
                Cursor notifScheduleCursor = database.rawQuery(notifScheduleQuery, null);
                List<NotificationEntry> notificationEntries = new ArrayList<>();
                if (notifScheduleCursor.getCount() > 0) {
                    notifScheduleCursor.moveToFirst();
                    while (!notifScheduleCursor.isAfterLast()) {
                        NotificationEntry entry = new NotificationEntry();
                        entry.c(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("id")));
                        entry.d(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("notificationId")));
                        entry.e(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("gdate")));
                        entry.f(notifScheduleCursor.getString(notifScheduleCursor.getColumnIndex("time")));
                        notificationEntries.add(entry);
                        notifScheduleCursor.moveToNext();
                    }
                }
                message.n(notificationEntries);
                messages.add(message);
                String ubNotificaiton = "update notification set submit = 1 where notification.id=" + message.c();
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

}
