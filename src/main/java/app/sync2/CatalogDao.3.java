package app.sync2;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.ads.AdSlot;
import dates.CalendarDate2;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import app.listing.Category;
import models.Change;
import models.Competition;
import models.CompetitionAnswer;
import models.CompetitionQuestion;
import models.Competitions;
import models.Contact;
import models.ContactType;
import models.Contacts;

public class CatalogDao {

    public static List<Category> items = new ArrayList<>();

    Context context;
    Cursor cursor;
    SQLiteDatabase database;
    String filter = "";

    public void updateChangeRecord(Change change) {
        if (change != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("getInformation = ");
            builder.append(change.a());
            builder.append(" ");
            builder.append("subscribers = ");
            builder.append(change.b());

            String query = "update changes set " + builder + " where " + "tableName" + " = '" + change.c() + "';";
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
        if (competitions.a() != null && competitions.a().length > 0) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderDeleted = new StringBuilder();
            String updatedAt = "";
            boolean firstInsert = true;
            boolean firstDelete = true;

            for (Competition competition : competitions.a()) {
                // rows carrying a deleted_at value are deleted, the others inserted or replaced
                if (competition.d() != null && !competition.d().equals("")) {
                    if (!firstDelete) {
                        builderDeleted.append(" or ");
                    }
                    firstDelete = false;
                    builderDeleted.append("id = ");
                    builderDeleted.append(competition.g());

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(competition.d())).after(format.parse(updatedAt))) {
                                updatedAt = competition.d();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = competition.d();
                    }
                } else {
                    if (firstInsert) {
                        builder.append("(");
                    } else {
                        builder.append(",(");
                    }
                    builder.append(competition.g());
                    builder.append(",");
                    builder.append(competition.o());
                    builder.append(",");
                    builder.append(competition.h());
                    builder.append(",");
                    builder.append(competition.j());
                    builder.append(",");
                    builder.append("'");
                    builder.append(competition.i());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.k());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.e());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.l());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.f());
                    builder.append("',");
                    builder.append(competition.m());
                    builder.append(",");
                    builder.append(competition.c());
                    builder.append(",");
                    builder.append("'");
                    builder.append(competition.b());
                    builder.append("',");
                    builder.append("'");
                    builder.append(competition.n());
                    builder.append("',");

                    builder.append("'");
                    builder.append(competition.d());
                    builder.append("'");
                    builder.append(")");

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(competition.n())).after(format.parse(updatedAt))) {
                                updatedAt = competition.n();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = competition.n();
                    }

                    firstInsert = false;
                }

                if (competition.a() != null && competition.a().length > 0) {
                    StringBuilder builderQuestion = new StringBuilder();
                    StringBuilder builderQuestionDeleted = new StringBuilder();
                    String updatedAtQuestion = "";
                    boolean firstInsertQuestion = true;
                    boolean firstDeleteQuestion = true;
                    for (CompetitionQuestion question : competition.a()) {
                        if (question.e() != null && !question.e().equals("")) {
                            if (!firstDeleteQuestion) {
                                builderQuestionDeleted.append(" or ");
                            }
                            firstDeleteQuestion = false;
                            builderQuestionDeleted.append("id = ");
                            builderQuestionDeleted.append(question.f());

                            if (!updatedAtQuestion.equals("")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                try {
                                    if (Objects.requireNonNull(format.parse(question.e())).after(format.parse(updatedAtQuestion))) {
                                        updatedAtQuestion = question.e();
                                    }
                                } catch (ParseException p) {
                                    p.printStackTrace();
                                }
                            } else {
                                updatedAtQuestion = question.e();
                            }
                        } else {
                            if (firstInsertQuestion) {
                                builderQuestion.append("(");
                            } else {
                                builderQuestion.append(",(");
                            }
                            builderQuestion.append(question.f());
                            builderQuestion.append(",");
                            builderQuestion.append(question.a());
                            builderQuestion.append(",");
                            builderQuestion.append("'");
                            builderQuestion.append(question.h());
                            builderQuestion.append("',");
                            builderQuestion.append("'");
                            builderQuestion.append(question.g());
                            builderQuestion.append("',");
                            builderQuestion.append(question.d());
                            builderQuestion.append(",");
                            builderQuestion.append("'");
                            builderQuestion.append(question.c());
                            builderQuestion.append("',");

                            builderQuestion.append("'");
                            builderQuestion.append(question.i());
                            builderQuestion.append("',");
                            builderQuestion.append("'");
                            builderQuestion.append(question.e());
                            builderQuestion.append("'");
                            builderQuestion.append(")");

                            if (!updatedAtQuestion.equals("")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                try {
                                    if (Objects.requireNonNull(format.parse(question.i())).after(format.parse(updatedAtQuestion))) {
                                        updatedAtQuestion = question.i();
                                    }
                                } catch (ParseException p) {
                                    p.printStackTrace();
                                }
                            } else {
                                updatedAtQuestion = question.i();
                            }
                            firstInsertQuestion = false;
                        }

                        if (question.b() != null && question.b().length > 0) {
                            StringBuilder builderAnswer = new StringBuilder();
                            StringBuilder builderAnswerDeleted = new StringBuilder();
                            String updatedAtAnswer = "";

                            boolean firstInsertAnswer = true;
                            boolean firstDeleteAnswer = true;
                            for (CompetitionAnswer answer : question.b()) {
                                if (answer.f() != null && !answer.f().equals("")) {
                                    if (!firstDeleteAnswer) {
                                        builderAnswerDeleted.append(" or ");
                                    }
                                    firstDeleteAnswer = false;
                                    builderAnswerDeleted.append("id = ");
                                    builderAnswerDeleted.append(answer.g());

                                    if (!updatedAtAnswer.equals("")) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                        try {
                                            if (Objects.requireNonNull(format.parse(answer.f())).after(format.parse(updatedAtAnswer))) {
                                                updatedAtAnswer = answer.f();
                                            }
                                        } catch (ParseException p) {
                                            p.printStackTrace();
                                        }
                                    } else {
                                        updatedAtAnswer = answer.f();
                                    }
                                } else {

                                    if (firstInsertAnswer) {
                                        builderAnswer.append("(");
                                    } else {
                                        builderAnswer.append(",(");
                                    }
                                    builderAnswer.append(answer.g());
                                    builderAnswer.append(",");
                                    builderAnswer.append(answer.b());
                                    builderAnswer.append(",");
                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.c());
                                    builderAnswer.append("',");
                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.a());
                                    builderAnswer.append("',");
                                    builderAnswer.append(answer.e());
                                    builderAnswer.append(",");
                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.d());
                                    builderAnswer.append("',");

                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.h());
                                    builderAnswer.append("',");

                                    builderAnswer.append("'");
                                    builderAnswer.append(answer.f());
                                    builderAnswer.append("'");

                                    builderAnswer.append(")");

                                    if (!updatedAtAnswer.equals("")) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                                        try {
                                            if (Objects.requireNonNull(format.parse(answer.h())).after(format.parse(updatedAtAnswer))) {
                                                updatedAtAnswer = answer.h();
                                            }
                                        } catch (ParseException p) {
                                            p.printStackTrace();
                                        }
                                    } else {
                                        updatedAtAnswer = answer.h();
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

    public void saveContacts(Contacts contacts) {
        if (contacts.a() != null && contacts.a().length > 0) {
            StringBuilder builder = new StringBuilder();
            StringBuilder builderDeleted = new StringBuilder();
            String updatedAt = "";
            boolean firstInsert = true;
            boolean firstDelete = true;

            for (Contact contact : contacts.a()) {
                // rows carrying a deleted_at value are deleted, the others inserted or replaced
                if (contact.e() != null && !contact.e().equals("")) {
                    if (!firstDelete) {
                        builderDeleted.append(" or ");
                    }
                    firstDelete = false;
                    builderDeleted.append("id = ");
                    builderDeleted.append(contact.g());

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(contact.e())).after(format.parse(updatedAt))) {
                                updatedAt = contact.e();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = contact.e();
                    }
                } else {
                    if (firstInsert) {
                        builder.append("(");
                    } else {
                        builder.append(",(");
                    }
                    builder.append(contact.g());
                    builder.append(",");
                    builder.append(contact.j());
                    builder.append(",");
                    builder.append(contact.h());
                    builder.append(",");
                    builder.append(contact.a());
                    builder.append(",");
                    builder.append(contact.i());
                    builder.append(",");
                    builder.append("'");
                    builder.append(contact.l());
                    builder.append("',");
                    builder.append(contact.f());
                    builder.append(",");
                    builder.append(contact.d());
                    builder.append(",");
                    builder.append("'");
                    builder.append(contact.c());
                    builder.append("',");

                    builder.append("'");
                    builder.append(contact.k());
                    builder.append("',");

                    builder.append("'");
                    builder.append(contact.e());
                    builder.append("'");
                    builder.append(")");

                    if (!updatedAt.equals("")) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                        try {
                            if (Objects.requireNonNull(format.parse(contact.k())).after(format.parse(updatedAt))) {
                                updatedAt = contact.k();
                            }
                        } catch (ParseException p) {
                            p.printStackTrace();
                        }
                    } else {
                        updatedAt = contact.k();
                    }

                    firstInsert = false;
                }

                if (contact.b() != null) {
                    StringBuilder builderType = new StringBuilder();
                    StringBuilder builderTypeDeleted = new StringBuilder();
                    String updatedAtType = "";

                    ContactType type = contact.b();
                    if (type.c() != null && !type.c().equals("")) {
                        builderTypeDeleted.append("id = ");
                        builderTypeDeleted.append(type.d());

                        updatedAtType = type.c();
                    } else {
                        builderType.append("(");
                        builderType.append(type.d());
                        builderType.append(",");
                        builderType.append("'");
                        builderType.append(type.f());
                        builderType.append("',");
                        builderType.append("'");
                        builderType.append(type.g());
                        builderType.append("',");
                        builderType.append("'");
                        builderType.append(type.e());
                        builderType.append("',");
                        builderType.append(type.b());
                        builderType.append(",");
                        builderType.append("'");
                        builderType.append(type.a());
                        builderType.append("',");
                        builderType.append("'");
                        builderType.append(type.h());
                        builderType.append("',");

                        builderType.append("'");
                        builderType.append(type.c());
                        builderType.append("'");
                        builderType.append(")");

                        updatedAtType = type.h();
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
}
